/*
 * Changes the camera's Wi-Fi password and then reconnects to it, as a chain driven by event-bus
 * replies and delayed handler messages. transferPassword stores the credentials and sends the
 * set-password command. On success it either sends a Wi-Fi restart command or, when there is no
 * restart URL, switches at once. switchToNewWifi posts message 0 after 2 s, which starts the
 * reconnect and a 15 s timeout as message 1.
 */
package app.setting;

import android.os.Message;

import app.base.presenter.BasePresenter;
import app.camera.storage.CameraStorage;
import app.camera.storage.FormatUtils;
import app.device2.DeviceRecord;
import app.calverel.cam.CamServiceRouter;
import app.device.DeviceManager;
import app.event.CommandFailEvent;
import app.setting.view.SetPasswordView;

import com.dortevex.base.infra.log.Logger;
import com.nortetia.roav.base.vo.BaseVo;
import com.nortetia.roav.sdk.calverel.base.dvr.event.CommonCamCmdEvent;
import com.nortetia.roav.sdk.calverel.core.cam.CamScene;
import com.nortetia.roav.sdk.calverel.setting.vo.RestartCamWifiVo;
import com.nortetia.roav.sdk.calverel.setting.vo.TransferPasswordVo;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 修改Wifi密码的Presenter
 *
 */

public class TransferPasswordPresenter extends BasePresenter<SetPasswordView> implements TransferPasswordContract {

    /**
     * Kept from transferPassword so that the saved config and the later reconnect use the new
     * credentials.
     */
    private String ssid;
    private String password;
    /**
     * True only between reconnectWifi and either a status-1 connection event or the timeout;
     * connection events outside that window are ignored.
     */
    private boolean waitingReconnect;

    private void reconnectWifi() {
        waitingReconnect = true;
        CamScene scene = CamScene.RESET_PSW_RECONNECT;
        CamServiceRouter.getInstance().isSupportedScene(scene);
        DeviceManager.getInstance().connectDevice(ssid, password, 2);

        Logger.log(TAG, "do reconnect wifi (" + ssid + "|***)");
        // Message 1 is the timeout. It is removed if the connection succeeds; otherwise
        // handleMessage reports failure 15000 ms later.
        handler.sendEmptyMessageDelayed(1, 15000L);
    }

    private void switchToNewWifi() {

        // The old device is removed by the SSID still stored. This must happen before
        // saveWifiConfig overwrites that SSID with the new one.
        DeviceManager.getInstance().removeDevice(CameraStorage.getWifiSsid());
        CameraStorage.saveWifiConfig(ssid, password);
        // After 2000 ms, message 0 makes handleMessage start the reconnect.
        handler.sendEmptyMessageDelayed(0, 2000);
    }

    private void sendCommand(String destination, BaseVo vo) {
        CommonCamCmdEvent event = new CommonCamCmdEvent();
        // Each command gets a new transaction so that its reply Vo can be matched with isSuccess.
        event.transaction = transactionManager.newTransaction();
        event.url = destination;
        CamServiceRouter.getInstance().sendCommand(event, vo);
    }

    @Override
    public void transferPassword(String ssid, String psw) {
        this.ssid = ssid;
        this.password = psw;
        String command = CamServiceRouter.getInstance().getSetWifiPasswordUrl(ssid, psw);
        sendCommand(command, new TransferPasswordVo());
    }

    @Override
    public boolean handleMessage(Message message) {
        if (message.what == 0) {
            // State 1 is reported as the reconnect starts. The other states are 0 on connect, 2 on
            // a command failure and 3 on timeout.
            view.onPasswordChangeState(1);
            reconnectWifi();

        } else if (message.what == 1) {
            Logger.log(TAG, "connect fail after change password!");
            waitingReconnect = false;
            view.onPasswordChangeState(3);
        }

        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVo(TransferPasswordVo vo) {
        // A reply that fails the transaction check stops the chain here.
        if (!transactionManager.isSuccess(vo)) {
            return;
        }

        Logger.log(TAG, "do send restart camera wifi command");
        String restartUrl = CamServiceRouter.getInstance().getWifiRestartUrl();
        // Without a restart url the restart command is skipped and the switch happens at once.
        if (FormatUtils.isEmptyString(restartUrl)) {
            Logger.log(TAG, "do not restart cam, now remove old device and retry connect");
            switchToNewWifi();

        } else {
            // The RestartCamWifiVo reply then continues the flow in the handler below.
            sendCommand(restartUrl, new RestartCamWifiVo());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVo(RestartCamWifiVo vo) {
        if (!transactionManager.isSuccess(vo)) {
            return;
        }
        Logger.log(TAG, "restart cam wifi success! now remove old device");
        switchToNewWifi();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVo(DeviceRecord connectionEvent) {

        int status = connectionEvent.status;
        Logger.log(TAG, "receive device connection change: status=" + status + ", canDealWifi=" + waitingReconnect);
        // Status values other than 1 are only logged and leave the timeout running.
        if (waitingReconnect) {
            if (status == 1) {
                Logger.log(TAG, "connect succeed after change password!");
                waitingReconnect = false;
                handler.removeMessages(1);
                view.onPasswordChangeState(0);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVo(CommandFailEvent failEvent) {
        // Either failing command reports state 2; failures of any other command class are ignored.
        if (failEvent.commandClass.equals(TransferPasswordVo.class.getName())) {
            Logger.log(TAG, "transfer password fail!");
            view.onPasswordChangeState(2);

        } else if (failEvent.commandClass.equals(RestartCamWifiVo.class.getName())) {
            Logger.log(TAG, "restart cam wifi fail!");
            view.onPasswordChangeState(2);
        }
    }
}
