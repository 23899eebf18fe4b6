/*
 * Adds a GPS telemetry overlay, pinch zoom and custom play, seek and fullscreen controls to a
 * standard video player. Each progress report goes through setProgressAndTime into updateGpsInfo,
 * which asks the PlaybackListener for the GPS point at that position and draws its time, speed,
 * g-force and direction on a GInfoView. The flags playbackCompleted and forwardEnabled together
 * form a "completed with forward off" mode, in which progress reports are dropped and a play click
 * restarts the clip. Entering fullscreen copies the flags, listeners and GPS time base into a new
 * instance of this class. Leaving fullscreen copies the completed flag back and strips the
 * listeners from that copy. setShowGPSInfo supplies the clip's start and end times, from which
 * clock text is built when no GPS point is available.
 */
package com.nortetia.roav.playersdk.videoplayer;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import com.shuyu.gsyvideoplayer.GSYVideoPlayer;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.nortetia.roav.playersdk.R;
import com.nortetia.roav.playersdk.ginfo.GInfoView;

import java.text.SimpleDateFormat;

import app.ui.callback.ViewEventListener;

import moe.codeest.enviews.ENDownloadView;

import scale.ScaleHelper;

import util.DebugLog;
import util.NetworkUtils;

import playback.PlaybackListener;

import app.calverel.gps.GpsInfo;

public class RoavVideoPlayer extends StandardGSYVideoPlayer {
    private ImageView playButton;
    private ImageView fullPlayButton;
    private ImageView backButton;
    private View guideLayout;
    private View guideOkButton;
    private View retryView;
    private View playLayout;
    private View fastForwardFullButton;
    private View fastRewindFullButton;
    private GInfoView gInfoView;
    private ViewGroup bottomPanel;
    private ViewGroup fullBottomPanel;

    /**
     * Press position saved by isScaleGesture on ACTION_DOWN and compared on ACTION_UP to tell a
     * tap from a drag.
     */
    private float touchDownX;
    private float touchDownY;
    /**
     * User toggle for the overlay; init starts it at true, but nothing is drawn until showGpsInfo
     * is also true.
     */
    private boolean gpsEnabled;
    private boolean canScale;
    private ScaleHelper scaleHelper;
    private boolean showGpsInfo;
    /**
     * Receives guide OK, back, fast-forward and rewind clicks, and can veto play clicks and change
     * how completion is handled; each use checks it for null.
     */
    ViewEventListener controlListener;
    private boolean showGuide;
    private boolean canHideWidgets = true;
    private boolean rewindEnabled;
    private boolean forwardEnabled;
    /**
     * Set in onAutoCompletion when the control listener is enabled. Cleared by startPlayLogic,
     * seek drags, the start of a bar touch and play clicks outside completed mode. It is copied to
     * the fullscreen instance and back again.
     */
    private boolean playbackCompleted;

    /**
     * Source of GPS points: trySeek moves to the point for a progress and time, and getFormat
     * returns the current point or null.
     */
    PlaybackListener gpsListener;
    /**
     * Start of the clip in epoch milliseconds; offset-based clock text is baseTimeMillis plus the
     * playback offset in ms.
     */
    long baseTimeMillis;
    String dayText;
    String monthText;
    /**
     * End of the clip in epoch milliseconds; used here only to place a fullscreen copy's overlay
     * at the end time in completed mode.
     */
    long gpsEndTimeMillis;
    /**
     * Chooses the label for the zero-speed fallback: 0 gives "MPH" and any other value gives
     * "KMH".
     */
    int speedUnitIndex;
    /**
     * Optional second listener; each seek bar callback reaches it after this player has handled
     * the event.
     */
    SeekBar.OnSeekBarChangeListener seekBarListener;
    int autoHideDelayMillis = 5000;

    public RoavVideoPlayer(Context context) {
        super(context);
    }

    public RoavVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.roav_video_player_layout;
    }

    @Override
    protected void init(Context context) {
        // The view lookups below depend on the layout from getLayoutId(), so they come after
        // super.init().
        super.init(context);
        gInfoView = (GInfoView) findViewById(R.id.g_info_view);
        backButton = (ImageView) findViewById(R.id.btn_back);
        playButton = (ImageView) findViewById(R.id.btn_play);
        fullPlayButton = (ImageView) findViewById(R.id.btn_play_full);
        playLayout = findViewById(R.id.layout_play);
        bottomPanel = (ViewGroup) findViewById(R.id.player_bottom);
        fullBottomPanel = (ViewGroup) findViewById(R.id.player_bottom_full);
        fastForwardFullButton = findViewById(R.id.btn_fast_forward_full);
        fastRewindFullButton = findViewById(R.id.btn_fast_rewind_full);
        retryView = findViewById(R.id.retry);

        // These views use this player as their click listener, so their clicks arrive in onClick()
        // and are dispatched by view id.
        playLayout.setOnClickListener(this);
        fullPlayButton.setOnClickListener(this);
        fastForwardFullButton.setOnClickListener(this);
        fastRewindFullButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        retryView.setOnClickListener(this);
        setEnlargeImageRes(R.drawable.s_full_screen);
        setShrinkImageRes(R.drawable.s_exit_full_screen);

        // GPS starts enabled but the overlay starts hidden; refreshGpsInfoVisibility() therefore
        // sets gInfoView to GONE until setShowGPSInfo(true, ...) is called.
        gpsEnabled = true;
        showGpsInfo = false;
        canScale = true;
        setShowPauseCover(false);
        refreshGpsInfoVisibility();
        setNeedShowWifiTip(false);
        // The base start and fullscreen buttons lose their click listeners, so play and pause go
        // through layout_play, btn_play_full and handlePlayClick() instead.
        getStartButton().setOnClickListener(null);
        getFullscreenButton().setOnClickListener(null);
    }

    /**
     * Acts only after enableGuide(). Making the ViewStub visible inflates the guide, so
     * layout_guide and btn_guide_ok can be found only after that. The OK button hides the guide,
     * then passes the click to controlListener.
     */
    public void showGuideIfNeeded(int screenWidth) {
        if (showGuide) {
            ViewStub stub = (ViewStub) findViewById(R.id.view_stub_guide);
            stub.setVisibility(View.VISIBLE);
            guideLayout = findViewById(R.id.layout_guide);
            guideOkButton = findViewById(R.id.btn_guide_ok);
            guideOkButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideGuide();
                    if (controlListener != null) {
                        controlListener.handleViewClick(v);
                    }
                }
            });
        }
    }

    public void hideRetry() {
        if (retryView != null) {
            retryView.setVisibility(View.GONE);
        }
    }

    public void showRetry() {
        if (retryView != null) {
            retryView.setVisibility(View.VISIBLE);
        }
    }

    public void setOnControlloerListener(ViewEventListener listener) {
        controlListener = listener;
    }

    /**
     * Flips gpsEnabled. The overlay changes on screen only while showGpsInfo is true, but
     * gpsListener is told the new flags either way.
     */
    public void toggleGps() {
        gpsEnabled = !gpsEnabled;
        refreshGpsInfoVisibility();
    }

    private void hideGInfo() {
        gInfoView.setVisibility(View.GONE);
    }

    /**
     * Decides whether a touch goes to the zoom helper instead of the base gestures. More than one
     * pointer always counts as zoom. With one pointer, DOWN records the position and returns
     * false. An UP that moved under 20 on both axes (for example 5 and 12) is a tap and returns
     * false. Other UPs and every MOVE count as zoom only while the scale is above 1x, so a drag
     * pans a zoomed image. At 1x the drag is left to the base seek, volume and brightness
     * gestures.
     */
    public boolean isScaleGesture(MotionEvent event) {
        if (event.getPointerCount() > 1) {
            return true;
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchDownX = event.getX();
            touchDownY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            if (Math.abs(event.getX() - touchDownX) < 20 && Math.abs(event.getY() - touchDownY) < 20) {
                return false;
            } else {
                return scaleHelper != null && scaleHelper.getScale() > 1.0f;
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            return scaleHelper != null && scaleHelper.getScale() > 1.0f;
        }
        return false;
    }

    @Deprecated
    public ImageView getBtnBack() {
        return backButton;
    }

    /**
     * When false, onTouch never hands events to the scale helper; setFullStyle() turns it back on.
     */
    public void setCanScale(boolean canScale) {
        this.canScale = canScale;
    }

    /**
     * The old helper is released first so only one ScaleHelper is bound to textureView. This runs on each
     * new surface texture and from onPrepared().
     */
    private void initScaleHelper(int width, int height) {
        if (scaleHelper != null) {
            scaleHelper.release();
        }

        // Width and height are the surface size when called from onSurfaceTextureAvailable and the
        // video size when called from onPrepared.
        scaleHelper = new ScaleHelper(textureView, width, height);
        scaleHelper.setScaleType(ImageView.ScaleType.CENTER_CROP);
        scaleHelper.setOnScaleListener(new ScaleHelper.ScaleListener() {
            @Override
            public void onScaleEnd(float curScale) {
                Log.d("GSYVideoPlayer", "onScaleEnd:" + curScale);
                // A zoom that ends at or below 1x turns the helper off, so later one-finger drags
                // fall back to the base gestures. A zoom that ends above 1x closes any volume,
                // progress or brightness dialog the same gesture may have opened.
                if (curScale <= 1) {
                    scaleHelper.setScaleEnabled(false);
                } else {
                    hideAllDialogs();
                }
            }

            @Override
            public void onScale(float scaleFactor, float focusX, float focusY) {

            }
        });
        // A tap on the zoomable surface shows or hides the controls, like a plain click on the
        // player.
        scaleHelper.setOnTapListener(new ScaleHelper.TapListener() {
            @Override
            public void onTap(View v, float x, float y) {
                onClickUiToggle();
            }
        });

        // The helper starts disabled; onTouch enables it only for touches that isScaleGesture
        // accepts.
        scaleHelper.setScaleEnabled(false);
        scaleHelper.update();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        super.onSurfaceTextureAvailable(surface, width, height);
        initScaleHelper(width, height);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // For a zoom touch on surface_container, the helper is enabled, handed the event, and
        // false is returned without calling super.onTouch. That event therefore skips the base
        // gestures. Any other touch disables the helper and goes to the base class.
        if (v.getId() == R.id.surface_container && canScale && isScaleGesture(event)) {
            if (scaleHelper != null) {
                scaleHelper.setScaleEnabled(true);
            }
            if (scaleHelper != null) {
                scaleHelper.onTouch(v, event);
            }
            return false;
        } else {
            if (scaleHelper != null) {
                scaleHelper.setScaleEnabled(false);
            }
        }
        return super.onTouch(v, event);
    }

    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean fullFlag, boolean transitionView) {
        // The cast below assumes the base call builds the fullscreen player as a RoavVideoPlayer.
        // Every flag and the GPS time base are copied, so the overlay and completed mode carry
        // over.
        GSYBaseVideoPlayer gsyBaseVideoPlayer = super.startWindowFullscreen(context, fullFlag, transitionView);
        if (gsyBaseVideoPlayer != null) {
            RoavVideoPlayer player = ((RoavVideoPlayer) gsyBaseVideoPlayer);
            player.gpsEnabled = gpsEnabled;
            player.showGpsInfo = showGpsInfo;
            player.canScale = canScale;
            player.showGuide = showGuide;
            player.canHideWidgets = canHideWidgets;
            player.rewindEnabled = rewindEnabled;
            player.forwardEnabled = forwardEnabled;
            player.playbackCompleted = playbackCompleted;
            // The fullscreen bar starts at this bar's progress.
            player.getProgressBar().setProgress(progressBar.getProgress());

            player.baseTimeMillis = baseTimeMillis;
            player.dayText = dayText;
            player.monthText = monthText;
            player.gpsEndTimeMillis = gpsEndTimeMillis;
            // A retry view showing here also shows in the fullscreen copy.
            if (retryView != null && player.retryView != null) {
                player.retryView.setVisibility(retryView.getVisibility());
            }
            // Width and height are read crosswise from the display metrics: heightPixels becomes
            // the width and widthPixels becomes the height.
            player.screenWidth = getActivityContext().getResources().getDisplayMetrics().heightPixels;
            player.screenHeight = getActivityContext().getResources().getDisplayMetrics().widthPixels;
            Log.d("GSYVideoPlayer", "get full screen width:" + player.screenWidth + ",height:" + player.screenHeight);
            player.setNeedLockFull(false);
            player.setNeedShowWifiTip(false);

            // The copy shares the same listener objects. Its releaseGpsResources() later sets the
            // copy's references to null and leaves this player's references in place.
            player.setLinster(gpsListener);
            player.setOnControlloerListener(controlListener);
            // Must follow the copies above, because setFullStyle() reads showGuide, rewindEnabled,
            // forwardEnabled and the GPS flags, and passes the flags to gpsListener.
            player.setFullStyle();
            if (gpsListener != null && gpsListener.getFormat() != null) {
                player.setSpeedUnit(gpsListener.getFormat().getUnit());
            }

            // When completed with forward off, the copy gets this player's totalTimeTextView text in both currentTimeTextView and totalTimeTextView,
            // and its overlay is placed at the end time. The offset is gpsEndTimeMillis -
            // baseTimeMillis, e.g. 1,180,000 - 1,000,000 = 180,000 ms. It is cast to int, so it
            // must stay under Integer.MAX_VALUE ms.
            if (playbackCompleted && (!forwardEnabled)) {
                player.currentTimeTextView.setText(totalTimeTextView.getText());
                player.totalTimeTextView.setText(totalTimeTextView.getText());
                player.updateGpsInfo(getProgressBar().getProgress(), (int) (gpsEndTimeMillis - baseTimeMillis));
            } else if (gpsEnabled) {
                player.updateGpsInfo(getProgressBar().getProgress(), (int) player.currentPosition);
            }
        }
        return gsyBaseVideoPlayer;
    }

    /**
     * Only sets the flag. The guide appears at the next showGuideIfNeeded() call, which
     * setFullStyle() makes.
     */
    public void enableGuide() {
        showGuide = true;
    }

    @Override
    public void onClick(View v) {
        // super.onClick() runs first, so the base class still handles its own view ids; then the
        // ids below are dispatched.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.layout_play || id == R.id.btn_play_full) {
            handlePlayClick();
        } else if (id == R.id.btn_fast_forward_full) {
            fastForward();
        } else if (id == R.id.btn_fast_rewind_full) {
            fastRewind();
        } else if (id == R.id.retry) {
            // Retry hides itself and restarts through the base clickStartIcon().
            hideRetry();
            clickStartIcon();
        } else if (id == R.id.btn_back) {
            if (controlListener != null) {
                controlListener.handleViewTouch(backButton);
            }
        }
    }

    /**
     * Fast-forward is handed entirely to the control listener, which receives the button through
     * bindView; with no listener the click does nothing.
     */
    private void fastForward() {
        if (controlListener != null) {
            controlListener.bindView(findViewById(R.id.btn_fast_forward_full));
        }
    }

    /**
     * Rewind passes the button to the listener's handleViewLongClick; with no listener the click
     * does nothing.
     */
    private void fastRewind() {
        if (controlListener != null) {
            controlListener.handleViewLongClick(findViewById(R.id.btn_fast_rewind_full));
        }
    }

    /**
     * The flags are kept so setFullStyle() and fullscreen copies can apply them again;
     * forwardEnabled also decides whether completion enters completed-with-forward-off mode.
     */
    public void setRewindForwardEnabled(boolean rewindEnabled, boolean forwardEnable) {
        this.rewindEnabled = rewindEnabled;
        this.forwardEnabled = forwardEnable;

        findViewById(R.id.btn_fast_rewind_full).setEnabled(rewindEnabled);
        findViewById(R.id.btn_fast_forward_full).setEnabled(forwardEnable);
    }

    @Override
    protected void showProgressDialog(float deltaX, String seekTime, int seekTimePosition, String totalTime, int totalTimeDuration) {
        super.showProgressDialog(deltaX, seekTime, seekTimePosition, totalTime, totalTimeDuration);
        // Any seek drag clears the completed flag so setProgressAndTime applies progress again.
        playbackCompleted = false;
        Log.d("GSYVideoPlayer", "showProgressDialog seekTimePosition:" + seekTimePosition);
    }

    /**
     * Does not refresh anything itself; the next refreshGpsInfoVisibility() passes the flags to
     * the new listener.
     */
    public void setLinster(PlaybackListener listener) {
        this.gpsListener = listener;
    }

    @Override
    protected void setStateAndUi(int state) {
        super.setStateAndUi(state);
        // Only CURRENT_STATE_PLAYING sets hadPlay, which gates the bar write in onStopTrackingTouch. At CURRENT_STATE_ERROR the retry
        // view is left as it is; every other value hides it.
        if (currentState == CURRENT_STATE_PLAYING) {
            hadPlay = true;
            hideRetry();
            playButton.setImageResource(R.drawable.s_video_pause);
            fullPlayButton.setImageResource(R.drawable.s_video_pause);
        } else if (currentState == CURRENT_STATE_ERROR) {
            playButton.setImageResource(R.drawable.s_video_play);
            fullPlayButton.setImageResource(R.drawable.s_video_play);
        } else {
            hideRetry();
            playButton.setImageResource(R.drawable.s_video_play);
            fullPlayButton.setImageResource(R.drawable.s_video_play);
        }
    }

    /**
     * When false, hideAllWidget() returns early and the controls stay on screen.
     */
    public void setCanHideAllWidget(boolean canHide) {
        canHideWidgets = canHide;
    }

    public void setFullStyle() {
        setCanScale(true);
        refreshGpsInfoVisibility();
        gInfoView.setFullStyle();

        // canScale was just set to true, so the pause cover is always turned off here.
        setShowPauseCover(!canScale);
        applyFullscreenLayout();
        // The guide is inflated here only if showGuide is true, for example after it was copied in
        // by startWindowFullscreen.
        showGuideIfNeeded(GSYVideoManager.instance().getCurrentVideoHeight());
        setRewindForwardEnabled(rewindEnabled, forwardEnabled);
        // Fullscreen hides the back button and forces the top bar visible.
        backButton.setVisibility(View.GONE);
        topContainer.setVisibility(View.VISIBLE);
    }

    private void applyFullscreenLayout() {
        // Switches to the fullscreen bottom panel, hides the small play button, and resizes the
        // bottom bar, padding, time margin and fullscreen button from dimension resources by
        // changing their layout params in place.
        fullBottomPanel.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.GONE);
        bottomContainer.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.player_bottom__h);
        int hPadding = getResources().getDimensionPixelOffset(R.dimen.player_padding_h);
        int vPadding = getResources().getDimensionPixelOffset(R.dimen.player_padding_v);
        bottomPanel.setPadding(hPadding, 0, hPadding, vPadding);
        MarginLayoutParams currentMargin = (MarginLayoutParams) totalTimeTextView.getLayoutParams();
        currentMargin.rightMargin = getResources().getDimensionPixelSize(R.dimen.player_btn_guage_off_margin);
        getFullscreenButton().getLayoutParams().width = getResources().getDimensionPixelSize(R.dimen.player_btn_full_screen_size);
        getFullscreenButton().getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.player_btn_full_screen_size);
    }

    /**
     * The overlay is visible only when showGpsInfo and gpsEnabled are both true: true/true gives
     * VISIBLE, and true/false or any false showGpsInfo gives GONE. Both flags reach gpsListener
     * each time, so call this after changing either one.
     */
    private void refreshGpsInfoVisibility() {
        if (showGpsInfo) {
            gInfoView.setVisibility(gpsEnabled ? View.VISIBLE : View.GONE);
        } else {
            hideGInfo();
        }
        if (gpsListener != null) {
            gpsListener.setFlags(showGpsInfo, gpsEnabled);
        }
    }

    /**
     * Maps a playback position to overlay content. trySeek reports whether the listener moved to
     * the next point. If it did not, and there is no current point, the overlay shows offset-based
     * clock text. In completed-with-forward-off mode the clock is also offset-based. Otherwise the
     * point's own time and date are shown.
     */
    private void updateGpsInfo(int progress, int playTimePosition) {
        if (gpsListener == null) {
            Log.e("GSYVideoPlayer", "gps listener is null");
            return;
        }
        boolean toNextGpsPoint = gpsListener.trySeek(progress, playTimePosition);
        refreshGpsInfoVisibility();
        GpsInfo info = gpsListener.getFormat();
        if (!toNextGpsPoint && (info == null)) {
            // Zeros are drawn only while the overlay is visible; the clock text below is set
            // whether or not it is visible.
            if (info == null && showGpsInfo && gpsEnabled) {
                gInfoView.setGForceValues(0, 0);
                gInfoView.setSpeedValues(0, speedUnitIndex == 0 ? "MPH" : "KMH");
                gInfoView.setDirectionValue(0);
            }
            // "hh:mm:ss a" is a 12-hour clock with an AM/PM marker in the default locale and time
            // zone; for example, a base of 09:59:00 AM plus 65,000 ms gives 10:00:05 AM.
            String currentTimeString = new SimpleDateFormat("hh:mm:ss a").format(baseTimeMillis + playTimePosition);
            gInfoView.setTimeText(currentTimeString, monthText, dayText);
            return;
        }
        // In this mode the point's time is ignored; startWindowFullscreen passes gpsEndTimeMillis
        // - baseTimeMillis here, so the clock shows the end time.
        if (this.isPlaybackCompletedNoForward()) {
            String currentTimeString = new SimpleDateFormat("hh:mm:ss a").format(baseTimeMillis + playTimePosition);
            gInfoView.setTimeText(currentTimeString, monthText, dayText);
            return;
        }
        String currentTimeString = info.getTime();
        String currentDateMonth = info.getMonth();
        String currentDateDay = info.getDay();
        gInfoView.setTimeText(currentTimeString, currentDateMonth, currentDateDay);
        // The speed, g-force and direction widgets change only when the point flags an update;
        // otherwise they keep their previous values.
        if (info.isUpdateGps()) {
            gInfoView.setGForceValues(info.getGforceX(), info.getGforceY());
            gInfoView.setSpeedValues(info.getSpeed(), info.getUnit());
            gInfoView.setDirectionValue(info.getDirection());
        }
    }

    /**
     * Draws the same content as the last branch of updateGpsInfo but without calling trySeek, so
     * it shows whatever point the listener already holds. A null point leaves the overlay
     * unchanged.
     */
    private void refreshGpsText() {
        if (gpsListener == null) {
            Log.e("GSYVideoPlayer", "gps listener is null");
            return;
        }
        refreshGpsInfoVisibility();
        GpsInfo info = gpsListener.getFormat();
        if (info == null) {
            return;
        }
        String currentTimeString = info.getTime();
        String currentDateMonth = info.getMonth();
        String currentDateDay = info.getDay();
        gInfoView.setTimeText(currentTimeString, currentDateMonth, currentDateDay);
        if (info.isUpdateGps()) {
            gInfoView.setGForceValues(info.getGforceX(), info.getGforceY());
            gInfoView.setSpeedValues(info.getSpeed(), info.getUnit());
            gInfoView.setDirectionValue(info.getDirection());
        }
    }

    /**
     * Redraws the speed in the new unit, using the current point's speed or 0 when there is no
     * point. "MPH" maps to index 0 and any other string maps to 1. unit must not be null, since
     * equals is called on it.
     */
    public void setSpeedUnit(String unit) {
        float oldSpeed = 0;
        if (gpsListener != null && gpsListener.getFormat() != null) {
            oldSpeed = gpsListener.getFormat().getSpeed();
        }
        if (gInfoView != null) {
            speedUnitIndex = unit.equals("MPH") ? 0 : 1;
            gInfoView.setSpeedValues(oldSpeed, unit);
        }
    }

    /**
     * Clears the flag, so fullscreen copies made later do not show the guide again.
     */
    public void hideGuide() {
        showGuide = false;
        if (guideLayout != null) {
            guideLayout.setVisibility(View.GONE);
        }
    }

    @Deprecated
    public void setOnGuideOkLinstener(OnClickListener okLinstener) {
    }

    public boolean isPlaybackCompletedNoForward() {
        return playbackCompleted && (!forwardEnabled);
    }


    /**
     * Used on the fullscreen copy when it returns to the normal view. It drops the GPS, control,
     * lock and video callbacks, cancels the progress timer and releases the loading animation.
     * After this, updateGpsInfo on that instance only logs and returns.
     */
    public void releaseGpsResources() {
        if (getLoadingProgressBar() != null && getLoadingProgressBar() instanceof ENDownloadView) {
            ((ENDownloadView) getLoadingProgressBar()).release();
        }
        if (getFullscreenButton() != null) {
            getFullscreenButton().setOnClickListener(null);
        }
        setLinster(null);
        setOnControlloerListener(null);
        setLockClickListener(null);
        setStandardVideoAllCallBack(null);
        cancelProgressTimer();
    }

    public void refreshGpsView() {
        refreshGpsInfoVisibility();
    }

    /**
     * Uses the same rule as refreshGpsInfoVisibility.
     */
    public boolean isGpsShowing() {
        return showGpsInfo && gpsEnabled;
    }

    @Override
    public void startPlayLogic() {
        // The flag is cleared before the base start, so progress reports from the new playback are
        // applied.
        playbackCompleted = false;
        super.startPlayLogic();
    }

    @Override
    protected void changeUiToNormal() {
        super.changeUiToNormal();
        // Puts the overlay back at offset 0, so offset-based clock text reads baseTimeMillis.
        updateGpsInfo(0, 0);
    }

    @Override
    protected void resetProgressAndTime() {
        super.resetProgressAndTime();
        updateGpsInfo(0, 0);
    }

    // widgets are only auto-hidden when allowed
    @Override
    protected void hideAllWidget() {
        if (!canHideWidgets) {
            return;
        }
        super.hideAllWidget();
    }

    @Override
    protected void dismissProgressDialog() {
        super.dismissProgressDialog();
        Log.d("GSYVideoPlayer", "dismissProgressDialog");
    }

    @Override
    protected void setProgressAndTime(int progress, int secProgress, int currentTime, int totalTime) {
        // Once completed, progress reports are dropped so the bar stays at the 100 set in onAutoCompletion().
        // Secondary progress is forced to 1 unless currentState is CURRENT_STATE_PLAYING. A report of 0 never moves the bar. It
        // refreshes the overlay only if the bar was already at 0, so a stray 0 mid-play does not
        // reset the GPS point.
        if (playbackCompleted) {
            return;
        }
        // Read before the base call, which may move the bar.
        boolean wasAtStart = progressBar.getProgress() == 0;
        super.setProgressAndTime(progress, currentState != CURRENT_STATE_PLAYING ? 1 : secProgress, currentTime, totalTime);
        if (progress != 0) {
            progressBar.setProgress(progress);
        }
        if (progress != 0 || wasAtStart) {
            // currentTime is the playback offset in ms for this report; it selects the GPS point
            // and the fallback clock.
            updateGpsInfo(progress, currentTime);
        }
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
        // Replaces the helper built from the surface size with one sized to the video, now that
        // the video's dimensions are known.
        initScaleHelper(GSYVideoManager.instance().getCurrentVideoWidth(), GSYVideoManager.instance().getCurrentVideoHeight());
    }

    @Override
    protected void resolveNormalVideoShow(View view, ViewGroup group, GSYVideoPlayer player) {
        // Runs when fullscreen ends, with the fullscreen instance as player. That instance's
        // completed flag is carried back, and then its listeners are released. Unless the bar is
        // above 0 while this player is paused, the media player is started again and the state set
        // to playing. For example, paused at 40 stays paused, while paused at 0 or playing
        // resumes. Exceptions from starting are printed and swallowed.
        super.resolveNormalVideoShow(view, group, player);
        if (player != null && player instanceof RoavVideoPlayer) {
            RoavVideoPlayer fullPlayer = (RoavVideoPlayer) player;
            playbackCompleted = fullPlayer.playbackCompleted;
            fullPlayer.releaseGpsResources();
            if (getProgressBar().getProgress() == 0 || currentState != CURRENT_STATE_PAUSE) {
                Log.e("GSYVideoPlayer", "cur state is puase, resume video");
                try {
                    GSYVideoManager.instance().getMediaPlayer().start();
                    setStateAndUi(CURRENT_STATE_PLAYING);
                    Log.e("GSYVideoPlayer", "start video");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns 0 unless currentState is CURRENT_STATE_PLAYING or CURRENT_STATE_PAUSE, and also when the media throws IllegalStateException.
     */
    public long getCurrentPositionPlaying() {
        long position = 0;
        if (currentState == CURRENT_STATE_PLAYING ||
                currentState == CURRENT_STATE_PAUSE) {
            try {
                position = GSYVideoManager.instance().getMediaPlayer().getCurrentPosition();
            } catch (IllegalStateException e) {
                e.printStackTrace();
                return position;
            }
        }
        return position;
    }

    @Override
    public void onAutoCompletion() {
        // With an enabled control listener, completion is handled here instead of by the base
        // class. The player reports completion, enters completed mode, pauses, pins the bar at 100
        // and shows the total time as the current time.
        if (controlListener != null && controlListener.isViewEnabled()) {
            if (videoAllCallBack != null && isCurrentMediaListener()) {
                DebugLog.log("onAutoComplete");
                videoAllCallBack.onAutoComplete(originUrl, objects, RoavVideoPlayer.this);
            }
            playbackCompleted = true;
            setStateAndUi(CURRENT_STATE_PAUSE);
            progressBar.setProgress(100);
            currentTimeTextView.setText(totalTimeTextView.getText());
        } else {
            super.onAutoCompletion();
        }
    }

    /**
     * Percent = round(p * 100 / duration), with a duration of 0 treated as 1. For example, 45,000
     * of 180,000 ms gives 25. This acts only when currentState is CURRENT_STATE_PLAYING or CURRENT_STATE_PAUSE; otherwise nothing is sought.
     */
    private void setCurrentProgress(long p) {
        if (GSYVideoManager.instance().getMediaPlayer() == null) {
            return;
        }
        if (currentState == CURRENT_STATE_PLAYING || currentState == CURRENT_STATE_PAUSE) {
            try {
                GSYVideoManager.instance().getMediaPlayer().seekTo(p);
                long duration = GSYVideoManager.instance().getMediaPlayer().getDuration();
                int progress = Math.round((float) (p * 100L) / (duration == 0L ? 1L : duration));
                // In completed-with-forward-off mode the bar stays pinned at 100 even after the
                // seek.
                if (isPlaybackCompletedNoForward()) {
                    progress = 100;
                }
                progressBar.setProgress(progress);
                bottomProgressBar.setProgress(progress);
                // A 0 percent result leaves the overlay text as it is.
                if (progress != 0) {
                    refreshGpsText();
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
                return;
            }
        }
    }

    public void setShowGPSInfo(boolean show, long baseTime, long endTime, int speedUnitIndex) {
        // The show flag and unit are applied first. If either time is 0, the previous time base,
        // day and month text are kept.
        showGpsInfo = show;
        this.speedUnitIndex = speedUnitIndex;
        refreshGpsInfoVisibility();
        if (baseTime == 0 || endTime == 0) {
            return;
        }
        baseTimeMillis = baseTime;
        gpsEndTimeMillis = endTime;
        // "dd" gives a two-digit day and "MMM" an abbreviated month, upper-cased, both in the
        // default locale; the overlay clock then shows the start time.
        dayText = new SimpleDateFormat("dd").format(baseTimeMillis);
        monthText = new SimpleDateFormat("MMM").format(baseTimeMillis).toUpperCase();
        if (gInfoView != null) {
            String currentTimeString = new SimpleDateFormat("hh:mm:ss a").format(baseTimeMillis);
            gInfoView.setTimeText(currentTimeString, monthText, dayText);
        }
    }

    public void setShowGps(boolean show) {
        // Sets gpsEnabled directly, where toggleGps() flips it.
        gpsEnabled = show;
        refreshGpsInfoVisibility();
    }

    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener seekBarListener) {
        this.seekBarListener = seekBarListener;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        super.onProgressChanged(seekBar, progress, fromUser);
        // The external listener hears about the change after the base class has handled it.
        if (seekBarListener != null) {
            seekBarListener.onProgressChanged(seekBar, progress, fromUser);
        }
        // When the bar and the report are both 0 outside completed-with-forward-off, resetProgressAndTime() runs
        // again, which resets the overlay to offset 0.
        if ((!playbackCompleted || forwardEnabled) && (seekBar.getProgress() == 0 && progress == 0)) {
            resetProgressAndTime();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        super.onStartTrackingTouch(seekBar);
        // Dragging the bar leaves completed mode, so the progress reports that follow move the bar
        // and overlay again.
        playbackCompleted = false;
        if (seekBarListener != null) {
            seekBarListener.onStartTrackingTouch(seekBar);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        super.onStopTrackingTouch(seekBar);
        if (GSYVideoManager.instance().getMediaPlayer() != null && hadPlay) {
            int duration = getDuration();
            int time = seekBar.getProgress() * getDuration() / (duration == 0 ? 1 : duration);
            progressBar.setProgress(time);
        }
        // The external listener hears about the stop after this player has updated its own bar.
        if (seekBarListener != null) {
            seekBarListener.onStopTrackingTouch(seekBar);
        }
    }

    /**
     * In completed-with-forward-off mode, a play click goes to startPlayLogic() instead of resuming. Any other
     * click clears the flag first. After that the control listener may veto the click, and an
     * empty url only shows a toast.
     */
    public void handlePlayClick() {
        if (isPlaybackCompletedNoForward()) {
            startPlayLogic();
            return;
        } else {
            playbackCompleted = false;
        }

        if (controlListener != null && controlListener.isViewSelected()) {
            DebugLog.log("intercept play video");
            return;
        }

        if (TextUtils.isEmpty(url)) {
            Toast.makeText(getActivityContext(), getResources().getString(R.string.no_url), Toast.LENGTH_SHORT).show();
            return;
        } else {
            // From normal or error, the video is prepared again. The Wi-Fi prompt needs
            // needShowWifiTip, which init and fullscreen copies set to false.
            if (currentState == CURRENT_STATE_NORMAL
                    || currentState == CURRENT_STATE_ERROR) {
                if (!url.startsWith("file") && !NetworkUtils.isWifiConnected(getContext()) && needShowWifiTip) {
                    //在非wifi情况下弹出确认框
                    showWifiDialog();
                    return;
                }
                clickStart();
            } else if (currentState == CURRENT_STATE_PLAYING) {
                // Pauses the media player directly, then updates the state so the icons switch,
                // and reports a fullscreen or normal stop.
                GSYVideoManager.instance().getMediaPlayer().pause();
                setStateAndUi(CURRENT_STATE_PAUSE);
                if (videoAllCallBack != null && isCurrentMediaListener()) {
                    if (ifCurrentIsFullscreen) { // 当前是否为全屏
                        DebugLog.log("onClickStopFullscreen");
                        videoAllCallBack.onClickStopFullscreen(originUrl, objects, RoavVideoPlayer.this);
                    } else {
                        DebugLog.log("onClickStop");
                        videoAllCallBack.onClickStop(originUrl, objects, RoavVideoPlayer.this);
                    }
                }
            } else if (currentState == CURRENT_STATE_PAUSE) {
                if (videoAllCallBack != null && isCurrentMediaListener()) {
                    if (ifCurrentIsFullscreen) {
                        DebugLog.log("onClickResumeFullscreen");
                        videoAllCallBack.onClickResumeFullscreen(originUrl, objects, RoavVideoPlayer.this);
                    } else {
                        DebugLog.log("onClickResume");
                        videoAllCallBack.onClickResume(originUrl, objects, RoavVideoPlayer.this);
                    }
                }
                // Resuming with the bar at 0 or 100 first runs resetProgressAndTime(), which puts the overlay back
                // to offset 0.
                if (progressBar.getProgress() == 0 || progressBar.getProgress() == 100) {
                    resetProgressAndTime();
                }
                // Resumes the media player directly and sets the playing state, which hides retry
                // and switches the icons to pause.
                GSYVideoManager.instance().getMediaPlayer().start();
                setStateAndUi(CURRENT_STATE_PLAYING);
            } else if (currentState == CURRENT_STATE_AUTO_COMPLETE) {
                clickStart();
            }
        }
    }

    /**
     * positionMs goes to the media player's seekTo; it has no effect unless the player is playing
     * or paused.
     */
    public void seekToPlaybackPosition(long positionMs) {
        setCurrentProgress(positionMs);
    }

    private void clickStart() {
        // Only CURRENT_STATE_NORMAL is reported as a start-icon click; every other value is reported as a start
        // error.
        if (videoAllCallBack != null && currentState == CURRENT_STATE_NORMAL) {
            DebugLog.log("onClickStartIcon");
            videoAllCallBack.onClickStartIcon(originUrl, objects, RoavVideoPlayer.this);
        } else if (videoAllCallBack != null) {
            DebugLog.log("onClickStartError");

            videoAllCallBack.onClickStartError(originUrl, objects, RoavVideoPlayer.this);
        }
        // prepareVideo() runs whether or not a callback is set.
        prepareVideo();
    }

    /**
     * Runs when a zoom ends above 1x. Besides the three dialog calls, it clears changeVolume, changePosition and brightness and
     * reloads netState from the current network type.
     */
    public void hideAllDialogs() {
        Log.d("GSYVideoPlayer", "hide dialog");
        dismissVolumeDialog();
        dismissProgressDialog();
        dismissBrightnessDialog();
        changeVolume = false;
        changePosition = false;
        brightness = false;
        netState = NetworkUtils.getNetworkType(getContext());
    }

    @Override
    public void onVideoPause() {
        // The icons switch to play and retry is hidden before super.onVideoPause() runs.
        setStateAndUi(CURRENT_STATE_PAUSE);
        super.onVideoPause();
    }

    /**
     * Exposes the base progress bar so startWindowFullscreen can copy its progress to another
     * instance.
     */
    public SeekBar getProgressBar() {
        return progressBar;
    }
}
