/*
 * Shows one video from a list in a player with a selectable list and, on some devices, a map of
 * markers, and lets the user save, download, share or delete that video. Setup reads the list from
 * the intent, or from saved state after a restore, and drops the first entry as a header. Long or
 * delayed work is posted to the shared handler as numbered messages that handleMessage dispatches,
 * for example 2 to play the current video and 5 to refresh map data. Save, delete and download
 * record wasPlaying and savedPosition first, and resumePlay later uses these to restore playback.
 * Deletions are collected in deletedVideos, mirrored to camera storage and carried across state
 * saves.
 */
package com.nortetia.roav.sdk.calverel.video.ui;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import app.camera.storage.CameraStorage;
import app.camera.storage.FileNameUtils;
import app.camera.storage.FormatUtils;
import app.camera.storage.NavigationUtils;
import app.camera.storage.PermissionUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.dortevex.base.infra.log.Logger;
import com.shuyu.gsyvideoplayer.GSYVideoPlayer;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.nortetia.roav.playersdk.videoplayer.RoavVideoPlayer;
import com.nortetia.roav.sdk.calverel.R;
import com.nortetia.roav.sdk.calverel.R2;
import com.nortetia.roav.sdk.calverel.base.ui.BaseRoavHeaderActivity;
import com.nortetia.roav.sdk.calverel.jxw.driveinfo.model.DriveInfo;
import com.nortetia.roav.sdk.calverel.video.model.MapIndication;
import com.nortetia.roav.sdk.calverel.video.model.VideoIndication;

import app.calverel.video.MapUtil;
import app.calverel.video.VideoUtil;
import app.calverel.video2.VideoDetailContract;
import app.calverel.video2.VideoDetailPresenter;
import app.device.DeviceManager;
import app.statistics.Statistics;
import app.util.LocationUtils;
import app.util.ToastUtils;
import app.video.dialog.DialogCallback;
import app.video.dialog.DownloadDialog;
import app.video.dialog.DownloadListener;
import app.video.dialog.SaveDialog;
import imageloader.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements DownloadListener for the presenter's progress, save, delete and download callbacks,
 * and OnMapReadyCallback for the map fragment; the presenter comes from createPresenter.
 */
public class VideoDetailActivity extends BaseRoavHeaderActivity<VideoDetailContract> implements DownloadListener, OnMapReadyCallback {

    @BindView(R2.id.video_player)
    RoavVideoPlayer player;
    @BindView(R2.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R2.id.img_map_default)
    View imgMapDefault;
    @BindView(R2.id.tv_video_time)
    TextView tvVideoTimes;
    @BindView(R2.id.btn_download)
    ImageView btnDownload;
    @BindView(R2.id.tv_no_gps)
    TextView tvNoGPS;
    @BindView(R2.id.btn_speed_settings)
    TextView btnSpeedSettings;
    @BindView(R2.id.switch_mode)
    View vSwitchMode;
    @BindView(R2.id.layout_map)
    View layoutMap;
    @BindView(R2.id.layout_default)
    View layoutMapDefault;
    /**
     * Read only in notifyItemChanged; nothing shown here assigns it.
     */
    VideoListAdapter adapter;
    public GoogleMap googleMap;
    public List<Marker> markers;
    protected boolean isListMode = true;
    public Marker selectedMarker;
    /**
     * Playback position captured before a delete or download dialog; resumePlay seeks back to it.
     */
    public long savedPosition;
    /**
     * Index into videoIndications of the video on screen, counted after the header entry was
     * removed.
     */
    public int currentIndex;
    public List<DriveInfo> driveInfos;
    ImageView imgDefault;
    /**
     * Holds videos only; initData removed the header entry before storing it.
     */
    List<VideoIndication> videoIndications;
    /**
     * Created on first deletion, so it stays null until a delete succeeds or a restore brings
     * deletions back.
     */
    ArrayList<VideoIndication> deletedVideos;
    int videoIndex;
    /**
     * Read by onPrepareOptionsMenu to enable the share item; change it through setCanShare so the
     * menu is rebuilt.
     */
    boolean canShare;
    /**
     * A new lock is made on each onResume and released in onPause.
     */
    PowerManager.WakeLock wakeLock;
    VideoDetailUi dialogHelper;
    VideoPlayController playerController;
    public boolean hasGps;
    /**
     * Set once the map container has had its first layout pass.
     */
    public boolean isMapLayoutDone;
    public boolean isMapLoaded;
    public MapIndication mapIndication;
    public DownloadDialog downloadPresenter;
    public SaveDialog savePresenter;
    /**
     * Set before save, delete and download; the resume paths then read it, and resumePlay uses it
     * to decide whether to re-pause.
     */
    public boolean wasPlaying;
    public boolean isReady;
    public boolean isExtNetUnavailable;
    private boolean isLocalMode;

    /**
     * Creates the list lazily, so getDeletedVideos may still return null.
     */
    private void addDeletedVideo(VideoIndication videoIndication) {
        if (deletedVideos == null) {
            deletedVideos = new ArrayList<>();
        }
        deletedVideos.add(videoIndication);
    }

    private ArrayList<VideoIndication> getDeletedVideos() {
        return deletedVideos;
    }

    private void initViews() {
    }

    private void saveVideo() {
        // For LOC_CAM the file is looked up in camera storage by name. Otherwise the
        // indication's own path is used.
        String filePath = getCurrentVideo().location == VideoIndication.LOC_CAM ? CameraStorage.getVideoFilePath(getCurrentVideo().name) : getCurrentVideo().path;
        int status = player.getCurrentState();
        Logger.info(tag, "save video status:" + status);
        // Any state other than CURRENT_STATE_PAUSE counts as playing. The cancel and dismiss callbacks below use
        // this flag to decide whether to resume.
        wasPlaying = status != GSYVideoPlayer.CURRENT_STATE_PAUSE;
        // The save dialog's cancel and dismiss callbacks both resume playback and clear the
        // one-item list, so closing the dialog either way undoes the pause.
        if (player != null) {
            player.onVideoPause();
        }
        Logger.info(tag, "do save videos");
        final List<VideoIndication> videos = new ArrayList<>();
        videos.add(getCurrentVideo());
        final String savePath = filePath;
        // The positive button copies the file into local storage through the presenter; the
        // presenter reports the outcome to setSaving.
        savePresenter.showSaveConfirm(videos, new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                if (presenter != null) {
                    presenter.copyToLocal(savePath);
                }
            }
        }, new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                if (wasPlaying && player != null) {
                    player.onVideoResume();
                }
                if (videos != null) {
                    videos.clear();
                }
            }
        }, null, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (wasPlaying && player != null) {
                    player.onVideoResume();
                }
                if (videos != null) {
                    videos.clear();
                }
            }
        });
    }

    private void shareVideo() {
        // A LOC_CAM video must be downloaded before it can be shared. Disabling sharing also
        // greys out the menu item via invalidateOptionsMenu.
        if (getCurrentVideo().location == VideoIndication.LOC_CAM && !getCurrentVideo().isDownloaded){
            Logger.info(tag, "Share video must download.");
            setCanShare(false);
            return;
        }
        String localPath = getCurrentVideo().path;
        // A camera video is shared from its copy in camera storage, which exists once isDownloaded
        // is true.
        final String filePath = getCurrentVideo().location == VideoIndication.LOC_CAM ? CameraStorage.getVideoFilePath(getCurrentVideo().name) : localPath;

        // CURRENT_STATE_AUTO_COMPLETE and CURRENT_STATE_ERROR abort the share but leave the share flag unchanged.
        if (playerController.getActivePlayer().getCurrentState() == GSYVideoPlayer.CURRENT_STATE_AUTO_COMPLETE) {
            Logger.error(tag, "Share video is auto play complete");
            return;
        }
        if (playerController.getActivePlayer().getCurrentState() == GSYVideoPlayer.CURRENT_STATE_ERROR) {
            Logger.error(tag, "Share video is error");
            return;
        }
        playerController.getActivePlayer().onVideoPause();
        // The final argument 4 is the request code that onActivityResult checks to restart
        // playback on return.
        VideoShareActivity.start(VideoDetailActivity.this, filePath, playerController.getVideoResolution(), playerController.isMovFile(getCurrentVideo().path), getCurrentVideo().name, 4);
    }

    private void acquireWakeLock() {
        // SCREEN_BRIGHT_WAKE_LOCK keeps the screen on and bright while the activity is in front;
        // ON_AFTER_RELEASE resets the user-activity timer on release, so the screen doesn't go
        // dark at once.
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, tag);
        wakeLock.acquire();
    }

    private void releaseWakeLock() {
        if (wakeLock != null) {
            wakeLock.release();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.video_detail_activity;
    }

    @Override
    public void onPlaybackTimeout() {
        if (player == null || playerController == null) {
            return;
        }
        long progress = player.getProgressBar().getProgress();
        // Example: progress 0 and position 0 mean startup stalled, so the player is asked to start
        // again at position 0.
        long currPosition = player.getCurrentPositionPlaying();

        String url = getCurrentVideo() != null ? getCurrentVideo().name : "";
        Logger.error(tag, "GSYVideoManager---cur progress" + ":" + progress + ",curposition:" + currPosition + ",url:" + url + ",cur state:" + player.getCurrentState());
        Logger.error(tag, "GSYVideoManager---cur:" + GSYVideoManager.instance().getMediaPlayer().getCurrentPosition());
        // Playback has not started yet: start again from the current position
        if (progress < 1 && currPosition <= 0) {
            Logger.error(tag, "GSYVideoManager---init over time");
            playerController.seekOnStart(currPosition);
        }
    }

    @Override
    public void onFinish() {

        if (isLocalMode) {
            return;
        }
        finish();
    }

    @OnClick(R2.id.btn_speed_settings)
    void onSpeedSettings() {
        presenter.notifyChangeSpeed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 4) {
            handler.sendEmptyMessageDelayed(2, 200);
        }
    }

    @Override
    public void onBackPressed() {
        // The controller gets first use of the back key; when it reports handling, the activity
        // stays.
        if (playerController != null && playerController.handleBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem item = null;
        if (menu != null && menu.findItem(R.id.action_share) != null) {
            item = menu.findItem(R.id.action_share);
            item.setEnabled(canShare);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    public void deleteVideo() {
        // Any state other than CURRENT_STATE_PAUSE counts as playing.
        boolean isPlaying = player.getCurrentState() != GSYVideoPlayer.CURRENT_STATE_PAUSE;
        try {
            wasPlaying = isPlaying;
            // May throw IllegalStateException if the player is not ready; savedPosition then keeps
            // its earlier value.
            savedPosition = player.getCurrentPositionPlaying();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            Logger.error(tag, "actionDelect:" + e.getMessage());
        }
        // The player is reset before the confirmation appears; its callback resumes from
        // savedPosition, and a confirmed delete reports back through onItemUpdate.
        playerController.resetPlayer();
        dialogHelper.showDeleteDialog(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                resumePlay(false);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_detail_video, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.action_share) {
            Logger.info(tag, "onOptionsItemSelected:action_share");
            shareVideo();
        } else if (itemId == R.id.action_delect) {
            Logger.info(tag, "onOptionsItemSelected:action_delect");
            deleteVideo();
        } else if (itemId == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    /**
     * Receives the marker's String tag and turns it into a video name to locate in the list; an
     * empty tag or a name not in the list leaves playback unchanged.
     */
    void onMarkerClicked(String infoName) {
        if (TextUtils.isEmpty(infoName)) {
            return;
        }
        String videoName = FileNameUtils.getVideoName(infoName);
        int index = VideoUtil.indexOfName(videoIndications, videoName);
        Logger.info(tag, "click marker, infoName=" + infoName + ", videoName=" + videoName + ", index=" + index);
        if (index == -1) {
            return;
        }
        playVideoAt(index);
    }

    @Override
    public VideoDetailContract createPresenter() {
        return new VideoDetailPresenter();
    }

    /**
     * Image loading tagged "ImageLoader" is paused while the presenter removes the file;
     * onItemUpdate resumes it on either outcome.
     */
    public void refreshVideo() {
        if (getCurrentVideo() == null) {
            return;
        }
        ImageLoaderHelper.pauseTag(this, "ImageLoader");
        presenter.removeVideo(isLocalMode, getCurrentVideo());
    }

    void resetPosition(long position) {

    }

    void downloadVideo() {
        // Mirrors the capture in deleteVideo so that resumePlay can restore the same position
        // after the download.
        int status = player.getCurrentState();
        Logger.info(tag, "downloadVideo status:" + status);
        // Download only starts while playing, buffering or paused. In any other state the click does nothing.
        if (status != GSYVideoPlayer.CURRENT_STATE_PLAYING_BUFFERING_START && status != GSYVideoPlayer.CURRENT_STATE_PLAYING && status != GSYVideoPlayer.CURRENT_STATE_PAUSE) {
            return;
        }
        try {
            wasPlaying = status != GSYVideoPlayer.CURRENT_STATE_PAUSE;
            savedPosition = player.getCurrentPositionPlaying();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            Logger.error(tag, "downloadVideo:" + e.getMessage());
        }
        // All players are released before the download starts; playback comes back only through
        // onDownloadResult and resumePlay.
        GSYVideoPlayer.releaseAllVideos();
        final List<VideoIndication> videoIndications = new ArrayList<>();
        videoIndications.add(getCurrentVideo());
        // Cancel asks the presenter to stop the transfer, while dismiss only hides the dialog.
        downloadPresenter.showDownloadDialog(videoIndications, new DialogCallback() {
            @Override
            public void onCancel() {
                presenter.cancelDownload();
            }

            @Override
            public void onDismiss() {
                Logger.info(tag, "cancel download");
                cancelDownload();
            }
        });
        presenter.downloadVideo(getCurrentVideo());
    }

    /**
     * Returns null for a null or empty list or an index at or beyond the end; a negative index is
     * not checked here.
     */
    VideoIndication getCurrentVideo() {
        if (videoIndications == null || videoIndications.size() == 0
                || currentIndex >= videoIndications.size()) {
            return null;
        }
        return videoIndications.get(currentIndex);
    }

    private void initMap() {
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // The map arrives asynchronously in onMapReady; the layout listener below runs
        // independently, so either may finish first.
        mapFragment.getMapAsync(this);
        if (layoutMap != null) {
            layoutMap.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    Logger.debug(tag, "on map layout determined");
                    // The listener removes itself, so the map refresh runs only after the first
                    // layout pass.
                    layoutMap.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    isMapLayoutDone = true;
                    refreshMapView();
                }
            });
        }

    }

    /**
     * Intent extras give the start index, local mode, GPS flag and list; on a restore, saved state
     * overrides all of them.
     */
    void initData(Bundle savedInstanceState) {
        Logger.info(tag, "init----start");
        isExtNetUnavailable = false;
        // handle bundle
        videoIndex = getIntent().getIntExtra("video_indication_index", 0);
        isLocalMode = getIntent().getBooleanExtra("local_mode", false);
        hasGps = getIntent().getBooleanExtra("KEY_VIDEO_INDICATION_GPS", false);
        ArrayList videoList = getIntent().getParcelableArrayListExtra("video_indication_list");
        ArrayList<VideoIndication> deleted = null;
        // recovery handle
        if (savedInstanceState != null) {
            deleted = savedInstanceState.getParcelableArrayList("deletedVideos");
            videoIndex = savedInstanceState.getInt("videoIndex", 0);
            isLocalMode = savedInstanceState.getBoolean("mIsLocal", false);
            hasGps = savedInstanceState.getBoolean("hasGPS", false);
            videoList = savedInstanceState.getParcelableArrayList("videoList");
        }
        Logger.info(tag, "init----build list start");
        List<VideoIndication> list = VideoUtil.toVideoDetailList(videoList);
        Logger.info(tag, "init----build list finish");
        // One entry is only the header, so at least two are needed; with three, the header is
        // removed and two videos remain.
        if (list == null || list.size() <= 1) {
            Logger.info(tag, "no video input! videoList=" + (videoList == null ? 0 :
                    (videoList.size() + ", videoIndications=" + (list == null ? 0 : list.size()))));
            onBackPressed();
            return;
        }
        // The first entry carries the title shown above the list
        String duration = list.get(0).name;
        // Removing the header shifts every index down by one, which is why videoIndex counts from
        // the video after it.
        list.remove(0);
        if (deleted != null) {
            for (VideoIndication deletedVideo : deleted) {
                addDeletedVideo(deletedVideo);
            }
        }
        videoIndications = list;
        tvVideoTimes.setText(duration);

        // Both temporary lists in camera storage start empty for each visit, but for the deletions
        // a restore brings back. onItemUpdate refills the remove list as deletions succeed.
        CameraStorage.clearRemoveTmpList();
        if (getDeletedVideos() != null) {
            CameraStorage.saveRemoveTmpList(getDeletedVideos());
        }

        CameraStorage.clearDownloadTmpList();

        // videoIndex is only the starting index; state saving stores currentIndex, the video on
        // screen.
        currentIndex = videoIndex;

        Logger.info(tag, "init----init obj");
        dialogHelper = new VideoDetailUi(this);
        // The controller receives the shared handler so that its own work can post the numbered
        // messages handled here.
        playerController = new VideoPlayController(this, handler);
        downloadPresenter = new DownloadDialog(this);
        savePresenter = new SaveDialog(this);
        dialogHelper.setupRecyclerView(new VideoListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int index) {
                playVideoAt(index);
            }
        });

        Logger.info(tag, "init----start init player ");
        playerController.initVideoView();

        // Only on this model are drive info and the map set up. Without GPS the view switches once
        // to the list; on other models the switch control is hidden and the list is shown.
        if (DeviceManager.getInstance().isProModelDetected()) {
            Logger.info(tag, "init----start build info ");
            playerController.requestDriveInfo();
            Logger.info(tag, "init----end build info ");

            // start init map
            Logger.info(tag, "init----start init map ");
            initMap();
            Logger.info(tag, "init----end init map ");
            if (!hasGps) {
                switchMode();
            }
        } else {
            vSwitchMode.setVisibility(View.INVISIBLE);
            switchMode();
        }
        recyclerView.scrollToPosition(videoIndex);
        // Marks the screen as visited in camera storage the first time it opens.
        if (!CameraStorage.isVideoDetailVisited()) {
            CameraStorage.setVideoDetailVisited(true);
        }
        Logger.info(tag, "init----finish");
    }

    /**
     * Must run before the removal: when the current video is last, the index is moved back one.
     * Example: three videos with currentIndex 2 gives currentIndex 1, which is still valid once
     * the list has two.
     */
    void adjustIndexAfterRemove() {
        if (videoIndications == null || videoIndications.size() == 0) {
            return;
        }
        if (currentIndex == videoIndications.size() - 1) {
            currentIndex -= 1;
        }
    }

    /**
     * The flag is only logged; playback always seeks to savedPosition. If the video was paused,
     * message 13 is posted after 1300 ms to pause again at that position, and any earlier pending
     * 13 is dropped so only one applies.
     */
    public void resumePlay(boolean isRefresh) {
        Logger.info(tag, "resume play video---isSuccess:" + isRefresh);
        playerController.seekOnStart(savedPosition);
        if (!wasPlaying) {
            if (handler != null) {
                handler.removeMessages(13);
                handler.sendMessageDelayed(Message.obtain(handler, 13, Long.valueOf(savedPosition)), 1300);
            }
        }
    }

    /**
     * Indices outside the list are ignored; otherwise the player is reset and message 2 plays the
     * chosen video after 200 ms.
     */
    void playVideoAt(int index) {
        Logger.info(tag, "onItemClick:" + index);
        if (index < 0 || index >= videoIndications.size()) {
            return;
        }
        Statistics.reportEvent("detail", "detail-play");
        currentIndex = index;
        playerController.resetPlayer();
        // Dropping a pending message 2 means quick taps play only the last chosen video.
        handler.removeMessages(2);
        handler.sendEmptyMessageDelayed(2, 200);
    }

    public void cancelDownload() {
        downloadPresenter.hideDialog();
    }

    public void hideMapDefault() {
        handler.sendEmptyMessage(3);
    }

    @Override
    public void setLoading(boolean isVisble) {
        // The flag travels as msg.obj to case 8 of handleMessage, which reads it to choose between
        // mph and km/h.
        Message msg = Message.obtain();
        msg.what = 8;
        msg.obj = isVisble;
        handler.sendMessage(msg);
    }

    @OnClick(R2.id.btn_download)
    void download() {
        // Videos already downloaded, and LOC_LOCAL videos, go straight to saving.
        if (getCurrentVideo().isDownloaded || getCurrentVideo().location == VideoIndication.LOC_LOCAL) {
            saveVideo();
        } else {
            // 0x000101 equals 257, the case that onRequestPermissionsResult handles.
            int permsRequestCode = 0x000101;
            String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
            // A true result ends the click here, and the download starts from
            // onRequestPermissionsResult if the first permission is granted.
            if (PermissionUtils.requestPermissions(perms, permsRequestCode, VideoDetailActivity.this)) {
                return;
            }

            downloadVideo();
        }
    }

    @Override
    public void updateProgress(float progress) {
        downloadPresenter.updateProgress(progress);
    }

    public void showSaveError() {
        ToastUtils.showLongToast(getApplicationContext(), this.getResources().getString(R.string.save_error));
    }

    @Override
    public void setSaving(boolean isSuccess) {
        if (isSuccess) {
            savePresenter.onFileSaved();
            Logger.info(tag, "do save success finish");
            showSaveSuccess();
        } else {
            Logger.info(tag, "do save error");
            showSaveError();
        }
        savePresenter.hideDialog();
    }

    public void showSaveSuccess() {
        ToastUtils.showLongToast(getApplicationContext(), getString(R.string.save_success));
    }

    @Override
    public void onDownloadResult(int retCode) {
        Logger.info(tag, "download complete :" + retCode);
        playerController.onDownloadFinished(retCode);
        resumePlay(retCode == 0);
    }

    public void setGpsEnabled(boolean isEnable) {
        // Passes both whether the video carries GPS and the new on or off state, so the icon can
        // show either.
        dialogHelper.updateGpsIcon(hasGps, isEnable);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0: {
                if (!LocationUtils.isNetworkAvailable(VideoDetailActivity.this)) {
                    ToastUtils.showLongToast(getApplicationContext(), getResources().getString(R.string.network_tip));
                }
            }
            break;
            case 1: {
                refreshPanel();
            }
            break;
            case 2: {
                playerController.playCurrentVideo();
            }
            break;
            case 3: {
                if (layoutMapDefault != null) {
                    layoutMapDefault.setVisibility(View.GONE);
                }
            }
            break;
            case 4: {
                if (layoutMapDefault != null) {
                    layoutMapDefault.setVisibility(View.VISIBLE);
                }
                if (tvNoGPS != null) {
                    tvNoGPS.setText(getString(R.string.no_gps_data));
                    tvNoGPS.setVisibility(View.VISIBLE);
                }
            }
            break;
            case 5: {
                playerController.updateMapData();
            }
            break;
            case 6: {
                playerController.hideMarkers();
            }
            break;
            case 7: {                     // loading map failed
                Logger.info(tag, "show map fail");
                if (layoutMapDefault != null) {
                    layoutMapDefault.setVisibility(View.VISIBLE);
                }
                // Unlike case 4, the default map image is hidden and a load-failure text is shown
                // instead of the no-GPS text.
                if (imgMapDefault != null) {
                    imgMapDefault.setVisibility(View.GONE);
                }
                if (tvNoGPS != null) {
                    tvNoGPS.setText(getString(R.string.load_map_failed));
                    tvNoGPS.setVisibility(View.VISIBLE);
                }
            }
            break;
            case 8: {
                // msg.obj must be a Boolean, as setLoading sends; any other type would fail the
                // cast.
                boolean isMileUnit = (Boolean) msg.obj;
                String unit = getString((isMileUnit ? R.string.speed_mph : R.string.speed_kmh));
                dialogHelper.updateSpeedUnit(true);
                Logger.info(tag, "video setting unit:" + unit);

                if (playerController != null) {
                    playerController.getActivePlayer().setSpeedUnit(unit);
                }
            }
            break;
            case 9: {
                enterFullscreen();
            }
            break;
            case 10: {
                exitFullscreen();
            }
            break;
            case 11: {
                playerController.initVideoView();
            }
            break;
            case 12: {
                // Resumes only when the Boolean in msg.obj is true.
                if ((Boolean) msg.obj) playerController.getActivePlayer().onVideoResume();
            }
            break;
            case 13: {
                // Posted by resumePlay: pauses, then moves the paused player to the Long position
                // in msg.obj.
                playerController.pauseVideo();
                if (playerController.getActivePlayer() != null) {
                    playerController.getActivePlayer().seekToPlaybackPosition((Long) msg.obj);
                }
            }
            break;
        }
        return super.handleMessage(msg);
    }

    public void showDeleteDialog(String msg) {
        // Reuses the download dialog's failure view; closing it resumes from the saved position.
        downloadPresenter.showFailure(msg, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                resumePlay(false);
            }
        });
    }

    public void showNoGpsTip() {
        handler.sendEmptyMessage(4);
    }

    public void showTip(int resId) {
        Logger.info(tag, "showTip");
        ToastUtils.showShortToast(getApplicationContext(), getResources().getString(resId));
    }

    public void showSupportTip(String url) {
        // The url is formatted into the tip text, and sharing is then turned off for the current
        // video.
        dialogHelper.showTipDialog(getResources().getString(R.string.video_support_tip, url), null);
        setCanShare(false);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (playerController != null) {
            playerController.handleConfigurationChange(newConfig);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews is empty, so all setup happens in initData.
        initViews();
        initData(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Clears the lists and map data and removes the listener from the GSYVideoManager
        // singleton, which could otherwise keep calling back into this destroyed activity.
        super.onDestroy();
        if (playerController != null) {
            playerController.release();
        }
        if (downloadPresenter != null) {
            downloadPresenter.close();
        }
        if (savePresenter != null) {
            savePresenter.close();
        }
        if (driveInfos != null) {
            driveInfos.clear();
            driveInfos = null;
        }
        if (mapIndication != null) {
            if (mapIndication.driveList != null) {
                mapIndication.driveList.clear();
                mapIndication.driveList = null;
            }
            mapIndication = null;
        }
        if (videoIndications != null) {
            videoIndications.clear();
            videoIndications = null;
        }
        if (deletedVideos != null) {
            deletedVideos.clear();
            deletedVideos = null;
        }
        GSYVideoManager.instance().setListener(null);

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        Logger.info(tag, "map ready");
        googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Each marker tag is expected to be the String that onMarkerClicked resolves to a
                // video; returning true consumes the click so the map does not run its default
                // marker handling.
                onMarkerClicked((String) marker.getTag());
                return true;
            }
        });
        boolean extNetAvailable = NavigationUtils.isNetworkAvailable();
        Logger.debug(tag, "map is ready, extNetAvailable=" + extNetAvailable);
        // With no external network the loaded callback is never registered, so the map view is
        // refreshed at once with isExtNetUnavailable set.
        if (!extNetAvailable) {
            isExtNetUnavailable = true;
            refreshMapView();
            return;
        }
        googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                Logger.debug(tag, "on map loaded");
                isMapLoaded = true;
                refreshMapView();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The controller's isFullScreen flag is set true while paused and false again in onResume.
        if (playerController != null) playerController.isFullScreen = true;
        if (playerController != null && playerController.getActivePlayer() != null) {
            try {
                // The pause is wrapped because the player may throw IllegalStateException when it
                // is not ready.
                playerController.getActivePlayer().onVideoPause();
            } catch (IllegalStateException e) {
                Logger.error(tag, "video on pause:" + e.getMessage());
            }
        }
        releaseWakeLock();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty or missing result array ends here without reaching the base class.
        if (!FormatUtils.isNotEmptyArray(grantResults)) {
            return;
        }
        switch (requestCode) {
            case 257:
                // Only the first result, for WRITE_EXTERNAL_STORAGE as listed in download, decides
                // whether the download begins.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    downloadVideo();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (playerController != null) {
            if (playerController.getActivePlayer() == null) {
                // With no active player the activity is rebuilt, and initData runs again from
                // saved state.
                recreate();
            } else {
                int status = playerController.getActivePlayer().getCurrentState();
                // The activity is rebuilt when there is no active player, or the player is in a
                // state other than normal, preparing, playing, buffering, paused or completed.
                if (status != GSYVideoPlayer.CURRENT_STATE_NORMAL && status != GSYVideoPlayer.CURRENT_STATE_PREPAREING && status != GSYVideoPlayer.CURRENT_STATE_PLAYING && status != GSYVideoPlayer.CURRENT_STATE_PLAYING_BUFFERING_START
                        && status != GSYVideoPlayer.CURRENT_STATE_PAUSE && status != GSYVideoPlayer.CURRENT_STATE_AUTO_COMPLETE) {
                    recreate();
                }
            }
        }
        if (playerController != null) playerController.isFullScreen = false;
        // Paired with releaseWakeLock in onPause, so the screen stays on only while the activity
        // is resumed.
        acquireWakeLock();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The list on screen is saved as a copy (onDestroy clears it), with the videos deleted
        // here. The header entry is added and stripped again in initData.
        ArrayList<VideoIndication> videoList = videoIndications == null ? null : new ArrayList<>(videoIndications);
        outState.putParcelableArrayList("deletedVideos", deletedVideos == null ? null : new ArrayList<>(deletedVideos));

        // Saved under the key initData reads as its start index, so a restore opens on the video
        // that was on screen.
        outState.putInt("videoIndex", currentIndex);
        outState.putBoolean("mIsLocal", isLocalMode);
        outState.putBoolean("hasGPS", hasGps);
        outState.putParcelableArrayList("videoList", videoList);
    }

    void notifyItemChanged(int index) {
        // Passes both the current video's index and the updated item's index to the adapter.
        adapter.updateProgress(currentIndex, index);
    }

    @Override
    public void onItemUpdate(VideoIndication video, boolean isSuccess) {
        // Undoes the pause from refreshVideo, on both success and failure.
        ImageLoaderHelper.resumeTag(this, "ImageLoader");
        if (!isSuccess) {
            resumePlay(false);
            ToastUtils.showLongToast(getApplicationContext(), getString(R.string.delete_failed));
            return;
        }
        if (video == null) {
            return;
        }
        if (videoIndications == null) {
            return;
        }
        Logger.info(tag, "onDelectVideoDone:" + video.name);
        // This local shadows the field: it holds the removed video's old position, or -1 when the
        // video was not in the list, and is what onDataChanged receives.
        int currentIndex = -1;
        if (videoIndications != null && videoIndications.contains(video)) {
            currentIndex = videoIndications.indexOf(video);
            String name = video.name;
            Logger.info(tag, "onDelectVideoDone remove:" + name);
            adjustIndexAfterRemove();
            videoIndications.remove(video);
            addDeletedVideo(video);
            // The whole deleted list is written again each time, so camera storage always matches
            // deletedVideos.
            CameraStorage.saveRemoveTmpList(getDeletedVideos());
            // Deleting the last video releases the player and closes the screen.
            if (videoIndications.size() == 0){
                playerController.release();
                Logger.info(tag, "onDelectVideoDone: empty list and return");
                finish();
                return;
            }
            if (mapIndication != null) {
                // Map markers are rebuilt from the remaining videos, keeping the existing drive
                // list.
                mapIndication = MapUtil.buildMapIndicationFromVideos(videoIndications, mapIndication.driveList);
            }
        }
        dialogHelper.onDataChanged(currentIndex);
        // Plays whichever video currentIndex now points to, after adjustIndexAfterRemove.
        playerController.playCurrentVideo();
    }

    public void stopMapUpdates() {
        handler.sendEmptyMessage(6);
    }

    public void refreshMapView() {
        handler.sendEmptyMessage(5);
    }

    @OnClick(R2.id.switch_mode)
    void switchMode() {
        // Toggles from the map's current visibility: a visible map is hidden and the list shown,
        // and the reverse.
        boolean isToList = layoutMap.getVisibility() == View.VISIBLE;
        layoutMap.setVisibility(isToList ? View.GONE : View.VISIBLE);
        recyclerView.setVisibility(isToList ? View.VISIBLE : View.GONE);
        isListMode = !isToList;
    }

    @OnClick(R2.id.img_gps)
    void toggleGPS() {
        if (playerController.getActivePlayer() != null) {
            playerController.getActivePlayer().toggleGps();
        }
    }

    public void refreshPanel() {
        dialogHelper.refreshTitleAndState();
    }

    public void setDownloadEnabled(boolean isDownloadEnabled) {
        if (btnDownload != null) {
            btnDownload.setEnabled(isDownloadEnabled);
            // A disabled button is dimmed to 0.2 alpha and restored to 1 when enabled.
            btnDownload.setAlpha(isDownloadEnabled ? 1f : 0.2f);
        }
    }

    public void setCanShare(boolean canShare) {
        this.canShare = canShare;
        // invalidateOptionsMenu makes onPrepareOptionsMenu run again, which applies the new flag
        // to the share item.
        invalidateOptionsMenu();
    }

}
