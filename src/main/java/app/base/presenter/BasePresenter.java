package app.base.presenter;

import android.os.Handler;
import android.os.Message;

import org.greenrobot.eventbus.EventBus;

import app.mvp.TransactionRegistry;
import app.util.WeakCallbackHandler;
import presenter.BasePresenter2;

/**
 * Base of the presenters: holds the attached view, a handler on the creating thread that calls
 * back handleMessage, and a registry of the transactions this presenter sent. It receives its
 * replies on EventBus between attachView and detachView.
 */
public abstract class BasePresenter<V> implements BasePresenter2<V>, Handler.Callback {

    protected final String TAG = getClass().getSimpleName();
    protected final String tag = TAG;

    protected V view;

    protected WeakCallbackHandler handler = new WeakCallbackHandler(this);

    // One registry under the names the presenters of each version use.
    protected final TransactionRegistry transactionHelper = new TransactionRegistry();
    protected final TransactionRegistry transactionManager = transactionHelper;
    protected final TransactionRegistry requestHelper = transactionHelper;

    @Override
    public void attachView(V view) {
        this.view = view;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void detachView() {
        onDestroy();
        view = null;
    }

    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

}
