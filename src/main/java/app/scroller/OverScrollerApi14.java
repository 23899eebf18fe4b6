/*
 * OverScroller wrapper for Ice Cream Sandwich and later, where computeScrollOffset goes straight
 * to the platform scroller without the pending extra step.
 */
package app.scroller;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class OverScrollerApi14 extends OverScrollerWrapper{

    public OverScrollerApi14(Context context) {
        super(context);
    }

    @Override
    public boolean computeScrollOffset() {
        return scroller.computeScrollOffset();
    }
}
