/*
 * Makes the wifi and permission decisions for DeviceListActivity. It shares the activity's status,
 * selectedResult, scanResults and currentPage fields and reports outcomes by posting numbered
 * messages to the activity's Handler. checkPermissionAndStart leads, once permissions are granted
 * and the network monitor starts, into checkFeatureReady. That method checks GPS on Android M and
 * above, then rescans or reconnects depending on the status. Scan and connection outcomes return
 * through handleScanResults and onWifiConnectionChecked. They count failures in scanRetry and
 * connRetry, so a first failure gives a retryable state and later ones the manual state.
 * parseInitialStatus seeds the status, counters and shared fields from the launching intent.
 */
package com.nortetia.roav.sdk.calverel.wifi.ui;

import android.net.wifi.ScanResult;
import android.os.Build;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import app.camera.storage.FileNameUtils;
import app.camera.storage.NavigationUtils;
import app.camera.storage.PermissionUtils;
import app.device.DeviceManager;
import app.device2.DeviceRecord;
import app.keyvalue.KeyValueFacade;
import app.util.LocationUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dortevex.base.infra.log.Logger;
import com.nortetia.roav.sdk.calverel.R;
import com.nortetia.roav.vpnservice.NetworkMonitor;

import config.AppConstants;

import java.util.ArrayList;
import java.util.List;

//wifi连接和权限控制
public class DeviceListWifiController {

    private DeviceListActivity activity;
    private Handler handler;

    /**
     * Failed connection checks; only raised by onWifiConnectionChecked or set to 1 by
     * parseInitialStatus.
     */
    private int connRetry;

    /**
     * Failed scans; only raised by handleScanResults or set to 1 by parseInitialStatus.
     */
    private int scanRetry;

    public DeviceListWifiController(DeviceListActivity activity,Handler mHandler) {
        this.activity = activity;
        this.handler = mHandler;
    }

    void checkFeatureReady() {
        // Below Android M the GPS check is skipped entirely.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // gps是否打开
            if (!LocationUtils.isGpsOpen(activity)) {
                Logger.debug(activity.tag, "check feature failed, gps not open!");
                // Returning here means no scan or reconnect starts while GPS is off.
                handler.sendEmptyMessage(2);
                return;
            }
        }
        //gps开启成功
        Logger.debug(activity.tag, "device feature ready!");

        // States before a device is chosen rescan. Connecting states resend message 4 with the
        // already selected result. Any other status does nothing here.
        if (activity.status == ConnectStatus.ConnectNotif || activity.status == ConnectStatus.Scanning
                || activity.status == ConnectStatus.NoDeviceFound) {
            activity.checkWifiAndScan();
        } else if (activity.status == ConnectStatus.Connecting
                || activity.status == ConnectStatus.ConnectFail) {
            handler.sendMessage(handler.obtainMessage(4, activity.selectedResult));
        }
    }

    //检查连接状态
    void onWifiConnectionChecked(DeviceRecord record) {
        Logger.debug(activity.tag, "checkWifiConnection, status=" + record.status);

        // 0: scanning, 1: connected, 2: connection taken by another network
        int status = record.status;
        // Only a status 0 that arrives while the activity is in Scanning is ignored. A 0 in any
        // other state counts as a failure, the same as a 2.
        if (status == 1) {
            handler.sendEmptyMessage(7);
        } else if (activity.status == ConnectStatus.Scanning && status == 0) {
            // if wifi is scanning, skip status changing
            Logger.debug(activity.tag, "wifi is scanning, status=" + record.status);
        } else {
            //连接失败
            activity.isConnectStolen = status == 2;
            Logger.debug(activity.tag,
                    "try connect wifi failed! connRetry=" + connRetry + ", isConnectStolen=" + activity.isConnectStolen);
            // connect fail
            activity.status = connRetry < 1 ? ConnectStatus.ConnectFail : ConnectStatus.ConnectManual;
            connRetry++;
            handler.sendEmptyMessageDelayed(6, 2000);
        }
    }

    //处理结果
    void handleScanResults(List<ScanResult> results) {
        // A null list is treated like an empty one. A single result is selected and sent with
        // message 4; several are sent as a list with message 5 for the user to pick from.
        int resultSize = results == null ? 0 : results.size();
        Logger.debug(activity.tag, "deal wifi scan result, dstSize=" + resultSize);
        if (resultSize == 1) {
            activity.selectedResult = results.get(0);
            handler.sendMessage(handler.obtainMessage(4, activity.selectedResult));
        } else if (resultSize > 1) {
            handler.sendMessage(handler.obtainMessage(5, results));
        } else {
            Logger.debug(activity.tag, "scan wifi failed! scanRetry=" + scanRetry);
            // Example: the first empty scan (scanRetry 0) gives NoDeviceFound, and any later empty
            // scan gives ScanManual.
            activity.status = scanRetry < 1 ? ConnectStatus.NoDeviceFound : ConnectStatus.ScanManual;
            scanRetry++;
            handler.sendEmptyMessage(6);
        }
    }

    //保存设备
    void rememberDevice(ScanResult result) {
        // A null result is ignored. The stored password is looked up by SSID before DeviceManager
        // is asked to connect.
        if (result == null) {
            return;
        }
        String password = FileNameUtils.getWifiPassword(result.SSID);
        DeviceManager.getInstance().connectDevice(result.SSID, password, 2);
    }

    //通过index设置选中的Wifi
    boolean selectDevice(int index) {
        // Only indexes inside the current list are accepted; with a null list every index is
        // rejected. Example: with 3 results, 0 to 2 set currentPage, while -1 or 3 return false
        // and leave it unchanged.
        int deviceCount = activity.scanResults == null ? 0 : activity.scanResults.size();
        if (index >= 0 && index <= deviceCount - 1) {
            activity.currentPage = index;
            return true;
        }
        return false;
    }

    ScanResult getSelectedScanResult() {
        // Returns null when the list is null or empty, or when currentPage lies outside it.
        int deviceCount = activity.scanResults == null ? 0 : activity.scanResults.size();
        int currentPos = activity.currentPage;
        if (currentPos >= 0 && currentPos <= deviceCount - 1) {
            return activity.scanResults.get(currentPos);
        }
        return null;
    }

    //初始化连接状态
    ConnectStatus parseInitialStatus() {
        ConnectStatus newStatus;
        String statusText = activity.getIntent().getStringExtra("connect_status");

        try {
            // A missing or unknown name ends in the catch and uses INITIAL_STATUS. The null guard
            // keeps valueOf from throwing a NullPointerException, which this catch would not
            // handle.
            newStatus = ConnectStatus.valueOf(statusText == null ? "" : statusText);
        } catch (IllegalArgumentException e) {
            newStatus = DeviceListActivity.INITIAL_STATUS;
            Logger.debug(activity.tag,
                    "translate connect status failed(text=" + statusText + "), set default status=" + newStatus);
        }

        Logger.debug(activity.tag, "init extra, text=" + statusText + ", mStatus=" + newStatus);

        // init connect status
        if (newStatus == ConnectStatus.NoDeviceFound) {
            // Starting in NoDeviceFound counts as one failed scan already, so the next empty scan
            // goes straight to ScanManual.
            scanRetry = 1;
        } else if (newStatus == ConnectStatus.ConnectFail) {
            // ConnectFail needs the device from the extras. Without it the status falls back; with
            // it, one failed connection is counted and the device becomes the selected result.
            ScanResult infoFromLocation = activity.getIntent().getParcelableExtra("device_info");
            if (infoFromLocation == null) {
                newStatus = DeviceListActivity.INITIAL_STATUS;
            } else {
                connRetry = 1;
                activity.selectedResult = infoFromLocation;
            }
        } else if (newStatus == ConnectStatus.DeviceList) {
            // DeviceList needs a non-empty list from the extras, otherwise it falls back to the
            // initial status.
            ArrayList<ScanResult> deviceList = activity.getIntent().getParcelableArrayListExtra("device_list");
            if (deviceList == null || deviceList.size() == 0) {
                newStatus = DeviceListActivity.INITIAL_STATUS;
            } else {
                activity.scanResults = deviceList;
            }
        }
        return newStatus;
    }

    void showPermissionDeniedDialog() {
        Logger.warn(activity.tag, "show permission denied dialog");
        // Outside taps do not dismiss the dialog; its OK button closes it and opens the app's
        // settings page.
        new MaterialDialog.Builder(activity)
                .title(R.string.permission_denied)
                .content(R.string.open_permission_tip)
                .canceledOnTouchOutside(false)
                .positiveText(activity.getString(R.string.ok))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                        NavigationUtils.openAppSettings(activity);
                    }
                }).build().show();
    }

    void checkPermissionAndStart() {
        // getRequiredPermissions changes stored state on its first call, so the set checked here
        // can differ between calls.
        PermissionUtils.PermStatus permStatus =
                PermissionUtils.checkPermissions(activity, getRequiredPermissions());

        // 0: granted, 1: denied, 2: not requested yet
        if (permStatus.status == 0) {
            try {
                // On Android M and above a failed init shows the write-settings dialog and stops.
                // On older versions the error is ignored and the feature check still runs.
                NetworkMonitor.getInstance().init();
            } catch (Exception e) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Logger.warn("DeviceListActivityOperationSegment", "init error" + e.getMessage());
                    PermissionUtils.showWriteSettingsDialog(activity, null);
                    return;
                }
            }

            checkFeatureReady();
        } else if (permStatus.status == 1) {
            showPermissionDeniedDialog();
        } else if (permStatus.status == 2) {
            // Requests permStatus.perms under request code 201.
            ActivityCompat.requestPermissions(activity, permStatus.perms, 201);
        }
    }

    private String[] getRequiredPermissions() {
        // The first call stores false and returns the storage-and-location set. Later calls choose
        // by status: ConnectNotif, Scanning, NoDeviceFound and GpsNotif need the location set, and
        // every other status needs the wifi set.
        Boolean isFirst = KeyValueFacade.get("first_connect", true);
        if (isFirst) {
            KeyValueFacade.put("first_connect", false);
            return AppConstants.storageLocationPermissions;
        }

        return (activity.status != ConnectStatus.ConnectNotif && activity.status != ConnectStatus.Scanning
                && activity.status != ConnectStatus.NoDeviceFound && activity.status != ConnectStatus.GpsNotif) ?
                AppConstants.wifiPermissions :
                AppConstants.locationPermissions;
    }

}
