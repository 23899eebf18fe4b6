/*
 * Adapts the plain platform Scroller to AbstractScroller for SDK levels before Gingerbread,
 * forwarding each call directly.
 */
package app.scroller;

import android.content.Context;
import android.widget.Scroller;

public class ScrollerWrapper extends AbstractScroller{

    private final Scroller scroller;

    public ScrollerWrapper(Context context){
        scroller = new Scroller(context);
    }

    @Override
    public boolean computeScrollOffset() {
        return scroller.computeScrollOffset();
    }

    @Override
    public void fling(int startX, int startY, int velocityX, int velocityY,
                      int minX, int maxX, int minY, int maxY,
                      int unusedOverX, int unusedOverY) {
        // Scroller has no overscroll, so the fling stops at the min and max bounds and the two
        // overscroll arguments are dropped.
        scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
    }

    @Override
    public void forceFinished(boolean finished) {
        scroller.forceFinished(finished);
    }

    @Override
    public int getCurrX() {
        return scroller.getCurrX();
    }

    @Override
    public int getCurrY() {
        return scroller.getCurrY();
    }

    @Override
    public boolean isFinished() {
        return scroller.isFinished();
    }
}
