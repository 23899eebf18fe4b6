/*
 * Drives a screen that finds a camera's Wi‑Fi network and joins it. The status field holds a
 * ConnectStatus, and syncUi turns it into a call on DeviceListViewUpdater. Scanning and connecting
 * are handed to DeviceListWifiController, which gets this activity's handler; handleMessage then
 * reacts to message codes 2, 4, 5, 6 and 7. EventBus events and returns from settings screens or
 * permission dialogs also move the status on. onCreate must build the updater and the controller
 * before anything reads them.
 */
package com.nortetia.roav.sdk.calverel.wifi.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.VpnService;
import android.net.wifi.ScanResult;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import app.camera.storage.CameraStorage;
import app.camera.storage.FormatUtils;
import app.camera.storage.PermissionUtils;
import app.camera.storage.VersionUtils;
import app.camera.storage.WifiUtils;

import app.device.DeviceManager;
import app.device2.DeviceRecord;
import app.device2.DeviceScanVo;
import app.util.LocationUtils;
import app.util.ToastUtils;

import config.AppConstants;
import adapter.ViewListPagerAdapter;
import presenter.BasePresenter2;

import com.dortevex.base.infra.log.Logger;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.nortetia.roav.sdk.calverel.R;
import com.nortetia.roav.sdk.calverel.R2;
import com.nortetia.roav.sdk.calverel.base.ui.BaseRoavHeaderActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceListActivity extends BaseRoavHeaderActivity {
    static final ConnectStatus INITIAL_STATUS = ConnectStatus.Scanning;

    @BindView(R2.id.v_anim_tip_container)
    View vAnimTipContainer;
    @BindView(R2.id.img_anim)
    ImageView imgAnim;
    @BindView(R2.id.tv_first_tip)
    TextView tvFirstTip;
    @BindView(R2.id.tv_second_tip)
    TextView tvSecondTip;
    @BindView(R2.id.tv_last_tip)
    TextView tvLastTip;
    @BindView(R2.id.layout_last_tip)
    View layoutLastTip;

    @BindView(R2.id.tv_warn)
    TextView tvWarn;

    @BindView(R2.id.v_btn_progress_container)
    View vBtnProgressContainer;
    @BindView(R2.id.bar_circle)
    ProgressWheel barCircle;

    @BindView(R2.id.btn_action)
    TextView btnAction;

    @BindView(R2.id.viewpager)
    ViewPager viewpager;

    @BindView(R2.id.tv_list_calverel)
    View tvCalveRel;
    @BindView(R2.id.tv_device_name)
    TextView tvDeviceName;
    @BindView(R2.id.btn_left)
    ImageView btnLeft;
    @BindView(R2.id.btn_right)
    ImageView btnRight;

    @BindView(R2.id.img_gps_calverel)
    View imgGpsCalverel;
    @BindView(R2.id.tv_gps_calverel)
    View tvGpsCalverel;
    @BindView(R2.id.tv_gps_tip)
    View tvGpsTip;

    /**
     * Built in onCreate, so syncUi and updatePage can't run before that point.
     */
    private DeviceListViewUpdater statusView;
    /**
     * The current screen state. clickActionButton, onBackPressed and onActivityResult read it to
     * choose the next step, so assign it before calling syncUi.
     */
    ConnectStatus status;
    int currentPage;
    boolean isConnectStolen;

    /**
     * The network picked on the DeviceList screen. It is kept so that a return from Wi‑Fi settings
     * in ConnectManual can try the same network again.
     */
    ScanResult selectedResult;
    /**
     * Set from message 5. It stays null until the first scan, and onBackPressed and the paging
     * buttons treat null as having no results.
     */
    List<ScanResult> scanResults;

    ViewListPagerAdapter deviceInfo;

    /**
     * Saved to CameraStorage on success, but only when both ssid and bssid are non-empty.
     */
    String ssid;
    String bssid;

    private DeviceListWifiController connectController;

    /**
     * Read from the extra_show_connect_fail intent extra, with false as the default, and passed
     * through to showConnectManual.
     */
    boolean showConnectFail;

    /**
     * Maps each status to exactly one view method. ScanManual reuses the NoDeviceFound screen, and
     * ConnectManual also passes showConnectFail. The method only changes the view and never the
     * status field.
     */
    private void syncUi(ConnectStatus status) {
        Logger.debug(tag, "sync ui, status" + this.status);
        Logger.debug("rayman", "sync ui, status" + this.status);

        switch (status) {
            case Connecting:
                statusView.showConnecting();
                break;
            case ConnectFail:
                statusView.showConnectFail();
                break;
            case ConnectNotif:
                statusView.showConnectNotif();
                break;
            case ConnectManual:
                statusView.showConnectManual(showConnectFail);
                break;

            case DeviceList:
                statusView.showDeviceList();
                break;
            case GpsNotif:
                statusView.showGpsNotif();
                break;
            case NoDeviceFound:
                statusView.showNoDeviceFound();
                break;
            case Scanning:
                statusView.showScanning();
                break;

            case ScanManual:
                statusView.showNoDeviceFound();
                break;
        }
    }

    /**
     * A null result returns at once and leaves status unchanged.
     */
    private void connectToWifi(ScanResult res) {
        if (res == null) {
            return;
        }

        android.net.VpnService.prepare(this);

        // The Connecting screen is shown before rememberDevice runs, so the user sees progress
        // while the controller works.
        status = ConnectStatus.Connecting;
        syncUi(status);

        connectController.rememberDevice(res);
    }

    /**
     * Passes each page change to updatePage, so the controller's selection follows the pager.
     */
    private ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            Logger.info(tag, "onPageSelected:" + position);
            updatePage(position);
        }
    };

    /**
     * Asks the controller to select the device at position, and updates the header only if it
     * accepts. This assumes scanResults is non-null whenever selectDevice returns true. For
     * example, position 1 with 3 results gives updateSelectedDevice(1, 3).
     */
    private void updatePage(int position) {
        if (!connectController.selectDevice(position)) {
            return;
        }

        statusView.updateSelectedDevice(position, scanResults.size());
    }

    /**
     * Stores the Wi‑Fi pair when both values are known, then returns RESULT_OK to the caller and
     * closes the screen.
     */
    void onConnectSuccess() {
        Logger.debug(tag, "connect success");

        if (!TextUtils.isEmpty(ssid) && !TextUtils.isEmpty(bssid)) {
            CameraStorage.saveWifiConfig(ssid, bssid);
        }
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Starts a scan through DeviceManager. A count of -1 moves straight to NoDeviceFound; any
     * other count keeps Scanning. The screen refresh is sent as message 6 instead of calling
     * syncUi directly.
     */
    public void checkWifiAndScan() {
        Logger.debug(tag, "check wifi, start scan");
        int count = DeviceManager.getInstance().scanDevices();

        status = ConnectStatus.Scanning;
        if (count == -1) {
            status = ConnectStatus.NoDeviceFound;
            Logger.info(tag, "change status to NoDeviceFound");
        }

        // 6: sync ui with the current status
        handler.sendEmptyMessage(6);
    }

    /**
     * Picks the branch from msg.what; unlisted codes change nothing. Every message is still passed
     * to super.handleMessage afterwards.
     */
    @Override
    public boolean handleMessage(Message msg) {
        Logger.info("rayman","DeviceListActivity.java/handleMessage/msg.what:" + msg.what);

        if (msg.what == 2) {
            status = ConnectStatus.GpsNotif;
            syncUi(status);
        } else if (msg.what == 6) {
            Logger.debug(tag, "sync ui, mStatus=" + status);
            syncUi(status);
        } else if (msg.what == 5) {
            Logger.debug(tag, "show wifi list");
            // Message 5 carries the scan list in obj. Page 0 is selected before the switch to
            // DeviceList, so the header is already filled when the list appears.
            scanResults = (List<ScanResult>) msg.obj;
            statusView.setScanResults(scanResults);
            updatePage(0);

            status = ConnectStatus.DeviceList;
            syncUi(status);
        } else if (msg.what == 4) {
            Logger.debug(tag, "connect wifi");
            // Message 4 carries the ScanResult to join in obj.
            connectToWifi((ScanResult) msg.obj);
        } else if (msg.what == 7) {
            onConnectSuccess();
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Request codes are checked in order, and each match returns early. Any other code, including
     * 103 from the Wi‑Fi settings screen, goes on to the connection checks below.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Logger.verbose("rayman", "DeviceListActivity.java->onActivityResult->requestCode:" + requestCode);

        // On API 23 and up, code 258 restarts the flow only if Settings.System.canWrite now allows
        // it. Below API 23, code 258 falls through to the later checks.
        if (requestCode == 258 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (android.provider.Settings.System.canWrite(this)) {
                connectController.checkPermissionAndStart();
            }
            return;
        }

        // Scans only if GPS is now on; otherwise the current screen stays as it is.
        if (requestCode == 104) {
            // 通过定位是否成功
            if (LocationUtils.isGpsEnabled(this)) {
                checkWifiAndScan();
            }
            return;
        }

        if (requestCode == 202) {
            // A null or empty array of denied location permissions lets the scan start; any denial
            // shows NoDeviceFound instead.
            String[] permissions = PermissionUtils.getDeniedPermissions(this, AppConstants.locationPermissions);
            if (permissions == null || permissions.length == 0) {
                checkWifiAndScan();
            } else {
                status = ConnectStatus.NoDeviceFound;
                syncUi(status);
            }
            return;
        }

        // Already on the camera's network, so the screen closes without setting a result.
        if (WifiUtils.isConnectedToCamera()) {
            Logger.debug(tag, "connect to roav cam success!");
            finish();
            return;
        }

        // Connected to some other Wi‑Fi: below Android 10 nothing more happens, and on 10 and
        // above the code goes on to the retry by status.
        if (WifiUtils.isWifiConnectedWithoutCamera()) {
            Logger.debug(tag, "connect wifi success,but not successfully build connection with roav.");
            if (!VersionUtils.isAndroid10OrAbove()) {
                return;
            }
        }

        // might been jump from manual wifi setting
        Logger.debug(tag, "return from wifi setting, mStatus=" + status);

        // After manual settings, ScanManual scans again and ConnectManual retries the saved
        // selectedResult. Any other status does nothing here.
        if (status == ConnectStatus.ScanManual) {
            checkWifiAndScan();
        } else if (status == ConnectStatus.ConnectManual) {
            connectToWifi(selectedResult);
        }
    }

    /**
     * Acts only on request 201 with a non-empty grant array. The first denied location permission,
     * coarse or fine, shows ConnectNotif with a toast and stops. Denials of other permissions are
     * ignored, and the controller goes on.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode != 201) {
            return;
        }

        if (!FormatUtils.isNotEmptyArray(grantResults)) {
            return;
        }

        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                if (permissions[i].equals(Manifest.permission.ACCESS_COARSE_LOCATION) || permissions[i].equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    Logger.warn(tag, "permission result, permission:" + permissions[i] + " , grant=" + grantResults[i]);

                    status = ConnectStatus.ConnectNotif;
                    syncUi(status);
                    ToastUtils.showLongToast(getApplicationContext(), getString(R.string.permission_denied));
                    return;
                }
            }
        }

        connectController.checkPermissionAndStart();
    }

    /**
     * The one action button does whatever the current status needs. ConnectNotif and ConnectFail
     * retry the permission check, GpsNotif opens location settings (104), and NoDeviceFound scans
     * again. Both manual states open Wi‑Fi settings (103), and DeviceList connects to the selected
     * device. Scanning and Connecting have no case, so a tap does nothing in those states.
     */
    @OnClick({R2.id.v_btn_progress_container})
    void clickActionButton() {
        switch (status) {
            case ConnectNotif:
                connectController.checkPermissionAndStart();
                break;
            case GpsNotif:
                startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 104);
                break;
            case NoDeviceFound:
                checkWifiAndScan();
                break;
            case ConnectFail:
                connectController.checkPermissionAndStart();
                break;
            case ScanManual:
            case ConnectManual:
                startActivityForResult(new Intent(Settings.ACTION_WIFI_SETTINGS), 103);
                break;

            case DeviceList://连接摄像头
                selectedResult = connectController.getSelectedScanResult();
                connectToWifi(selectedResult);
                break;
        }
    }

    /**
     * With results on hand, back from Connecting, ConnectFail or ConnectManual returns to the
     * device list instead of closing. For example, 2 results in ConnectFail go to DeviceList,
     * while 0 results close the screen.
     */
    @Override
    public void onBackPressed() {
        int count = scanResults == null ? 0 : scanResults.size();
        Logger.debug(tag, "click right, status=" + status + ", count=" + count);

        if (count != 0 && (status == ConnectStatus.Connecting || status == ConnectStatus.ConnectFail || status == ConnectStatus.ConnectManual)) {
            Logger.debug(tag, "back to device list");
            status = ConnectStatus.DeviceList;
            syncUi(status);
        } else {
            finish();
        }
    }

    /**
     * Does nothing on page 0 or before any scan results exist.
     */
    @OnClick({R2.id.btn_left})
    void onPageLeft() {
        if (currentPage < 1 || scanResults == null) {
            return;
        }
        viewpager.setCurrentItem(currentPage - 1);
    }

    /**
     * Does nothing before any scan; otherwise it asks the pager for the next page. For example,
     * page 1 of 3 results moves to page 2.
     */
    @OnClick({R2.id.btn_right})
    void onPageRight() {
        if (scanResults == null || currentPage > scanResults.size() - 1) {
            return;
        }
        viewpager.setCurrentItem(currentPage + 1);
    }

    //=============================================================================================
    // lifecycle
    //=============================================================================================
    @Override
    protected int getLayoutId() {
        return R.layout.wifi_device_list_activity;
    }

    /**
     * The order matters. The pager listener, updater and controller are set up before the first
     * status is read and shown. EventBus registration comes last, so events are delivered only
     * after the controller exists.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewpager.addOnPageChangeListener(pageListener);
        showConnectFail = getIntent().getBooleanExtra("extra_show_connect_fail", false);

        statusView = new DeviceListViewUpdater(this);
        connectController = new DeviceListWifiController(this, handler);

        statusView.initViews();

        status = connectController.parseInitialStatus();
        Logger.debug(tag, "init status=" + status);
        // Scanning starts the permission check and the scan, and DeviceList shows the current
        // scanResults at page 0. Any other first status is simply displayed.
        if (status == ConnectStatus.Scanning) {
            connectController.checkPermissionAndStart();
        } else if (status == ConnectStatus.DeviceList) {
            statusView.setScanResults(scanResults);
            updatePage(0);
        }
        syncUi(status);

        EventBus.getDefault().register(this);
    }

    /**
     * Returns no presenter; the screen's state lives in this activity and its controller.
     */
    @Override
    public BasePresenter2 createPresenter() {
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration made in onCreate, so no events reach a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Passes connection-status changes to the controller on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVo(DeviceRecord vo) {
        Logger.debug(tag, "receive device connection change: status=" + vo.status);
        connectController.onWifiConnectionChecked(vo);
    }

    /**
     * The scan results from the event go to the controller rather than straight to the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVo(DeviceScanVo vo) {
        Logger.debug(tag, "receive device scan vo=" + vo);
        connectController.handleScanResults(vo.scanResults);
    }
}
