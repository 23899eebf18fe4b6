/*
 * Part of the plain stand-in for GSYVideoPlayer (com.shuyu:gsyVideoPlayer), which no registry here
 * serves: the player view's window state (inline or fullscreen); the rotation and lock settings
 * are taken and ignored, as the stand-in neither rotates nor locks.
 */
package com.shuyu.gsyvideoplayer.video;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class GSYBaseVideoPlayer extends FrameLayout {
    /** True for the copy that startWindowFullscreen shows over the whole window. */
    protected boolean ifCurrentIsFullscreen;
    protected int screenWidth;
    protected int screenHeight;

    public GSYBaseVideoPlayer(Context context) {
        super(context);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows a copy of this player over the whole window and hands the playback to it. */
    public abstract GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar);

    public boolean isFullscreen() {
        return ifCurrentIsFullscreen;
    }

    public Context getActivityContext() {
        Context context = getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context;
    }

    public void setRotateViewAuto(boolean rotateViewAuto) {
    }

    public void setLockLand(boolean lockLand) {
    }

    /** The stand-in shows fullscreen without an animation either way. */
    public void setShowFullAnimation(boolean showFullAnimation) {
    }

    public void setNeedLockFull(boolean needLockFull) {
    }
}
