/*
 * Converts dp to pixels by screen density, rounding half up: 10 dp at density 2.75 gives 28.
 */
package app.media;

import android.content.Context;
import android.util.DisplayMetrics;

public class DisplayUtils {

    public static int dpToPx(final Context context, final int dp) {
        return (int) (dp * getDisplayMetrics(context).density + .5f);
    }

    public static DisplayMetrics getDisplayMetrics(final Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
