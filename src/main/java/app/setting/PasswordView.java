/*
 * Presenter contract for the password page; it adds nothing beyond binding the base presenter to
 * PasswordPageView.
 */
package app.setting;

import presenter.BasePresenter2;
import app.setting.view.PasswordPageView;

public interface PasswordView extends BasePresenter2<PasswordPageView> {
}
