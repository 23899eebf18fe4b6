/*
 * Presenter contract for deleting the user account: starting the destroy request and cancelling
 * it.
 */
package app.setting;

import presenter.BasePresenter2;
import app.setting.view.DestroyUserView;

public interface DestroyUserContract extends BasePresenter2<DestroyUserView> {
    void destroyUser();

    void cancelRequest();
}
