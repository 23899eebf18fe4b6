/*
 * Runs the sign-in screen, which offers Facebook, Google, email, sign-up and skip, and sends each
 * tap from onViewClicked to the presenter, to another screen, or to the home screen. onGoogleLogin
 * and onFacebookLogin create a LoginManager2 when needed and hand it a provider callback. A usable
 * provider result goes to the presenter together with the SIM country ISO, and a failed one shows
 * an auth-failed toast. onLoginSuccess opens the home screen and closes this one. onDestroy
 * cancels presenter requests and releases the manager, so the next login builds a new one.
 */
package com.nortetia.roav.sdk.calverel.account.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.dortevex.base.infra.log.Logger;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.nortetia.roav.sdk.calverel.R;
import com.nortetia.roav.sdk.calverel.R2;
import com.nortetia.roav.sdk.calverel.account.register.RegisterActivity;
import com.nortetia.roav.sdk.calverel.base.ui.BaseRoavHeaderActivity;
import com.nortetia.roav.sdk.calverel.home.ui.CamHomeActivity;

import account.IThirdPartyLoginPresenter;
import account.ThirdPartyLoginPresenter;
import app.camera.storage.FormatUtils;
import app.login.LoginCallback;
import app.statistics.Statistics;
import app.util.LocationUtils;
import app.util.ToastUtils;
import auth.google.GoogleSignInCallback;
import login.AuthProviderFactory;
import login.ThirdPartyLoginView;
import presenter.LoginManager2;

public class LoginActivity extends BaseRoavHeaderActivity<IThirdPartyLoginPresenter>
        implements ThirdPartyLoginView {

    /**
     * The view fields below are assigned by LoginActivity_ViewBinding and set back to null by its
     * unbind, so they can only be used between those two points.
     */
    @BindView(R2.id.login_facebook)
    LinearLayout loginFacebook;
    @BindView(R2.id.login_google)
    LinearLayout loginGoogle;
    @BindView(R2.id.login_with_email_tv)
    TextView loginWithEmailTv;
    @BindView(R2.id.login_sign_up)
    TextView loginSignUp;
    @BindView(R2.id.ll_login_or_create)
    LinearLayout llLoginOrCreate;
    @BindView(R2.id.login_bottom_tip)
    TextView loginBottomTip;
    @BindView(R2.id.tv_skip)
    TextView tvSkip;
    @BindView(R2.id.layout_loading)
    FrameLayout layoutLoading;
    @BindView(R2.id.bar_circle)
    ProgressWheel barCircle;

    /**
     * Null until the first provider login and again after releaseLoginManager; between those
     * points one instance is reused for repeated logins.
     */
    private LoginManager2 loginManager;

    /**
     * Called before each login so that a manager dropped by releaseLoginManager is rebuilt rather
     * than used after clear.
     */
    private void ensureLoginManager() {
        if (loginManager == null) {
            loginManager = new LoginManager2(new AuthProviderFactory());
        }
    }

    /**
     * The null check turns a second call into a no-op; clear runs before the reference is dropped.
     */
    public void releaseLoginManager() {
        if (loginManager != null) {
            loginManager.clear();
            loginManager = null;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public IThirdPartyLoginPresenter createPresenter() {
        return new ThirdPartyLoginPresenter();
    }

    @Override
    public void hideLoading() {
        Logger.log(tag, "hide loading");
        // The overlay and the wheel are always toggled together, here and in showLoading.
        layoutLoading.setVisibility(View.GONE);
        barCircle.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
        Logger.log(tag, "show loading");
        layoutLoading.setVisibility(View.VISIBLE);
        barCircle.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoginSuccess() {
        Intent intent = new Intent(this, CamHomeActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onGoogleLogin() {
        // Only the Google path shows the overlay; each failure branch of the callback hides it
        // again, and the success branch leaves it visible while the presenter exchanges the code.
        showLoading();

        ensureLoginManager();
        loginManager.login(this, "google", new GoogleSignInCallback() {

            @Override
            protected void onError(Exception e) {
                super.onError(e);
                ToastUtils.showShortToast(getApplicationContext(), e.getMessage());
                hideLoading();
            }

            @Override
            protected void handleResult(GoogleSignInAccount result) {
                super.handleResult(result);
                // A null account and an account with no server auth code both count as failure,
                // because that code is the value the presenter needs.
                if (result == null || result.getServerAuthCode() == null) {
                    ToastUtils.showShortToast(getApplicationContext(), getString(R.string.account_error_auth_failed));
                    hideLoading();
                } else {
                    // The SIM country ISO is read here; a value that FormatUtils.isEmptyString
                    // treats as empty is sent as "" instead.
                    TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                    String mcc = tm.getSimCountryIso();
                    presenter.exchangeGoogleAuthCode(result.getServerAuthCode(),
                            FormatUtils.isEmptyString(mcc) ? "" : mcc);
                }
            }

        });
    }

    /**
     * Shows a tip and returns true when no network is available.
     */
    @Override
    public boolean isNetworkUnavailable() {
        if (!LocationUtils.isNetworkAvailable(getBaseContext())) {
            ToastUtils.showShortToast(getApplicationContext(), getString(R.string.network_tip));
            return true;
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Underlines the email and sign-up links; setFlags sets the paint's whole flag set to the
        // underline flag alone rather than adding it to the existing flags.
        loginWithEmailTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        loginSignUp.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    @Override
    protected void onDestroy() {
        // Pending presenter requests are cancelled before the base class tears down, and the login
        // manager is released only after super.onDestroy returns.
        if (presenter != null) {
            presenter.cancelRequest();
        }
        super.onDestroy();
        releaseLoginManager();
    }

    @OnClick({R2.id.login_facebook, R2.id.login_google, R2.id.login_with_email_tv, R2.id.login_sign_up, R2.id.tv_skip})
    public void onViewClicked(View view) {
        // Dispatches on the clicked view's id, and every branch returns, so one tap runs exactly
        // one action. Facebook and Google taps go to the presenter rather than straight to the
        // login manager.
        int i = view.getId();
        if (i == R.id.login_facebook) {
            Statistics.reportEventWithAction("account", "account-login way", "facebook");
            presenter.startFacebookLogin();
            return;
        }
        if (i == R.id.login_google) {
            Statistics.reportEventWithAction("account", "account-login way", "google");
            presenter.startGoogleLogin();
            return;
        }
        if (i == R.id.login_with_email_tv) {
            Statistics.reportEventWithAction("account", "account-login way", "email");
            // Email sign-in and sign-up open on top of this screen without finishing it, so the
            // back button returns here.
            startActivity(new Intent(getBaseContext(), EmailLoginActivity.class));
            return;
        }
        if (i == R.id.login_sign_up) {
            startActivity(new Intent(getBaseContext(), RegisterActivity.class));
            return;
        }
        if (i == R.id.tv_skip) {
            Statistics.reportEvent("account", "account-skip");
            // Skipping opens the home screen and finishes this activity, which removes the login
            // screen from the back stack.
            startActivity(new Intent(getBaseContext(), CamHomeActivity.class));
            finish();
            return;
        }
    }

    @Override
    public void onFacebookLogin() {
        ensureLoginManager();
        // Unlike the Google path, no loading overlay is shown here, and the error callback only
        // defers to the base class.
        loginManager.login(this, "facebook", new LoginCallback() {

            @Override
            protected void onError(Exception e) {
                super.onError(e);
            }

            @Override
            protected void handleResult(LoginResult loginResult) {
                super.handleResult(loginResult);
                // A null result, a null access token and a null token string each count as failure
                // and show the same auth-failed toast.
                if (loginResult == null || loginResult.getAccessToken() == null || loginResult.getAccessToken().getToken() == null) {
                    ToastUtils.showShortToast(getApplicationContext(), getString(R.string.account_error_auth_failed));
                } else {
                    TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                    String mcc = tm.getSimCountryIso();
                    // The Facebook token goes straight to loginWithThirdParty under the provider
                    // name "facebook", while Google's code goes through exchangeGoogleAuthCode.
                    presenter.loginWithThirdParty("facebook", loginResult.getAccessToken().getToken(),
                            FormatUtils.isEmptyString(mcc) ? "" : mcc);
                }
            }
        });
    }

}
