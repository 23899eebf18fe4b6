/*
 * Reads the screen size in pixels from the application's WindowManager, falling back to the
 * resource display metrics when that service is unavailable. Both size methods follow the same
 * steps and differ only in the coordinate they return.
 */
package app.camera.storage;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.nortetia.roav.base.ui.BaseApplication;

/**
 * Some utility methods for calculating screen measurements
 */
public final class ScreenUtils {
    /**
     * 获取屏幕高度
     */
    public static int getScreenHeight() {
        WindowManager windowManager = (WindowManager) BaseApplication.getInstance()
                .getSystemService(Context.WINDOW_SERVICE);
        int height;
        // Resource display metrics can exclude system bar areas, so this fallback may report less
        // than the real-size path.
        if (windowManager == null) {
            DisplayMetrics metric = BaseApplication.getInstance()
                    .getResources()
                    .getDisplayMetrics();
            height = metric.heightPixels; // 屏幕高度（像素）
        } else {
            Point point = new Point();
            // From API 17 getRealSize includes system decorations such as the navigation bar;
            // getSize on older levels excludes them.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                windowManager.getDefaultDisplay().getRealSize(point);
            } else {
                windowManager.getDefaultDisplay().getSize(point);
            }
            height = point.y;
        }
        return height;
    }

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth() {
        // Same steps as getScreenHeight, returning the x coordinate.
        WindowManager windowManager = (WindowManager) BaseApplication.getInstance()
                .getSystemService(Context.WINDOW_SERVICE);
        int width;
        if (windowManager == null) {
            DisplayMetrics metric = BaseApplication.getInstance()
                    .getResources()
                    .getDisplayMetrics();
            width = metric.widthPixels; // 屏幕宽度（像素）
        } else {

            Point point = new Point();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                windowManager.getDefaultDisplay().getRealSize(point);
            } else {
                windowManager.getDefaultDisplay().getSize(point);
            }
            width = point.x;
        }
        return width;
    }

    /**
     * The context argument is ignored; the size always comes from the application instance.
     */
    public static int getScreenWidth(Context context) {
        return getScreenWidth();
    }
}
