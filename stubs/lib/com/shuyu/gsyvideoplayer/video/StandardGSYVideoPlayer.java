/*
 * Part of the plain stand-in for GSYVideoPlayer (com.shuyu:gsyVideoPlayer), which no registry here
 * serves: the standard controls over the picture (cover image, show and hide of the bars).
 */
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.shuyu.gsyvideoplayer.GSYVideoPlayer;

public abstract class StandardGSYVideoPlayer extends GSYVideoPlayer {
    private static final int DISMISS_CONTROL_DELAY = 2500;

    protected ViewGroup thumbImageViewLayout;
    protected boolean showPauseCover;

    private final Runnable dismissControlTask = new Runnable() {
        @Override
        public void run() {
            if (currentState == CURRENT_STATE_PLAYING) {
                hideAllWidget();
            }
        }
    };

    public StandardGSYVideoPlayer(Context context) {
        super(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        // Set here, not by field initializers, which would run after a subclass's init.
        showPauseCover = true;
        thumbImageViewLayout = (ViewGroup) find("thumb");
    }

    @Override
    protected void setStateAndUi(int state) {
        super.setStateAndUi(state);
        if (thumbImageViewLayout != null) {
            boolean showCover = state == CURRENT_STATE_NORMAL || state == CURRENT_STATE_PREPAREING
                    || (showPauseCover && state == CURRENT_STATE_PAUSE && !hadPlay);
            thumbImageViewLayout.setVisibility(showCover ? VISIBLE : GONE);
        }
        if (state == CURRENT_STATE_PLAYING) {
            handler.removeCallbacks(dismissControlTask);
            handler.postDelayed(dismissControlTask, DISMISS_CONTROL_DELAY);
        }
    }

    /** The picture shown before the video plays. */
    public void setThumbImageView(View view) {
        thumbImageViewLayout.removeAllViews();
        thumbImageViewLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onClickUiToggle() {
        handler.removeCallbacks(dismissControlTask);
        boolean show = bottomContainer.getVisibility() != VISIBLE;
        bottomContainer.setVisibility(show ? VISIBLE : GONE);
        topContainer.setVisibility(show ? VISIBLE : GONE);
        if (show && currentState == CURRENT_STATE_PLAYING) {
            handler.postDelayed(dismissControlTask, DISMISS_CONTROL_DELAY);
        }
    }

    protected void hideAllWidget() {
        bottomContainer.setVisibility(GONE);
        topContainer.setVisibility(GONE);
    }

    /** The stand-in shows no seek, volume or brightness dialogs, so there is nothing to close. */
    protected void showProgressDialog(float deltaX, String seekTime, int seekTimePosition, String totalTime, int totalTimeDuration) {
    }

    protected void dismissProgressDialog() {
    }

    protected void dismissVolumeDialog() {
    }

    protected void dismissBrightnessDialog() {
    }

    /** No confirmation is asked on a mobile network: the video starts. */
    protected void showWifiDialog() {
        prepareVideo();
    }

    public void setShowPauseCover(boolean showPauseCover) {
        this.showPauseCover = showPauseCover;
    }

    /** The stand-in has no touch gestures (seek, volume, brightness) to turn on or off. */
    public void setIsTouchWiget(boolean isTouchWiget) {
    }
}
