/*
 * Lazily starts one shared background HandlerThread on the first getLooper call and hands that
 * same Looper to every later caller.
 */
package app.camera.storage;

import android.os.HandlerThread;
import android.os.Looper;

public class BackgroundLooper {
    private static HandlerThread handlerThread = null;

    /**
     * 获取子线程的Looper对象
     *
     * @return Looper
     */
    public static synchronized Looper getLooper() {
        // The method is synchronized on the class, so concurrent first calls still create only one
        // thread; nothing in this class ever quits it.
        if (handlerThread == null) {
            handlerThread = new HandlerThread("Roav_HandlerThread");
            handlerThread.start();
        }

        return handlerThread.getLooper();
    }
}
