/*
 * Turns single-pointer touch events into drag and fling callbacks. ACTION_DOWN starts a velocity
 * tracker and records the start point. ACTION_MOVE reports drags once movement passes the touch
 * slop. ACTION_UP may report a fling, and both ACTION_UP and ACTION_CANCEL release the tracker.
 * The listener must be set before moves arrive, because onDrag and onFling are called on it
 * without a null check. getActiveX and getActiveY are the hooks a subclass overrides to pick which
 * pointer is read.
 */
package app.gesture;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

public class CupcakeGestureDetector implements GestureDetector {

    /**
     * Updated only while dragging, so before the slop is crossed dx and dy measure from the down
     * point. For example, with slop 8, moves to 5 and then 10 px start the drag with dx=10
     * delivered at once.
     */
    float lastX;
    float lastY;

    protected OnGestureListener listener;

    final float minFlingVelocity;
    final float touchSlop;
    private final int maxFlingVelocity;

    /**
     * Exists only between a down and the following up or cancel; null at other times.
     */
    private VelocityTracker velocityTracker;

    /**
     * Stays true from the first slop-crossing move until the next down.
     */
    private boolean isDragging;

    public CupcakeGestureDetector(Context context) {
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        touchSlop = configuration.getScaledTouchSlop();
    }

    @Override
    public boolean isScaling() {
        return false;
    }

    @Override
    public boolean isDragging() {
        return isDragging;
    }

    @Override
    public void setListener(OnGestureListener listener) {
        this.listener = listener;
    }

    /**
     * Actions other than the four handled ones fall through and return true.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                velocityTracker = VelocityTracker.obtain();
                if (null != velocityTracker) {
                    velocityTracker.addMovement(ev);
                } else {
                    Log.i("CupcakeGestureDetector", "Velocity tracker is null");
                }

                lastX = getActiveX(ev);
                lastY = getActiveY(ev);
                isDragging = false;
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                final float x = getActiveX(ev);
                final float y = getActiveY(ev);
                final float dx = x - lastX, dy = y - lastY;

                // Once set, dragging is never re-tested within the gesture, so small later moves
                // are still reported.
                if (!isDragging) {
                    // Use Pythagoras to see if drag length is larger than
                    // touch slop
                    isDragging = Math.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
                }

                if (isDragging) {
                    listener.onDrag(dx, dy);
                    lastX = x;
                    lastY = y;

                    if (velocityTracker != null) {
                        velocityTracker.addMovement(ev);
                    }
                }
                break;
            }

            case MotionEvent.ACTION_CANCEL: {
                // Recycle Velocity Tracker
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            }

            case MotionEvent.ACTION_UP: {
                if (isDragging) {
                    if (velocityTracker != null) {
                        lastX = getActiveX(ev);
                        lastY = getActiveY(ev);

                        // Compute velocity in pixels per second
                        velocityTracker.addMovement(ev);
                        // Units of 1000 give pixels per second, clamped to the platform maximum
                        // fling speed.
                        velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);

                        final float vX = velocityTracker.getXVelocity(), vY = velocityTracker
                                .getYVelocity();

                        // If the velocity is greater than minVelocity, perform a fling
                        if (Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity) {
                            // Velocities are negated before being passed on, so a finger moving
                            // left at -2000 px/s is reported as 2000, starting from the lift
                            // point.
                            listener.onFling(lastX, lastY, -vX, -vY);
                        }
                    }
                }

                // Recycle Velocity Tracker
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                // A tap without a drag returns false here, so the event is reported as not
                // consumed.
                return isDragging;
            }
        }

        return true;
    }

    /**
     * The base version always reads the first pointer.
     */
    float getActiveX(MotionEvent ev) {
        return ev.getX();
    }

    float getActiveY(MotionEvent ev) {
        return ev.getY();
    }
}
