/*
 * Base fragment for the MVP screens. onCreate gets a presenter from the subclass's createPresenter
 * and attaches this fragment to it. onCreateView inflates getLayoutResId and binds views with
 * ButterKnife, and onDestroyView unbinds them. onDestroy clears pending handler work before
 * detaching the presenter.
 */
package app.mvp;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import app.util.WeakCallbackHandler;
import presenter.BasePresenter2;

public abstract class BaseMvpFragment<P extends BasePresenter2> extends Fragment implements Handler.Callback, MvpView<P> {

    protected P presenter;

    protected WeakCallbackHandler handler;

    private Unbinder unbinder;

    public String tag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tag = getClass().getSimpleName();
        // createPresenter may return null, and both presenter calls in this class check for that
        // case.
        presenter = createPresenter();
        // The handler is given this fragment, which implements Handler.Callback.
        handler = new WeakCallbackHandler(this);

        if (this.presenter != null) {
            this.presenter.attachView(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutResId(), container, false);
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null token removes all pending callbacks and messages, so none of them run against a
        // destroyed fragment.
        handler.removeCallbacksAndMessages(null);
        if (this.presenter != null) {
            this.presenter.detachView();
        }
    }

    public abstract P createPresenter();

    protected abstract int getLayoutResId();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is set only in onCreateView, so this relies on that having run for the current
        // view.
        unbinder.unbind();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false reports the message as not handled; subclasses override this to handle
        // their own messages.
        return false;
    }

}
