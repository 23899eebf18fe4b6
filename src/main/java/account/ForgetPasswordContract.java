package account;

import login.ForgotPasswordView;
import presenter.BasePresenter2;

public interface ForgetPasswordContract extends BasePresenter2<ForgotPasswordView> {

    /**
     * Asks the cloud to mail a password reset link to this address, once the view accepts it.
     */
    void forgotPassword(String email);

    void cancelRequest();
}
