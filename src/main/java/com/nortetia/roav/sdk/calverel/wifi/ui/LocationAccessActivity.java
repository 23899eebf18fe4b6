/*
 * Asks for location access before the device list opens, then passes a starting status to
 * DeviceListActivity in the connect_status extra. Granting leads to Scanning and records 2 with
 * CameraStorage.saveLocationDenied; declining leads to ConnectManual and records 1. From API 28
 * the decline button is hidden and back is ignored, so the screen offers only the grant path.
 * Settings changes are picked up in onRestart, which re-checks the permission and continues if it
 * is now granted.
 */
package com.nortetia.roav.sdk.calverel.wifi.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.OnClick;

import app.camera.storage.CameraStorage;
import app.camera.storage.NavigationUtils;
import app.camera.storage.PermissionUtils;

import com.nortetia.roav.sdk.calverel.R;
import com.nortetia.roav.sdk.calverel.R2;
import com.nortetia.roav.sdk.calverel.base.ui.BaseRoavHeaderActivity;

import config.AppConstants;

import presenter.BasePresenter2;

public class LocationAccessActivity extends BaseRoavHeaderActivity {

    @BindView(R2.id.btn_access_no)
    Button mLocationAccessDenied;

    @BindView(R2.id.btn_allow_access)
    Button mAllowAccessButton;

    @BindView(R2.id.tv_des)
    TextView mDesView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_location_access;
    }

    @OnClick(R2.id.btn_allow_access)
    void allowLocationAccess(View v) {
        // Already granted continues to Scanning. Never requested asks under code 273, which
        // onRequestPermissionsResult handles. Denied opens the app settings, and onRestart handles
        // the return.
        String[] permissions = AppConstants.locationPermissions;
        PermissionUtils.PermStatus permStatus = PermissionUtils.checkPermissions(this, permissions);

        // 0: granted, 1: denied, 2: not requested yet
        if (permStatus.status == 0) {
            startDeviceList(ConnectStatus.Scanning);
            CameraStorage.saveLocationDenied(2);
        } else if (permStatus.status == 2) {
            ActivityCompat.requestPermissions(this, permissions, 273);
        } else if (permStatus.status == 1) {
            NavigationUtils.openAppSettings(this);
        }
    }

    @OnClick(R2.id.btn_access_no)
    void locationAccessDenied() {

        // Continues without location, straight to the manual connect state.
        startDeviceList(ConnectStatus.ConnectManual);
        CameraStorage.saveLocationDenied(1);
    }

    @Override
    public void onBackPressed() {
        // From API 28 back presses are ignored, so the screen cannot be left this way.
        if (Build.VERSION.SDK_INT < 28) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From API 28 the header spinner is hidden, the description changes and the decline option
        // is removed.
        if (Build.VERSION.SDK_INT >= 28) {
            hideHeaderLoading();
            mDesView.setText(R.string.location_access_des_for_android_p);
            mLocationAccessDenied.setVisibility(View.GONE);
        }
        String[] permissions = AppConstants.locationPermissions;
        // Status 1 is only checked after an earlier request, so before any prompt the button keeps
        // its default label.
        if (PermissionUtils.wasPermissionRequested(permissions[0])) {
            PermissionUtils.PermStatus permStatus = PermissionUtils.checkPermissions(this, permissions);

            // User chose the 'Not ask again' option on previous request
            if (1 == permStatus.status) {
                // show go to settings
                mAllowAccessButton.setText(R.string.go_to_setting);
            }
        }
    }

    /**
     * finish() removes this screen after the hand-off. extra_show_connect_fail is always false
     * from here.
     */
    private void startDeviceList(ConnectStatus status) {
        Intent intent = new Intent(LocationAccessActivity.this, DeviceListActivity.class);
        intent.putExtra("connect_status", status.toString());
        intent.putExtra("extra_show_connect_fail", false);
        startActivity(intent);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is read, and an empty result array changes nothing.
        if (requestCode == 273) {
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startDeviceList(ConnectStatus.Scanning);
                    CameraStorage.saveLocationDenied(2);
                } else {
                    // On a denial, nothing changes unless isFirstRequest reports true. Then below
                    // API 28 the app goes on to manual connect; from API 28 the button is
                    // relabelled instead.
                    boolean isFirstAsk = PermissionUtils.isFirstRequest(this, Manifest.permission.ACCESS_COARSE_LOCATION);
                    if (isFirstAsk) {
                        if (Build.VERSION.SDK_INT < 28) {
                            startDeviceList(ConnectStatus.ConnectManual);
                            CameraStorage.saveLocationDenied(1);
                        } else {
                            // show go to settings
                            mAllowAccessButton.setText(R.string.go_to_setting);
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        String[] permissions = AppConstants.locationPermissions;
        // Nothing is re-checked if location was never requested, so restarts before any prompt
        // leave the screen as it is.
        if (!PermissionUtils.wasPermissionRequested(permissions[0])) {
            return;
        }

        PermissionUtils.PermStatus permStatus = PermissionUtils.checkPermissions(this, permissions);
        if (0 == permStatus.status) {
            startDeviceList(ConnectStatus.Scanning);
            CameraStorage.saveLocationDenied(2);
            finish();
        } else if (1 == permStatus.status) {
            mAllowAccessButton.setText(R.string.go_to_setting);
        }
    }

    @Override
    public BasePresenter2 createPresenter() {
        // This screen uses no presenter.
        return null;
    }

}
