/*
 * Uses activity lifecycle counts to drop the camera link when the app goes to the background and
 * to restore it when the app returns. Two counters mark the moments. The first start runs the
 * reconnect path. The last stop stores whether a device was connected in isPrevConnected and then
 * disconnects. The last destroy force-disconnects. Other code shares the public static flags:
 * hasEntered and isPrevConnected gate reconnection, forbidAuto suppresses both reconnect and
 * disconnect, and isHomeShown decides whether to jump to the home screen.
 */
package app.calverel.autoconnect;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import app.camera.storage.WifiUtils;

import com.nortetia.roav.sdk.calverel.core.cam.CamScene;
import com.nortetia.roav.sdk.calverel.home.ui.CamHomeActivity;

import app.calverel.cam.CamServiceRouter;
import app.device.DeviceManager;
import app.device2.DeviceRecord;
import upgrade.state.AppUpgradeState;

import dvr.DvrStateController;

import com.dortevex.base.infra.log.Logger;

import org.greenrobot.eventbus.EventBus;

public class AutoConnectCallbacks implements Application.ActivityLifecycleCallbacks {
    private static final String logTag = AutoConnectCallbacks.class.getSimpleName();

    public static boolean hasEntered = false;
    public static boolean isPrevConnected = false;
    public static boolean isHomeShown = false;
    public static boolean forbidAuto = false;
    public static boolean autoControlReady = false;

    /**
     * Number of activities between onActivityStarted and onActivityStopped; 0 means no activity is
     * visible, which is treated as background.
     */
    private int startedCount;
    /**
     * Number of activities created and not yet destroyed; when it drops to 0, any live connection
     * is force-disconnected.
     */
    private int createdCount;


    /**
     * Runs only on the first start. It reconnects only when hasEntered is set and a device was
     * connected at the last backgrounding. Otherwise, when WifiUtils reports that a reset is
     * required, it clears the reset-forbidden state and re-syncs device info between the CONECTED
     * and SYSNC_AFTER scene calls.
     */
    private void dealAutoConnect(Activity activity) {

        Logger.info(logTag, "AutoControl, deal auto connect, hasEnter=" + hasEntered + ", isPrevConnected=" + isPrevConnected);

        if (hasEntered && isPrevConnected) {
            Logger.info(logTag, "AutoControl, deal auto connect, Do AutoConnect; isPrevDisconnected=" + isPrevConnected + ", forbidAuto=" + forbidAuto);
            // Returning here skips both directConnect and the jump home, while isPrevConnected
            // stays as it was.
            if (forbidAuto)
                return;


            DeviceManager.getInstance().directConnect();

            // If home is not showing, the app opens CamHomeActivity with auto_connect set to true
            // and finishes the current activity. CLEAR_TOP removes any activities above an
            // existing home instance.
            if (!isHomeShown) {
                Logger.info(logTag, "AutoControl, deal auto connect, jump to home");
                Intent intent = new Intent(activity, CamHomeActivity.class);
                intent.putExtra("auto_connect", true);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
                activity.finish();
            }

        } else if (WifiUtils.isResetRequired()) {
            DvrStateController.setResetForbidden(false);
            Logger.info(logTag, "AutoControl, reset command forbidden");
            CamServiceRouter.getInstance().isSupportedScene(CamScene.CONECTED);
            DeviceManager.getInstance().syncDeviceInfo();
            CamServiceRouter.getInstance().isSupportedScene(CamScene.SYSNC_AFTER);
        }


    }

    private void dealAutoDisconnect() {
        // This is recorded before the forbidAuto check, so it reflects the link at the moment of
        // backgrounding even when the disconnect is skipped.
        isPrevConnected = DeviceManager.getInstance().isConnected();
        Logger.info(logTag, "AutoControl, deal auto disconnect: Yes AutoDisconnect; isPrevDisconnected=" + isPrevConnected + ", forbidAuto=" + forbidAuto);
        if (forbidAuto)
            return;

        DeviceManager.getInstance().disconnectDevice("DvrautoDisconnect.dealAutoDisconnect");
    }

    public AutoConnectCallbacks() {
    }


    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        ++createdCount;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // The pre-decrement means the test sees the count after this activity is removed; for
        // example, 1 becomes 0 when the last activity is destroyed.
        if (--createdCount == 0) {
            Logger.info(logTag, "AutoControl===================>App Destroyed!");
            if (DeviceManager.getInstance().isConnected())
                DeviceManager.getInstance().forceDisconnectDevice("DvrAutoConnector.onActivityDestroyed");
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Logger.info(logTag, "AutoControl onActivityPaused");
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Logger.info(logTag, "AutoControl onActivityResumed");
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Logger.info(logTag, "AutoControl onActivityStarted: " + activity);
        if (startedCount == 0) {
            // first started activity: the app comes to the foreground
            AppUpgradeState.getInstance().setForeground(true);
            Logger.debug(logTag, "AutoControl>>>>>>>>>>>>>>>>>>>To Foreground!");
            dealAutoConnect(activity);
            CamServiceRouter.getInstance().isSupportedScene(CamScene.APP_ONRESUME) ;


            // Re-announces an already live connection as a DeviceRecord with code 1 and the
            // current device type.
            if (DeviceManager.getInstance().isConnected())
                EventBus.getDefault().post(new DeviceRecord(1, DeviceManager.getInstance().getDeviceType()));

        }
        // The count is incremented after the check, so only the start that moves it from 0 to 1
        // runs the foreground path. The next activity is started before the previous one stops, so
        // moving between screens never reaches 0.
        ++startedCount;


    }

    @Override
    public void onActivityStopped(Activity activity) {
        Logger.info(logTag, "AutoControl onActivityStopped");
        // The foreground flag is cleared before the disconnect, and only when the last started
        // activity stops.
        if (--startedCount == 0) {
            AppUpgradeState.getInstance().setForeground(false);
            Logger.debug(logTag, "AutoControl>>>>>>>>>>>>>>>>>>>To Background!");
            dealAutoDisconnect();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }


}
