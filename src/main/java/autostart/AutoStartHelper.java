package autostart;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nortetia.roav.sdk.calverel.R;

import app.camera.storage.CameraStorage;

/**
 * Guides the user to keep the app out of battery optimisation, so the camera link survives in the
 * background. The guide is shown once; CameraStorage remembers it.
 */
public final class AutoStartHelper {

    private AutoStartHelper() {
    }

    /**
     * True on API 23+ while the app is still battery-optimised.
     */
    public static boolean isSupported(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return pm != null && !pm.isIgnoringBatteryOptimizations(context.getPackageName());
    }

    public static void showGuide(final Context context) {
        CameraStorage.saveWhitelistShown(true);
        new MaterialDialog.Builder(context)
                .title(R.string.whitelist_dialog_title)
                .content(R.string.whitelist_dialog_des)
                .negativeText(R.string.cancel)
                .positiveText(R.string.ok)
                .onPositive((dialog, which) -> {
                    try {
                        context.startActivity(new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                })
                .show();
    }
}
