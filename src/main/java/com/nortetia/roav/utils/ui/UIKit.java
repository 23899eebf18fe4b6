/*
 * Tells whether the calling thread is running the main looper.
 */
package com.nortetia.roav.utils.ui;

import android.os.Looper;

public final class UIKit {

    private UIKit() {
    }

    public static boolean isInUIThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
