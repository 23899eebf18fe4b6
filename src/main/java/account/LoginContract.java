package account;

import login.SessionView;
import presenter.BasePresenter2;

public interface LoginContract extends BasePresenter2<SessionView> {

    void login(String email, String password);

    /**
     * Cancels a login still in flight; does nothing otherwise.
     */
    void cancelRequest();
}
