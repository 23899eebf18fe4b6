package listener;

import android.view.View;

/**
 * Told when the player's screen lock is switched; lock is the new state.
 */
public interface LockClickListener {
    void onLockClick(View view, boolean lock);
}
