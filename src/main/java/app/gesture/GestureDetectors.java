/*
 * Picks a gesture detector class by the device SDK level, then attaches the listener, so callers
 * get a ready detector from one call.
 */
package app.gesture;

import android.content.Context;
import android.os.Build;

public final class GestureDetectors {

    public static GestureDetector create(Context context, OnGestureListener listener) {
        final int sdkVersion = Build.VERSION.SDK_INT;
        GestureDetector detector;
        // Eclair first brings multi-pointer APIs; Froyo and later use the Froyo class.
        if (sdkVersion < Build.VERSION_CODES.ECLAIR) {
            detector = new CupcakeGestureDetector(context);
        } else if (sdkVersion < Build.VERSION_CODES.FROYO) {
            detector = new EclairGestureDetector(context);
        } else {
            detector = new FroyoGestureDetector(context);
        }

        detector.setListener(listener);

        return detector;
    }
}
