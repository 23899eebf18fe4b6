package app.setting.view;

/**
 * Account deletion screen as DestroyUserPresenter sees it.
 */
public interface DestroyUserView {
    void showLoading();

    void hideLoading();

    void showError(String error);

    void onDestroyUserSuccess();
}
