/*
 * Shows one onboarding page with a title, body text, an image and a button, all taken from the
 * arguments Bundle that SplashActivity's pager adapter fills under its SPLASH_* keys. onAttach
 * takes the host as the SplashListener, onCreate reads the arguments, and onViewCreated pushes
 * them into the bound views, with Picasso loading the image. Pressing the button forwards to the
 * listener's onNextClicked.
 */
package com.nortetia.roav.sdk.calverel.splash.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dortevex.base.infra.log.Logger;
import com.squareup.picasso.Picasso;
import com.nortetia.roav.base.ui.BaseApplication;
import com.nortetia.roav.sdk.calverel.R;
import com.nortetia.roav.sdk.calverel.R2;

import app.mvp.BaseMvpFragment;

import presenter.BasePresenter2;

import splash.SplashListener;

public class GuideFragment extends BaseMvpFragment {

    @BindView(R2.id.image)
    ImageView imageView;

    @BindView(R2.id.text_content)
    TextView text;

    @BindView(R2.id.btn_next)
    TextView btnText;

    @BindView(R2.id.text_content_title)
    TextView tvtitle;

    private String content;
    private String contentTitle;
    /**
     * A drawable resource id read with getInt; Picasso's load(int) treats it as a resource.
     */
    private int imageUrl;
    private String buttonLabel;

    SplashListener listener;

    @OnClick(R2.id.btn_next)
    void nextStep() {
        Logger.log(tag, "btn_next click");

        // Guards against a click arriving while listener is unset; such a click is logged and
        // dropped.
        if (listener == null) {
            Logger.log(tag, "SplashListener is null");
            return;
        }

        listener.onNextClicked();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        Logger.log(tag, "GuideFragment--->onAttach");

        // The cast throws ClassCastException when the host does not implement SplashListener;
        // SplashActivity does.
        listener = (SplashListener) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These calls need a non-null arguments Bundle, as set by SplashPagerAdapter.getItem;
        // without one they throw NullPointerException.
        content = getArguments().getString(SplashActivity.SPLASH_CONTENT);
        contentTitle = getArguments().getString(SplashActivity.SPLASH_CONTENT_TITLES);
        imageUrl = getArguments().getInt(SplashActivity.SPLASH_IMG_URL);
        buttonLabel = getArguments().getString(SplashActivity.SPLASH_BTN_TEXT);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        btnText.setText(buttonLabel);
        text.setText(content);
        tvtitle.setText(contentTitle);

        Picasso.get()
            .load(imageUrl)
            .into(imageView);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.main_splash_index_fragment;
    }

    @Override
    public BasePresenter2 createPresenter() {
        // No presenter: this page does nothing beyond showing its arguments and forwarding the
        // button click.
        return null;
    }
}
