/*
 * Part of the plain stand-in for GSYVideoPlayer (com.shuyu:gsyVideoPlayer), which no registry here
 * serves: a player view with the members this app calls. It plays through GSYVideoManager (the
 * platform MediaPlayer) on a TextureView and reports each state change to the callbacks.
 */
package com.shuyu.gsyvideoplayer;

import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.listener.StandardVideoAllCallBack;
import com.shuyu.gsyvideoplayer.video.GSYBaseVideoPlayer;

import java.io.File;
import java.util.Locale;

import listener.LockClickListener;
import tv.danmaku.ijk.media.player.AndroidMediaPlayer;

public abstract class GSYVideoPlayer extends GSYBaseVideoPlayer implements View.OnClickListener,
        View.OnTouchListener, SeekBar.OnSeekBarChangeListener, TextureView.SurfaceTextureListener,
        GSYMediaPlayerListener {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    /**
     * No code in this class switches to this state, because the stub hears no buffering info from
     * the player; the library's player enters it when buffering starts.
     */
    public static final int CURRENT_STATE_PLAYING_BUFFERING_START = 3;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;
    private static final int FULLSCREEN_ID = 0x7f0a7fff;

    protected final Handler handler = new Handler(Looper.getMainLooper());
    protected int currentState = -1;
    protected boolean hadPlay;
    protected String url;
    protected String originUrl;
    protected Object[] objects;
    protected boolean needShowWifiTip = true;
    protected boolean touchingProgressBar;
    protected long seekOnStart;
    protected long currentPosition;
    protected boolean changeVolume;
    protected boolean changePosition;
    protected boolean brightness;
    protected String netState;
    protected StandardVideoAllCallBack videoAllCallBack;
    protected GSYVideoPlayer originalPlayer;
    protected int enlargeImageRes;
    protected int shrinkImageRes;

    protected View startButton;
    protected ImageView fullscreenButton;
    protected SeekBar progressBar;
    protected ProgressBar bottomProgressBar;
    protected TextView currentTimeTextView;
    protected TextView totalTimeTextView;
    protected ViewGroup bottomContainer;
    protected ViewGroup topContainer;
    protected ViewGroup textureViewContainer;
    protected TextureView textureView;
    protected View loadingProgressBar;

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            updateProgressFromPlayer();
            handler.postDelayed(this, 300);
        }
    };

    public GSYVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public GSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public abstract int getLayoutId();

    protected View find(String idName) {
        int id = getResources().getIdentifier(idName, "id", getContext().getPackageName());
        return id == 0 ? null : findViewById(id);
    }

    protected void init(Context context) {
        inflate(context, getLayoutId(), this);
        startButton = find("start");
        fullscreenButton = (ImageView) find("fullscreen");
        progressBar = (SeekBar) find("progress");
        bottomProgressBar = (ProgressBar) find("bottom_progressbar");
        currentTimeTextView = (TextView) find("current");
        totalTimeTextView = (TextView) find("total");
        bottomContainer = (ViewGroup) find("layout_bottom");
        topContainer = (ViewGroup) find("layout_top");
        textureViewContainer = (ViewGroup) find("surface_container");
        loadingProgressBar = find("loading");
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;

        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        textureViewContainer.addView(textureView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        textureViewContainer.setOnClickListener(this);
        textureViewContainer.setOnTouchListener(this);
        startButton.setOnClickListener(this);
        fullscreenButton.setOnClickListener(this);
        progressBar.setOnSeekBarChangeListener(this);
        currentState = CURRENT_STATE_NORMAL;
    }

    /** Plays url; with cacheWithPlay a remote url is also kept in the cache (cachePath or the default). */
    public boolean setUp(String url, boolean cacheWithPlay, File cachePath, Object... objects) {
        this.originUrl = url;
        this.objects = objects;
        this.url = cacheWithPlay ? GSYVideoManager.getProxy(getContext(), cachePath).getProxyUrl(url, GSYVideoManager.instance().getNetProxy()) : url;
        setStateAndUi(CURRENT_STATE_NORMAL);
        // This stub always returns true, while the library's setUp can return false and ignore the
        // url, for example just after leaving fullscreen.
        return true;
    }

    public void startPlayLogic() {
        prepareVideo();
    }

    protected void prepareVideo() {
        GSYMediaPlayerListener old = GSYVideoManager.instance().listener();
        if (old != null && old != this) {
            old.onCompletion();
        }
        GSYVideoManager.instance().setListener(this);
        if (textureView.isAvailable()) {
            GSYVideoManager.instance().setDisplay(new Surface(textureView.getSurfaceTexture()));
        }
        GSYVideoManager.instance().prepare(getContext(), url);
        setStateAndUi(CURRENT_STATE_PREPAREING);
        if (videoAllCallBack != null && isCurrentMediaListener()) {
            videoAllCallBack.onStartPrepared(originUrl, objects);
        }
    }

    public boolean isCurrentMediaListener() {
        return GSYVideoManager.instance().listener() == this;
    }

    @Override
    public void onPrepared() {
        if (currentState != CURRENT_STATE_PREPAREING) {
            return;
        }
        AndroidMediaPlayer player = GSYVideoManager.instance().getMediaPlayer();
        if (seekOnStart > 0) {
            player.seekTo(seekOnStart);
            seekOnStart = 0;
        }
        player.start();
        hadPlay = true;
        setStateAndUi(CURRENT_STATE_PLAYING);
        if (videoAllCallBack != null && isCurrentMediaListener()) {
            videoAllCallBack.onPrepared(originUrl, objects);
        }
    }

    @Override
    public void onAutoCompletion() {
        setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);
        if (videoAllCallBack != null && isCurrentMediaListener()) {
            videoAllCallBack.onAutoComplete(originUrl, objects);
        }
    }

    @Override
    public void onCompletion() {
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    @Override
    public void onError(int what, int extra) {
        setStateAndUi(CURRENT_STATE_ERROR);
        if (videoAllCallBack != null && isCurrentMediaListener()) {
            videoAllCallBack.onPlayError(originUrl, objects);
        }
    }

    @Override
    public void onBufferingUpdate(int percent) {
        if (progressBar != null && percent > 0) {
            progressBar.setSecondaryProgress(percent);
        }
    }

    /**
     * Of the per-state UI hooks, only changeUiToNormal is called here; the other states only
     * switch the loading view, the fullscreen icon and the progress timer, while the library's
     * player calls a changeUiTo method for every state.
     */
    protected void setStateAndUi(int state) {
        currentState = state;
        loadingProgressBar.setVisibility(state == CURRENT_STATE_PREPAREING || state == CURRENT_STATE_PLAYING_BUFFERING_START ? VISIBLE : GONE);
        fullscreenButton.setImageResource(ifCurrentIsFullscreen ? shrinkImageRes : enlargeImageRes);
        switch (state) {
            case CURRENT_STATE_NORMAL:
                cancelProgressTimer();
                changeUiToNormal();
                break;
            case CURRENT_STATE_PREPAREING:
                resetProgressAndTime();
                break;
            case CURRENT_STATE_PLAYING:
                handler.removeCallbacks(progressTask);
                handler.post(progressTask);
                break;
            case CURRENT_STATE_AUTO_COMPLETE:
            case CURRENT_STATE_ERROR:
                cancelProgressTimer();
                break;
            default:
                break;
        }
    }

    protected void changeUiToNormal() {
        resetProgressAndTime();
    }

    protected void resetProgressAndTime() {
        currentPosition = 0;
        progressBar.setProgress(0);
        progressBar.setSecondaryProgress(0);
        bottomProgressBar.setProgress(0);
        currentTimeTextView.setText(stringForTime(0));
        totalTimeTextView.setText(stringForTime(0));
    }

    protected void cancelProgressTimer() {
        handler.removeCallbacks(progressTask);
    }

    private void updateProgressFromPlayer() {
        AndroidMediaPlayer player = GSYVideoManager.instance().getMediaPlayer();
        if (player == null || !isCurrentMediaListener() || (currentState != CURRENT_STATE_PLAYING && currentState != CURRENT_STATE_PAUSE)) {
            return;
        }
        int position = (int) player.getCurrentPosition();
        int duration = (int) player.getDuration();
        int progress = duration > 0 ? position * 100 / duration : 0;
        setProgressAndTime(progress, progressBar.getSecondaryProgress(), position, duration);
    }

    protected void setProgressAndTime(int progress, int secProgress, int currentTime, int totalTime) {
        currentPosition = currentTime;
        if (!touchingProgressBar && progress != 0) {
            progressBar.setProgress(progress);
        }
        if (secProgress > 0) {
            progressBar.setSecondaryProgress(secProgress);
        }
        totalTimeTextView.setText(stringForTime(totalTime));
        if (currentTime > 0) {
            currentTimeTextView.setText(stringForTime(currentTime));
        }
        bottomProgressBar.setProgress(progress);
    }

    protected static String stringForTime(int timeMs) {
        int totalSeconds = timeMs / 1000;
        int hours = totalSeconds / 3600;
        return hours > 0 ? String.format(Locale.US, "%d:%02d:%02d", hours, (totalSeconds / 60) % 60, totalSeconds % 60)
                : String.format(Locale.US, "%02d:%02d", (totalSeconds / 60) % 60, totalSeconds % 60);
    }

    @Override
    public void onClick(View v) {
        if (v == startButton) {
            clickStartIcon();
        } else if (v == fullscreenButton) {
            if (ifCurrentIsFullscreen) {
                backFromWindowFull(getContext());
            } else {
                startWindowFullscreen(getContext(), true, true);
            }
        } else if (v == textureViewContainer) {
            onClickUiToggle();
        }
    }

    /** Start, pause or resume, as the state asks. */
    protected void clickStartIcon() {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (currentState == CURRENT_STATE_NORMAL || currentState == CURRENT_STATE_ERROR || currentState == CURRENT_STATE_AUTO_COMPLETE) {
            if (videoAllCallBack != null) {
                videoAllCallBack.onClickStartIcon(originUrl, objects);
            }
            prepareVideo();
        } else if (currentState == CURRENT_STATE_PLAYING) {
            onVideoPause();
            if (videoAllCallBack != null) {
                videoAllCallBack.onClickStop(originUrl, objects);
            }
        } else if (currentState == CURRENT_STATE_PAUSE) {
            if (videoAllCallBack != null) {
                videoAllCallBack.onClickResume(originUrl, objects);
            }
            onVideoResume();
        }
    }

    public void onVideoPause() {
        AndroidMediaPlayer player = GSYVideoManager.instance().getMediaPlayer();
        if (player != null && isCurrentMediaListener() && player.isPlaying()) {
            currentPosition = player.getCurrentPosition();
            player.pause();
            setStateAndUi(CURRENT_STATE_PAUSE);
        }
    }

    public void onVideoResume() {
        AndroidMediaPlayer player = GSYVideoManager.instance().getMediaPlayer();
        if (player != null && isCurrentMediaListener() && currentState == CURRENT_STATE_PAUSE) {
            player.start();
            setStateAndUi(CURRENT_STATE_PLAYING);
        }
    }

    /** Stops this view's playback and shows it as not started. */
    public void reset() {
        if (isCurrentMediaListener()) {
            GSYVideoManager.instance().releaseMediaPlayer();
        }
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    /** Draws the current frame again, after the view was rebuilt. */
    public void refreshFrame() {
        AndroidMediaPlayer player = GSYVideoManager.instance().getMediaPlayer();
        if (player != null && isCurrentMediaListener()) {
            player.seekTo(player.getCurrentPosition());
        }
    }

    public void seekTo(long position) {
        AndroidMediaPlayer player = GSYVideoManager.instance().getMediaPlayer();
        if (player != null && isCurrentMediaListener()) {
            player.seekTo(position);
        }
    }

    /** Where the next start begins, in ms. */
    public void setSeekOnStart(long seekOnStart) {
        this.seekOnStart = seekOnStart;
    }

    public int getCurrentState() {
        return currentState;
    }

    public int getDuration() {
        AndroidMediaPlayer player = GSYVideoManager.instance().getMediaPlayer();
        return player != null && isCurrentMediaListener() && GSYVideoManager.instance().isPrepared() ? (int) player.getDuration() : 0;
    }

    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // This stub ignores the actionBar and statusBar flags and hides no bars; the library hides
        // the action and status bars as these flags ask.
        ViewGroup content = ((Activity) getActivityContext()).findViewById(android.R.id.content);
        View old = content.findViewById(FULLSCREEN_ID);
        if (old != null) {
            content.removeView(old);
        }
        try {
            GSYVideoPlayer full = getClass().getConstructor(Context.class).newInstance(getActivityContext());
            full.setId(FULLSCREEN_ID);
            full.ifCurrentIsFullscreen = true;
            full.originalPlayer = this;
            full.url = url;
            full.originUrl = originUrl;
            full.objects = objects;
            full.hadPlay = hadPlay;
            full.seekOnStart = seekOnStart;
            full.videoAllCallBack = videoAllCallBack;
            full.enlargeImageRes = enlargeImageRes;
            full.shrinkImageRes = shrinkImageRes;
            content.addView(full, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (isCurrentMediaListener()) {
                GSYVideoManager.instance().setListener(full);
            }
            full.setStateAndUi(currentState);
            if (videoAllCallBack != null) {
                videoAllCallBack.onEnterFullscreen(originUrl, objects);
            }
            return full;
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    /** Closes the fullscreen copy of the activity's player; false when there is none. */
    public static boolean backFromWindowFull(Context context) {
        if (!(context instanceof Activity)) {
            return false;
        }
        ViewGroup content = ((Activity) context).findViewById(android.R.id.content);
        View view = content.findViewById(FULLSCREEN_ID);
        if (!(view instanceof GSYVideoPlayer)) {
            return false;
        }
        GSYVideoPlayer full = (GSYVideoPlayer) view;
        full.cancelProgressTimer();
        content.removeView(full);
        if (full.originalPlayer != null) {
            full.originalPlayer.resolveNormalVideoShow(null, content, full);
        }
        return true;
    }

    /** Takes the playback back from the fullscreen copy. */
    protected void resolveNormalVideoShow(View oldF, ViewGroup vp, GSYVideoPlayer gsyVideoPlayer) {
        if (gsyVideoPlayer != null && gsyVideoPlayer.isCurrentMediaListener()) {
            GSYVideoManager.instance().setListener(this);
            if (textureView.isAvailable()) {
                GSYVideoManager.instance().setDisplay(new Surface(textureView.getSurfaceTexture()));
            }
        }
        if (gsyVideoPlayer != null) {
            setStateAndUi(gsyVideoPlayer.currentState);
        }
        if (videoAllCallBack != null) {
            videoAllCallBack.onQuitFullscreen(originUrl, objects);
        }
    }

    /** Stops every playback of the process. */
    public static void releaseAllVideos() {
        GSYMediaPlayerListener listener = GSYVideoManager.instance().listener();
        if (listener != null) {
            listener.onCompletion();
        }
        GSYVideoManager.instance().releaseMediaPlayer();
        GSYVideoManager.instance().setListener(null);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // This stub always returns false and handles no drag gestures, so changeVolume,
        // changePosition and brightness never change, while the library's player drags to seek and
        // to set volume and brightness.
        return false;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        touchingProgressBar = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        touchingProgressBar = false;
        AndroidMediaPlayer player = GSYVideoManager.instance().getMediaPlayer();
        if (player != null && isCurrentMediaListener() && (currentState == CURRENT_STATE_PLAYING || currentState == CURRENT_STATE_PAUSE)) {
            player.seekTo((long) seekBar.getProgress() * player.getDuration() / 100);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (isCurrentMediaListener()) {
            GSYVideoManager.instance().setDisplay(new Surface(surface));
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (isCurrentMediaListener()) {
            GSYVideoManager.instance().setDisplay(null);
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    protected abstract void onClickUiToggle();

    public View getStartButton() {
        return startButton;
    }

    public ImageView getFullscreenButton() {
        return fullscreenButton;
    }

    public View getLoadingProgressBar() {
        return loadingProgressBar;
    }

    public void setStandardVideoAllCallBack(StandardVideoAllCallBack callBack) {
        this.videoAllCallBack = callBack;
    }

    /** The stand-in has no lock button of its own, so it never calls the listener. */
    public void setLockClickListener(LockClickListener lockClickListener) {
    }

    public void setNeedShowWifiTip(boolean needShowWifiTip) {
        // This stub only keeps the value; no code here reads it, so no mobile-network warning is
        // ever shown, unlike the library's standard player, which asks before playing when not on
        // Wi-Fi.
        this.needShowWifiTip = needShowWifiTip;
    }

    public void setEnlargeImageRes(int res) {
        enlargeImageRes = res;
        fullscreenButton.setImageResource(ifCurrentIsFullscreen ? shrinkImageRes : enlargeImageRes);
    }

    public void setShrinkImageRes(int res) {
        shrinkImageRes = res;
        fullscreenButton.setImageResource(ifCurrentIsFullscreen ? shrinkImageRes : enlargeImageRes);
    }
}
