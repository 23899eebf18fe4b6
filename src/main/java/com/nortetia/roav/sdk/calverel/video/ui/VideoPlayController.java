/*
 * Drives video playback on the detail screen of a video list: it loads the current item into an
 * inline or window-fullscreen player, moves between neighbouring items, and keeps the map, GPS
 * overlay and download state in step with what plays. getActivePlayer picks the fullscreen player
 * when one is open, so most calls act on whichever view the user sees. Player callbacks installed
 * by setupPlayerListeners report load time and playability, swap list and fullscreen modes, and
 * hand GPS lookups to playerInfoListener. That listener turns playback progress into the matching
 * per-second drive record, and the records arrive asynchronously through requestDriveInfo and
 * driveInfoCallback. State is shared through the activity's public fields, such as currentIndex,
 * videoIndications, driveInfos, markers and selectedMarker, and through messages posted on the
 * supplied handler.
 */
package com.nortetia.roav.sdk.calverel.video.ui;

import android.content.res.Configuration;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ImageView;

import cache.ProxyCache;
import app.ui.callback.EmptyLogger;
import app.ui.callback.ViewEventListener;
import app.calverel.cam.CamServiceRouter;
import checker.PlaybackChecker;
import app.device.DeviceManager;
import app.driveinfo.DriveInfoCache2;
import app.driveinfo.DriveInfoListener;
import app.calverel.gps.GpsInfo;
import app.calverel.gps.VideoInfo;
import imageloader.ImageLoaderHelper;
import listener.LockClickListener;
import app.calverel.video.MapPathDrawer;
import app.calverel.video.MapUtil;
import playback.PlaybackListener;
import player.MediaCodecConfig;
import player.PlayerConfig;
import player.VideoControlHelper;
import app.statistics.Statistics;
import app.camera.storage.CameraStorage;
import app.camera.storage.FileNameUtils;
import app.camera.storage.FormatUtils;
import app.util.FileUtils;
import app.camera.storage.ScreenUtils;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.dortevex.base.infra.log.Logger;
import com.shuyu.gsyvideoplayer.GSYVideoPlayer;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.nortetia.roav.playersdk.videoplayer.RoavVideoPlayer;
import com.nortetia.roav.sdk.calverel.R;
import com.nortetia.roav.sdk.calverel.jxw.driveinfo.model.DriveInfo;
import com.nortetia.roav.sdk.calverel.jxw.driveinfo.model.DriveInfoDetail;
import com.nortetia.roav.sdk.calverel.video.model.VideoIndication;
import com.nortetia.roav.sdk.calverel.video.model.VideoResolution;
import com.nortetia.roav.sdk.calverel.video.model.VideoSpeedUnit;
import com.nortetia.roav.sdk.imgeloader.ImageLoaderPriority;
import com.nortetia.roav.vpnservice.VpnProxy;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.IjkMediaMeta;
import tv.danmaku.ijk.media.player.MediaInfo;

public class VideoPlayController {

    private static final String TAG = "VideoPlayController";

    /**
     * Owning screen; its fields hold the list, the index of the video being played, the map
     * objects and the inline player.
     */
    private VideoDetailActivity activity;
    /**
     * Non-null only while a window-fullscreen player is open. The fullscreen button and
     * reinitFullscreenPlayer set it, and onQuitFullscreen clears it, which sends getActivePlayer
     * back to the inline player.
     */
    private RoavVideoPlayer fullscreenPlayer;
    /**
     * Created lazily by getControlHelper; the null checks elsewhere read this field directly so
     * that they don't create a helper just to skip work.
     */
    private VideoControlHelper controlHelper;

    private int playState;
    /**
     * Screen width in pixels, used as the thumbnail width; the height is 9/16 of it, for example
     * 1080 gives (int) 607.5 = 607.
     */
    private final int thumbWidth;

    private final int initialState = 2;

    /**
     * Becomes true at the first onStartPrepared and stays true; until then
     * handleConfigurationChange ignores rotations.
     */
    private boolean videoStarted;
    private Handler handler;
    boolean isFullScreen;

    public VideoPlayController(VideoDetailActivity activity, Handler handler) {
        playState = initialState;
        this.activity = activity;
        this.handler = handler;
        thumbWidth = ScreenUtils.getScreenWidth(activity);
    }

    /**
     * Pauses the active player if it is playing, then posts message 12 after 300 ms whose obj
     * records whether it was playing. Removing pending 12s first means rapid repeated calls leave
     * a single delayed message.
     */
    private void updatePlayState(){
        if(getActivePlayer() == null){
            return;
        }

        int currState = getActivePlayer().getCurrentState();
        boolean isPlaying = currState == GSYVideoPlayer.CURRENT_STATE_PLAYING;
        if(isPlaying) {
            pauseVideo();
        }

        if (handler != null) {
            handler.removeMessages(12);
            handler.sendMessageDelayed(Message.obtain(handler, 12, isPlaying), 300);
        }
    }

    private void reinitFullscreenPlayer(){
        if( activity == null
                || activity.player == null) {
            return;
        }
        // startWindowFullscreen returns a separate player view; storing it makes getActivePlayer
        // and the later updatePlayState act on that view.
        fullscreenPlayer = (RoavVideoPlayer) activity.player.startWindowFullscreen(activity, false, false);
        updatePlayState();
    }

    /**
     * With actual false this only asks whether the neighbour exists and has TYPE_VIDEO_DETAIL;
     * with true it also moves currentIndex. A neighbour of another type blocks the step rather
     * than being skipped, and a null or empty list always gives false.
     */
    private boolean selectAdjacentVideo(boolean playNext, boolean actual){

        // With a null list, size is 0, so the range check fails for any index; for example
        // currentIndex 0 stepping back gives -1 and false.
        int size = activity.videoIndications != null ? activity.videoIndications.size() : 0;
        int newIndex = playNext ? activity.currentIndex + 1: activity.currentIndex - 1;
        if(newIndex < size && newIndex >= 0
                && activity.videoIndications.get(newIndex).type == VideoIndication.TYPE_VIDEO_DETAIL){
            if(actual){
                activity.currentIndex = newIndex;
            }
            return true;
        }else {
            return false;
        }
    }


    /**
     * Maps playback progress to the current video's per-second drive record and builds the GPS
     * overlay text from it; detail and detailIndex stay at the last record picked by trySeek.
     */
    PlaybackListener playerInfoListener = new PlaybackListener() {
        DriveInfoDetail detail;
        private int detailIndex;

        //month, day
        SimpleDateFormat monthFormat = new SimpleDateFormat("MMM");
        SimpleDateFormat dayFormat = new SimpleDateFormat("dd");

        //time
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
        SimpleDateFormat timeAmPmFormat = new SimpleDateFormat("hh:mm:ss aa");

        SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyyMMdd_HH:mm:ss.SSS");

        private boolean is24Hour = true;

        // Called only from getFormat after its null check on detail. It is true only when a drive
        // info with a non-empty details list is found, info.detailsEmpty is true and detail.status
        // is non-zero.
        private boolean isDetailPlayable() {
            DriveInfo info = findDriveInfo();
            if (info == null) return false;
            if (info.details == null || info.details.size() == 0){
                return false;
            }

            boolean isPlayable = true;
            if(detail == null){
                isPlayable = false;
            }
            if (!info.detailsEmpty) {
                isPlayable = false;
            }
            if (detail.status == 0) {
                isPlayable = false;
            }

            return isPlayable;
        }

        // The entry before the current one, or the current one at the start of the file.
        private DriveInfoDetail previousDetail() {
            DriveInfo info = findDriveInfo();
            // At detailIndex 0 it returns detail itself, so heading sees the same point twice and
            // yields 0.
            return info != null && info.details != null && detailIndex > 0 && detailIndex <= info.details.size() ? info.details.get(detailIndex - 1) : detail;
        }

        // Heading in degrees (0 = north, clockwise) from one GPS entry to the next; 0 when they are the same point.
        private float heading(DriveInfoDetail from, DriveInfoDetail to) {
            float[] results = new float[2];
            android.location.Location.distanceBetween(from.latitude, from.longitude, to.latitude, to.longitude, results);
            // distanceBetween puts the initial bearing in results[1] in the range -180 to 180;
            // adding 360 and taking the remainder maps it to 0..360, for example -90 becomes 270
            // and 45 stays 45.
            return results[0] == 0 ? 0 : (results[1] + 360) % 360;
        }

        @Override
        public void setFlags(boolean networkVideo, boolean isFullscreen) {
            if (activity != null) {
                activity.dialogHelper.updateGpsIcon(networkVideo, isFullscreen);
            }
        }

        @Override
        public GpsInfo getFormat() {
            if (detail == null) return null;
            GpsInfo gpsInfo = null;
            try {
                boolean isPlaybale = isDetailPlayable();
                // detail.timestamp is parsed with the yyyyMMdd_HH:mm:ss.SSS pattern; the month is
                // the short name in upper case and the time uses 12- or 24-hour form according to
                // is24Hour, which trySeek refreshes from the system setting.
                String month = monthFormat.format(timestampFormat.parse(detail.timestamp)).toUpperCase();
                String day = (dayFormat.format(timestampFormat.parse(detail.timestamp)));
                String time = (is24Hour ? timeFormat : timeAmPmFormat).format(timestampFormat.parse(detail.timestamp));
                // Speed is taken as km/h and converted to mph by default, for example 100 becomes
                // about 62.1; only the KMH setting keeps the raw value and unit.
                float speed = (float) (detail.speed * 0.6213712);
                String speedUnit = activity.getResources().getString(R.string.speed_mph);
                if (CameraStorage.getSpeedUnit() == VideoSpeedUnit.KMH.ordinal()) {
                    speed = (float) detail.speed;
                    speedUnit = activity.getResources().getString(R.string.speed_kmh);
                }
                // Heading is the bearing from the previous record to this one, cut to whole
                // degrees.
                gpsInfo = new GpsInfo(isPlaybale, month, day, time, speed, speedUnit, detail.accelX, detail.accelY, (int) heading(previousDetail(), detail));

            } catch (ParseException e) {
                e.printStackTrace();
                Logger.error(TAG, "change date error:" + e.getMessage());
            }
            return gpsInfo;
        }

        @Override
        public boolean trySeek(int pos, long progress) {
            // The row at pos is refreshed before any of the checks, so it happens even when the
            // call returns false.
            activity.notifyItemChanged(pos);
            DriveInfo info = findDriveInfo();
            if (info == null){
                // Clearing detail here makes getFormat return null until a later seek finds drive
                // data.
                detail = null;
                return false;
            }
            if (info.details == null || info.details.size() == 0){
                Logger.debug(TAG,"drive gps list is invalid");
                detail = null;
                return false;
            }
            // One record per second: progress is in milliseconds and long division truncates, so
            // 2500 gives index 2 and 999 gives 0.
            int index = (int) Math.floor(progress / 1000);
            // Returns false when the index matches the record already shown, so repeated progress
            // ticks within one second cause no work.
            if (detail != null && index == detailIndex){
                return false;
            }
            // Progress beyond the record list leaves detail and detailIndex unchanged.
            if (index >= info.details.size() || index < 0) {
                return false;
            }
            is24Hour = DateFormat.is24HourFormat(activity.getApplicationContext());
            DriveInfoDetail targetDetail = info.details.get(index);
            detail = targetDetail;
            detailIndex = index;
            // The map cursor moves only when the drive info is flagged detailsEmpty and the
            // record's status is 1; other records still update the overlay.
            if (targetDetail != null && info.detailsEmpty && targetDetail.status == 1) {
                moveCursorMarker(targetDetail.latitude, targetDetail.longitude);
            }
            return true;
        }
    };


    /**
     * Must run before the first playCurrentVideo so that the start, prepare, error and fullscreen
     * callbacks below are in place when playback begins.
     */
    private void setupPlayerListeners() {
        // Sets a timeout of 8000 on the shared player manager.
        GSYVideoManager.instance().setTimeOut(8000, true);

        activity.player.setLinster(playerInfoListener);
        activity.player.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The helper is toggled first and then the fullscreen view is opened and stored,
                // so getActivePlayer routes later calls to it before updatePlayState runs.
                getControlHelper().toggleFullscreen();
                fullscreenPlayer = (RoavVideoPlayer) activity.player.startWindowFullscreen(activity, false, false);
                updatePlayState();
            }
        });

        activity.player.setStandardVideoAllCallBack(new EmptyLogger() {
            //保存开始播放的时间
            long startTime,endTime;
            // Remembers whether the screen was in list mode on entering fullscreen so leaving
            // fullscreen can switch back.
            private boolean wasListMode;

            @Override
            public void onPrepared(String url, Object... objects) {
                super.onPrepared(url, objects);
                endTime = System.currentTimeMillis();
                Statistics.reportEventWithAction("VideoPlay", "LoadTime", String.valueOf(endTime - startTime));
                activity.notifyItemChanged(100);
                // Message 1 is posted 500 ms after the player is prepared.
                handler.sendEmptyMessageDelayed(1, 500);
            }

            @Override
            public void onQuitFullscreen(String url, Object... objects) {
                // The list mode is restored before the library's own quit handling runs.
                if (wasListMode) {
                    activity.switchMode();
                }
                super.onQuitFullscreen(url, objects);

                if (controlHelper != null) {
                    getControlHelper().backToPortrait();
                }
                // The GPS visibility chosen in fullscreen is copied to the inline player before
                // fullscreenPlayer is cleared; after that point there is no fullscreen view to
                // read it from.
                if ( activity.player != null && fullscreenPlayer != null){
                    activity.player.setShowGps(fullscreenPlayer.isGpsShowing());
                    activity.player.refreshGpsView();
                }

                if (fullscreenPlayer != null) {
                    fullscreenPlayer.refreshGpsView();
                    fullscreenPlayer = null;
                }
                handler.sendEmptyMessage(10);
                // Runs after fullscreenPlayer is null, so the pause and message 12 apply to the
                // inline player.
                updatePlayState();
            }

            @Override
            public void onEnterFullscreen(String url, Object... objects) {
                // Assignment inside the condition: the current list mode is saved, and the screen
                // leaves list mode only if it was in it.
                if (wasListMode = activity.isListMode) {
                    activity.switchMode();
                }
                super.onEnterFullscreen(url, objects);
                activity.player.refreshGpsView();
                if ( fullscreenPlayer != null ){
                    fullscreenPlayer.refreshGpsView();
                }
                handler.sendEmptyMessage(9);
            }

            @Override
            public void onStartPrepared(String url, Object... objects) {
                super.onStartPrepared(url, objects);
                // Resets playState to the same value as initialState.
                playState = 2;

                // Controls start disabled in getControlHelper and are enabled here, once a video
                // begins preparing.
                getControlHelper().setEnabled(true);
                videoStarted = true;
                startTime = System.currentTimeMillis();
                reportPlayResult();
            }

            @Override
            public void onPlayError(String url, Object... objects) {
                super.onPlayError(url, objects);
                Logger.error(TAG,"onPlayError");
                // Installs the proxy if missing so that the cache lookup below goes through the
                // same proxy as playback.
                if (!GSYVideoManager.instance().hasProxy()) {
                    GSYVideoManager.instance().setProxy(VpnProxy.get());
                }
                ProxyCache cacheServer = GSYVideoManager.getProxy(activity.getApplicationContext(), null);
                // A cached copy of the failed URL is deleted so that a retry downloads it again
                // instead of replaying the same cached file.
                if (cacheServer != null && cacheServer.isCached(url)) {
                    FileUtils.deleteFile(cacheServer.getCacheFile(url));
                    Logger.error(TAG, "delete cache file");
                }

                // The tip and the retry button are shown through runOnUiThread so they run on the
                // main thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.showTip(R.string.cannot_play_video);
                        if (getActivePlayer() != null) {
                            getActivePlayer().showRetry();
                        }
                    }
                });

            }
        });
        activity.player.setLockClickListener(new LockClickListener() {
            @Override
            public void onLockClick(View view, boolean lock) {
                if (controlHelper != null) {
                    // Gesture and rotation controls are disabled while the player is locked and
                    // enabled again on unlock.
                    getControlHelper().setEnabled(!lock);
                }
            }
        });

        activity.player.setOnControlloerListener(new ViewEventListener(){

            @Override
            public void handleViewTouch(View view) {
                activity.onBackPressed();
            }

            @Override
            public void handleViewClick(View view) {
                if (activity.player != null) {
                    activity.player.hideGuide();
                }
                if (fullscreenPlayer != null) {
                    fullscreenPlayer.hideGuide();
                }

                CameraStorage.savePlayerGuide(true);
            }

            // Moves to the next video, then updates the rewind and forward buttons from the new
            // index; each flag is true when a video-detail neighbour exists on that side.
            @Override
            public void bindView(View view) {
                playNextVideo();
                getActivePlayer().setRewindForwardEnabled(selectAdjacentVideo(false, false), selectAdjacentVideo(true, false));
            }

            @Override
            public boolean isViewEnabled() {
                // True when there is no video-detail item after the current one.
                return ! selectAdjacentVideo(true, false);
            }

            @Override
            public void handleViewLongClick(View view) {
                playPrevious();
                getActivePlayer().setRewindForwardEnabled(selectAdjacentVideo(false, false), selectAdjacentVideo(true, false));
            }

            @Override
            public boolean isViewSelected() {
                // Returns true, after showing a tip, when the checker reports the video as not
                // playable; the tip is generic when no reason is recorded and specific otherwise.
                if (!PlaybackChecker.isPlayable()) {
                    VideoInfo videoInfo = PlaybackChecker.getVideoInfo();
                    if(FormatUtils.isEmptyString(videoInfo.reason)){
                        activity.showTip(R.string.cannot_play_video);
                    }else {
                        String msg = PlaybackChecker.getErrorMessage(videoInfo);
                        activity.showSupportTip(msg);
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Runs on each onStartPrepared: refreshes neighbour buttons on both players and the GPS
     * overlay, then uses the checker's verdict to either reset the player or allow downloading.
     */
    private void reportPlayResult() {
        if (activity.player != null) {
            activity.player.setRewindForwardEnabled(selectAdjacentVideo(false, false), selectAdjacentVideo(true, false));
        }
        if (fullscreenPlayer != null) {
            fullscreenPlayer.setRewindForwardEnabled(selectAdjacentVideo(false, false), selectAdjacentVideo(true, false));
        }
        updateGpsOverlay();
        final VideoInfo videoInfo = PlaybackChecker.getVideoInfo();
        if (!PlaybackChecker.isPlayable()) {
            Logger.debug(TAG, videoInfo.toString());
            if (FormatUtils.isEmptyString(videoInfo.reason)) {
                activity.showTip(R.string.cannot_play_video);
            } else {
                final String msg = PlaybackChecker.getErrorMessage(videoInfo);
                // The failure event label carries the device model and OS release, prefixed with
                // Fail_; a success with a recorded reason below uses Ok_.
                Statistics.reportEventWithAction("VideoPlay", msg, "Fail_" + android.os.Build.MODEL + "_" + android.os.Build.VERSION.RELEASE);
                activity.showSupportTip(msg);
            }

            // An unplayable video leaves the player reset and downloading disabled until another
            // video starts.
            resetPlayer();
            activity.setDownloadEnabled(false);
        }else {
            if(!FormatUtils.isEmptyString(videoInfo.reason)){
                Statistics.reportEventWithAction("VideoPlay", PlaybackChecker.getErrorMessage(videoInfo), "Ok_" + android.os.Build.MODEL + "_" + android.os.Build.VERSION.RELEASE);
            }

            activity.setDownloadEnabled(true);
        }
    }


    /**
     * Returns false and leaves currentIndex unchanged when the previous item is missing or is not
     * a video detail.
     */
    boolean playPrevious() {
        boolean playPrevious = selectAdjacentVideo(false, true);
        if (playPrevious) {
            playCurrentVideo();
        }else {
            Logger.debug(TAG, "this is the first video");
        }
        return playPrevious;
    }

    /**
     * The seek position is stored on the active player before startPlayback, so playback starts at
     * position once prepared; with no player nothing is stored or started.
     */
    void seekOnStart(long position) {
        if (getActivePlayer() == null) {
            return;
        }
        getActivePlayer().setSeekOnStart(position);

        startPlayback(true);
    }

    void resetPlayer(){
        if (getActivePlayer() == null) {
            return;
        }

        getActivePlayer().reset();
    }

    /**
     * Frees GPS resources on both player views and releases every video in the player library.
     * playerInfoListener is set to null afterwards; the player may still hold the listener it was
     * given.
     */
    void release() {
        if (activity != null) {
            if (activity.player != null) {
                activity.player.releaseGpsResources();
            }

            if(fullscreenPlayer != null){
                fullscreenPlayer.releaseGpsResources();
            }
        }
        playerInfoListener = null;

        GSYVideoPlayer.releaseAllVideos();
        if (controlHelper != null) {
            getControlHelper().releaseListener();
        }
    }

    //refresh map data, update map pair list, video indication.
    void refreshMapData() {
        // Rebuilds the map data from the current video list and drive records, then marks which
        // videos carry GPS.
        activity.mapIndication = MapUtil.buildMapIndicationFromVideos(activity.videoIndications, activity.driveInfos);
        MapUtil.markVideoGps(activity.mapIndication , activity.videoIndications);

        // The mode switch is shown only when the device reports GPS data; this method never hides
        // it.
        if (DeviceManager.getInstance().hasGpsData()) {
            // 包含gps/marker信息
            activity.vSwitchMode.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides every path marker and the cursor marker; it does nothing when there are no markers or
     * no valid currentIndex.
     */
    void hideMarkers() {
        if (activity.markers == null || activity.markers.size() == 0){
            return;
        }
        if (activity.currentIndex < 0) return;
        for (int i = 0; i < activity.markers.size(); i++) {
            activity.markers.get(i).setVisible(false);
        }
        if (activity.selectedMarker == null) {
            return;
        }
        activity.selectedMarker.setVisible(false);
    }

    /**
     * Returns true when a window-fullscreen player was closed, meaning the back press is used up;
     * the controls go back to portrait first in any case.
     */
    boolean handleBackPressed() {
        if (controlHelper != null) {
            getControlHelper().backToPortrait();
        }
        if (GSYVideoPlayer.backFromWindowFull(activity)) {
            return true;
        }
        return false;
    }

    public void seekAfterConfigChange(final boolean isRotate) {
        try{
            // Skipped unless the player reports a state greater than 0; the player library can
            // throw IllegalStateException here, and that is logged instead of thrown.
            if (getActivePlayer() != null && getActivePlayer().getCurrentState() > 0){
                long currentPos = getActivePlayer().getCurrentPositionPlaying();
                // Seeks to 5 ms past the current position, which resumes playback at nearly the
                // same spot after a configuration change.
                getActivePlayer().seekTo(currentPos + 5);
                if ( isRotate ){
                    pauseVideo();
                    getActivePlayer().refreshFrame();
                }
            }
        }catch (IllegalStateException e) {
            e.printStackTrace();
            Logger.error(TAG, "ChangeConfiguration:" + e.getMessage());
        }
    }

    void playCurrentVideo() {
        // Download stays disabled until reportPlayResult finds the new video playable.
        activity.setDownloadEnabled(false);
        initPlayer(true, true);
    }

    void startPlayback(boolean autoStartPlay) {
        initPlayer(autoStartPlay, true);
    }

    /**
     * The codec setting and PlayerConfig.apply run before the null checks, so they take effect
     * even when no video is loaded.
     */
    void initPlayer(boolean autoStartPlay, boolean enableCodec) {
        if (enableCodec) {
            Logger.debug(TAG, "enable media codec");
            MediaCodecConfig.enable();
        }else {
            Logger.debug(TAG, "disable media codec");
            MediaCodecConfig.disable();
        }

        PlayerConfig.apply();

        if (getActivePlayer() == null){
            return;
        }

        if (activity.getCurrentVideo() == null){
            Logger.debug(TAG, "init video player, current video must not be null");
            return;
        }

        // One thumbnail view is created on first use and reused for later videos; only the image
        // loaded into it changes.
        if (activity.imgDefault == null) {
            activity.imgDefault = new ImageView(activity);
            activity.imgDefault.setScaleType(ImageView.ScaleType.CENTER_CROP);
            activity.player.setThumbImageView(activity.imgDefault);
        }
        // Videos stored on the camera get their thumbnail from the URL built by CamServiceRouter;
        // others load from their path, both at thumbWidth by 9/16 of it.
        if (activity.getCurrentVideo().location == VideoIndication.LOC_CAM) {
            String url = activity.getCurrentVideo().path;
            url = CamServiceRouter.getInstance().buildThumbUrl(url);

            ImageLoaderHelper.loadImage(activity, Uri.parse(url),
                    R.drawable.img_default,
                    ImageLoaderPriority.HIGH,
                    thumbWidth,(int)(thumbWidth * (9f/16f)),
                    activity.imgDefault);
        }
        else {
            Uri uri = ImageLoaderHelper.toUri(activity.getCurrentVideo().path);
            ImageLoaderHelper.loadImage(activity, uri, R.drawable.img_default, ImageLoaderPriority.HIGH, thumbWidth,(int)(thumbWidth * (9f/16f)),activity.imgDefault);
        }

        Logger.debug(TAG, "init video player, location=" + activity.getCurrentVideo().location + ", url=" + activity.getCurrentVideo().path);

        // The proxy must be set before setUp so that a remote URL is fetched through it.
        if (!GSYVideoManager.instance().hasProxy()) {
            GSYVideoManager.instance().setProxy(VpnProxy.get());
        }
        String path = activity.getCurrentVideo().name;
        // The video name decides the source: a local file is played from CameraStorage's path with
        // the second setUp flag false, otherwise the camera file URL is used with the flag true.
        if( CameraStorage.isLocalVideo(path)){
            path = CameraStorage.getLocalPath(path);
            getActivePlayer().setUp(path, false, null, "");
        }else {
            path = CamServiceRouter.getInstance().getFileUrl(activity.getCurrentVideo().path);
            getActivePlayer().setUp(path, true, null, "");
        }

        // MPH is used only when the stored unit equals MPH's ordinal; any other value shows km/h.
        String unit = activity.getString(CameraStorage.getSpeedUnit() == VideoSpeedUnit.MPH.ordinal() ? R.string.speed_mph : R.string.speed_kmh);
        Logger.debug(TAG, "video setting unit:" + unit);
        if (activity.playerController != null) {
            activity.playerController.getActivePlayer().setSpeedUnit(unit);
        }
        if (autoStartPlay) {
            getActivePlayer().startPlayLogic();
        }

        // After starting, the list row and panel are refreshed and the map marker for the new
        // currentIndex is highlighted.
        activity.notifyItemChanged(0);

        activity.refreshPanel();

        highlightCurrentMarker();
    }

    /**
     * selectedMarker is the hidden cursor marker added by updateMapData; it is moved and made
     * visible, and nothing happens before the map has been drawn.
     */
    void moveCursorMarker(double lat, double lng) {
        if (activity.selectedMarker == null){
            return;
        }

        Logger.debug(TAG, "map:update corsor marker lat:" + lat + ",lng:" + lng);
        activity.selectedMarker.setPosition(new LatLng(lat, lng));
        activity.selectedMarker.setVisible(true);
    }

    public void updateGpsOverlay(){
        if(activity.getCurrentVideo() == null){
            return;
        }

        // With GPS hidden, both players get 0 for the start and end times instead of the video's
        // range.
        boolean isShow = DeviceManager.getInstance().isShowGps();
        Logger.debug(TAG,"updateGPS---isShowGPS:"+isShow);

        int unit = CameraStorage.getSpeedUnit();

        if(activity.player != null){
            activity.player.setShowGPSInfo(isShow,
                    isShow ? activity.getCurrentVideo().startMillis : 0,
                    isShow ? activity.getCurrentVideo().endMillis : 0,
                    unit);
        }
        if(fullscreenPlayer != null){
            fullscreenPlayer.setShowGPSInfo(isShow,
                    isShow ? activity.getCurrentVideo().startMillis : 0,
                    isShow ? activity.getCurrentVideo().endMillis : 0,unit);
        }
    }

    /**
     * Called repeatedly as drive data, map loading and map layout finish; each call draws only
     * once its conditions hold, and otherwise returns so a later call can finish the work.
     */
    void updateMapData() {
        VideoDetailActivity act = activity;
        // mapIndication is rebuilt only after drive data arrived and when it was cleared, as
        // driveInfoCallback does.
        if (act.isReady && act.mapIndication == null){
            refreshMapData();
        }

        Logger.info(TAG,"update map date, mapIndication:" + act.mapIndication
                + ", isDriveInfoLoaded=" + act.isReady
                + ", isMapLoaded=" + act.isMapLoaded
                + ", isMapLayoutDetermined=" + act.isMapLayoutDone
                + ", isMapFail=" + act.isExtNetUnavailable
        );

        // && binds tighter than ||, so this runs when drive data and layout are both ready, or at
        // once when there is no GPS.
        if (act.isReady && act.isMapLayoutDone || !act.hasGps) {
            // If the external network was marked unavailable, message 7 is posted instead of
            // drawing.
            if (act.mapIndication != null && act.mapIndication.isPathValidate && act.isReady && act.isExtNetUnavailable) {
                handler.sendEmptyMessage(7);
            }else if (act.mapIndication != null && act.mapIndication.isPathValidate) {
                // the map itself has to be loaded before drawing
                if (!act.isMapLoaded) {
                    // A valid path with no loaded map returns without drawing; a later call once
                    // the map is loaded does the drawing.
                    return;
                }
                try {
                    Logger.info(TAG,"map:show map");
                    activity.hideMapDefault();
                    // Clearing first removes the previous polylines and markers; markers and
                    // selectedMarker are then replaced with objects on the fresh map.
                    act.googleMap.clear();
                    MapPathDrawer.drawPolylines(act.googleMap, act.mapIndication);

                    int padding = MapPathDrawer.computePadding(activity.layoutMap);
                    Logger.info(TAG,"update map date, padding=" + padding);

                    String fileName = FileNameUtils.getBaseName(activity.videoIndications.get(act.currentIndex).name);
                    // Markers are tagged with each video's base file name, which
                    // highlightCurrentMarker matches against the current video.
                    act.markers = MapPathDrawer.drawPathWithMarkers(act.googleMap, act.mapIndication, false, fileName, padding);
                    act.selectedMarker = MapPathDrawer.addHiddenMarker(act.googleMap);
                    Logger.debug(TAG, "update marker list size:" + (act.markers != null ? act.markers.size() : -1));
                } catch (Exception e) {
                    e.printStackTrace();
                    // A drawing failure marks the external network unavailable, so later calls
                    // take the message-7 branch above and do not draw again.
                    act.isExtNetUnavailable = true;
                    handler.sendEmptyMessage(7);
                }
            }else {
                // Reached with a null or invalid path, including when there is no GPS.
                act.showNoGpsTip();
            }
        }
    }

    /**
     * The cursor marker stands in for the current video's marker: the matching marker is hidden
     * and the cursor is moved onto it and shown, while every other marker is made visible. With no
     * match the cursor stays hidden and all markers show.
     */
    void highlightCurrentMarker() {
        if (activity == null) {
            return;
        }
        if (activity.markers == null || activity.markers.size() == 0 || activity.currentIndex < 0) {
            return;
        }
        if (activity.selectedMarker == null) {
            return;
        }

        String targetTag = FileNameUtils.getBaseName(activity.videoIndications.get(activity.currentIndex).name);

        activity.selectedMarker.setVisible(false);
        boolean equals = false;

        for (int i = 0; i < activity.markers.size(); i++) {
            Marker marker = activity.markers.get(i);
            equals = targetTag.equals(marker.getTag());
            if (equals) {
                Logger.debug(TAG, "map:update corsor marker :" + targetTag);
                moveCursorMarker(marker.getPosition().latitude, marker.getPosition().longitude);
            }
            marker.setVisible(!equals);
        }
    }

    // collect filename list and request
    void requestDriveInfo() {
        // Requests drive records for every video by base file name, in list order; the result
        // arrives later through driveInfoCallback.
        if (activity.videoIndications == null) {
            return;
        }
        List<String> list = new ArrayList<String>();
        for (VideoIndication videoIndication : activity.videoIndications) {
            list.add(FileNameUtils.getBaseName(videoIndication.name));
        }

        int size = list.size();
        for (int i = 0; i < size; i++) {
            Logger.debug(TAG, "DriveInfoManager info-" + i + "=" + list.get(i));
        }
        DriveInfoCache2.getInstance().readDriveInfoAsync(list, driveInfoCallback);
    }

    DriveInfoListener driveInfoCallback = new DriveInfoListener() {
        @Override
        public void onDriveInfosChanged(final int retcode, final List<DriveInfo> infos){
            Logger.debug(TAG,"return drive info --- retcode:" + retcode);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.driveInfos = infos;
                    activity.isReady = true;
                    // Clearing mapIndication with isReady set makes the next updateMapData rebuild
                    // the map data from these records.
                    activity.mapIndication = null;
                    updateGpsOverlay();
                    activity.refreshMapView();
                }
            });
        }
    };

    /**
     * Result 0 is success; 5 and 6 show the SD-full dialog; the other failure codes handled here
     * show the generic failure dialog. Both failure dialogs return before refreshPanel.
     */
    void onDownloadFinished(final int result) {
        // Only result 0 marks the video as downloaded and enables sharing.
        activity.getCurrentVideo().isDownloaded = result == 0;
        activity.setCanShare(activity.getCurrentVideo().isDownloaded);
        if (result == 0) {
            Statistics.reportEvent("detail", "detail-download-ok");
            activity.downloadPresenter.hideDialog();
            activity.dialogHelper.updateDownloadButton(true);
            // 更新缓存
            CameraStorage.saveVideoList((ArrayList<VideoIndication>) activity.videoIndications);
        }else if (result == 2) {
        }else if (result == 5 || result == 6){
            activity.showDeleteDialog(activity.getResources().getString(R.string.download_fail_sd_full));
            return;
        }else {
            activity.showDeleteDialog(activity.getResources().getString(R.string.download_failed));
            return;
        }
        activity.refreshPanel();
    }

    /**
     * Returns the first drive record whose name equals the current video's base file name, or null
     * when the records or current video are missing or nothing matches.
     */
    public DriveInfo findDriveInfo(){
        if (activity.driveInfos == null){
            return null;
        }
        if (activity.getCurrentVideo() == null){
            return null;
        }
        String tag = FileNameUtils.getBaseName(activity.getCurrentVideo().name);
        for (DriveInfo info : activity.driveInfos){
            if(info.name.equals(tag)){
                return info;
            }
        }
        return null;
    }

    /**
     * Defaults to 720P when the media player, its info or its video stream metadata is missing, or
     * when getMediaInfo throws IllegalStateException.
     */
    public VideoResolution getVideoResolution(){
        VideoResolution resolution = VideoResolution.RESOLUTION_720P;
        MediaInfo mediaInfo = null;
        try {
            mediaInfo = GSYVideoManager.instance().getMediaPlayer() != null
                    ? GSYVideoManager.instance().getMediaPlayer().getMediaInfo() : null;
        }catch (IllegalStateException e){
            e.printStackTrace();
            Logger.error(TAG,"VideoResolution:"
                    +e.getMessage());
        }

        if(mediaInfo == null  || mediaInfo.mMeta == null || mediaInfo.mMeta.mVideoStream == null){
            return resolution;
        }
        int width = mediaInfo.mMeta.mVideoStream.getInt(IjkMediaMeta.IJKM_KEY_WIDTH);
        int height = mediaInfo.mMeta.mVideoStream.getInt(IjkMediaMeta.IJKM_KEY_HEIGHT);
        // Either dimension is checked, largest first: 2560x1440 gives 1440P and 1920x1080 gives
        // 1080P; a size matching none of the three stays at 720P.
        if(width == 1440 || height == 1440){
            resolution = VideoResolution.RESOLUTION_1440P;
        }else if (width == 1080 || height == 1080){
            resolution = VideoResolution.RESOLUTION_1080P;
        }else if (width == 720 || height == 720){
            resolution = VideoResolution.RESOLUTION_720P;
        }

        return resolution;
    }

    protected VideoControlHelper getControlHelper() {
        if (controlHelper == null) {
            controlHelper = new VideoControlHelper(activity, activity.player);
            // Starts disabled; onStartPrepared enables it once a video begins preparing.
            controlHelper.setEnabled(false);
        }
        return controlHelper;
    }

    RoavVideoPlayer getActivePlayer(){
        return fullscreenPlayer == null ? activity.player : fullscreenPlayer;
    }

    /**
     * Listeners go in first, then player options, then the first video starts; the guide is shown
     * only until handleViewClick saves it as seen.
     */
    void initVideoView() {
        setupPlayerListeners();

        Logger.debug(TAG, "init----end init listner ");
        activity.player.setIsTouchWiget(true);
        activity.player.setRotateViewAuto(false);
        activity.player.setLockLand(false);
        activity.player.setShowFullAnimation(false);
        Logger.debug(TAG, "init----start video ");
        playCurrentVideo();
        Logger.debug(TAG, "init----end start video ");
        if (!CameraStorage.isPlayerGuideShown()) {
            activity.player.enableGuide();
            activity.player.showGuideIfNeeded(ScreenUtils.getScreenWidth(activity));
        }
    }

    /**
     * Matches case-insensitively anywhere in the name, so both clip.mov and CLIP.MOV give true,
     * and so does a name with .mov in the middle.
     */
    public boolean isMovFile(String fileName){
        fileName = fileName.toUpperCase();
        return fileName.contains(".MOV");
    }
    void handleConfigurationChange(Configuration configuration) {
        // Rotations are ignored before the first video starts and while isFullScreen is set.
        if (!videoStarted || isFullScreen) {
            return;
        }
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (!activity.player.isFullscreen()) {
                try {
                    // Landscape opens the window-fullscreen player unless the inline player
                    // already reports fullscreen.
                    reinitFullscreenPlayer();
                }catch (NullPointerException e){
                    Logger.error(TAG, "RoavVideoPlayer init error , try agait");
                    // A NullPointerException during setup is retried once after 50 ms on the UI
                    // thread, provided the activity is still set.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if( activity == null){
                                return;
                            }
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    reinitFullscreenPlayer();
                                }
                            });
                        }
                    },50);
                }
            }
        }else {
            // Portrait closes any window-fullscreen player and re-enables the controls if a helper
            // exists.
            if (activity.player.isFullscreen()) {
                GSYVideoPlayer.backFromWindowFull(activity);
            }
            if (controlHelper != null) {
                getControlHelper().setEnabled(true);
            }
        }
    }

    /**
     * Pauses whichever player is active; the IllegalStateException the player library can throw
     * here is logged and swallowed.
     */
    void pauseVideo() {
        try{
            if (getActivePlayer() != null) {
                getActivePlayer().onVideoPause();
            }
        }catch (IllegalStateException e){
            e.printStackTrace();
            Logger.error(TAG,"pauseVideo:" + e.getMessage());
        }
    }

    boolean playNextVideo() {
        boolean playNext = selectAdjacentVideo(true, true);
        if (playNext) {
            playCurrentVideo();
        }else {
            Logger.debug(TAG, "this is the last video");
            // At the end of the list the markers and cursor are hidden and currentIndex stays on
            // the last video.
            hideMarkers();
        }
        return playNext;
    }
}
