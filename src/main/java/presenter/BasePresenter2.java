package presenter;

/**
 * A presenter that a screen attaches itself to as its view, and detaches from when destroyed.
 */
public interface BasePresenter2<V> {

    void attachView(V view);

    void detachView();

}
