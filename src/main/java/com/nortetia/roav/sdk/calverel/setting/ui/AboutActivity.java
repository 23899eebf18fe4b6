/*
 * Shows the About screen: the app version, plus entries that open web pages in an external viewer.
 * Each link click reports a statistics event and goes through openUrl, which sets the static
 * AutoConnectCallbacks.forbidAuto flag; onResume clears that flag when the user comes back. The
 * social links are ignored while AppUpgradeState is enabled. The policy and service pages are
 * built from the configured API domain and the device language.
 */
package com.nortetia.roav.sdk.calverel.setting.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.calverel.autoconnect.AutoConnectCallbacks;
import app.setting.PasswordPresenter;
import app.setting.PasswordView;
import app.setting.view.PasswordPageView;
import app.statistics.Statistics;
import app.camera.storage.CameraStorage;
import app.camera.storage.StringFormatUtils;
import app.camera.storage.WifiUtils;
import upgrade.state.AppUpgradeState;
import app.util.DeviceUtils;

import com.dortevex.base.infra.log.Logger;
import com.nortetia.roav.sdk.calverel.R;
import com.nortetia.roav.sdk.calverel.base.ui.BaseRoavHeaderActivity;

import java.util.Locale;

public class AboutActivity extends BaseRoavHeaderActivity<PasswordView> implements PasswordPageView {

    @BindView(3369)
    TextView tvCamVersion;
    @BindView(3108)
    LinearLayout llGoroav;
    @BindView(3109)
    LinearLayout llGoroavFacebook;
    @BindView(3110)
    LinearLayout llGoroavTwitter;

    @Override
    public PasswordView createPresenter() {
        return new PasswordPresenter();
    }

    @Override
    public void onGetPasswordSuccess() {
        // The Wi-Fi state and credentials are read but not shown
        boolean isWifiEnabled = WifiUtils.isWifiConnected();
        String ssid = CameraStorage.getWifiSsid();
        String pwd = CameraStorage.getWifiPassword();
        if (isWifiEnabled && !TextUtils.isEmpty(ssid)) {
            TextUtils.isEmpty(pwd);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.about_activity;
    }

    /**
     * The upgrade check runs before the id is examined, so while an upgrade is enabled no event is
     * reported and nothing opens. An id matching none of the three branches is ignored.
     */
    @OnClick({3108, 3109, 3110})
    public void onViewClicked(View view) {
        int id = view.getId();
        boolean isUpgrade = AppUpgradeState.getInstance().isEnabled();
        if (isUpgrade) {
            return;
        }

        if (id == R.id.ll_goroav) {
            Statistics.reportEventWithAction("account", "account-contact us", "web");
            openUrl("https://examplebrand.example/");
        } else if (id == R.id.ll_goroav_facebook) {
            Statistics.reportEventWithAction("account", "account-contact us", "facebook");
            openUrl("https://www.facebook.com/ExampleBrand/");
        } else if (id == R.id.ll_goroav_twitter) {
            Statistics.reportEventWithAction("account", "account-contact us", "twitter");
            openUrl("https://twitter.com/examplebrand");
        }
    }

    /**
     * NO_HISTORY keeps the launched viewer out of the back stack once it is left. forbidAuto is
     * raised after startActivity and stays set until onResume runs again.
     */
    private void openUrl(String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        startActivity(intent);
        AutoConnectCallbacks.forbidAuto = true;
    }

    /**
     * The query value is the default locale's language code, so a device set to German requests
     * language=de. The path already starts with a slash and is appended to domain_api with nothing
     * inserted between them.
     */
    @OnClick(3411)
    void onClickPolicy() {
        String lan = Locale.getDefault().getLanguage();
        String url = AppUpgradeState.config.domain_api + StringFormatUtils.format("/v1/roav/terms/privacy_policy?language=%s", lan);
        Logger.d(tag, "jump url:" + url);
        Statistics.reportEvent("about", "about-privacy policy");
        openUrl(url);
    }

    /**
     * Built the same way as onClickPolicy, pointing at the terms of service path.
     */
    @OnClick(3430)
    void onClickService() {
        String lan = Locale.getDefault().getLanguage();
        String url = AppUpgradeState.config.domain_api + StringFormatUtils.format("/v1/roav/terms/terms_of_service?language=%s", lan);
        Logger.d(tag, "jump url:" + url);
        Statistics.reportEvent("about", "about-terms of service");
        openUrl(url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // about_version is used as a format pattern whose single argument is the app version
        // string.
        tvCamVersion.setText(StringFormatUtils.format(getString(R.string.about_version), DeviceUtils.getAppVersion(this)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets the flag that openUrl raised; a resume with the flag already false changes
        // nothing.
        if (AutoConnectCallbacks.forbidAuto) {
            AutoConnectCallbacks.forbidAuto = false;
        }
    }
}
