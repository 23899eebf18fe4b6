package presenter;

/**
 * Receives the outcome of one sign-in: a result, a message (such as a cancel) or an error.
 */
public abstract class ResultCallback<T> {

    protected abstract void handleResult(T result);

    protected abstract void onMessage(String message);

    protected abstract void onError(Exception e);
}
