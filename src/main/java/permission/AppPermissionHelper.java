package permission;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import app.camera.storage.CameraStorage;
import app.camera.storage.PermissionUtils;
import app.keyvalue.KeyValueFacade;
import config.AppConstants;

/**
 * The account's side of the app state: the permissions the account features use (asked once per
 * signed-in user) and the stored sign-in, which is the saved account info.
 */
public final class AppPermissionHelper {

    private static final String KEY_ASKED = "account_permissions_asked";

    private AppPermissionHelper() {
    }

    /**
     * True while some account permission is missing and has not been asked for yet.
     */
    public static boolean needRequest(Activity activity) {
        return !KeyValueFacade.get(KEY_ASKED, false)
                && !PermissionUtils.hasPermissions(activity, AppConstants.accountPermissions);
    }

    public static void request(Activity activity) {
        KeyValueFacade.put(KEY_ASKED, true);
        ActivityCompat.requestPermissions(activity, AppConstants.accountPermissions, 107);
    }

    /**
     * Lets the next account be asked again.
     */
    public static void resetPermissions(Context context) {
        KeyValueFacade.put(KEY_ASKED, false);
    }

    public static boolean isLoggedIn(Context context) {
        return !TextUtils.isEmpty(CameraStorage.getAccountInfo());
    }

    public static void clearLoginState(Context context) {
        CameraStorage.saveAccountInfo("");
    }
}
