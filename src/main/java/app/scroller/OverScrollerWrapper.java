/*
 * Adapts the platform OverScroller to AbstractScroller by forwarding each call, including the
 * overscroll distances given to fling.
 */
package app.scroller;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.widget.OverScroller;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class OverScrollerWrapper extends AbstractScroller{

    /**
     * Protected so subclasses can call the platform scroller directly.
     */
    protected final OverScroller scroller;
    private boolean restartPending = false;

    public OverScrollerWrapper(Context context) {
        this.scroller = new OverScroller(context);
    }

    @Override
    public boolean computeScrollOffset() {
        // Advance once more if a restart is pending
        if(restartPending){
            scroller.computeScrollOffset();
            restartPending = false;
        }

        return scroller.computeScrollOffset();
    }

    @Override
    public void fling(int startX, int startY, int velocityX, int velocityY,
                      int minX, int maxX, int minY, int maxY,
                      int overX, int overY) {
        // OverScroller lets the fling pass the bounds by up to overX and overY before springing
        // back.
        scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, overX, overY);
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
