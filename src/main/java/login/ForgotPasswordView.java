package login;

import account.ForgetPasswordContract;
import app.mvp.MvpView;

/**
 * The reset-password screen: it checks the address itself and shows the sent-mail dialog.
 */
public interface ForgotPasswordView extends MvpView<ForgetPasswordContract> {

    void showLoading();

    void hideLoading();

    void showError(String error);

    boolean validateEmail(String email);

    void onResetEmailSent();
}
