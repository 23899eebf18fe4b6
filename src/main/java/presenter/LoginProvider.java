package presenter;

import android.app.Activity;

/**
 * One sign-in service. setCallback starts the sign-in; the outcome is handed to the callback
 * through notifyResult, notifyMessage or notifyError.
 */
public abstract class LoginProvider<T> {

    protected Activity activity;
    private ResultCallback<T> callback;

    public LoginProvider(Activity activity) {
        this.activity = activity;
    }

    protected boolean supportsCallback() {
        return activity != null;
    }

    protected void setCallback(ResultCallback<T> callback) {
        this.callback = callback;
    }

    protected void release() {
        callback = null;
        activity = null;
    }

    protected void notifyResult(T result) {
        if (callback != null) callback.handleResult(result);
    }

    protected void notifyMessage(String message) {
        if (callback != null) callback.onMessage(message);
    }

    protected void notifyError(Exception e) {
        if (callback != null) callback.onError(e);
    }
}
