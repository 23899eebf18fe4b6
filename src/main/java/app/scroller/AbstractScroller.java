/*
 * Gives one scrolling interface over the platform Scroller and OverScroller, so fling and position
 * polling look the same on every SDK level.
 */
package app.scroller;

import android.content.Context;
import android.os.Build;

public abstract class AbstractScroller {
    public abstract boolean computeScrollOffset();

    /**
     * overX and overY are the allowed overscroll distances; the Scroller-based version ignores
     * them.
     */
    public abstract void fling(int startX, int startY, int velocityX, int velocityY,
                               int minX, int maxX, int minY, int maxY, int overX, int overY);

    public abstract void forceFinished(boolean finished);

    public abstract int getCurrX();

    public abstract int getCurrY();

    public static AbstractScroller create(Context context) {
        int sdkVersion = Build.VERSION.SDK_INT;
        // Before Gingerbread there is no OverScroller, so only the plain Scroller wrapper can be
        // used.
        if (sdkVersion < Build.VERSION_CODES.GINGERBREAD) {
            return new ScrollerWrapper(context);
        } else if (sdkVersion < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return new OverScrollerWrapper(context);
        } else {
            return new OverScrollerApi14(context);
        }
    }

    public abstract boolean isFinished();

}
