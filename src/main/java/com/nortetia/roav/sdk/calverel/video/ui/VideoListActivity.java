/*
 * Shows the videos of a connected camera, or of local storage, as a thumbnail list or a map view,
 * with a normal tab and an emergency (lock) tab, a select mode and delete, download and save
 * actions. onCreate builds the controllers and dialogs, then initData either waits for the VPN or
 * asks the presenter for the list. The list arrives in showMerged, and when maps are enabled a GPS
 * request follows, whose answer in showDriveInfo builds the map indications and redraws both
 * views. The boolean flags and the three lists are shared by every handler and feed
 * listController.applyViewState. Only the flags survive recreation through the bundle.
 */
package com.nortetia.roav.sdk.calverel.video.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import app.camera.storage.CameraStorage;
import app.camera.storage.FormatUtils;
import app.camera.storage.PermissionUtils;
import app.camera.storage.WifiUtils;
import app.calverel.video.MapUtil;
import app.calverel.video.VideoUtil;
import app.device.DeviceManager;
import app.statistics.Statistics;
import app.util.ToastUtils;
import app.video.dialog.DialogCallback;
import app.video.dialog.DownloadDialog;
import app.video.dialog.SaveDialog;
import app.video.dialog.VideoListView;
import app.calverel.video2.VideoListContract;
import app.calverel.video2.VideoListPresenter;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.maps.MapView;
import com.dortevex.base.infra.log.Logger;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.nortetia.roav.sdk.calverel.R;
import com.nortetia.roav.sdk.calverel.base.ui.BaseRoavHeaderActivity;
import com.nortetia.roav.sdk.calverel.jxw.driveinfo.model.DriveInfo;
import com.nortetia.roav.sdk.calverel.video.model.MapIndication;
import com.nortetia.roav.sdk.calverel.video.model.VideoIndication;
import com.nortetia.roav.sdk.calverel.video.model.VideoSection;
import com.nortetia.roav.sdk.calverel.video.vo.DownloadVideoVo;
import com.nortetia.roav.vpnservice.LocalVPNService;
import com.nortetia.roav.vpnservice.NetworkMonitor;
import com.nortetia.roav.vpnservice.VpnProxy;

import imageloader.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements VideoListView, so the presenter made in createPresenter can push lists, progress and
 * results back into this activity. Each handler reads the shared flags before asking
 * listController to redraw.
 */
public class VideoListActivity extends BaseRoavHeaderActivity<VideoListContract> implements VideoListView {

    @BindView(3030)
    ImageView imgLoadFail;
    @BindView(3391)
    TextView tvFailInfo;
    @BindView(3375)
    TextView tvCheckVideo;
    @BindView(3020)
    ImageView imgDelete;
    @BindView(2851)
    View btnDelete;
    @BindView(3021)
    ImageView imgDownload;
    @BindView(2852)
    View btnDownload;
    @BindView(3085)
    View layoutOpt;
    @BindView(3093)
    View layoutToggleMode;
    VideoListMapViewAdapter mapViewAdapter;
    /**
     * Day-level selection in the thumbnail list. The helper returns -1 when nothing changes.
     * Otherwise the delete and download buttons are enabled only while at least one video is
     * selected, and the map toggle stays hidden during select mode.
     */
    VideoListAdapter.OnSelectListener selectListener = new VideoListAdapter.OnSelectListener() {
        @Override
        public void onSelect(int position) {
            int result = selectionHelper.toggleDaySelection(position);
            if (result == -1) {
                return;
            }
            listController.applyViewState(selectMode, true, true, true, selectionHelper.getSelectedCount() != 0, showMap, canShowMap && !selectMode, true);
            videoAdapter.notifyDataSetChanged();
        }
    };
    @BindView(2828)
    ProgressWheel progressBar;
    @BindView(3496)
    View progressContainer;
    @BindView(3219)
    RecyclerView recyclerView;
    @BindView(3440)
    View tvToggleList;
    @BindView(3441)
    View tvToggleMap;
    /**
     * initData makes this container visible and stops before any list request when camera videos
     * need the VPN. onActivityResult hides it again on request code 15 with RESULT_OK, and then
     * starts the load.
     */
    @BindView(3533)
    RelativeLayout vpnConnectContainer;
    /**
     * All five helpers are created in onCreate before initActionBar and initData run, so later
     * handlers can use them without null checks.
     */
    private VideoListController listController;
    private VideoListMapController mapController;
    private VideoListSelectionHelper selectionHelper;
    private DownloadDialog downloadDialog;
    private SaveDialog saveDialog;
    /**
     * Map-view counterpart of the list listeners. The map controller decides what changes, and the
     * count returned by removeSelectedMaps decides whether delete and download are enabled.
     */
    VideoListMapViewAdapter.OnMapItemListener mapItemListener = new VideoListMapViewAdapter.OnMapItemListener() {
        @Override
        public void selectSession(int position) {
            int result = mapController.selectDay(position);
            if (result == -1) {
                return;
            }
            listController.applyViewState(selectMode, true, true, true, mapController.removeSelectedMaps() != 0, showMap, canShowMap && !selectMode, true);
            mapViewAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemClick(VideoListMapViewAdapter.MapStatus itemView, int position) {
            Logger.info(tag, "onSimpleItemClick: position=" + position + ", lockOnly=" + emergencyMode);
            // Map item clicks do nothing unless the map view is the one showing.
            if (!showMap) return;

            int result = mapController.onItemClick(position, itemView);
            if (result == -1) {
                return;
            }

            listController.applyViewState(selectMode, true, true, true, mapController.removeSelectedMaps() != 0, showMap, canShowMap && !selectMode, true);
            // Only two rows are redrawn, the position that selectSession returns for this click
            // and the clicked position, instead of rebinding the whole adapter.
            mapViewAdapter.notifyItemChanged(mapController.selectSession(position));
            mapViewAdapter.notifyItemChanged(position);
        }
    };
    /**
     * initData restores these flags from the bundle keys that onSaveInstanceState writes.
     * receiverRegistered is saved but never read back, so it starts false on a new instance.
     */
    boolean selectMode;
    boolean localMode;
    boolean emergencyMode;
    boolean wifiDisconnected;
    boolean canShowMap;
    boolean showMap;
    boolean hasReadInfo;
    boolean receiverRegistered;
    boolean noData;
    boolean showMenu;
    MaterialDialog loadingDialog;
    /**
     * emergencyList holds the lock videos and normalList the normal videos, as last handed over by
     * the presenter. mapIndications is built from normalList. onDestroy clears all three and sets
     * them to null.
     */
    List<VideoIndication> emergencyList;
    List<VideoIndication> normalList;
    List<MapIndication> mapIndications;
    VideoListAdapter videoAdapter;
    /**
     * Single-item selection in the thumbnail list. It follows the same -1 rule as selectListener,
     * then redraws the row that toggleSessionSelection returns and the clicked row.
     */
    VideoListAdapter.OnItemClickListener itemClickListener = new VideoListAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            Logger.info(tag, "onVideoItemClick: position=" + position + ", lockOnly=" + emergencyMode);
            final int result = selectionHelper.onItemClick(position);
            if (result == -1) {
                return;
            }

            listController.applyViewState(selectMode, true, true, true, selectionHelper.getSelectedCount() != 0, showMap, canShowMap && !selectMode, true);
            videoAdapter.notifyItemChanged(selectionHelper.toggleSessionSelection(position));
            videoAdapter.notifyItemChanged(position);
        }
    };

    /**
     * Flips between the normal and emergency tabs. The lock count is read before the flip, and
     * that one count decides the data and the final state. Switching to emergency with 0 lock
     * videos shows the load-failed state. Switching back with 0 only refreshes the list data.
     */
    private void toggleEmergency() {
        int lockCount = (emergencyList != null) ? emergencyList.size() : 0;
        emergencyMode = !emergencyMode;
        listController.updateTabSelection();

        // A non-empty emergency list is rebuilt with recalculated header ranges. An empty or null
        // one goes to the adapter unchanged.
        if (emergencyMode) {
            if (lockCount != 0) {
                buildEmergencyList(lockCount);
            } else {
                videoAdapter.setModeAndData(selectMode, hasReadInfo, emergencyList);
            }
        } else {
            videoAdapter.setModeAndData(selectMode, hasReadInfo, normalList);
        }

        Logger.info(tag, "toggle VideoList isEmerg=" + emergencyMode + ", lockCount=" + lockCount + ", isSelectMode=" + selectMode);
        Statistics.reportEventWithAction("calverel videos", "calverel videos-emergency videos only", emergencyMode ? "emergency" : "no emergency");
        if (selectMode)
            Statistics.reportEventWithAction("MultiChoise", "dMultiChoise-emergency videos only", emergencyMode ? "emergency" : "no emergency");
        if (lockCount == 0) {
            if (emergencyMode) {
                listController.showLoadFailedState(true);
            } else {
                listController.updateListData();
            }
        } else {
            // Outside select mode the delete and download buttons are always enabled. Inside it
            // they need at least one selected video.
            boolean showDelDownloadBtn = !selectMode || selectionHelper.getSelectedCount() != 0;
            listController.applyViewState(selectMode, true, true, true, showDelDownloadBtn, showMap, canShowMap && !selectMode, true);
        }
    }

    /**
     * In map view the selected maps are matched back to their videos in normalList. Otherwise the
     * selection helper supplies the videos. A null or empty result becomes a new empty list, so
     * callers can test size() without a null check.
     */
    private List<VideoIndication> getSelectedVideos() {
        List<VideoIndication> videos = showMap ? MapUtil.getVideosForMaps(mapController.getSelectedMaps(), normalList) : selectionHelper.getSelectedVideos();
        if (videos == null || videos.size() == 0) {
            return new ArrayList<>();
        }

        return videos;
    }

    /**
     * Copies emergencyList into a new list of capacity count and renames each TYPE_TIME header to
     * the span of the TYPE_VIDEO entries after it. The headers are the same objects as in
     * emergencyList, so the new names show there too.
     */
    private void buildEmergencyList(int count) {
        List<VideoIndication> list = new ArrayList<>(count);
        long startMills = 0;
        long endMills = 0;
        // session holds the index in list of the latest header, or -1 before any header has been
        // seen.
        int session = -1;
        int pos = 0;
        for (VideoIndication vi : emergencyList) {  // rebuild each session header's time range from its lock videos
            list.add(vi);

            // A header resets the range, so a span never carries over from one session to the
            // next.
            if (vi.type == VideoIndication.TYPE_TIME) {
                session = pos;
                startMills = 0;
                endMills = 0;
            } else if (vi.type == VideoIndication.TYPE_VIDEO) {
                // A 0/0 pair is the unset marker, so the first TYPE_VIDEO entry after a TYPE_TIME
                // entry seeds the range. Example: entries 1000–2000 and then 500–1500 under one
                // header give a range of 500–2000.
                if (startMills == 0 && endMills == 0) {
                    startMills = vi.startMillis;
                    endMills = vi.endMillis;
                }

                if (vi.startMillis < startMills) {
                    startMills = vi.startMillis;
                }

                if (vi.endMillis > endMills) {
                    endMills = vi.endMillis;
                }

                // The header is renamed after every entry, so once its last entry is processed it
                // holds the full range. Entries before any header are skipped by this check.
                if (session != -1) {
                    list.get(session).name = VideoUtil.formatTimeRange(startMills, endMills);
                }
            }

            // pos matches the index each entry got in list, because every entry is added, headers
            // included.
            pos += 1;
        }

        videoAdapter.setModeAndData(selectMode, hasReadInfo, list);
    }

    /**
     * Switches between thumbnail and map view. The first time the map shows with no indications,
     * they are built from normalList. Either switch leaves select mode and resets both the map and
     * the video selections before the list is redrawn.
     */
    private void toggleListMode() {
        showMap = !showMap;
        Logger.info(tag, "toggle list mode: mShowMap=" + showMap + ", mapList=" + (mapIndications == null ? -1 : mapIndications.size()));
        if (showMap && mapIndications == null) {
            mapIndications = MapUtil.buildMapIndicationsFromVideos(normalList);
            Logger.info(tag, "toggle list mode, imutate empty map list=" + ((mapIndications == null) ? 0 : mapIndications.size()));
        }

        Statistics.reportEventWithAction("calverel videos", "Switch", showMap ? "Map View" : "Thumb View");
        selectMode = false;
        mapController.resetMapList();
        selectionHelper.resetVideoList();
        listController.updateListData();
        listController.updateRecyclerView();
    }

    /**
     * Does nothing when maps are disabled. The merged indications are stored even in thumbnail
     * mode, so a later switch finds them ready. The adapter or the load-failed state is touched
     * only while the map view shows.
     */
    private void updateMapData(List<MapIndication> mapIndications, List<VideoIndication> videos) {
        if (!mapController.isMapEnabled()) return;
        this.mapIndications = MapUtil.buildMapIndicationsWithMaps(mapIndications, videos);
        if (!showMap) {
            return;
        }

        if (!mapController.hasMaps()) {
            listController.showLoadFailedState(false);
        } else {
            listController.updateListData();
            mapViewAdapter.setData(hasReadInfo, selectMode, this.mapIndications);
            listController.updateRecyclerView();
        }
    }

    /**
     * Both lists are stored first, so they stay current even when the map view shows and the
     * method returns early.
     */
    private void updateVideoList(List<VideoIndication> normalList, List<VideoIndication> lockList) {
        this.normalList = normalList;
        this.emergencyList = lockList;
        if (showMap) {
            return;
        }

        // With no videos the current emergency flag goes to showLoadFailedState, and the adapter
        // is not updated.
        if (!selectionHelper.hasVideos()) {
            listController.showLoadFailedState(emergencyMode);
            return;
        }

        listController.updateListData();
        // showMap is always false here because of the early return above, so in select mode only
        // the video selection count matters.
        boolean showDelDownloadBtn = !selectMode || (showMap ? mapController.removeSelectedMaps() != 0 : selectionHelper.getSelectedCount() != 0);
        listController.applyViewState(selectMode, true, true, true, showDelDownloadBtn, showMap, canShowMap && !selectMode, true);

        // Picks the adapter data the same way toggleEmergency does: a rebuilt emergency list, the
        // raw empty or null one, or normalList.
        if (emergencyMode) {
            int lockCount = (emergencyList != null) ? emergencyList.size() : 0;
            if (lockCount != 0) {
                buildEmergencyList(lockCount);
            } else {
                videoAdapter.setModeAndData(selectMode, hasReadInfo, emergencyList);
            }
        } else {
            videoAdapter.setModeAndData(selectMode, hasReadInfo, this.normalList);
        }

        listController.updateRecyclerView();
    }

    /**
     * Forwards the delete-failed details, position, size and videos, to the controller's dialog.
     */
    @Override
    public void showVideoList(int position, int size, List<VideoIndication> videoIndications) {
        listController.showDeleteFailedDialog(position,size,videoIndications);
    }

    @Override
    public void onEmpty() {
        handleEmpty();
    }

    /**
     * Handles a fresh video list. GPS marks are copied from the current map indications onto both
     * lists, then the list view and the map data are refreshed from them in that order.
     */
    @Override
    public void showSelection(boolean isLoadFromLocal, List<VideoIndication> videos, List<VideoIndication> lockVideos) {
        Logger.info(tag, "on video list data changed");
        MapUtil.markVideoGpsFromMaps(mapIndications, videos);
        MapUtil.markVideoGpsFromMaps(mapIndications, lockVideos);
        updateVideoList(videos, lockVideos);
        updateMapData(mapIndications, videos);
    }

    /**
     * Empty results are ignored in local mode. In camera mode any selection and download dialog
     * are cleared, and wifiDisconnected is set before the load-failed state shows. onEmpty and the
     * no-Wi-Fi branch of onActivityResult both end up here.
     */
    void handleEmpty() {
        if (localMode) return;
        cancelSelection();
        dismissDownloadDialog();
        wifiDisconnected = true;
        listController.showLoadFailedState(false);
    }

    /**
     * Leaves select mode and re-enables delete, download and the map toggle, which depends only on
     * canShowMap. Only the selection of the view now showing, the video list or the map list, is
     * reset.
     */
    public void cancelSelection() {
        selectMode = false;
        listController.applyViewState(selectMode, true, true, true, true, showMap, canShowMap, true);

        if (!showMap) {
            Statistics.reportEvent("MultiChoise", "MultiChoise-cancel");
            Logger.info(tag, "cancel video list selections");
            selectionHelper.resetVideoList();
            return;
        }

        Logger.info(tag, "cancel map list selections");
        mapController.resetMapList();
    }

    /**
     * Presenter callback with drive data. It is dropped in select mode, and hasReadInfo then stays
     * false, so onActivityResult asks for GPS info again. Otherwise it builds map indications from
     * normalList and the drives, marks GPS on both lists, and refreshes the map and then the list.
     */
    @Override
    public void showDriveInfo(boolean isLoadFromLocal, List<DriveInfo> driveInfos) {
        if (selectMode) {
            Logger.info(tag, "do not update map ui in select mode");
            return;
        }

        hasReadInfo = true;
        mapIndications = MapUtil.buildMapIndicationsWithDrives(normalList, driveInfos);
        MapUtil.markVideoGpsFromMaps(mapIndications, normalList);
        MapUtil.markVideoGpsFromMaps(mapIndications, emergencyList);

        Logger.info(tag, "on get gps info, MapInfos, hasShowMap=" + mapController.hasMaps() + ", mMapList=" + ((mapIndications == null) ? 0 : mapIndications.size()));

        updateMapData(mapIndications, normalList);
        if (mapController.hasMaps()) {
            boolean showDelDownloadBtn = !selectMode || (showMap ? mapController.removeSelectedMaps() != 0 : selectionHelper.getSelectedCount() != 0);
            listController.applyViewState(selectMode, true, true, true, showDelDownloadBtn, showMap, canShowMap && !selectMode, true);
        }

        // Redraws the list from the same lists, now with hasReadInfo true passed to the adapter.
        updateVideoList(normalList, emergencyList);
    }

    @Override
    public VideoListContract createPresenter() {
        return new VideoListPresenter();
    }

    /**
     * Count for the view now showing. Delete and download both stop when it is 0.
     */
    int getSelectedCount() {
        return showMap ? mapController.removeSelectedMaps() : selectionHelper.getSelectedCount();
    }

    public void dismissDownloadDialog() {
        downloadDialog.hideDialog();
    }

    /**
     * Called from onCreate with the saved bundle, and from onClickCheckVideo with null after the
     * lists are cleared. It sets the player proxy and the image loader, restores the flags, sets
     * up the adapters, and then waits for the VPN, requests a list or redisplays the held lists.
     */
    public void initData(Bundle bundle) {
        com.shuyu.gsyvideoplayer.GSYVideoManager.instance().setProxy(VpnProxy.get());
        ImageLoaderHelper.init(this, "ImageLoader");

        if (bundle != null) {
            Logger.info(tag, "resumeInstanceState");
            wifiDisconnected = bundle.getBoolean("mIsWifiDisconect");
            localMode = bundle.getBoolean("mIsLocal");
            selectMode = bundle.getBoolean("mIsSelectMode");
            emergencyMode = bundle.getBoolean("mIsEmerg");
            canShowMap = bundle.getBoolean("mCanShowMap");
            showMap = bundle.getBoolean("mShowMap");
            hasReadInfo = bundle.getBoolean("mHasReadInfo");
            noData = bundle.getBoolean("isNoData");
            showMenu = bundle.getBoolean("isShowMenu");
        }

        listController.initAdapters();
        // camera videos need the VPN connection first
        if (!this.localMode && WifiUtils.isWifiConnected() && NetworkMonitor.getInstance().isConnected() && !LocalVPNService.isRunning()) {
            this.vpnConnectContainer.setVisibility(View.VISIBLE);
            return;
        }

        // A null normalList means no list has arrived yet. Lists are never saved in the bundle, so
        // this branch also runs after recreation.
        if (this.normalList == null) {
            listController.showLoadingState();
            presenter.requestVideoList(this.localMode);
        } else {
            showSelection(this.localMode, normalList, emergencyList);
        }

        // In local mode storage read permission is checked last. Status 0 returns, 1 shows the
        // denied dialog, and 2 asks the system with request code 103. A grant then reaches
        // onRequestPermissionsResult, which requests the list again.
        if (!localMode) return;
        PermissionUtils.PermStatus status = PermissionUtils.checkPermissions(this, new String[]{"android.permission.READ_EXTERNAL_STORAGE"});
        if (status.status == 0) {
            return;
        } else if (status.status == 1) {
            listController.showPermissionDeniedDialog();
        } else if (status.status == 2) {
            ActivityCompat.requestPermissions(this, status.perms, 103);
        }
    }

    /**
     * The download dialog is opened only while no loading dialog exists.
     */
    @Override
    public void onRefresh() {
        if (loadingDialog == null) {
            listController.showDownloadDialog();
        }
    }

    /**
     * Installs the custom tab header. Each tab ignores clicks while it is already active: the
     * first acts only while emergencyMode is set and the second only while it is not. So
     * onTabClick always flips to the other tab.
     */
    public void initActionBar() {
        ActionBar bar = getSupportActionBar();
        if (bar == null) return;

        bar.setDisplayShowCustomEnabled(true);
        bar.setCustomView(R.layout.video_list_head);
        bar.getCustomView().findViewById(R.id.tv_tab_first).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!emergencyMode) return;
                onTabClick();
            }
        });

        bar.getCustomView().findViewById(R.id.tv_tab_sec).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (emergencyMode) return;
                onTabClick();
            }
        });

        listController.updateHeader(true, getResources().getString(localMode ? R.string.local_videos : R.string.cam_videos));
    }

    /**
     * Reached from handleMessage. It pauses image loading, leaves select mode, shows the list
     * state and passes the removal to the presenter. updateRange and showVideoList drive the
     * delete progress and the delete-failed dialog.
     */
    public void removeVideos(List<VideoIndication> videos) {
        ImageLoaderHelper.pauseTag(this, "ImageLoader");
        selectMode = false;
        listController.showListState();
        presenter.removeVideoList(localMode, normalList, videos);
    }

    public void showSaveError() {
        ToastUtils.showLongToast(getApplicationContext(), getResources().getString(R.string.save_error));
    }

    @Override
    public void updateRange(int index, int total) {
        listController.updateDeleteProgress(index, total);
    }

    public void showSaveSuccess() {
        ToastUtils.showLongToast(getApplicationContext(), this.getString(R.string.save_success));
    }

    public void showFailure(String message) {
        this.downloadDialog.showFailure(message, null);
    }

    /**
     * Hands the device connection state to updateVpnService of the base class.
     */
    @OnClick(2882)
    void connectVpn() {
        updateVpnService(DeviceManager.getInstance().isConnected());
    }

    void onTabClick() {
        toggleEmergency();
    }

    /**
     * Does nothing with no selection. Otherwise the selected videos go to the controller's delete
     * dialog. Removal begins when handleMessage receives a message with what 1 carrying a video
     * list.
     */
    @OnClick(2851)
    void delectVideos() {
        int selectedCount = getSelectedCount();
        if (selectedCount == 0) {
            Logger.info(tag, "select 0 items");
            return;
        }

        List<VideoIndication> selectedList = this.getSelectedVideos();
        listController.showDeleteDialog(selectedList);
    }

    /**
     * The work runs only when requestPermissions returns false. When it returns true, a grant for
     * request code 257 comes back through onRequestPermissionsResult, which calls this method
     * again.
     */
    @OnClick(2852)
    void downloadVideos() {
        int selectedCount = this.getSelectedCount();
        if (selectedCount == 0) {
            Logger.info(tag, "select 0 items");
            return;
        }

        if (!PermissionUtils.requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, 257, this)) {
            Logger.info(tag, "download:do download videos");
            final List<VideoIndication> videos = getSelectedVideos();
            Logger.info(tag, "download:get sessiong list:" + videos.size());

            // Camera mode downloads through the download dialog. Local mode falls through to the
            // save dialog, which copies the files instead.
            if (!this.localMode) {
                downloadDialog.showDownloadDialog(videos, new DialogCallback() {
                    @Override
                    public void onCancel() {
                        presenter.cancelDownload();
                    }

                    @Override
                    public void onDismiss() {
                        Logger.info(tag, "cancel download");
                        dismissDownloadDialog();
                    }
                });

                // Only the first video is requested here. onDownloadResult requests each following video
                // as the previous one finishes.
                presenter.downloadVideo(videos.get(0));
                return;
            }

            Logger.info(tag, "do save videos");
            // Confirming the save copies the first selected path. setSaving then copies each
            // following one at the save dialog's current index, and the negative button ends
            // select mode.
            final String path = videos.get(0).path;
            saveDialog.showSaveConfirm(videos, new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction action) {
                    presenter.copyToLocal(path);
                }
            }, null, new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction action) {
                    cancelSelection();
                }
            }, null);
        }
    }

    /**
     * The download dialog turns the progress of the current file into an overall value, using the
     * selected video list.
     */
    @Override
    public void updateProgress(float progress) {
        float accumulatedProgress = downloadDialog.getProgressPercent(getSelectedVideos(), progress);
        downloadDialog.updateProgress(accumulatedProgress);
    }

    /**
     * Called after each copy. Nothing happens once the save dialog is cancelled. After a success,
     * onFileSaved is checked: when it reports done, or the selection is empty, a success toast
     * shows. Otherwise the path at the current index is copied and the dialog stays open. Errors
     * and completion both hide the dialog and end select mode.
     */
    @Override
    public void setSaving(boolean isSavedSuccess) {
        if (this.saveDialog == null) {
            return;
        }

        if (saveDialog.isCancelled()) {
            Logger.info(tag, "already cancel save videos");
            return;
        }

        final List<VideoIndication> list = this.getSelectedVideos();
        if (isSavedSuccess) {
            if (saveDialog.onFileSaved() || list.size() <= 0) {
                Logger.info(tag, "do save success finish");
                this.showSaveSuccess();
            } else {
                String downloadPath = list.get(saveDialog.getCurrentIndex()).path;
                presenter.copyToLocal(downloadPath);
                Logger.info(tag, "do save next:" + saveDialog.getCurrentIndex());
                return;
            }
        } else {
            Logger.info(tag, "do save error");
            showSaveError();
        }

        saveDialog.hideDialog();
        cancelSelection();
    }

    /**
     * Called after each camera download. The video at the dialog's current index records whether
     * it succeeded. Every path that does not return early ends in cancelSelection.
     */
    @Override
    public void onDownloadResult(int code) {
        if (this.downloadDialog == null) {
            return;
        }

        List<VideoIndication> videos = getSelectedVideos();
        // An empty selection cannot be indexed, so the dialog closes and nothing is recorded.
        if (videos == null || videos.size() == 0) {
            dismissDownloadDialog();
            return;
        }

        boolean downloadSuccess = code == DownloadVideoVo.RET_SUCCESS;
        videos.get(this.downloadDialog.getCurrentIndex()).isDownloaded = downloadSuccess;
        switch (code) {
            case DownloadVideoVo.RET_SUCCESS:
                // advanceIndex decides whether the batch is finished. If not, the video at the new
                // current index is requested and the dialog stays open.
                if (downloadDialog.advanceIndex() || videos.size() <= 0) {
                    Logger.info(tag, "do download finish");
                    Statistics.reportEvent("detail", "detail-download-ok");
                    dismissDownloadDialog();
                } else {
                    presenter.downloadVideo(videos.get(this.downloadDialog.getCurrentIndex()));
                    Logger.info(tag, "do download next:" + downloadDialog.getCurrentIndex());
                    return;
                }
                break;
            // RET_FAIL_CANCEL closes the dialog without showing a failure message.
            // RET_FAIL_NO_SDCARD and RET_FAIL_NO_ENOUGH_SPACE share the storage-full text, and
            // every other code shows the generic failure text.
            case DownloadVideoVo.RET_FAIL_CANCEL:
                dismissDownloadDialog();
                break;
            case DownloadVideoVo.RET_FAIL_NO_SDCARD:
            case DownloadVideoVo.RET_FAIL_NO_ENOUGH_SPACE:
                showFailure(getResources().getString(R.string.download_fail_sd_full));
                break;
            default:
                showFailure(getResources().getString(R.string.download_failed));
                break;
        }

        cancelSelection();
    }

    /**
     * Message what 1 carries the video list to remove. The method always returns false.
     */
    @Override
    public boolean handleMessage(Message message) {
        if (message.what == 1) {
            removeVideos((List<VideoIndication>) message.obj);
        }
        return false;
    }

    /**
     * Only the first list is accepted, and later ones are dropped while normalList is set. With
     * maps enabled and some data, the lists are stored and GPS info is requested, and
     * showDriveInfo draws them later. When maps are disabled or both lists are null,
     * updateVideoList draws them at once.
     */
    @Override
    public void showMerged(boolean isLoadFromLocal, List<VideoIndication> normalVideoList, List<VideoIndication> lockVideoList) {
        Logger.info(tag, "on video list data received");
        if (this.normalList != null) {
            Logger.info(tag, "already received video list");
            return;
        }

        if (!mapController.isMapEnabled()) {
            updateVideoList(normalVideoList, lockVideoList);
        } else {
            if (normalVideoList == null && lockVideoList == null) {
                updateVideoList(normalVideoList, lockVideoList);
            } else {
                presenter.requestGpsInfo(isLoadFromLocal, normalVideoList);
                this.normalList = normalVideoList;
                this.emergencyList = lockVideoList;
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.video_list_activity;
    }

    /**
     * Runs whenever a child activity returns. GPS info is requested again if it was never read.
     * Request code 15 with RESULT_OK reloads the list, and losing Wi-Fi in camera mode shows the
     * empty state. Otherwise the pending removals and downloads are applied.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (!hasReadInfo && mapController.isMapEnabled()) {
            Logger.info(tag, "re-pull gps info");
            presenter.requestGpsInfo(this.localMode, normalList);
        }

        if (requestCode == 15 && resultCode == Activity.RESULT_OK) {
            vpnConnectContainer.setVisibility(View.GONE);
            listController.showLoadingState();
            presenter.requestVideoList(this.localMode);
            return;
        }

        if (!localMode && !WifiUtils.isWifiConnected()) {
            handleEmpty();
            return;
        }

        // Videos removed elsewhere are subtracted from normalList, regrouped into sections and
        // split again into normal and lock lists before they are shown. The temporary list is then
        // cleared, so it is not applied twice.
        ArrayList<VideoIndication> removedIndications = CameraStorage.getRemoveTmpList();
        if (normalList != null && removedIndications != null && removedIndications.size() > 0) {
            Logger.info(tag, "onActivityResult isRemove : ture");
            List<VideoSection> localVideoSections = VideoUtil.buildSections(VideoUtil.removeMatchedVideos(normalList, removedIndications));
            List<VideoIndication> localNormalVideos = VideoUtil.toNormalVideoList(localVideoSections);
            List<VideoIndication> localLockVideos = VideoUtil.toLockVideoList(localVideoSections);
            showSelection(localMode, localNormalVideos, localLockVideos);
            removedIndications.clear();
            CameraStorage.clearRemoveTmpList();
        }

        // Downloads recorded elsewhere are passed to the selection helper, and then the temporary
        // list is cleared.
        ArrayList<VideoIndication> downloadedIndications = CameraStorage.getDownloadTmpList();
        if (downloadedIndications != null) {
            Logger.info(tag, "onActivityResult isDownloaded : ture");
            selectionHelper.onVideosChanged(downloadedIndications);
            CameraStorage.clearDownloadTmpList();
        }

        if (DeviceManager.getInstance().isProModelDetected() && WifiUtils.isWifiConnected() && this.localMode == false) {
            presenter.requestGpsInfo(this.localMode, this.normalList);
        }
    }

    /**
     * The first test reduces to selectMode && !noData, so back leaves select mode unless noData is
     * set. An open loading dialog blocks back. Otherwise the activity finishes.
     */
    @Override
    public void onBackPressed() {
        if (selectMode && !(selectMode && noData)) {
            cancelSelection();
            return;
        }

        if (loadingDialog != null && loadingDialog.isShowing()) {
            return;
        }

        this.finish();
    }

    /**
     * With the device connected, it switches to camera mode in thumbnail view and clears both
     * lists, so initData asks for a new list. Without a connection it finishes with result code
     * -2.
     */
    @OnClick(3375)
    void onClickCheckVideo() {
        if (DeviceManager.getInstance().isConnected()) {
            localMode = false;
            this.showMap = false;
            normalList = null;
            emergencyList = null;
            initData(null);
        } else {
            setResult(-2);
            this.finish();
        }
    }

    /**
     * The controllers and dialogs are created before initActionBar and initData, because both call
     * listController. canShowMap is set once here from the map controller, and local_mode from the
     * intent.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        listController = new VideoListController(this, handler);
        mapController = new VideoListMapController(this);
        selectionHelper = new VideoListSelectionHelper(this);
        downloadDialog = new DownloadDialog(this);
        saveDialog = new SaveDialog(this);

        wifiDisconnected = false;
        canShowMap = mapController.isMapEnabled();
        localMode = getIntent().getBooleanExtra("local_mode", false);
        initActionBar();
        initData(bundle);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_select, menu);
        return true;
    }

    /**
     * Releases the image loader and the dialogs, clears and drops the lists, and destroys every
     * MapView the adapter holds before clearing them. It also clears the video player cache.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        ImageLoaderHelper.release(this);
        if (downloadDialog != null) downloadDialog.close();
        if (saveDialog != null) saveDialog.close();
        if (mapIndications != null) {
            mapIndications.clear();
            mapIndications = null;
        }

        if (emergencyList != null) {
            emergencyList.clear();
            emergencyList = null;
        }

        if (normalList != null) {
            normalList.clear();
            normalList = null;
        }

        if (mapViewAdapter != null && mapViewAdapter.getMapViews() != null) {
            for (MapView mapView : mapViewAdapter.getMapViews()) {
                mapView.onDestroy();
                mapView.removeAllViews();
            }

            mapViewAdapter.getMapViews().clear();
        }
        com.shuyu.gsyvideoplayer.GSYVideoManager.clearAllDefaultCache(this);
    }

    /**
     * Toggles select mode. Entering it disables delete, download and the map toggle until
     * something is selected, and resets the selection of the view now showing.
     */
    void onHeaderRightClick() {
        if (selectMode) {
            cancelSelection();
            return;
        }

        selectMode = true;
        listController.applyViewState(true, true, true, true, false, showMap, false, false);

        if (!showMap) {
            Statistics.reportEvent("calverel videos", "calverel videos-MultiChoise");
            selectionHelper.resetVideoList();
            return;
        }

        mapController.resetMapList();
    }

    @OnClick(3093)
    void onHeaderSwingClick() {
        toggleListMode();
    }

    /**
     * MapView needs low-memory calls forwarded, so each map view held by the adapter receives one.
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();

        if (mapViewAdapter != null) {
            for (MapView mapView : mapViewAdapter.getMapViews()) {
                mapView.onLowMemory();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_select) {
            Logger.info(tag, "onOptionsItemSelected:action_select");
            onHeaderRightClick();
        } else if (id == android.R.id.home) {
            onBackPressed();
        }

        return true;
    }

    /**
     * Map views are paused only in camera mode while receiverRegistered is set, and the flag is
     * cleared first. onResume mirrors this, so in local mode the map views get neither call.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (!localMode && receiverRegistered) {
            Logger.info(tag, "unregister receiver");
            receiverRegistered = false;
            if (mapViewAdapter == null) return;
            for (MapView mapView : mapViewAdapter.getMapViews()) {
                mapView.onPause();
            }
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        listController.updateOptionsMenu(menu);

        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * An empty result array is ignored. A granted result is 0, PackageManager.PERMISSION_GRANTED.
     * A grant for 257 reruns downloadVideos and returns before the super call. Any other granted
     * request reloads the video list.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (!FormatUtils.isNotEmptyArray(grantResults)) {
            return;
        }

        if (requestCode == 257 && grantResults[0] == 0) {
            downloadVideos();
            return;
        }

        if (grantResults[0] == 0) {
            presenter.requestVideoList(localMode);
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (!localMode && !receiverRegistered) {
            Logger.info(tag, "register receiver");
            receiverRegistered = true;
            if (mapViewAdapter == null) return;
            for (MapView mapView : mapViewAdapter.getMapViews()) {
                mapView.onResume();
            }
        }
    }

    /**
     * Only flags are saved. After recreation normalList is null, so initData requests the list
     * again.
     */
    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);

        Logger.info(tag, "onSaveInstanceState");
        bundle.putBoolean("mIsWifiDisconect", wifiDisconnected);
        bundle.putBoolean("mIsLocal", localMode);
        bundle.putBoolean("mIsSelectMode", selectMode);
        bundle.putBoolean("mIsEmerg", emergencyMode);
        bundle.putBoolean("mCanShowMap", canShowMap);
        bundle.putBoolean("mShowMap", showMap);
        bundle.putBoolean("mHasReadInfo", hasReadInfo);
        bundle.putBoolean("isRegisterReceiver", receiverRegistered);
        bundle.putBoolean("isNoData", noData);
        bundle.putBoolean("isShowMenu", showMenu);
    }
}
