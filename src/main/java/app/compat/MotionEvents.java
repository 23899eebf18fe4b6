package app.compat;

import android.view.MotionEvent;

public final class MotionEvents {

    private MotionEvents() {
    }

    /** The index of the pointer that a pointer-down or pointer-up action is about. */
    public static int getPointerIndex(int action) {
        return (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
    }
}
