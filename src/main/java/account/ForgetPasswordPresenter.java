/*
 * Sends a password reset request for an e-mail address and reports the outcome to the attached
 * view. The view checks the address first, then one post goes to the account cloud, and its
 * callback hides the loading state and shows either the server's error text or that the mail was
 * sent.
 */
package account;

import com.nortetia.roav.sdk.calverel.account.event.ForgetPasswordEvent;
import com.nortetia.roav.sdk.calverel.account.oknet.AccountRequestCallback;
import com.nortetia.roav.sdk.calverel.account.oknet.AccountResponse;
import com.nortetia.roav.sdk.calverel.account.oknet.ResponseError;

import login.ForgotPasswordView;

public class ForgetPasswordPresenter extends AccountRequestPresenter<ForgotPasswordView> implements ForgetPasswordContract {

    @Override
    public void forgotPassword(String email) {
        // The view shows its own message for a bad address or a missing network.
        if (!view.validateEmail(email)) {
            // A rejected address sends nothing and leaves the loading state untouched.
            return;
        }
        view.showLoading();
        send("v1/api/passwords/forget", new ForgetPasswordEvent("forget_password", email).request(),
                new AccountRequestCallback() {
                    @Override
                    public void onError(ResponseError error) {
                        // The reply can arrive after detachView has cleared view, so each callback
                        // checks it first.
                        if (view != null) {
                            view.hideLoading();
                            view.showError(error.error);
                        }
                    }

                    @Override
                    public void onSuccess(AccountResponse response) {
                        if (view != null) {
                            view.hideLoading();
                            view.onResetEmailSent();
                        }
                    }
                });
    }
}
