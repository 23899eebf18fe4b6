package app.setting.view;

/**
 * A screen told by PasswordPresenter that the camera answered its Wi-Fi credentials query.
 */
public interface PasswordPageView {
    void onGetPasswordSuccess();
}
