/*
 * Waits on the main thread for a GetPasswordVo. When the transaction manager reports it
 * successful, tells the view the password was fetched.
 */
package app.setting;

import com.nortetia.roav.sdk.calverel.setting.vo.GetPasswordVo;

import app.base.presenter.BasePresenter;
import app.setting.view.PasswordPageView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PasswordPresenter extends BasePresenter<PasswordPageView> implements PasswordView {
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVo(GetPasswordVo vo) {
        // Unsuccessful or unmatched replies leave the view untouched.
        if (!transactionManager.isSuccess(vo)) {
            return;
        }
        view.onGetPasswordSuccess();
    }
}
