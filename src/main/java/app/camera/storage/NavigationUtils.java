/*
 * Answers whether internet access is available, opens this app's system details screen, and shows
 * or hides the soft keyboard. While the local VPN service runs, its NetworkMonitor decides
 * connectivity; otherwise the decision uses the active network from ConnectivityManager and, for
 * Wi-Fi, whether DeviceManager reports a connected device.
 */
package app.camera.storage;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import app.device.DeviceManager;
import com.nortetia.roav.base.ui.BaseApplication;
import com.nortetia.roav.vpnservice.LocalVPNService;
import com.nortetia.roav.vpnservice.NetworkMonitor;

/**
 * 导航工具类
 */

public class NavigationUtils {

    /**
     * 判断网络是否连接
     */
    public static boolean isNetworkAvailable() {
        if (LocalVPNService.isRunning()) {
            return NetworkMonitor.getInstance().isConnected();
        }
        ConnectivityManager connectivityManager = ((ConnectivityManager) BaseApplication.getInstance().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE));
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();

        // No active network means no connectivity.
        if (info == null) {
            return false;
        }

        // Mobile data counts only in the CONNECTED state; an active network of any type other than
        // mobile or Wi-Fi returns false.
        if (info.getType() == ConnectivityManager.TYPE_MOBILE){
            return info.getState() == NetworkInfo.State.CONNECTED;
        } else if(info.getType() == ConnectivityManager.TYPE_WIFI){
         // Wi-Fi counts as available only while DeviceManager reports no device connected; the
         // Wi-Fi link state itself is not checked.
         return !DeviceManager.getInstance().isDeviceConnected();
        }
        return false;
    }

    /**
     * 打开应用设置界面
     */
    public static void openAppSettings(AppCompatActivity activity){
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package:<name>" Uri selects this app's details page.
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        try{
            // If no activity handles the settings intent, the exception is printed and nothing is
            // shown.
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e){
            e.printStackTrace();
        }
    }

    public static void toggleKeyboard(EditText editText, boolean open) {
        InputMethodManager imm = (InputMethodManager) editText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput toggles rather than only shows, so calling it with open=true while the
        // keyboard is visible hides it; hiding uses editText's window token, so the view must be
        // attached to a window.
        if (open) {
            // 弹出输入键盘
            imm.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
        } else {
            // 隐藏输入键盘
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }

    }
}
