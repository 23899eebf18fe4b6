/*
 * Signs in with e-mail and password in one post to the account cloud. The reply is stored as the
 * session through saveSession, and the view is told whether that worked.
 */
package account;

import com.nortetia.roav.base.ui.BaseApplication;
import com.nortetia.roav.sdk.calverel.R;
import com.nortetia.roav.sdk.calverel.account.event.EmailLoginEvent;
import com.nortetia.roav.sdk.calverel.account.oknet.AccountRequestCallback;
import com.nortetia.roav.sdk.calverel.account.oknet.AccountResponse;
import com.nortetia.roav.sdk.calverel.account.oknet.ResponseError;

import login.SessionView;

/**
 * E-mail and password login; the session it answers with is stored for the next requests.
 */
public class LoginPresenter extends AccountRequestPresenter<SessionView> implements LoginContract {

    @Override
    public void login(String email, String password) {
        // view is used unchecked here, so login must be called between attachView and detachView.
        view.showLoading();
        send("v1/api/sessions/email_login", new EmailLoginEvent("email_login", email, password).request(),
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
                        // The session is saved before the view check, so a sign-in that answers
                        // after the screen is gone still leaves the account stored.
                        boolean signedIn = saveSession(response, "email");
                        if (view == null) {
                            return;
                        }
                        view.hideLoading();
                        if (signedIn) {
                            view.onLoginSuccess();
                        } else {
                            // A success reply that saveSession rejects, such as one lacking user
                            // id, token or expiry, is shown as a failed sign-in.
                            view.showError(BaseApplication.getContext().getString(R.string.account_error_auth_failed));
                        }
                    }
                });
    }
}
