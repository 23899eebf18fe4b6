/*
 * Screen whose button starts or stops the VPN service depending on whether the device manager
 * reports a connected device. On M and later, without the write-settings grant, both opening the
 * screen and pressing the button send the user to WriteSettingActivity first. A result with
 * request code 15 and RESULT_OK is passed back to the caller and closes this screen.
 */
package com.nortetia.roav.sdk.calverel.home.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import butterknife.OnClick;

import com.dortevex.base.infra.log.Logger;
import com.nortetia.roav.sdk.calverel.R;
import com.nortetia.roav.sdk.calverel.R2;
import com.nortetia.roav.sdk.calverel.base.ui.BaseRoavHeaderActivity;
import com.nortetia.roav.vpnservice.NetworkMonitor;
import app.device.DeviceManager;
import presenter.BasePresenter2;

public class VPNActivity extends BaseRoavHeaderActivity {

    private void initHeaderIcon() {
        setHeaderLeftIcon(R.drawable.icon_delete);
    }

    @Override
    protected void updateVpnService(boolean connDvr) {
        // Missing mobile data is only logged. The decision depends solely on connDvr: true
        // requests VPN permission and false stops the VPN.
        boolean mobileNetAvailable = NetworkMonitor.getInstance().isMobileNetAvailable();
        Logger.debug(tag, "updateVPNService connDVR:" + connDvr + ",mobileNetAvailable:" + mobileNetAvailable);
        if (!mobileNetAvailable) {
            Logger.warn(tag, "mobileNetAvailable is unable, but still start vpn service");
        }
        if (connDvr) {
            requestVpnPermission();
        } else {
            stopVpn();
        }
    }

    @OnClick(R2.id.button_build_vpn)
    void connectVpn() {
        // The grant is checked before the SDK level, but only on M and later does a missing grant
        // redirect instead of touching the VPN.
        if (!NetworkMonitor.getInstance().isWriteSettingsGranted() &&
                android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            startActivity(new Intent(this, WriteSettingActivity.class));
        } else {
            boolean connDvr = DeviceManager.getInstance().isConnected();
            updateVpnService(connDvr);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 15 is handled; any other result is left to the base class call above.
        if (requestCode != 15) {
            return;
        }
        if (resultCode == RESULT_OK) {
            // Passing RESULT_OK on lets whoever started this screen know the step succeeded before
            // it closes.
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initHeaderIcon();
        if (!NetworkMonitor.getInstance().isWriteSettingsGranted() &&
                android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            startActivity(new Intent(this, WriteSettingActivity.class));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vpn_need;
    }

    @Override
    public BasePresenter2 createPresenter() {
        return null;
    }
}
