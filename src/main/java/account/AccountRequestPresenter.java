package account;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.nortetia.roav.network.RequestSender;
import com.nortetia.roav.sdk.calverel.account.model.AccountModel;
import com.nortetia.roav.sdk.calverel.account.oknet.AccountRequestBuilder;
import com.nortetia.roav.sdk.calverel.account.oknet.AccountRequestCallback;
import com.nortetia.roav.sdk.calverel.account.oknet.AccountResponse;
import com.nortetia.roav.sdk.calverel.account.oknet.CommonHttpEngine;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.base.presenter.BasePresenter;
import app.camera.storage.CameraStorage;
import app.event.CommandFailEvent;
import okhttp3.Request;

/**
 * Base of the account presenters: posts their requests to the account cloud, one at a time, and
 * stores the session that a sign-in answers with.
 */
public abstract class AccountRequestPresenter<V> extends BasePresenter<V> {

    private final RequestSender requestSender = new RequestSender(CommonHttpEngine.create());

    private String requestId;

    /**
     * Posts body as JSON to the account path, without the stored token: these requests are made
     * before there is a session.
     */
    protected void send(String path, Object body, AccountRequestCallback callback) {
        Request request = new AccountRequestBuilder()
                .doNotAuth()
                .extendUrl(path)
                .postJson(body)
                .tag(path)
                .build();
        requestId = requestSender.send(request, callback);
    }

    /**
     * The replies come by callback; this keeps the EventBus registration of attachView valid, as
     * in DestroyUserPresenter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVo(CommandFailEvent failEvent) {
    }

    public void cancelRequest() {
        if (!TextUtils.isEmpty(requestId)) {
            requestSender.cancel(requestId);
        }
    }

    /**
     * Stores the reply as the signed-in account. A reply without user id, token and expiry is no
     * session and stores nothing.
     */
    protected static boolean saveSession(AccountResponse response, String signInMethod) {
        AccountModel account;
        try {
            account = response.getOrigin(AccountModel.class);
        } catch (RuntimeException e) {
            return false;
        }
        if (account == null || !account.isValid()) {
            return false;
        }
        account.setSign_in_method(signInMethod);
        CameraStorage.saveAccountInfo(new Gson().toJson(account));
        return true;
    }
}
