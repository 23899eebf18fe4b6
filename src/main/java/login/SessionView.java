package login;

import account.LoginContract;
import app.mvp.MvpView;

/**
 * The e-mail login screen as its presenter sees it.
 */
public interface SessionView extends MvpView<LoginContract> {

    void showLoading();

    void hideLoading();

    void showError(String error);

    void onLoginSuccess();
}
