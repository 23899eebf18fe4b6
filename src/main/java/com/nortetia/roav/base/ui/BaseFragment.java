/*
 * Gives fragments a shared lifecycle: onCreate names the fragment, builds the subclass's presenter
 * and a MessageHandler created with this fragment as its Handler.Callback, then attaches the
 * presenter. onCreateView inflates the subclass layout and binds its views, and onDestroyView
 * releases that binding. onDestroy clears queued handler work before detaching the presenter.
 */
package com.nortetia.roav.base.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.nortetia.roav.base.presenter.BasePresenter;
import com.nortetia.roav.base.handler.MessageHandler;

public abstract class BaseFragment<X extends BasePresenter> extends Fragment
        implements Handler.Callback, PresenterOwner<X> {

    protected X presenter;
    protected MessageHandler handler;
    public String tag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The runtime subclass's simple name, so each subclass gets its own tag without setting
        // one.
        tag = getClass().getSimpleName();
        presenter = createPresenter();
        handler = new MessageHandler(this);
        // createPresenter may return null, so attach only when a presenter exists; onDestroy makes
        // the same check before detaching.
        if (presenter != null) presenter.attach(this);
    }

    protected abstract int getLayoutId();

    public abstract X createPresenter();

    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Relies on onCreateView having set unbinder first.
        unbinder.unbind();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false reports the message as not handled; subclasses override this to consume
        // messages.
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null is passed as the token rather than a specific one, and this runs before the
        // presenter is detached.
        handler.removeCallbacksAndMessages(null);
        if (presenter != null) presenter.detach();
    }
}
