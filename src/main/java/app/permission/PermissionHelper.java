/*
 * Static wrapper over ContextCompat.checkSelfPermission that reports one permission's state for
 * this app; the private constructor prevents instances.
 */
package app.permission;

import android.content.Context;

import androidx.core.content.ContextCompat;

public final class PermissionHelper {

    private PermissionHelper() {
    }

    /** PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED for this app. */
    public static int checkSelfPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
