package login;

import account.IThirdPartyLoginPresenter;
import app.mvp.MvpView;

/**
 * The sign-in hub: it runs the Facebook and Google flows and hands their tokens to the presenter.
 */
public interface ThirdPartyLoginView extends MvpView<IThirdPartyLoginPresenter> {

    void showLoading();

    void hideLoading();

    void onLoginSuccess();

    void onGoogleLogin();

    void onFacebookLogin();

    boolean isNetworkUnavailable();
}
