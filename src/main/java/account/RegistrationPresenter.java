/*
 * Creates an account by posting e-mail, password and nickname to the account cloud, and stores the
 * session that the reply carries. It also opens the legal pages in a web screen, and the callbacks
 * check for a detached view before touching it.
 */
package account;

import android.content.Context;

import com.nortetia.roav.base.ui.BaseApplication;
import com.nortetia.roav.sdk.calverel.R;
import com.nortetia.roav.sdk.calverel.RoavCamConfig;
import com.nortetia.roav.sdk.calverel.account.event.SignUpEvent;
import com.nortetia.roav.sdk.calverel.account.oknet.AccountRequestCallback;
import com.nortetia.roav.sdk.calverel.account.oknet.AccountResponse;
import com.nortetia.roav.sdk.calverel.account.oknet.ResponseError;
import com.nortetia.roav.sdk.calverel.base.ui.CommonWebActivity;

import app.video.view.VideoView;

/**
 * Sign-up with e-mail and password; the new account's session is stored, and the view then goes
 * on to the home screen.
 */
public class RegistrationPresenter extends AccountRequestPresenter<VideoView> implements RegistrationContract {

    private static final String CLOUD = "https://cloud.example/";

    @Override
    public void register(String email, String password, String nickName, String countryCode) {
        // Must be called only while a view is attached, since view is not checked here.
        view.showLoading();
        // send keeps this request's id, so cancelRequest reaches it until another request is sent.
        send("v1/api/registrations/sign_up", new SignUpEvent("sign_up", email, password, nickName).request(),
                new AccountRequestCallback() {
                    @Override
                    public void onError(ResponseError error) {
                        if (view != null) {
                            view.hideLoading();
                            view.showError(error.error);
                        }
                    }

                    @Override
                    public void onSuccess(AccountResponse response) {
                        // Saving comes before the view check, so the new account is stored even if
                        // the screen went away meanwhile.
                        boolean signedIn = saveSession(response, "email");
                        if (view == null) {
                            return;
                        }
                        view.hideLoading();
                        if (signedIn) {
                            view.onRetry();
                        } else {
                            view.showError(BaseApplication.getContext().getString(R.string.account_error_auth_failed));
                        }
                    }
                });
    }

    @Override
    public void openPrivacyPolicy(String title, Context context) {
        // Needs no attached view: the page is started from the given context, with the given
        // title.
        CommonWebActivity.start(RoavCamConfig.url(CLOUD + "legal/privacy_policy"), title, context);
    }

    @Override
    public void openTermsOfService(String title, Context context) {
        CommonWebActivity.start(RoavCamConfig.url(CLOUD + "legal/terms_of_service"), title, context);
    }
}
