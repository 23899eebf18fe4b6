/*
 * Shows the licence text with tappable links and records acceptance when the accept button is
 * pressed. On acceptance it stores a flag in KeyValueFacade. It then sends a first-time user to
 * LoginActivity and others to CamHomeActivity, closing itself either way.
 */
package com.nortetia.roav.sdk.calverel.splash.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.nortetia.roav.sdk.calverel.R;
import com.nortetia.roav.sdk.calverel.R2;
import com.nortetia.roav.sdk.calverel.account.login.LoginActivity;
import com.nortetia.roav.sdk.calverel.base.ui.BaseRoavHeaderActivity;
import com.nortetia.roav.sdk.calverel.home.ui.CamHomeActivity;

import app.keyvalue.KeyValueFacade;

import presenter.BasePresenter2;

public class LicenceActivity extends BaseRoavHeaderActivity {
    @BindView(R2.id.btn_eula_accept)
    TextView btnEulaAccept;
    @BindView(R2.id.tv_desc)
    TextView tvDesc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupViews();

        // LinkMovementMethod lets links inside tvDesc's text respond to taps.
        tvDesc.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_licence;
    }

    private void setupViews() {

    }

    @Override
    public BasePresenter2 createPresenter() {
        return null;
    }

    @OnClick(R2.id.tv_desc)
    void onClickHtml() {

    }

    @OnClick(R2.id.btn_eula_accept)
    public void onViewClicked() {

        KeyValueFacade.put("STORAGE_WHEATHER_ACCECPT_LICENCE", true);

        // -1 is returned when STORAGE_VERSION_CODE was never stored; SplashActivity.goToNextScreen
        // also writes 1 to this key, so after the splash this branch goes home.
        int verCode = KeyValueFacade.get("STORAGE_VERSION_CODE", -1);

        // First acceptance goes to login, later ones straight to the home screen
        if (verCode == -1) {
            KeyValueFacade.put("STORAGE_VERSION_CODE", 1);
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            startActivity(new Intent(this, CamHomeActivity.class));
        }
        // finish removes this screen from the back stack, so Back from the next screen does not
        // return to the licence.
        finish();
    }
}
