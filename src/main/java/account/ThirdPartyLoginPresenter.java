/*
 * Turns a provider sign-in into an account session. The start methods hand the flow to the view
 * only when the network is up. The view then calls back with a Facebook token through
 * loginWithThirdParty, or with a Google auth code through exchangeGoogleAuthCode, which posts the
 * code to the cloud and on success chains into loginWithThirdParty. Every failure goes through
 * fail, which hides the loading state and shows a toast.
 */
package account;

import android.text.TextUtils;

import com.nortetia.roav.base.ui.BaseApplication;
import com.nortetia.roav.sdk.calverel.R;
import com.nortetia.roav.sdk.calverel.account.net.GoogleAccessTokenRequest;
import com.nortetia.roav.sdk.calverel.account.net.GoogleAccessTokenResponse;
import com.nortetia.roav.sdk.calverel.account.oknet.AccountRequestCallback;
import com.nortetia.roav.sdk.calverel.account.oknet.AccountResponse;
import com.nortetia.roav.sdk.calverel.account.oknet.ResponseError;

import java.util.LinkedHashMap;
import java.util.Map;

import app.util.ToastUtils;
import login.ThirdPartyLoginView;

/**
 * Facebook and Google sign-in: the view runs the provider's flow, and the token it gets is turned
 * into a session by the account cloud. The Google auth code is traded for an access token by the
 * cloud too, since the client secret stays on the server.
 */
public class ThirdPartyLoginPresenter extends AccountRequestPresenter<ThirdPartyLoginView> implements IThirdPartyLoginPresenter {

    @Override
    public void startFacebookLogin() {
        // With no network the provider flow is not started at all.
        if (!view.isNetworkUnavailable()) {
            view.onFacebookLogin();
        }
    }

    @Override
    public void startGoogleLogin() {
        if (!view.isNetworkUnavailable()) {
            view.onGoogleLogin();
        }
    }

    @Override
    public void exchangeGoogleAuthCode(String authCode, final String countryCode) {
        view.showLoading();
        String clientId = BaseApplication.getContext().getString(R.string.google_client_id);
        send("v1/api/oauth/google/token",
                new GoogleAccessTokenRequest("google_token", "authorization_code", clientId, "", "", authCode),
                new AccountRequestCallback() {
                    @Override
                    public void onError(ResponseError error) {
                        fail(error.error);
                    }

                    @Override
                    public void onSuccess(AccountResponse response) {
                        GoogleAccessTokenResponse token;
                        try {
                            // A reply that cannot be read as a token is handled like one without
                            // access_token.
                            token = response.getOrigin(GoogleAccessTokenResponse.class);
                        } catch (RuntimeException e) {
                            token = null;
                        }
                        if (view == null) {
                            return;
                        }
                        // An empty or missing access_token ends the flow here, instead of posting
                        // an empty token for sign-in.
                        if (token == null || TextUtils.isEmpty(token.access_token)) {
                            fail(BaseApplication.getContext().getString(R.string.account_error_auth_failed));
                        } else {
                            // Loading stays shown, because loginWithThirdParty shows it again and
                            // keeps it until its own reply. Its send replaces the stored request
                            // id, so from now on cancelRequest cancels the sign-in, not the
                            // exchange.
                            loginWithThirdParty("google", token.access_token, countryCode);
                        }
                    }
                });
    }

    @Override
    public void loginWithThirdParty(final String platform, String accessToken, String countryCode) {
        view.showLoading();
        // A LinkedHashMap keeps the keys in insertion order, so the JSON body lists platform,
        // access_token and country in that order.
        Map<String, String> body = new LinkedHashMap<>();
        body.put("platform", platform);
        body.put("access_token", accessToken);
        body.put("country", countryCode);
        send("v1/api/sessions/third_party", body, new AccountRequestCallback() {
            @Override
            public void onError(ResponseError error) {
                fail(error.error);
            }

            @Override
            public void onSuccess(AccountResponse response) {
                // The platform name, such as "google" from the exchange, is stored as the sign-in
                // method, and saving happens before the view check.
                boolean signedIn = saveSession(response, platform);
                if (view == null) {
                    return;
                }
                if (signedIn) {
                    view.hideLoading();
                    view.onLoginSuccess();
                } else {
                    fail(BaseApplication.getContext().getString(R.string.account_error_auth_failed));
                }
            }
        });
    }

    /**
     * The sign-in screen has no error line, so the failure is shown as a toast.
     */
    private void fail(String message) {
        if (view != null) {
            view.hideLoading();
            ToastUtils.showShortToast(BaseApplication.getContext(), message);
        }
    }
}
