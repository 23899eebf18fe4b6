/*
 * Sends cloud requests for app upgrade checks, firmware update checks and push queries or records,
 * each built from the camera identifiers held in CameraStorage plus a fresh request id. Results
 * come back as EventBus events on the main thread, and the @Subscribe handlers pass them to the
 * view. Several handlers drop responses that requestHelper.isValid rejects. Two fields hold state
 * across calls: lastUpgradeCheckTime limits app upgrade checks to one per two hours, and
 * syncRetryCount caps camera-version retries, which run through handler message 0. A failed
 * command arrives as a CommandFailEvent and is matched by the class name of the response it
 * expected.
 */
package home;

import android.os.Message;

import app.camera.storage.CameraStorage;
import app.camera.storage.VersionUtils;
import app.calverel.cam.CamServiceRouter;
import app.calverel.cam.CloudService;
import app.device.DeviceManager;
import app.event.CommandFailEvent;
import app.keyvalue.KeyValueFacade;
import app.base.presenter.BasePresenter;
import app.util.DeviceUtils;

import com.dortevex.base.infra.log.Logger;
import com.nortetia.roav.base.ui.BaseApplication;
import com.nortetia.roav.sdk.calverel.appupgrade.event.CheckAppUpgradeEvent;
import com.nortetia.roav.sdk.calverel.appupgrade.net.AppUpgradeInfo;
import com.nortetia.roav.sdk.calverel.appupgrade.vo.AppUpgradeAvailableVo;
import com.nortetia.roav.sdk.calverel.appupgrade.vo.CheckAppUpgradeVo;
import com.nortetia.roav.sdk.calverel.firmware.event.CheckFWUpdateEvent;
import com.nortetia.roav.sdk.calverel.firmware.vo.CheckFWUpdateVo;
import com.nortetia.roav.sdk.calverel.firmware.vo.UploadFWVo;
import com.nortetia.roav.sdk.calverel.home.event.CampaignPushRecordEvent;
import com.nortetia.roav.sdk.calverel.home.event.GetAppPushEvent;
import com.nortetia.roav.sdk.calverel.home.event.PushIsLikeAppEvent;
import com.nortetia.roav.sdk.calverel.home.model.CampaignPushCheckData;
import com.nortetia.roav.sdk.calverel.home.vo.AwsReviewRecordVo;
import com.nortetia.roav.sdk.calverel.home.vo.CampaignPushRecordVo;
import com.nortetia.roav.sdk.calverel.home.vo.CampaignRecordVo;
import com.nortetia.roav.sdk.calverel.home.vo.GetActivityPushVo;
import com.nortetia.roav.sdk.calverel.home.vo.GetAppPushVo;
import com.nortetia.roav.sdk.calverel.home.vo.PushIsLikeAppVo;
import com.nortetia.roav.sdk.calverel.setting.event.GetCamVersionEvent;
import com.nortetia.roav.sdk.calverel.setting.vo.GetCamVersionVo;
import com.nortetia.roav.vpnservice.MobileAvailableChangeVo;

import app.home.UpgradeCheckView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomePresenter extends BasePresenter<UpgradeCheckView> implements HomeView {
    /**
     * This class only increments it, so at most three delayed retries happen over this presenter's
     * lifetime.
     */
    int syncRetryCount = 0; // 同步相机版本重试次数
    /**
     * Epoch milliseconds of the last accepted app upgrade check. It starts at 0, so the first
     * check always passes the two-hour test, and it is set back to 0 when a check fails so the
     * next call is not held back.
     */
    private long lastUpgradeCheckTime;

    /**
     * Message 0 is posted by retrySyncDvrInfo after a 500 ms delay and asks the camera for its
     * version again under a new request id. Every message then also goes to the base handler.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0: // 同步相机版本
                CamServiceRouter.getInstance().getCamVersion(new GetCamVersionEvent(requestHelper.getRequestId()), null);
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * After the first failure the count goes from 0 to 1 and a retry is queued. On the fourth
     * failure the count is already 3, so nothing is queued.
     */
    private void retrySyncDvrInfo() {
        if (syncRetryCount < 3) {
            syncRetryCount++;
            Logger.log(tag, "retry sync dvr info:" + syncRetryCount);
            handler.sendEmptyMessageDelayed(0, 500);
        }
    }

    @Override
    public void syncDvrInfo() {
        Logger.log(tag, "sync dvr info");
        DeviceManager.getInstance().syncDeviceInfo();
    }

    /**
     * Throttles the check to one per 2 h (1000*60*60*2 = 7,200,000 ms). For example, a call made
     * 30 minutes after an accepted one returns early.
     */
    @Override
    public void checkAppUpgrade(){
        long now = System.currentTimeMillis();
        long duration = now - lastUpgradeCheckTime;
        if(duration < 1000L * 60 * 60 * 2) {
            return;
        }
        // The time is stamped before the request goes out, so repeated calls while it is still
        // pending are also suppressed.
        lastUpgradeCheckTime = now;

        Logger.log(tag, "check app upgrade");
        // The request carries this app's version code and the camera serial number.
        final CheckAppUpgradeEvent checkAppUpgradeEvent = new CheckAppUpgradeEvent(requestHelper.getRequestId(),
                DeviceUtils.getVersionCode(BaseApplication.getInstance()), CameraStorage.getCameraSn());
        CloudService.getInstance().checkAppUpgrade(checkAppUpgradeEvent);
    }

    /**
     * Reports the user's push choice together with the camera hardware version, serial number,
     * software name and phone model. onVo(PushIsLikeAppVo) handles the reply.
     */
    @Override
    public void requestPushIsLikeApp(boolean isPush){
        final PushIsLikeAppEvent event = new PushIsLikeAppEvent(requestHelper.getRequestId(), "RoavCalveRel",
                CameraStorage.getCameraHwVersion(), isPush, CameraStorage.getCameraSn(),
                DeviceUtils.getDeviceModel(), CameraStorage.getCameraSwName());
        CloudService.getInstance().recordAppPushLike(event);
    }

    /**
     * Same identifiers as the push-like record, plus the campaign event code, type and extra data.
     * The reply is only logged.
     */
    @Override
    public void requestCampaignPushRecord(String eventCode, int pType, boolean isPush, String extend){
        final CampaignPushRecordEvent event = new CampaignPushRecordEvent(requestHelper.getRequestId(), "RoavCalveRel",
                eventCode, pType, CameraStorage.getCameraHwVersion(), isPush, CameraStorage.getCameraSn(),
                DeviceUtils.getDeviceModel(), CameraStorage.getCameraSwName(), extend);
        CloudService.getInstance().postCampaignPushRecord(event);
    }

    @Override
    public void checkFirmwareUpdate() {
        // The version string is turned into a numeric code by VersionUtils.parseVersionCode. The
        // reply comes back as CheckFWUpdateVo, or as a CommandFailEvent on failure.
        final String strVersion = CameraStorage.getCameraVersion();
        CheckFWUpdateEvent event = new CheckFWUpdateEvent(requestHelper.getRequestId());
        event.app_name = "";
        event.current_version_name = CameraStorage.getCameraSwName();
        event.app_version = VersionUtils.parseVersionCode(strVersion);
        event.roavcam_sn = CameraStorage.getCameraSn();
        event.device_type = CameraStorage.getCameraHwVersion();
        CloudService.getInstance().checkFirmwareUpdate(event);
    }

    @Override
    public void requestAppPush(){
        // Builds the same kind of event as requestAppPushStatus but sends it through a different
        // cloud call (getAppPush rather than getActivityPush).
        final GetAppPushEvent event = new GetAppPushEvent(requestHelper.getRequestId(), "RoavCalveRel",
            CameraStorage.getCameraHwVersion(), CameraStorage.getCameraSwName(), CameraStorage.getCameraSn(),
            DeviceUtils.getDeviceModel());
        CloudService.getInstance().getAppPush(event);
    }

    /**
     * Logs only; this handler does not check the request id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVo(CampaignPushRecordVo vo){
        Logger.log(tag, "get campaign push success! type:" + vo.res_code);
    }

    @Override
    public void requestAppPushStatus(){
        final GetAppPushEvent appPushEvent = new GetAppPushEvent(requestHelper.getRequestId(), "RoavCalveRel",
                CameraStorage.getCameraHwVersion(), CameraStorage.getCameraSwName(), CameraStorage.getCameraSn(),
                DeviceUtils.getDeviceModel());
        CloudService.getInstance().getActivityPush(appPushEvent);
    }

    /**
     * Receives every String posted on the bus, as onVo(String) does. It reacts only to the VPN
     * state action, and only when a firmware dialog time is stored for the current camera.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void startVPNRealySuccess(String action) {
        if ("com.nortetia.roav.localvpn.VPN_STATE".equals(action)) {
            final String time = CameraStorage.getFirmwareDialogTime(CameraStorage.getCameraSn(), "");
            // The empty default means no time is stored. The UploadFWVo handler stores "" after a
            // successful upload, which stops this re-check.
            if (!time.isEmpty()) {
                checkFirmwareUpdate();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVo(GetActivityPushVo vo){
        Logger.log(tag, "get activity push check success!");
        if (!requestHelper.isValid(vo)) {
            return;
        }
        // Only the first activity in the list is shown, and it is cast to CampaignPushCheckData. A
        // null or empty list shows nothing.
        if(vo.getActivityList()!=null && vo.getActivityList().size()>0){
            view.showCampaignPush((CampaignPushCheckData) vo.getActivityList().get(0));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVo(PushIsLikeAppVo vo){
        Logger.log(tag, "get app push check success! type:" + vo.getRes_Code());
        if (!requestHelper.isValid(vo)) {
            return;
        }
        // Only result code 1 turns on the weather push flag for this camera serial. Any other code
        // leaves it unchanged.
        if(vo.getRes_Code() == 1)
            CameraStorage.saveWeatherPushEnabled(true, CameraStorage.getCameraSn());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVo(GetAppPushVo vo){
        Logger.log(tag, "get app push check success! type:" + vo.res_code);
        if (!requestHelper.isValid(vo)) {
            return;
        }
        // The upgrade dialog is hidden only when the result code is 1 and the reply marks push as
        // allowed.
        if(vo.getRes_code() == 1){
            // 判断是否可以推送
            if(vo.isIs_pushable())
                view.hideUpgradeDialog();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVo(AwsReviewRecordVo vo) {
        Logger.log(tag, "aws review record success!");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVo(CampaignRecordVo vo) {
        Logger.log(tag, "campaign record success!");
    }

    /**
     * A reply stops the loading indicator whatever its request id, and it does not reset
     * syncRetryCount.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVo(GetCamVersionVo vo) {
        view.setUpgradeLoading(false);
        Logger.log(tag, "check camera version success!");
        CameraStorage.canUploadRom();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVo(MobileAvailableChangeVo vo) {
        view.onNoUpdateFound();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVo(AppUpgradeAvailableVo vo) {
        view.showAppUpgrade(true, null);
    }

    /**
     * After a successful upload, this clears the stored firmware info to 0 and clears the dialog
     * time for the current serial number. A failed upload changes nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVo(UploadFWVo vo) {
        if (!vo.success) {
            return;
        }
        final String sn = CameraStorage.getCameraSn();
        CameraStorage.saveFirmwareInfo(sn, 0);
        CameraStorage.saveFirmwareDialogTime("", sn);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVo(CommandFailEvent event) {
        // A failed version request also starts the limited retry. The other two cases are separate
        // branches, so one failure triggers at most one of them.
        if (event.commandClass.equals(GetCamVersionVo.class.getName())) {
            view.setUpgradeLoading(false);
            Logger.log(tag, "get camera version fail.");
            retrySyncDvrInfo();
        }
        if (event.commandClass.equals(CheckFWUpdateVo.class.getName())) {
            Logger.log(tag, "check app update fail.");
            view.showFirmwareUpdate(false, null);
        } else if (event.commandClass.equals(CheckAppUpgradeVo.class.getName())) {
            // Clearing the timestamp lets the next checkAppUpgrade call run at once instead of
            // waiting out the two hours.
            lastUpgradeCheckTime = 0;
            Logger.log(tag, "check app upgrade fail!");
        }
    }

    /**
     * Compares the result with the info saved under "app_upgrade_info". If they match, nothing
     * happens, so the same upgrade is announced only once while that saved value stays. If nothing
     * is saved, any result is stored and AppUpgradeAvailableVo is posted, which the handler above
     * turns into an upgrade prompt. This handler does not check the request id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVo(CheckAppUpgradeVo vo){
        final AppUpgradeInfo prefInfo = KeyValueFacade.get("app_upgrade_info",
                null);
        final AppUpgradeInfo currInfo = vo.appUpgradeInfo();
        Logger.log(tag, "check app upgrade finish, prefInfo=" + prefInfo + ", currInfo=" +
                currInfo);
        if (prefInfo != null && prefInfo.equals(currInfo)) {
            return;
        }
        KeyValueFacade.put("app_upgrade_info", currInfo);
        EventBus.getDefault().post(new AppUpgradeAvailableVo());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVo(CheckFWUpdateVo vo) {
        if (!requestHelper.isValid(vo)) {
            return;
        }
        Logger.log(tag, "check app update success!");
        view.showFirmwareUpdate(true, vo);
    }

    /**
     * A "handleLeftClick" action reports the check as failed to the view. Every other string is
     * ignored here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVo(String action) {
        if (action.equals("handleLeftClick")) {
            view.onCheckFailed();
        }
    }
}
