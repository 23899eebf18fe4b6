/*
 * Screen that sends the user to the system page for granting this app permission to modify system
 * settings. While that page is being opened it sets the shared AutoConnectCallbacks.forbidAuto
 * flag, which onDestroy clears again. On M and later, onStart hands the request to NetworkMonitor
 * and closes this screen straight away.
 */
package com.nortetia.roav.sdk.calverel.home.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import butterknife.OnClick;

import com.nortetia.roav.sdk.calverel.R;
import com.nortetia.roav.sdk.calverel.R2;
import com.nortetia.roav.sdk.calverel.base.ui.BaseRoavHeaderActivity;
import com.nortetia.roav.vpnservice.NetworkMonitor;
import app.calverel.autoconnect.AutoConnectCallbacks;
import presenter.BasePresenter2;

public class WriteSettingActivity extends BaseRoavHeaderActivity {

    private void initHeaderIcon() {
        setHeaderLeftIcon(R.drawable.icon_delete);
    }

    @OnClick(R2.id.button_write_setting)
    public void gotoWriteSetting() {
        try {
            // Targets the manage-write-settings page for this package, and forbidAuto is set
            // before startActivity. If no activity handles the intent, the exception is only
            // printed and the flag stays set until onDestroy.
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AutoConnectCallbacks.forbidAuto = true;
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initHeaderIcon();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared every time, whether or not the settings page was ever opened.
        AutoConnectCallbacks.forbidAuto = false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                // finish is reached only if requestWriteSettings returns normally; if it throws,
                // the screen stays open with its button.
                NetworkMonitor.getInstance().requestWriteSettings();
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_write_setting_need;
    }

    @Override
    public BasePresenter2 createPresenter() {
        return null;
    }
}
