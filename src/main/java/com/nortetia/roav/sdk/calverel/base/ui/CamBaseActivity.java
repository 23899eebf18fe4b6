/*
 * Camera-screen activity base that keeps the screen on, pins font scale to 1, applies a
 * translucent status bar, reports each screen to Statistics and manages a local VPN service.
 * updateVpnService decides what happens to the VPN: with a DVR connected and mobile data available
 * it asks for VPN consent, otherwise it destroys the running service. Consent always returns
 * through request code 15. requestVpnPermission either launches the system consent screen or, when
 * consent already exists, calls onActivityResult directly. onActivityResult then starts
 * LocalVPNService only if the DVR and mobile data are still available. The vpnStarting flag keeps
 * a second consent screen from opening while one is shown.
 */
package com.nortetia.roav.sdk.calverel.base.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.VpnService;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.dortevex.base.infra.log.Logger;
import com.nortetia.roav.base.ui.BaseActivity;
import com.nortetia.roav.vpnservice.LocalVPNService;
import com.nortetia.roav.vpnservice.NetworkMonitor;
import app.device.DeviceManager;
import app.statistics.Statistics;
import upgrade.state.AppUpgradeState;
import presenter.BasePresenter2;

public abstract class CamBaseActivity<X extends BasePresenter2> extends BaseActivity<X> {

    /**
     * True from launching the consent screen until its request-code-15 result arrives; while it is
     * true, requestVpnPermission returns at once.
     */
    private boolean vpnStarting = false;


    /**
     * 启动VPNService服务
     */
    private void startVpnService() {
        Logger.debug(tag, " doStatVpnService ");

        // On API 27 and above the start is skipped unless AppUpgradeState reports the app in the
        // foreground.
        if (Build.VERSION.SDK_INT > 26) {
            boolean isDownloadownloadRequired = AppUpgradeState.getInstance().isForeground();
            if (!isDownloadownloadRequired) {
                Logger.error(tag, "Not allowed to start service Intent, app is in background");
                return;
            }
        }

        try {
            Intent intent = new Intent(this, LocalVPNService.class);
            intent.setAction("com.nortetia.roav.START_VPN");
            // From API 26 startForegroundService is used, which obliges the service to call
            // startForeground soon after; an IllegalStateException from either call is caught and
            // printed so the caller is not interrupted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {   //Android8.0
                this.startForegroundService(intent);
            } else {
                this.startService(intent);
            }

        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }


    /**
     * 开启沉浸式,if true, set translucent
     *
     * @param activity 页面
     * @param on       是否开启
     */

    private static void setImmersiveMode(Activity activity, boolean on) {
        // With on true, API 23 and above lays content out behind the status bar and asks for dark
        // status-bar icons, while older versions get a translucent status bar instead; with on
        // false only the decor view's system UI flags are cleared, not FLAG_TRANSLUCENT_STATUS.
        View decorView = activity.getWindow().getDecorView();
        if (on) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            } else {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }

        } else {
            decorView.setSystemUiVisibility(0);
        }
    }

    protected void requestVpnPermission() {
        if (vpnStarting) {
            return;
        }
        Intent vpnIntent = null;
        try {
            // Null means consent is already granted; a throw means consent could not be checked,
            // so nothing is started.
            vpnIntent = VpnService.prepare(this);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // A non-null intent is the system consent screen; vpnStarting is set only after the launch
        // succeeds, so a launch failure leaves the flag false and a later call can try again.
        if (vpnIntent != null) {
            try {
                startActivityForResult(vpnIntent, 15);
                vpnStarting = true;
            } catch (Exception e) {
                Logger.error(tag, "startVpnService failed" + e.getMessage());
            }
        } else {
            // With consent already held, the result path runs at once as if the user had accepted,
            // so the service start and the "On" statistic are handled in one place.
            onActivityResult(15, Activity.RESULT_OK, null);
        }
    }


    protected void stopVpn() {

        destroyVpnService();
    }

    /**
     * Example: connDVR true with mobile data unavailable goes to stopVpn, and so does connDVR
     * false whatever the network state.
     */
    protected void updateVpnService(boolean connDVR) {

        boolean mobilenetAvailable = NetworkMonitor.getInstance().isMobileNetAvailable();
        Logger.info(tag, "updateVPNService " + "connDVR:" + connDVR + ",mobileNetAvailable:" + mobilenetAvailable);
        if (connDVR && mobilenetAvailable) {
            requestVpnPermission();
        } else {
            stopVpn();
        }

    }

    /**
     * Forces fontScale to 1 on every resource lookup so the system font-size setting does not
     * scale the layouts; the configuration is rewritten only when it differs.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration conf = res.getConfiguration();
        if (conf != null && conf.fontScale != 1) {
            conf.fontScale = 1;
            res.updateConfiguration(conf, res.getDisplayMetrics());
        }
        return res;
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        Logger.debug(tag, "AutoControl, start activity");
        super.startActivityForResult(intent, requestCode, options);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.debug(tag, "AutoControl, onActivityResult, requestCode: " + requestCode + ", resultCode: " + resultCode);
        super.onActivityResult(requestCode, resultCode, data);

        // vpnStarting is cleared whatever the result, so a later request can show the screen
        // again; DVR and mobile data are checked again here, and "On" is still reported when the
        // service is not started.
        if (requestCode == 15) {
            vpnStarting = false;
            if (resultCode == Activity.RESULT_OK) {
                boolean needConnect = DeviceManager.getInstance().isDvrConnected();
                if (needConnect && NetworkMonitor.getInstance().isMobileNetAvailable()) {
                    startVpnService();
                }
                Statistics.reportEventWithAction("vpn", "vpn-switch", "On");
            } else {
                Statistics.reportEventWithAction("vpn", "vpn-switch", "Off");
            }

        }
    }

    @Override
    public void onBackPressed() {
        Logger.debug(tag, "AutoControl, onBackPressed");
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // A non-default scale is reset through getResources before super sees the new
        // configuration.
        if (newConfig.fontScale != 1)//非默认值
        {
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Keep-screen-on is added before super.onCreate; the screen report and the immersive
        // status bar follow after it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        super.onCreate(savedInstanceState);
        Statistics.reportScreen(this.getClass().getSimpleName());
        Logger.debug(tag, "onCreate");
        setImmersiveMode(this, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.debug(tag, "onDestroy");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.debug(tag, "onPause");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.debug(tag, "onResume");
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger.debug(tag, "onStart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.debug(tag, "onStop");
    }


    protected void destroyVpnService() {
        Logger.debug(tag, " destroyVpnService ");

        // A null instance means there is nothing to destroy; an exception from destroy is logged
        // rather than thrown.
        VpnService vpnService = LocalVPNService.getInstance();
        if (vpnService != null) {
            try {
                ((LocalVPNService) vpnService).destroy();
            } catch (Exception e) {
                Logger.error(tag, " destroyVpnService error " + e.getMessage());

            }
        }

    }

}
