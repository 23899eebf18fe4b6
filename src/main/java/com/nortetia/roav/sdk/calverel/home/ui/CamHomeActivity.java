/*
 * Runs the camera app's home screen. It shows the connection state, sends taps to the video lists,
 * settings, firmware update, guide and feedback screens, and keeps a local VPN service in step
 * with the camera link. Connection changes arrive through two paths: a DeviceManager LiveData of
 * DeviceStatus and EventBus DeviceRecord events. Both update roavConnected, which then drives the
 * status view helper and updateVpnServiceOrOpenVpnScreen. The presenter runs the app-upgrade,
 * firmware and push checks and answers through the UpgradeCheckView callbacks, which store
 * per-device state in CameraStorage under CameraStorage.getDeviceSn(). Deferred work goes through
 * message codes on the inherited handler, and static AutoConnectCallbacks flags are shared with
 * other screens to decide whether auto-connect may run when this screen returns.
 */
package com.nortetia.roav.sdk.calverel.home.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import app.camera.storage.CameraStorage;
import app.camera.storage.FormatUtils;
import app.camera.storage.PermissionUtils;
import app.camera.storage.StringFormatUtils;
import app.camera.storage.VersionUtils;
import app.camera.storage.WifiUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.dortevex.base.infra.log.Logger;
import com.nortetia.roav.base.ui.BaseApplication;
import com.nortetia.roav.sdk.calverel.R;
import com.nortetia.roav.sdk.calverel.appupgrade.net.AppUpgradeInfo;
import com.nortetia.roav.sdk.calverel.base.ui.CamHeaderBaseActivity;
import com.nortetia.roav.sdk.calverel.base.ui.CommonWebActivity;
import com.nortetia.roav.sdk.calverel.base.ui.LiveChatWebActivity;
import com.nortetia.roav.sdk.calverel.core.cam.CamScene;
import com.nortetia.roav.sdk.calverel.firmware.model.FWDownloadInfo;
import com.nortetia.roav.sdk.calverel.firmware.ui.FWUpdateActivity;
import com.nortetia.roav.sdk.calverel.firmware.vo.CheckFWUpdateVo;
import com.nortetia.roav.sdk.calverel.home.model.CampaignPushCheckData;
import com.nortetia.roav.sdk.calverel.jxw.device.DeviceStatus;
import com.nortetia.roav.sdk.calverel.setting.ui.FeedbackActivity;
import com.nortetia.roav.sdk.calverel.setting.ui.SettingActivity;
import com.nortetia.roav.sdk.calverel.video.ui.VideoListActivity;
import com.nortetia.roav.sdk.calverel.wifi.ui.ConnectStatus;
import com.nortetia.roav.sdk.calverel.wifi.ui.DeviceListActivity;
import com.nortetia.roav.sdk.calverel.wifi.ui.LocationAccessActivity;
import com.nortetia.roav.vpnservice.LocalVPNService;
import com.nortetia.roav.vpnservice.NetworkMonitor;

import app.calverel.cam.CamServiceRouter;
import app.calverel.cam.CloudService;

import app.util.LocationUtils;
import app.util.ToastUtils;

import app.socket.SocketManager;
import app.device.DeviceManager;
import app.statistics.Statistics;
import config.AppConstants;
import app.calverel.autoconnect.AutoConnectCallbacks;
import app.device2.DeviceRecord;
import upgrade.state.AppUpgradeState;
import home.HomePresenter;
import home.HomeView;
import permission.AppPermissionHelper;
import autostart.AutoStartHelper;
import app.home.UpgradeCheckView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The type argument HomeView is the presenter type that createPresenter builds as a HomePresenter.
 * The UpgradeCheckView callbacks below are how that presenter reports its results back here.
 */
public class CamHomeActivity extends CamHeaderBaseActivity<HomeView> implements UpgradeCheckView {

    /**
     * Start time in milliseconds of a campaign review, set by startRecordTime. Zero means no
     * review is pending. reportCampagnReviewTime sets it back to zero after sending, so each
     * review is reported once.
     */
    long recordStartTime;
    /**
     * Campaign name sent with the review timing. When it is empty at report time, it is replaced
     * by "CampaignReviewTime".
     */
    String recordType;

    /**
     * These views are bound by ButterKnife to the listed resource ids of the layout named in
     * getLayoutId.
     */
    @BindView(2828)
    View loadingCircle;
    @BindView(3064)
    ImageView ivFwUpdate;
    @BindView(3478)
    View vCalverelContaint;
    @BindView(3035)
    View vSetting;
    @BindView(2963)
    DrawerLayout mDrawerLayout;
    @BindView(3018)
    ImageView imgCalveRel;
    @BindView(3017)
    ImageView imgConnectionStatus;
    @BindView(3487)
    View vInfoContainterAdd;
    @BindView(3486)
    View vInfoContainter;
    @BindView(3385)
    TextView tvDeviceType;

    /**
     * Renders the connection and firmware-icon state. It is created in onCreate before anything
     * below calls it.
     */
    private HomeStatusViewHelper homeUiController;
    /**
     * Owns the dialogs and the upgrade and FCM handling. It is created in onCreate right after the
     * view helper.
     */
    private HomeDialogController homeActionHelper;

    /**
     * Tested with isShowing in onBackPressed and syncCampaignDialogState before its dismiss is
     * delegated to homeActionHelper. onDestroy drops the reference.
     */
    MaterialDialog firmwareUpdateDialog;
    WeakReference<MaterialDialog> reviewDialogRef = null;
    WeakReference<MaterialDialog> upgradeDialogRef = null;

    /**
     * Last known camera connection. It is written by observeDeviceStatus and syncWifiConnection,
     * and read by the click handlers, disconnectWifi and every VPN update.
     */
    boolean roavConnected;
    /**
     * Set by beginAutoConnect and consumed by the next DeviceRecord event. If that event is not
     * status 1, scanning opens. onResume clears it so a stale value never triggers scanning.
     */
    private boolean jumpToDevice;//是否跳转配网
    /**
     * Sent to DeviceListActivity as "extra_show_connect_fail". It is set true on a non-1
     * DeviceRecord status or a failed direct connect, and set false when the user starts adding a
     * device.
     */
    protected boolean showConnectFail;
    /**
     * Value of the "auto_connect" extra from onNewIntent. onResume uses it once when computing
     * autoControlReady and then clears it.
     */
    private boolean autoConnectExtra;
    /**
     * True while the write-settings dialog from ensureVpnService is pending, so onVo does not
     * retry starting the monitor. The dialog button or the result for request 258 clears it.
     */
    private boolean waitingWriteSetting = false;
    /**
     * True while VPNActivity is open. During that time updateVpnServiceOrOpenVpnScreen leaves the
     * VPN service as it is.
     */
    private boolean inVpnActivity = false;


    @Override
    protected int getLayoutId() {
        return R.layout.home_cam_containt_activity;
    }

    private void requestAppPushStatus() {
        presenter.requestAppPushStatus();
    }

    private void requestAppPushOnce() {
        // Asks only when push is enabled and CameraStorage reports no earlier request for the
        // current device id.
        if (CameraStorage.isPushEnabled() && !CameraStorage.isPushRequested(CameraStorage.getDeviceSn())) {
            presenter.requestAppPush();
        }
    }

    void checkAppUpgrade() {
        presenter.checkAppUpgrade();
    }

    void checkFirmwareUpdate() {
        presenter.checkFirmwareUpdate();
    }

    @Override
    public void setUpgradeLoading(boolean loading) {
        // Whatever loading value arrives, this only refreshes the device info view.
        homeUiController.updateDeviceInfo();
    }

    @Override
    public HomeView createPresenter() {
        return new HomePresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base class is set up first, so the presenter and headerView used below are in place
        // when these steps run.
        super.onCreate(savedInstanceState);
        Logger.debug(tag, "on create");

        // Registers before any step below can raise a DeviceRecord event. onDestroy unregisters
        // it.
        EventBus.getDefault().register(this);

        // Both helpers must exist before refreshStatus and checkAppUpgrade are called on them just
        // after.
        homeUiController = new HomeStatusViewHelper(this);
        homeActionHelper = new HomeDialogController(this);
        //更新设备信息
        homeUiController.refreshStatus();
        //初始化标题
        initHeaderButtons();
        //初始化侧边栏
        initDrawerLayout();
        //检查升级
        homeActionHelper.checkAppUpgrade();
        //检查是否已经连接roav
        roavConnected = DeviceManager.getInstance().isConnected();
        // roavConnected is seeded from DeviceManager on the line above, so the first VPN decision
        // uses the real link state.
        updateVpnServiceOrOpenVpnScreen(roavConnected);
        // Starts the network monitor. If that fails, the user may be sent to grant write-settings
        // permission.
        ensureVpnService();
        checkAppUpgrade();
        checkFirmwareUpdate();
        presenter.syncDvrInfo();
        requestAppPushOnce();
        requestAppPushStatus();

        // The observer is bound to this activity's lifecycle, so LiveData stops delivering after
        // destroy.
        subscribeDeviceStatus();
        // The auto-start guide appears only on devices where AutoStartHelper supports it, and only
        // until CameraStorage records it as shown.
        if (AutoStartHelper.isSupported(this)) {
            if (!CameraStorage.isAutoStartGuideShown()) {
                AutoStartHelper.showGuide(this);
            }
        }

        if (AppPermissionHelper.needRequest(this)) {
            AppPermissionHelper.request(this);
        }

        // The token is handled only on success. A failed token request is not acted on here.
        FirebaseMessaging.getInstance().getToken().addOnSuccessListener(userInfo -> handleFcmToken(userInfo));

        // Launch extras, which may be null, go to handleFcmMessage. onNewIntent does the same for
        // intents that arrive later.
        Bundle bundle = getIntent().getExtras();
        homeActionHelper.handleFcmMessage(bundle);
        //申请存储和通话权限

        if (!BaseApplication.getConfig().isStoragePermissionExempt()) {
            // Storage permissions are requested at most once per install. The asked flag is stored
            // right after the request with code 108, so a denial is not asked again on later
            // launches.
            String[] storagePermissions = AppConstants.storagePermissions;
            if (!PermissionUtils.hasPermissions(this, storagePermissions) && !CameraStorage.isStoragePermissionAsked()) {
                ActivityCompat.requestPermissions(this, storagePermissions, 108);
                CameraStorage.setStoragePermissionAsked(true);
            }
        }

        // Phone-state permissions have no asked flag. They are requested with code 110 on every
        // create while they are missing.
        String[] phoneStatePermissions = AppConstants.phoneStatePermissions;
        if (!PermissionUtils.hasPermissions(this, phoneStatePermissions)) {
            ActivityCompat.requestPermissions(this, phoneStatePermissions, 110);
        }

    }

    /**
     * LOADING only shows the spinner. CONNECT_FAILED hides it but keeps the previous
     * roavConnected. Only CONNECTED and DISCONNECTED change the flag and redraw the status.
     */
    private void observeDeviceStatus(DeviceStatus deviceStatus) {
        Logger.warn("devtrace", "CamHomeActivity.java->observeDeviceStatus->deviceStatus:" + deviceStatus);
        switch (deviceStatus) {
            case LOADING:
                homeUiController.updateConnecting(true);
                break;
            case CONNECTED:
                roavConnected = true;
                homeUiController.updateConnecting(false);
                homeUiController.refreshStatus();
                break;
            case DISCONNECTED:
                roavConnected = false;
                homeUiController.updateConnecting(false);
                homeUiController.refreshStatus();
                break;
            case CONNECT_FAILED:
                homeUiController.updateConnecting(false);
                break;
            default:
                break;
        }
    }

    private void subscribeDeviceStatus() {
        DeviceManager.getInstance().deviceStatus.observe(this, status -> observeDeviceStatus(status));
    }

    /**
     * Any exception from NetworkMonitor.start leads, on Android 6.0 and later, to the
     * write-settings dialog. On older versions the failure is dropped. If the permission is
     * granted later, the result for request 258 starts the monitor.
     */
    private void ensureVpnService() {
        try {
            NetworkMonitor.getInstance().start();
        } catch (Exception e) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                waitingWriteSetting = true;
                PermissionUtils.showWriteSettingsDialog(this, new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        waitingWriteSetting = false;
                    }
                });
            }
        }
    }


    @Override
    public void onDestroy() {
        // Runs after the base teardown. It unregisters EventBus, stops the VPN service through the
        // inherited destroyVpnService and releases the shared network monitor.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        destroyVpnService();
        NetworkMonitor.getInstance().release();
        if (firmwareUpdateDialog != null) {
            firmwareUpdateDialog = null;
        }
    }

    private void initHeaderButtons() {
        headerView.setBackgroundRes(android.R.color.transparent);
        headerView.setLogo(R.drawable.logo_home);
        headerView.setTitleVisible(false);
        headerView.setLeftIcon(R.drawable.btn_user_home);

        // The add button appears only when a device record exists. Otherwise 0 is passed as the
        // right icon.
        boolean hasDevice = DeviceManager.getInstance().hasDevice();
        headerView.setRightIcon(hasDevice ? R.drawable.btn_add : 0);
    }

    private void initDrawerLayout() {
        Logger.debug(tag, "initLayout");
        // The scrim and shadow style the drawer, and the user-center fragment fills its content
        // frame on each create.
        mDrawerLayout.setScrimColor(getResources().getColor(R.color.black_p20));
        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START); // 设置阴影

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.user_center_content_frame, new UserCenterFragment());
        ft.commit();
    }

    @Override
    public void onStart() {
        // These flags are set before super.onStart. isHomeShown lets onVo handle connected events,
        // and forbidAuto undoes the block set by startRecordTime.
        AutoConnectCallbacks.isHomeShown = true;
        AutoConnectCallbacks.forbidAuto = false;
        // Without permission to write system settings, the VPN is stopped each time this screen
        // starts.
        if (!NetworkMonitor.getInstance().canWriteSettings()) {
            stopVpn();
        }
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cleared after super.onStop, so connected DeviceRecord events that arrive while the
        // screen is hidden stop right after the state sync.
        AutoConnectCallbacks.isHomeShown = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVo(DeviceRecord vo) {
        // Status 1 counts as connected and every other value as not connected. For example, status
        // 4 with jumpToDevice false on a visible home screen sets roavConnected false and
        // showConnectFail true, updates the VPN, and opens DeviceListActivity in ConnectManual.
        Logger.debug(tag, "receive device connection change: status=" + vo.status + ", jump2Dev=" + jumpToDevice);
        syncWifiConnection(vo.status == 1);

        // Retries the network monitor on each event unless a write-settings dialog is still
        // waiting for the user.
        if (!waitingWriteSetting) {
            ensureVpnService();
        }

        if (vo.status != 1) {
            showConnectFail = true;
        }

        // A connected event while home is not in front stops after the state sync and skips the
        // VPN and navigation steps.
        if (vo.status == 1 && !AutoConnectCallbacks.isHomeShown) {
            Logger.debug(tag, "DeviceConnectionVo not in home foreground");
            return;
        }

        // Status 5 only shows the connecting spinner. It returns before the VPN update and before
        // jumpToDevice is consumed.
        if (vo.status == 5) {
            homeUiController.updateConnecting(true);
            return;
        }

        updateVpnServiceOrOpenVpnScreen(roavConnected);

        // The first event after beginAutoConnect consumes the flag. Any result other than status 1
        // falls back to scanning.
        if (jumpToDevice) {
            jumpToDevice = false;
            if (vo.status != 1) {
                enterScanning();
            }
        } else {
            if (vo.status == 4 && AutoConnectCallbacks.isHomeShown) {
                openWifiConnection(ConnectStatus.ConnectManual, null, null);
            }
        }
    }

    /**
     * Three cases apply. If connected while the app is in the background, nothing happens. If
     * connected with a required VPN that is not running and a pending tip, the tip is cleared and
     * VPNActivity opens with no result. Otherwise the service follows status, unless the VPN
     * screen is open.
     */
    private void updateVpnServiceOrOpenVpnScreen(boolean status) {
        if (status && !AppUpgradeState.getInstance().isForeground()) {
            Logger.debug(tag, "app cant open vpn in background");
        } else if (status && NetworkMonitor.getInstance().isVpnRequired() && !LocalVPNService.isRunning()
                && CameraStorage.needVpnTip()) {
            //需要打开vpn并提示用户
            CameraStorage.clearVpnTip();
            startVpnActivity(-1);
        } else {
            if (inVpnActivity) {
                Logger.debug(tag, "in VPN activity, do not update vpn service");
            } else {
                updateVpnService(status);
            }
        }
    }

    private void syncWifiConnection(boolean isRoavConnected) {
        // The field is updated before refreshStatus, so the redraw shows the new state.
        roavConnected = isRoavConnected;
        Logger.debug(tag, "sync WifiConnection ----- isRoavConnect:" + roavConnected);
        homeUiController.refreshStatus();
        if (roavConnected) {
            WifiInfo connectedWifiInfo = WifiUtils.getConnectionInfo();
            String connectedSSID = connectedWifiInfo != null ? connectedWifiInfo.getSSID() : null;
            if (!TextUtils.isEmpty(connectedSSID)) {
                // The platform returns the SSID wrapped in double quotes. They are stripped before
                // saving, so "\"CAM\"" is stored as CAM. An empty or missing SSID skips the save
                // and the upgrade re-check.
                connectedSSID = connectedSSID.replaceAll("\"", "");
                CameraStorage.saveConnectedSsid(connectedSSID);
                homeActionHelper.checkAppUpgrade();
            }
        }
    }

    @Override
    public void onResume() {
        jumpToDevice = false;
        inVpnActivity = false;

        // Computed before hasEntered is set. The first resume after entry, or after back moved the
        // task away, therefore gives false. Later resumes give true only if the previous session
        // was connected or the intent asked for auto-connect.
        AutoConnectCallbacks.autoControlReady = AutoConnectCallbacks.hasEntered &&
                (AutoConnectCallbacks.isPrevConnected || autoConnectExtra);
        if (AutoConnectCallbacks.hasEntered == false) {
            AutoConnectCallbacks.hasEntered = true;
        }

        super.onResume();

        Statistics.trackEvent("shareVideo", "main(step 1）");
        Statistics.trackEvent("shareLocalVideo", "main(step 1）");

        //重新获取连接信息
        refreshConnectionState();
        // Re-reads the link from DeviceManager, because events may have been missed while this
        // screen was hidden.
        syncWifiConnection(DeviceManager.getInstance().isConnected());

        boolean isConnectivityManagerAutoConnecting = DeviceManager.getInstance().isAutoConnecting();
        Logger.debug(tag, "isAutoConnecting:" + isConnectivityManagerAutoConnecting);
        // While auto-connect is running, the spinner is shown. The location checks below run only
        // when that branch is not taken.
        if (AutoConnectCallbacks.autoControlReady && !DeviceManager.getInstance().isConnected() &&
                isConnectivityManagerAutoConnecting) {
            Logger.debug(tag, "update auto connect status");
            homeUiController.updateConnecting(true);
        } else if (Build.VERSION.SDK_INT >= 28) {
            if (DeviceManager.getInstance().hasDevice()) {
                if (!PermissionUtils.hasPermissions(this, AppConstants.locationPermissions)) {
                    startActivity(new Intent(this, LocationAccessActivity.class));
                } else if (!LocationUtils.isLocationEnabled(this)) {
                    PermissionUtils.showLocationSettingsDialog(this, 109);
                }
            }
        }
        // Reset at the end of every resume, so each resume works out readiness afresh. The
        // auto_connect extra is likewise used only once.
        AutoConnectCallbacks.autoControlReady = false;
        autoConnectExtra = false;
        // Sends the duration of a campaign review that was started before this screen was left, if
        // any.
        reportCampagnReviewTime();
    }

    private void refreshConnectionState() {
        // Only the firmware red dot is set here. Stored state 1 or 2 shows it, and any other value
        // hides it.
        String deviceName = CameraStorage.getDeviceSn();
        int lastState = CameraStorage.getFirmwareUpdateState(deviceName);
        if (lastState == 1) {
            setRedDotVisible(true);
        } else if (lastState == 2) {
            setRedDotVisible(true);
        } else {
            setRedDotVisible(false);
        }
    }

    @Override
    protected void onHeaderLeftClick() {
        // The left header button opens or closes the start-side drawer, depending on its current
        // state.
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else {
            mDrawerLayout.openDrawer(GravityCompat.START);
        }
    }


    @Override
    protected void onHeaderRightClick() {
        //添加设备
        addDevice();
    }

    @Override
    public void onCheckFailed() {
        // A failed check toggles the drawer in the same way the left header button does.
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else {
            mDrawerLayout.openDrawer(GravityCompat.START);
        }
    }

    /*************************************************** 事件  设备  连接     ******************************************************/

    @OnClick(3478)
    void clickCamVideo() {
        Logger.debug(tag, "click CalveRel Video");
        Statistics.trackEvent("home", "home-CalveRel videos");
        Statistics.trackEvent("shareVideo", "calverel videos list（step 2）");

        // On camera Wi-Fi with a required VPN that is not running, VPNActivity opens for request
        // 1, and its RESULT_OK opens the device video list. On camera Wi-Fi otherwise, the list
        // opens directly. Off camera Wi-Fi, message 5 starts auto-connect.
        if (WifiUtils.isDeviceWifi() && NetworkMonitor.getInstance().isVpnRequired() && !LocalVPNService.isRunning()) {
            startVpnActivity(1);
        } else if (WifiUtils.isDeviceWifi()) {
            Intent intent = new Intent(this, VideoListActivity.class);
            intent.putExtra("local_mode", false);
            startActivity(intent);
        } else {
            handler.sendEmptyMessage(5);
        }
    }

    @OnClick(2850)
    void clickDisconnection() {
        // When connected, the tap asks before disconnecting, except while AppUpgradeState is
        // enabled by testMonkey, when it does nothing. When disconnected, message 5 starts
        // auto-connect.
        if (roavConnected) {
            if (AppUpgradeState.getInstance().isEnabled()) {
                return;
            }
            homeActionHelper.showDisconnectTipDialog();
        } else {
            handler.sendEmptyMessage(5);
            Statistics.trackLabelEvent("home", "home-connect", "Connect");
        }
    }

    @OnClick(3490)
    void clickLocalVideo() {
        Logger.debug(tag, "click Local Video");
        Statistics.trackEvent("home", "home-local videos");
        Statistics.trackEvent("shareLocalVideo", "local videos（step 2）");
        // Started for request 106. A result code of -2 from that screen triggers a direct connect
        // in onActivityResult.
        Intent intent = new Intent(this, VideoListActivity.class);
        intent.putExtra("local_mode", true);
        startActivityForResult(intent, 106);
    }

    @OnClick(2865)
    void clickSetting() {
        Logger.debug(tag, "click setting");
        Statistics.trackEvent("home", "home-setting");
        // Settings open only while the camera is connected.
        if (!roavConnected) {
            return;
        }
        if (WifiUtils.isDeviceWifi() && NetworkMonitor.getInstance().isVpnRequired() && !LocalVPNService.isRunning()) {
            startVpnActivity(-1);
        } else {
            // Reports ENTER_SETTING to the router. The result for request 104 reports EXIT_SETTING
            // when the settings screen returns.
            CamServiceRouter.getInstance().isSupportedScene(CamScene.ENTER_SETTING);
            startActivityForResult(new Intent(this, SettingActivity.class), 104);
        }
    }

    @OnClick(3491)
    void clickUpdate() {
        Logger.debug(tag, "click item update");
        // Without a saved device, a tip toast is shown and the update screen is not opened.
        if (!DeviceManager.getInstance().hasDevice()) {
            ToastUtils.showLongToast(getApplicationContext(), getResources().getString(R.string.home_update_tip));
            return;
        }
        Statistics.trackEvent("home", "home-update");
        // The extra red-dot event is tracked only when the update icon was highlighted as the user
        // tapped.
        if (homeUiController.firmwareUpdateHighlighted) {
            Statistics.trackEvent("RouteRedDot", "ClickIn-Update");
        }
        Intent intent = new Intent(CamHomeActivity.this, FWUpdateActivity.class);
        startActivity(intent);
    }

    @OnClick(3489)
    void clickGuide() {
        Logger.debug(tag, "click item guide");

        Statistics.trackEvent("home", "home-instruction");

        // The guide URL is the configured API domain plus the page path with the locale's language
        // code. For example, "en" gives ".../device_type.html?language=en".
        String language = Locale.getDefault().getLanguage();
        String url = AppUpgradeState.config.domain_api + StringFormatUtils.format("/static/html/instructions/device_type.html?language=%s", language);
        CommonWebActivity.start(url, getString(R.string.home_item_guide), this);
    }

    @OnClick(3488)
    void clickFeedback() {
        Logger.debug(tag, "click item feedback");

        // An English locale opens the live chat web page. Any other language opens
        // FeedbackActivity.
        if (Locale.getDefault().getLanguage().equals("en")) {
            LiveChatWebActivity.start(CloudService.getInstance().getLiveChatUrl(this), getResources().getString(R.string.feedback_chat), this);
        } else {
            startActivity(new Intent(this, FeedbackActivity.class));
        }
    }

    @OnLongClick(3488)
    boolean testMonkey() {
        // A long press on the feedback item flips AppUpgradeState's enabled flag. While it is on,
        // the disconnect and add-device taps return early. Returning true consumes the long press.
        AppUpgradeState.getInstance().toggleEnabled();
        ToastUtils.showLongToast(getApplicationContext(), AppUpgradeState.getInstance().isEnabled() ? "enable " +
                "test monkey!!!" : "disable " +
                "test monkey!!!");
        return true;
    }

    @OnClick(2845)
    void addDevice() {
        // While connected, adding a device first asks through the disconnect dialog. Otherwise the
        // failure flag is cleared and scanning begins.
        if (DeviceManager.getInstance().isConnected()) {
            if (AppUpgradeState.getInstance().isEnabled()) {
                return;
            }
            homeActionHelper.showDisconnectDialog();
        } else {
            showConnectFail = false;
            enterScanning();
        }
    }

    public void enterScanning() {
        // Any live connection is closed first: the socket and then the device.
        if (DeviceManager.getInstance().isConnected()) {
            SocketManager.getInstance().close();
            DeviceManager.getInstance().disconnectDevice("CamHomeActivity.enterScanning");
        }
        // On Android 6.0 and later, write-settings permission comes before anything else.
        // WriteSettingActivity is shown and scanning stops here.
        if (!NetworkMonitor.getInstance().canWriteSettings() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Intent intent = new Intent(this, WriteSettingActivity.class);
            startActivity(intent);
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            openWifiConnection(ConnectStatus.Scanning, null, null);
            return;
        }
        // With a saved device and location permission, scanning starts at once. Otherwise the
        // stored location-access state decides. State 0 opens LocationAccessActivity, state 2 with
        // permission scans, and any other case, such as state 1, falls back to manual connect.
        boolean hasLocationPermission = PermissionUtils.hasPermissions(this, AppConstants.locationPermissions);
        if (DeviceManager.getInstance().hasDevice() && hasLocationPermission) {
            openWifiConnection(ConnectStatus.Scanning, null, null);
            return;
        }
        if (CameraStorage.getLocationAccessState() == 0) {
            Intent intent = new Intent(this, LocationAccessActivity.class);
            startActivity(intent);
        } else if (CameraStorage.getLocationAccessState() == 2 && hasLocationPermission) {
            openWifiConnection(ConnectStatus.Scanning, null, null);
        } else {
            openWifiConnection(ConnectStatus.ConnectManual, null, null);
        }
    }

    private void openWifiConnection(ConnectStatus status, ScanResult scanResult, ArrayList<ScanResult> scanResults) {
        Logger.debug("RoavWifiManager", "ConnectStatus:" + status + ",ScanResult:" + scanResult
                + ",list:" + (scanResults != null ? "" + scanResults.size() : "null"));
        Logger.error("devtrace", "CamHomeActivity->openWifiConnection->status:" + status);
        // The status travels as its toString value. The scan-result extras are added only when
        // non-null. The result for request 101 re-runs the VPN update.
        Intent intent = new Intent(this, DeviceListActivity.class);
        intent.putExtra("extra_show_connect_fail", showConnectFail);
        intent.putExtra("connect_status", status.toString());
        if (scanResult != null) {
            intent.putExtra("device_info", scanResult);
        }
        if (scanResults != null) {
            intent.putParcelableArrayListExtra("device_list", scanResults);
        }
        startActivityForResult(intent, 101);
    }

    public void reportCampaign(String type, boolean isReview, String fromType) {
        Logger.debug(tag, "record review type:" + type);
        // A review reported this way always carries a duration of 0 seconds.
        presenter.requestCampaignPushRecord(type, 0, isReview, fromType);
    }

    public void disconnectWifi() {
        Statistics.trackLabelEvent("home", "home-connect", "Disconnect");

        Logger.debug(tag, "disconnect wifi");
        // If the camera is already disconnected, this only hides the spinner.
        if (!roavConnected) {
            Logger.debug(tag, "wifi already disconnected");
            homeUiController.updateConnecting(false);
            return;
        }

        // The disconnecting label and socket close happen now. The device disconnect is posted as
        // message 1, so it runs after the current call returns.
        homeUiController.updateConnectionViews(true, R.string.disconnecting_loading);
        SocketManager.getInstance().close();
        handler.sendEmptyMessage(1);
    }

    public void onLikeAppAnswered(boolean active) {
        presenter.requestPushIsLikeApp(active);
    }

    private void beginAutoConnect() {
        // Set before directConnect, so the DeviceRecord event that follows is routed through the
        // jumpToDevice branch in onVo.
        jumpToDevice = true;
        DeviceManager.getInstance().directConnect();
        homeUiController.updateConnecting(true);
    }

    public void scheduleConnectTimeout() {
        // Message 3 hides the connecting spinner 30 seconds later unless cancelConnectTimeout
        // removes it first.
        handler.sendEmptyMessageDelayed(3, 30000);
    }

    public void cancelConnectTimeout() {
        handler.removeMessages(3);
    }

    private void reportCampagnReviewTime() {
        if (recordStartTime > 0) {
            Logger.debug(tag, "endRecordTime");
            long endRecordTime = System.currentTimeMillis();
            long time = 0;
            // The duration stays 0 if the clock went backwards. Seconds are sent by integer
            // division. For example, a start of 1000 and an end of 66500 give 65500 ms, reported
            // as 65 seconds.
            if (endRecordTime > recordStartTime) {
                time = endRecordTime - recordStartTime;
            }
            recordStartTime = 0;
            if (FormatUtils.isEmpty(recordType)) {
                Logger.debug(tag, "campaignName is null");
                recordType = "CampaignReviewTime";
            }
            Logger.debug(tag, "campaignName:" + recordType + ",review time:" + time);
            Statistics.trackTiming("Review", "CampaignReview", recordType, time);
            presenter.requestCampaignPushRecord(recordType, (int) (time / 1000), true, "AmazonApp");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request-code checks below are separate if statements, so each code is handled on its
        // own.
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 104) {
            CamServiceRouter.getInstance().isSupportedScene(CamScene.EXIT_SETTING);
        }

        // Result of the write-settings screen. The monitor is started only if the permission was
        // granted.
        if (requestCode == 258 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            waitingWriteSetting = false;
            if (Settings.System.canWrite(this)) {
                NetworkMonitor.getInstance().start();
            }
        }

        // After DeviceListActivity returns, the VPN follows the connection state again.
        if (requestCode == 101) {
            updateVpnServiceOrOpenVpnScreen(roavConnected);
        }

        if (requestCode == 1) {
            // Clears the flag set by startVpnActivity. The device video list opens only if the VPN
            // was granted and the phone is still on camera Wi-Fi.
            inVpnActivity = false;
            if (WifiUtils.isDeviceWifi() && resultCode == Activity.RESULT_OK) {
                Logger.debug(tag, "request vpn success, and enter VideoListActivity");
                Intent intent = new Intent(this, VideoListActivity.class);
                intent.putExtra("local_mode", false);
                startActivity(intent);
            }
        }
        if (requestCode == 106) {
            if (resultCode == -2) {
                // A -2 result from the local video list asks for a direct connect. If that returns
                // -1, scanning opens with the failure flag set.
                if (DeviceManager.getInstance().directConnect() == -1) {
                    showConnectFail = true;
                    enterScanning();
                }
            }
        }
        // The campaign web page reports its own start time. For example, STARTDATE 10000 with a
        // current time of 40500 sends 30 seconds under the returned campaign name.
        if (requestCode == 10 && resultCode == 11) {
            long startDate = data.getLongExtra("STARTDATE", 0);
            if (startDate != 0) {
                long reviewTime = (System.currentTimeMillis() - startDate) / 1000;
                if (presenter != null) {
                    presenter.requestCampaignPushRecord(data.getStringExtra("campaignName"), (int) reviewTime, true, "InternalWebview");
                }
            }
        }
    }

    private void startVpnActivity(final int requestCode) {
        // Set before launching, so updateVpnServiceOrOpenVpnScreen leaves the service alone until onResume or
        // the result for request 1 clears it.
        inVpnActivity = true;
        // A request code of -1 launches VPNActivity without expecting a result. Any other code
        // gets its result back in onActivityResult.
        if (requestCode != -1) {
            Intent intent = new Intent(this, VPNActivity.class);
            startActivityForResult(intent, requestCode);
        } else {
            Intent intent = new Intent(this, VPNActivity.class);
            startActivity(intent);
        }
    }

    private static void handleFcmToken(String userInfo) {
        // Only a non-empty token is logged and uploaded.
        if (!TextUtils.isEmpty(userInfo)) {
            Logger.info("fcm_onSuccess_newToken", userInfo);
            //上传新的fcm token
            CloudService.getInstance().uploadFcmToken(userInfo);
        }
    }

    /*************************************************** 回调       ******************************************************/

    @Override
    public void showAppUpgrade(boolean flag, AppUpgradeInfo appUpgradeInfo) {
        // On a successful check, the helper handles the upgrade. A failed check takes no action.
        if (!flag) {
            // 检查app失败
        } else {
            homeActionHelper.checkAppUpgrade();
        }
    }


    @Override
    public void showCampaignPush(CampaignPushCheckData data) {
        // The campaign data goes to the helper, which shows the dialog.
        homeActionHelper.showCampaignDialog(data);
    }

    // 固件回调
    @Override
    public void showFirmwareUpdate(boolean flag, CheckFWUpdateVo checkUpdateVo) {
        // Every stored firmware value below is saved under this device id.
        String result = CameraStorage.getDeviceSn();
        String firmWareUpdateDate;

        // A response whose new version is not above the installed one, or whose compare-version
        // flag is set, clears the stored state, the dialog time and the icon before flag is looked
        // at.
        if (checkUpdateVo != null && (VersionUtils.parseVersionCode(checkUpdateVo.getNewVerName()) <= VersionUtils.parseVersionCode(CameraStorage.getFirmwareVersion()) || checkUpdateVo.getCompareVersion())) {
            homeUiController.setFirmwareUpdateIcon(false);
            CameraStorage.setFirmwareUpdateState(result, 0);
            CameraStorage.setFirmwareDialogTime("", result);
            return;
        }

        // On a failed check, the stored state decides what is shown.
        if (!flag) {
            // 检查app失败
            Logger.debug(tag, "check app update fail.");
            syncCampaignDialogState();
            return;
        } else {
            if (checkUpdateVo.isUpdate()) {
                Statistics.trackEvent("hardware update", "hardware update（step 1）");

                // The state is 2 for a forced upgrade and 1 otherwise. The download details are
                // stored as JSON for the update screen.
                CameraStorage.setFirmwareUpdateState(result, checkUpdateVo.getForce_upgrade() ? 2 : 1);
                CameraStorage.setFirmwareWhatsNew(result, checkUpdateVo.getWhatsNew());
                CameraStorage.setFirmwareTitle(result, checkUpdateVo.getFWTitle());
                FWDownloadInfo fwDownloadInfo = new FWDownloadInfo();
                fwDownloadInfo.setVer(checkUpdateVo.getNewVerName());
                fwDownloadInfo.setUrl(checkUpdateVo.getRomUrl());
                fwDownloadInfo.setRomSize(checkUpdateVo.getRomSize());
                fwDownloadInfo.setMd5(checkUpdateVo.getMD5());
                fwDownloadInfo.setMd5ex(checkUpdateVo.getMD5EX());
                CameraStorage.saveFirmwareUpdateInfo(new Gson().toJson(fwDownloadInfo));
                String currentVer = CameraStorage.getFirmwareNewVersion(result);
                // The same new version as last time means the user has seen it before. A different
                // version is stored and always gets the dialog.
                if (CameraStorage.getFirmwareNewVersion(result).equals(checkUpdateVo.getNewVerName())) {
                    // The state is read back right after it was written above, so it reflects this
                    // response's force flag. For example, force false gives 1 and leads to the
                    // skip-date check.
                    int lastState = CameraStorage.getFirmwareUpdateState(result);


                    // 强制升级
                    if (lastState == 2) {
                        homeActionHelper.showFirmwareUpdateDialog(checkUpdateVo.getNewVerName(), checkUpdateVo.getForce_upgrade(), checkUpdateVo.getWhatsNew(), checkUpdateVo.getFWTitle());
                        CameraStorage.setFirmwareDialogTime(homeActionHelper.getCurrentTime(), result);
                        homeUiController.setFirmwareUpdateIcon(false);
                    } else {
                        // 是否跳过升级
                        firmWareUpdateDate = CameraStorage.getFirmwareSkipDate(result, checkUpdateVo.getNewVerName());
                        // Once the skip date for this version has passed, the dialog shows again.
                        // Otherwise the prompt record decides between a dialog and only the red
                        // dot.
                        boolean overTime = homeActionHelper.isDateExpired(firmWareUpdateDate);
                        if (overTime) {
                            homeActionHelper.showFirmwareUpdateDialog(checkUpdateVo.getNewVerName(), checkUpdateVo.getForce_upgrade(), checkUpdateVo.getWhatsNew(), checkUpdateVo.getFWTitle());
                            CameraStorage.setFirmwareDialogTime(homeActionHelper.getCurrentTime(), result);
                            homeUiController.setFirmwareUpdateIcon(false);
                        } else {
                            if (VersionUtils.isPromptRequired(CameraStorage.getPromptRecord()) && !VersionUtils.isPromptDisabled()) {
                                homeActionHelper.showFirmwareUpdateDialog(checkUpdateVo.getNewVerName(), checkUpdateVo.getForce_upgrade(), CameraStorage.getFirmwareWhatsNew(result), checkUpdateVo.getFWTitle());
                                homeUiController.setFirmwareUpdateIcon(false);
                            } else {
                                Statistics.trackLabelEvent("FirmwareUpdate", "RouteRedDot", "Show");
                                homeUiController.setFirmwareUpdateIcon(true);
                            }
                        }

                    }
                } else {
                    CameraStorage.setFirmwareNewVersion(result, checkUpdateVo.getNewVerName());
                    homeActionHelper.showFirmwareUpdateDialog(checkUpdateVo.getNewVerName(), checkUpdateVo.getForce_upgrade(), checkUpdateVo.getWhatsNew(), checkUpdateVo.getFWTitle());
                    CameraStorage.setFirmwareDialogTime(homeActionHelper.getCurrentTime(), result);
                    homeUiController.setFirmwareUpdateIcon(false);
                }
            } else {
                // No update: the state is cleared, the reported version and an empty dialog time
                // are stored, and the icon is hidden.
                CameraStorage.setFirmwareUpdateState(result, 0);
                CameraStorage.setFirmwareNewVersion(result, checkUpdateVo.getNewVerName());
                CameraStorage.setFirmwareDialogTime("", result);
                homeUiController.setFirmwareUpdateIcon(false);
            }
        }
    }

    private void syncCampaignDialogState() {
        // Replays the stored firmware state when the online check failed. State 1 uses the prompt
        // record or the skip date, state 2 forces the dialog, and anything else hides the dialog
        // and the dot.
        String deviceName = CameraStorage.getDeviceSn();
        int lastState = CameraStorage.getFirmwareUpdateState(deviceName);
        if (lastState == 1) {
            if (VersionUtils.isPromptRequired(CameraStorage.getPromptRecord()) && !VersionUtils.isPromptDisabled()) {
                homeActionHelper.showFirmwareUpdateDialog(CameraStorage.getFirmwareNewVersion(deviceName), false, CameraStorage.getFirmwareWhatsNew(deviceName), CameraStorage.getFirmwareTitle(deviceName));
                setRedDotVisible(false);
            } else if (CameraStorage.getFirmwareUpdateState(deviceName) == 2 || homeActionHelper.isDateExpired(CameraStorage.getFirmwareSkipDate(deviceName, CameraStorage.getLastFirmwareVersion()))) {
                homeActionHelper.showFirmwareUpdateDialog(CameraStorage.getFirmwareNewVersion(deviceName), false, CameraStorage.getFirmwareWhatsNew(deviceName), CameraStorage.getFirmwareTitle(deviceName));
                setRedDotVisible(false);
            } else {
                setRedDotVisible(true);
            }
        } else if (lastState == 2) {
            homeActionHelper.showFirmwareUpdateDialog(CameraStorage.getFirmwareNewVersion(CameraStorage.getDeviceSn()), true, CameraStorage.getFirmwareWhatsNew(CameraStorage.getDeviceSn()), CameraStorage.getFirmwareTitle(deviceName));
            setRedDotVisible(false);
        } else {
            if (firmwareUpdateDialog != null && firmwareUpdateDialog.isShowing()) {
                homeActionHelper.dismissFirmwareUpdateDialog();
            }
            setRedDotVisible(false);
        }
    }

    @Override
    public void hideUpgradeDialog() {
        homeActionHelper.dismissUpgradeDialog();
        // The app-push check allows asking this camera's user, so the "like the app?" dialog follows.
        homeActionHelper.showLikeAppDialog();
    }


    @Override
    public void onNoUpdateFound() {
        // When disconnected, the VPN follows the disconnected state. When connected, it is updated
        // only while the app is in the foreground.
        if (!DeviceManager.getInstance().isConnected()) {
            updateVpnServiceOrOpenVpnScreen(false);
        } else if (AppUpgradeState.getInstance().isForeground()) {
            updateVpnServiceOrOpenVpnScreen(true);
        }
    }

    public void setRedDotVisible(boolean isShow) {
        // Kept public so the firmware red dot can be set from outside this class.
        homeUiController.setFirmwareUpdateIcon(isShow);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Message 1 disconnects the device, 2 syncs the camera info, 3 hides the spinner, 4 does
        // nothing and 5 begins auto-connect. Every message is also passed to super.
        if (msg.what == 1) {
            DeviceManager.getInstance().disconnectDevice("CamHomeActivity.handleMessage MSG_DISCONNECT_DEVICE");
        } else if (msg.what == 2) {
            presenter.syncDvrInfo();
        } else if (msg.what == 3) {
            Logger.debug(tag, "dismiss connectting");
            homeUiController.updateConnecting(false);
        } else if (msg.what == 4) {
            //自动连接或是直接鏈接
        } else if (msg.what == 5) {
            beginAutoConnect();
        }
        return super.handleMessage(msg);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        Logger.debug(tag, "re-write start activity, set prevConnect to false");
        // Activity.startActivity also passes through this overload, so launching any screen clears
        // isPrevConnected before the next onResume.
        AutoConnectCallbacks.isPrevConnected = false;
        super.startActivityForResult(intent, requestCode, options);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the new intent's auto_connect extra is kept, for the next onResume. Its FCM extras
        // are handled at once.
        autoConnectExtra = intent.getBooleanExtra("auto_connect", false);
        Logger.debug(tag, "AutoControl on new intent, mAutoConnectExtra=" + autoConnectExtra);
        if (homeActionHelper != null) {
            homeActionHelper.handleFcmMessage(intent.getExtras());
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the drawer first, then the firmware dialog. Only when neither is open does
        // it clear hasEntered and move the task to the background instead of finishing.
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
            return;
        } else if (firmwareUpdateDialog != null && firmwareUpdateDialog.isShowing()) {
            homeActionHelper.dismissFirmwareUpdateDialog();
            return;
        }
        AutoConnectCallbacks.hasEntered = false;
        Logger.debug(tag, "AutoControl, back pressed, hasEnter=" + AutoConnectCallbacks.hasEntered);
        moveTaskToBack(false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // An empty grant array is ignored.
        if (!FormatUtils.isNotEmptyArray(grantResults)) {
            return;
        }

        // Request 259 starts auto-connect through message 5 once the requested permissions are all
        // held.
        if (requestCode == 259 && PermissionUtils.hasPermissions(getApplicationContext(),
                permissions)) {
            if (handler != null) {
                handler.sendEmptyMessage(5);
            }
        }
    }

    /**
     * 记录活动浏览的开始时间
     */
    public void startRecordTime(String campaignName, boolean isFromHome) {
        Logger.debug(tag, "startRecordTime---type:" + campaignName + ",isJump:" + isFromHome);
        // From home, auto-connect is blocked until the next onStart clears the flag.
        if (isFromHome) {
            AutoConnectCallbacks.forbidAuto = true;
        }
        // The start time and name are kept until the next onResume, which reports and clears them.
        recordStartTime = System.currentTimeMillis();
        recordType = campaignName;
    }
}
