/*
 * A view contract tied to RegistrationContract: show or hide loading, show an error message, and
 * retry.
 */
package app.video.view;

import app.mvp.MvpView;

import account.RegistrationContract;

public interface VideoView extends MvpView<RegistrationContract> {

    void showLoading();

    void hideLoading();

    void showError(String message);

    void onRetry();

}
