/*
 * Contract for touch-gesture detectors: feed events, query drag and scale state, and register the
 * callback.
 */
package app.gesture;

import android.view.MotionEvent;

public interface GestureDetector {

    boolean onTouchEvent(MotionEvent ev);

    boolean isScaling();

    boolean isDragging();

    void setListener(OnGestureListener listener);
}
