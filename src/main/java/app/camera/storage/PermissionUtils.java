/*
 * Checks and requests Android runtime permissions and shows dialogs that send the user to system
 * settings. checkPermissions feeds requestPermissions: it collects the denied permissions, then
 * uses isFirstRequest, which combines the rationale flag with a stored "Permission_<name>" flag in
 * KeyValueFacade, to tell permissions the user has blocked apart from those that can still be
 * requested. isFirstRequest writes that flag, so calling it changes later answers from itself and
 * from wasPermissionRequested. Below Android M every permission counts as granted.
 */
package app.camera.storage;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nortetia.roav.sdk.calverel.R;

import app.calverel.autoconnect.AutoConnectCallbacks;
import app.keyvalue.KeyValueFacade;
import app.permission.PermissionHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionUtils {

    /**
     * Returns all the ungranted permissions among the given ones.
     * @param activity The activity
     * @return The ungranted permissions, or null if there are none or below Android M.
     */
    public static String[] getDeniedPermissions(Activity activity,String[] permissions){

        // Below M runtime permissions are granted at install, so there is nothing to request.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            return null;
        }

        List<String> ungrantedPermissions = new ArrayList<>();

         // Results keep the input order; a permission listed twice is added twice.
         for(String p:permissions){
             if (PermissionHelper.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                    ungrantedPermissions.add(p);
             }
         }

        int ungrantedNum = ungrantedPermissions.size();
        // Returns null instead of an empty array when every permission is granted.
        return  (ungrantedNum < 1) ?null : ungrantedPermissions.toArray(new String[ungrantedNum]) ;
    }


    /**
     * Checks if all given permissions are accepted.
     *
     * @param perms    The permissions to check.
     * @param context  The Context of the Activity and helpers required by this method.
     * @return True if all permissions are granted.
     */
    public static boolean hasPermissions(Context context,String[] perms) {
        // An empty perms array also gives true.
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.M){
            return true;
        }

        for (String perm : perms) {

            int result = PermissionHelper.checkSelfPermission(context, perm);
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }


    /**
     * 请求权限
     */
    public static boolean requestPermissions(String[] perms,int requestCode,AppCompatActivity activity){
        // Status 0 (nothing denied) returns false with no UI; status 1 (a blocked permission)
        // shows the go-to-settings dialog; status 2 asks the system for the whole perms array,
        // granted ones included. True means some UI was started.
        PermStatus result = checkPermissions(activity, perms);
        int status = result.status;
        if(status == 0){            //没有需要申请的权限
            return false;
        } else if(status==1) {      //需要通过对话框显示访问被拒绝的说明
            showPermissionDeniedDialog(activity);
        } else if(status == 2){
            ActivityCompat.requestPermissions(activity, perms, requestCode);
        }

        return true;
    }

    /**
     * Returns true if the permission was requested before and no rationale should be shown anymore.
     * Marks the permission as requested.
     */
    public static boolean isFirstRequest(Activity activity, String permission){
        String key = "Permission_" + permission;
        // Rationale is false both before the first request and after the user chose not to be
        // asked again; the stored flag tells the two apart.
        boolean firstTime = PermissionUtils.shouldShowRationale(activity, permission);
        boolean afterReq = KeyValueFacade.get(key, false);

        // The flag is stored on the first call, before any system dialog. First call: rationale
        // false, flag false, so it returns false and stores true; if the user then blocks the
        // permission, the next call sees rationale false and flag true and returns true.
        if(!afterReq){
            // 保存权限请求
            KeyValueFacade.put(key, true);
        }

        return !firstTime && afterReq;
    }

    /**
     * Returns whether the permission has been requested before.
     */
    public static boolean wasPermissionRequested(String permission){
        String key = "Permission_" + permission;
        return KeyValueFacade.get(key,false);
    }

    /**
     * Status 0 comes with null perms, status 1 with the single blocked permission, and status 2
     * with every denied permission.
     */
    public static class PermStatus{
        @Override
        public String toString() {
            return "PermStatus{" +
                    "status=" + status +
                    ", perms=" + Arrays.toString(perms) +
                    '}';
        }

        public int status;
        public String[] perms;

        public PermStatus(int status,String[] perms){
            this.status = status;
            this.perms = perms;
        }

    }

    /**
     * 检查权限
     */
    public static PermStatus checkPermissions(Activity activity, String[] perms) {
        //1. 获取没有被授予的权限
        String[] permissions = PermissionUtils.getDeniedPermissions(activity, perms);
        // The null check covers both Android below M and all permissions already granted.
        if(permissions == null || permissions.length == 0){
            return new PermStatus(0,null);
        }

        //2. 检测权限是否已被拒绝且不再提示
        for(String permission : permissions){
            // Returns at the first blocked permission, so the remaining permissions are not
            // checked and their flags are not written on this call.
            if (isFirstRequest(activity, permission)) {
                return new PermStatus(1,new String[]{permission});
            }
        }


        // Reaching here means isFirstRequest has stored the flag for every denied permission.
        return new PermStatus(2,permissions);
    }

    /**
     * 显示位置设置对话框
     * @param requestCode 请求码
     */
    public static void showLocationSettingsDialog(final AppCompatActivity activity, final int requestCode) {
        // Touching outside does not dismiss it; OK dismisses and opens location source settings,
        // with the result coming back to the activity under requestCode.
        MaterialDialog gotoSettings = new MaterialDialog.Builder(activity)
                .content(R.string.turn_on_location)
                .canceledOnTouchOutside(false)
                .positiveText(activity.getString(R.string.location_service_ok))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog,
                            DialogAction which) {
                        dialog.dismiss();
                        activity.startActivityForResult(
                                new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), requestCode);
                    }
                })
                .build();
        gotoSettings.show();
    }


    /**
     * The way out for a blocked permission is the app details settings page, opened through
     * NavigationUtils.
     */
    private static void showPermissionDeniedDialog(final AppCompatActivity activity) {
        MaterialDialog gotoSettings = new MaterialDialog.Builder(activity)
                .title(R.string.permission_denied)
                .content(R.string.open_permission_tip)
                .canceledOnTouchOutside(false)
                .positiveText(activity.getString(R.string.ok))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                        NavigationUtils.openAppSettings(activity);
                    }
                })
                .build();
        gotoSettings.show();
    }

    /**
     * This method returns whether a rationale should be shown for the permission.
     */
    public static boolean shouldShowRationale(Activity activity, String permission){
        return ActivityCompat.shouldShowRequestPermissionRationale(activity,permission);
    }




    /**
     * 显示写权限的对话框
     */
    public static void showWriteSettingsDialog(final AppCompatActivity activity,
            final MaterialDialog.SingleButtonCallback callback) {
        // With a null activity nothing is shown and the callback is not called.
        if (activity == null) {
            return;
        }
        new MaterialDialog.Builder(activity)
                .title(R.string.network_permission)
                .customView(R.layout.dialog_request_write_set_permission,true)
                .positiveText(R.string.goto_setting)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        openWriteSettings(activity);
                    }
                })
                .negativeText(R.string.deny)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        if (callback != null) {
                            callback.onClick(dialog, which);
                        }
                        dialog.dismiss();
                    }
                })
                .show();
    }

    public static void openWriteSettings(AppCompatActivity activity) {
        try {
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
            intent.setData(Uri.parse("package:" + activity.getPackageName()));
            // The forbidAuto flag is set before startActivityForResult, so it stays set even if no
            // settings screen exists; nothing here clears it. The result returns with request code
            // 258.
            AutoConnectCallbacks.forbidAuto = true;
            activity.startActivityForResult(intent, 258);
        } catch (ActivityNotFoundException ex) {
            ex.printStackTrace();
        }
    }

}
