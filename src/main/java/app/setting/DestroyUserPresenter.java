/*
 * Sends one POST to the account service's destroy_user endpoint and reports the outcome to the
 * attached view. destroyUser shows loading, builds the request, creates a fresh RequestSender and
 * keeps the id it returns. cancelRequest uses that stored id to abort the call. Both the success
 * and the error callbacks hide loading and pass the result on, but only while a view is still
 * attached.
 */
package app.setting;

import android.text.TextUtils;

import com.nortetia.roav.network.RequestSender;
import com.nortetia.roav.sdk.calverel.account.oknet.AccountRequestBuilder;
import com.nortetia.roav.sdk.calverel.account.oknet.AccountRequestCallback;
import com.nortetia.roav.sdk.calverel.account.oknet.AccountResponse;
import com.nortetia.roav.sdk.calverel.account.oknet.CommonHttpEngine;
import com.nortetia.roav.sdk.calverel.account.oknet.ResponseError;

import okhttp3.Request;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.base.presenter.BasePresenter;
import app.event.CommandFailEvent;
import app.setting.view.DestroyUserView;

public class DestroyUserPresenter extends BasePresenter<DestroyUserView> implements DestroyUserContract {

    RequestSender requestSender;

    private String requestId;

    @Override
    public void cancelRequest() {
        // Before any destroyUser call the id is null and requestSender is unset, so this check
        // also keeps cancel from touching a null sender. The id is not cleared after a request
        // finishes, so a later cancel still passes the last id.
        if (!TextUtils.isEmpty(requestId)) {
            requestSender.cancel(requestId);
        }
    }

    @Override
    public void destroyUser() {
        view.showLoading();
        Request request = new AccountRequestBuilder()
                .extendUrl("v1/api/registrations/destroy_user")
                .postJson("")
                .tag("destroy_user")
                .build();

        // A new sender is built on every call and replaces the old one, so cancelRequest can only
        // reach the most recent request.
        requestSender = new RequestSender(CommonHttpEngine.create());
        requestId = requestSender.send(request, new AccountRequestCallback() {
            @Override
            public void onError(ResponseError error) {
                // The view may have been detached while the request was in flight, so each
                // callback checks it before use.
                if (DestroyUserPresenter.this.view != null) {
                    DestroyUserPresenter.this.view.hideLoading();
                    DestroyUserPresenter.this.view.showError(error.error);
                }
            }

            @Override
            public void onSuccess(AccountResponse response) {
                if (DestroyUserPresenter.this.view != null) {
                    DestroyUserPresenter.this.view.hideLoading();
                    DestroyUserPresenter.this.view.onDestroyUserSuccess();
                }
            }

            @Override
            public void onCancel(String tag) {

            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVo(CommandFailEvent failEvent) {
    }
}
