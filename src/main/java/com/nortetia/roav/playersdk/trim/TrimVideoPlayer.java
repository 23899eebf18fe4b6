/*
 * The trimmer's player, built on the GSY standard player with its own layout. It turns state
 * changes into playing and not-playing edges for a TrimPlayerListener. It also forwards each
 * progress update to a ProgressListener, which K4LVideoTrimmer sets through the package-private
 * setter.
 */
package com.nortetia.roav.playersdk.trim;

import android.content.Context;
import android.util.AttributeSet;

import com.nortetia.roav.playersdk.R;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import trim.TrimPlayerListener;
import trim.callback.ProgressListener;

/**
 * The trimmer's player: tells its listener when playing starts or stops, and reports each
 * progress step (percent, position ms, duration ms).
 */
public class TrimVideoPlayer extends StandardGSYVideoPlayer {
    private TrimPlayerListener listener;
    private ProgressListener progressListener;
    /**
     * The last playing state reported, so the listener hears only changes.
     */
    private boolean playing;

    public TrimVideoPlayer(Context context) {
        super(context);
    }

    public TrimVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.trim_video_player;
    }

    public void setListener(TrimPlayerListener listener) {
        this.listener = listener;
    }

    void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    @Override
    protected void setStateAndUi(int state) {
        super.setStateAndUi(state);
        boolean nowPlaying = state == CURRENT_STATE_PLAYING;
        // Repeated states, or moves between two non-playing states, are not reported; for example,
        // pause followed by complete gives one false.
        if (nowPlaying != playing) {
            playing = nowPlaying;
            if (listener != null) {
                listener.onPlayingChanged(playing);
            }
        }
    }

    @Override
    protected void setProgressAndTime(int progress, int secProgress, int currentTime, int totalTime) {
        super.setProgressAndTime(progress, secProgress, currentTime, totalTime);
        if (progressListener != null) {
            // Passes the percent, then the position and the duration in ms, after the base class
            // has updated its own bar.
            progressListener.onProgressChanged(progress, currentTime, totalTime);
        }
    }
}
