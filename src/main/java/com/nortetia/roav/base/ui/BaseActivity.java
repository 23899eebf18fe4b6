/*
 * Base activity for MVP screens. onCreate builds the presenter from createPresenter, inflates
 * getLayoutId, binds views with ButterKnife and then attaches the presenter as its view; onDestroy
 * undoes each step. Subclasses may return a null presenter, and may override handleMessage to
 * process messages posted to handler.
 */
package com.nortetia.roav.base.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.appcompat.app.AppCompatActivity;

import app.mvp.MvpView;
import app.util.WeakCallbackHandler;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import presenter.BasePresenter2;

/**
 * @Description: Activity的基类
 */
public abstract class BaseActivity<X extends BasePresenter2> extends AppCompatActivity implements Handler.Callback, MvpView<X> {

    public String tag;
    public X presenter;
    private Unbinder unbinder;
    protected WeakCallbackHandler handler;

    protected abstract int getLayoutId();

    public abstract X createPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        tag = getClass().getSimpleName();
        handler = new WeakCallbackHandler(this);

        // Views must be inflated before ButterKnife.bind, which looks them up in this layout.
        setContentView(getLayoutId());

        unbinder = ButterKnife.bind(this);

        if (presenter != null) {
            presenter.attachView(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        handler.removeCallbacksAndMessages(null);
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }
}
