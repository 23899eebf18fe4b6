/*
 * Drives the video list screen's views for its owning activity, reading and writing that
 * activity's fields directly and keeping no view state of its own. Each screen state (loading,
 * list, loaded list, load failed) calls applyViewState first and the narrower updaters after it,
 * with updateTitle last, so that final header call decides whether the title or the tabs show. The
 * delete confirmation, delete progress, delete failure and permission dialogs are built here. The
 * progress dialog lives in activity.loadingDialog, and the progress and failure methods do nothing
 * while it is null. A confirmed delete goes to the handler as message 1.
 */
package com.nortetia.roav.sdk.calverel.video.ui;

import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.camera.storage.FormatUtils;
import app.camera.storage.NavigationUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dortevex.base.infra.log.Logger;
import com.nortetia.roav.sdk.calverel.R;
import com.nortetia.roav.sdk.calverel.video.model.VideoIndication;

import app.statistics.Statistics;

import imageloader.ImageLoaderHelper;

import java.util.List;

public class VideoListController {

    /**
     * Owning screen; its views, lists and flags (localMode, showMap, selectMode, emergencyMode)
     * are read and changed in place by the methods below.
     */
    private VideoListActivity activity;
    /**
     * Receives message what 1, carrying the list of videos to delete, once the user confirms in
     * showDeleteDialog.
     */
    private Handler handler;

    public VideoListController(VideoListActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    /**
     * Outside local mode, showBack true shows the tabs instead of a title; otherwise the title is
     * all_video in map mode or cam_videos. Local mode always shows the local_videos title.
     */
    private void updateTitle(boolean showBack, boolean loading) {
        if (activity.localMode) {
            updateHeader(activity.localMode, activity.getResources().getString(R.string.local_videos));
        } else {
            updateHeader(!showBack, activity.getResources().getString(activity.showMap ? R.string.all_video : R.string.cam_videos));
        }
    }

    /**
     * showDial picks the wifi_disconnected text over the no-data text. tvCheckVideo appears only
     * in local mode during a failure; otherwise it is INVISIBLE, so it keeps its layout space.
     */
    private void updateFailView(boolean show, boolean showDial) {
        activity.imgLoadFail.setVisibility(show ? View.VISIBLE : View.GONE);
        activity.tvFailInfo.setVisibility(show ? View.VISIBLE : View.GONE);
        activity.tvFailInfo.setText(activity.getString(showDial ? R.string.wifi_disconnected : R.string.no_video_date_found));
        activity.tvCheckVideo.setVisibility((activity.localMode && show) ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * scanning drives the bar itself and loading drives its container, so the two can differ:
     * showListState shows both, showLoadingState only the bar.
     */
    private void updateProgressView(boolean scanning, boolean loading) {
        activity.progressBar.setVisibility(scanning ? View.VISIBLE : View.GONE);
        activity.progressContainer.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    private void updateRecyclerVisibility(boolean show, boolean loading) {
        activity.recyclerView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Spinner shown, list hidden, menu and mode toggle off. Because updateTitle(false, ...) runs
     * last, the header always ends as a title while loading, never the tabs.
     */
    void showLoadingState() {
        applyViewState(activity.selectMode, true, true, false, false, activity.showMap, false, false);
        updateProgressView(true, false);
        updateRecyclerVisibility(false, false);
        updateFailView(false, activity.wifiDisconnected);
        updateTitle(false, false);
    }

    /**
     * Clearing the reference matters: showDownloadDialog builds a new dialog only when this is
     * null, and updateDeleteProgress and showDeleteFailedDialog return early when it is null.
     */
    void dismissDialog() {
        if (activity.loadingDialog == null) {
            return;
        }
        activity.loadingDialog.dismiss();
        activity.loadingDialog = null;
    }

    /**
     * Each adapter is created once; later calls leave existing adapters and their listeners
     * untouched. updateRecyclerView attaches these same fields to the RecyclerView.
     */
    void initAdapters() {
        if (activity.videoAdapter == null) {
            activity.videoAdapter = new VideoListAdapter(activity.getApplicationContext());
            activity.videoAdapter.setItemClickListener(activity.itemClickListener);
            activity.videoAdapter.setSelectListener(activity.selectListener);
            activity.videoAdapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
                @Override
                public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                    // Mode is read on every lookup, so the span comes from whichever list is shown
                    // now. A position past the end, or a null list, gets span 0.
                    if (activity.emergencyMode) {
                        return position < (activity.emergencyList == null ? 0 : activity.emergencyList.size()) ? activity.emergencyList.get(position).span : 0;
                    }
                    return position < (activity.normalList == null ? 0 : activity.normalList.size()) ? activity.normalList.get(position).span : 0;
                }
            });
        }
        if (activity.mapViewAdapter == null) {
            activity.mapViewAdapter = new VideoListMapViewAdapter();
            activity.mapViewAdapter.setListener(activity.mapItemListener);
        }
    }

    /**
     * Loaded-list state: menu shown, and the toggle is visible and clickable only when the map is
     * allowed and selection is off. updateTitle(!showMap, ...) makes the header a title in map
     * mode and the tabs otherwise, outside local mode.
     */
    void updateListData() {
        Logger.debug(activity.tag, "update list data ui");
        activity.noData = false;
        applyViewState(activity.selectMode, true, true, true, true, activity.showMap, (activity.canShowMap && !activity.selectMode), true);
        updateProgressView(false, false);
        updateRecyclerVisibility(true, true);
        updateFailView(false, activity.wifiDisconnected);
        updateTitle(!activity.showMap, true);
    }

    /**
     * Like the loaded state, but both progress views stay up over the visible list and the toggle
     * is not clickable.
     */
    void showListState() {
        applyViewState(activity.selectMode, true, false, true, false, activity.showMap, (activity.canShowMap && !activity.selectMode), false);
        updateProgressView(true, true);
        updateRecyclerVisibility(true, false);
        updateFailView(false, activity.wifiDisconnected);
        updateTitle(!activity.showMap, false);
    }

    /**
     * Selection is forced off and noData set. Outside local mode the header shows tabs only when
     * loadFailed is true and the map is off; otherwise it shows the title.
     */
    void showLoadFailedState(boolean loadFailed) {
        activity.noData = true;
        applyViewState(false, true, true, false, false, activity.showMap, false, false);
        updateProgressView(false, false);
        updateRecyclerVisibility(false, false);
        updateFailView(true, activity.wifiDisconnected);
        updateTitle(!activity.showMap && loadFailed, loadFailed);
    }

    void updateDeleteProgress(int pos, int total) {
        if (activity.loadingDialog == null) {
            return;
        }
        // A pos greater than a nonzero total ends the run: the dialog closes and image loading,
        // paused by the scroll listener, resumes.
        if (total != 0 && pos > total) {
            dismissDialog();
            ImageLoaderHelper.resumeTag(activity, "ImageLoader");
            return;
        }
        // Integer percent, e.g. pos 3 and total 8 give 0.375, then 37 on the bar, with text
        // deleting( 3/8 ).
        float f = (float) pos / total;
        int curPos = (int) (f * 100);
        ProgressBar progressBar = (ProgressBar) activity.loadingDialog.findViewById(R.id.progress_loading);
        progressBar.setProgress(curPos);
        TextView tv = (TextView) activity.loadingDialog.findViewById(R.id.tv_progress_desc);
        tv.setText(activity.getResources().getString(R.string.deleting) + "( " + pos + "/" + total + " )");
    }

    /**
     * The count only chooses singular or plural text and fills its argument. Confirming passes the
     * list unchanged, possibly null, to the handler as message 1; a touch outside does not close
     * the dialog.
     */
    void showDeleteDialog(final List<VideoIndication> indications) {
        Logger.debug(activity.tag, "show DeleteDialog");
        int size = indications == null ? 0 : indications.size();
        new MaterialDialog.Builder(activity).content(activity.getResources().getString(size > 1 ? R.string.delete_items : R.string.delete_item, size))
                .canceledOnTouchOutside(false).negativeText(activity.getString(R.string.cancel))
                .positiveText(activity.getString(R.string.ok)).onPositive((MaterialDialog dialog, DialogAction which) ->
        {
            Logger.debug(activity.tag, "make sure to delete select videos");
            handler.sendMessage(handler.obtainMessage(1, indications));
            Statistics.reportEvent("delete", "delete-ok");
        }).onNegative((MaterialDialog dialog, DialogAction which) ->
        {
            dialog.dismiss();
            Statistics.reportEvent("delete", "calverel videosdelete-cancel");
        }).show();
    }

    /**
     * Acts only while a progress dialog exists. It resumes image loading, closes that dialog and
     * shows a one-button failure dialog with its cancel view hidden and the delete_failed text.
     */
    void showDeleteFailedDialog(int sucCount, int totalCount, List<VideoIndication> vis) {
        if (activity.loadingDialog == null) {
            return;
        }
        ImageLoaderHelper.resumeTag(activity, "ImageLoader");
        dismissDialog();
        MaterialDialog materialDialog = new MaterialDialog.Builder(activity).customView(R.layout.video_detail_load_dialog_fail, false)
                .backgroundColorRes(R.color.white).negativeText(R.string.ok).onNegative((MaterialDialog dialog, DialogAction which) ->
        {
            dialog.dismiss();
        }).show();
        View subView = materialDialog.findViewById(R.id.tv_fail_cancel);
        subView.setVisibility(View.GONE);
        subView = materialDialog.findViewById(R.id.tv_fail_desc);
        if (subView != null) {
            ((TextView) subView).setText(activity.getResources().getString(R.string.delete_failed));
        }
    }

    /**
     * The dialog is built only when none exists, but its views are reset on every call: failure
     * view and cancel hidden, text set to deleting, not cancelable. updateDeleteProgress then
     * fills the same bar and text.
     */
    public void showDownloadDialog() {
        if (activity.loadingDialog == null) {
            activity.loadingDialog = new MaterialDialog.Builder(activity).customView(R.layout.video_detail_download_dialog, false)
                    .backgroundColorRes(R.color.white).show();
        }
        View subView = activity.loadingDialog.findViewById(R.id.v_load_fail);
        subView.setVisibility(View.GONE);
        TextView desc = (TextView) activity.loadingDialog.findViewById(R.id.tv_progress_desc);
        desc.setText(activity.getResources().getString(R.string.deleting));
        activity.loadingDialog.setCancelable(false);
        subView = activity.loadingDialog.findViewById(R.id.tv_progress_cancel);
        subView.setVisibility(View.GONE);
    }

    /**
     * Single-button dialog that a touch outside does not close; confirming also leaves for the app
     * settings through NavigationUtils.
     */
    void showPermissionDeniedDialog() {
        Logger.error(activity.tag, "show permission denied dialog");
        new MaterialDialog.Builder(activity).title(R.string.permission_denied).content(R.string.open_permission_tip)
                .canceledOnTouchOutside(false).positiveText(activity.getString(R.string.ok)).onPositive((MaterialDialog dialog, DialogAction which) ->
        {
            dialog.dismiss();
            NavigationUtils.openAppSettings(activity);
        }).build().show();
    }

    /**
     * Index 0 selects the first tab and its divider; any other index selects the second. Does
     * nothing without an action bar or a custom header view.
     */
    void selectTab(int index) {
        ActionBar actionbar = activity.getSupportActionBar();
        if (actionbar == null) {
            return;
        }
        View header = actionbar.getCustomView();
        if (header == null) {
            return;
        }
        View tvAll = header.findViewById(R.id.tv_tab_first);
        View diliverAll = header.findViewById(R.id.diliver_tab_first);
        View tvCar = header.findViewById(R.id.tv_tab_sec);
        View diliverCar = header.findViewById(R.id.diliver_tab_sec);
        boolean selectFirst = index == 0;
        tvAll.setSelected(selectFirst);
        diliverAll.setSelected(selectFirst);
        tvCar.setSelected(!selectFirst);
        diliverCar.setSelected(!selectFirst);
    }

    /**
     * Title and tabs exclude each other: showTitle shows the title and hides the tabs, false does
     * the reverse. An empty title keeps the text already shown.
     */
    void updateHeader(boolean showTitle, String title) {
        ActionBar actionbar = activity.getSupportActionBar();
        if (actionbar == null) {
            return;
        }
        View header = actionbar.getCustomView();
        if (header == null) {
            return;
        }
        View tabLayout = header.findViewById(R.id.layout_tabs);
        TextView titleTv = header.findViewById(R.id.tv_header_title);
        if (showTitle) {
            if (!FormatUtils.isEmptyString(title)) {
                titleTv.setText(title);
            }
            titleTv.setVisibility(View.VISIBLE);
            tabLayout.setVisibility(View.GONE);

        } else {
            tabLayout.setVisibility(View.VISIBLE);
            titleTv.setVisibility(View.GONE);
        }
    }

    /**
     * Emergency mode maps to the second tab, otherwise the first.
     */
    void updateTabSelection() {
        selectTab(activity.emergencyMode ? 1 : 0);
    }

    /**
     * isContentLoading becomes showMenu, and invalidateOptionsMenu makes the menu be rebuilt so
     * updateOptionsMenu can read it.
     */
    void applyViewState(boolean select, boolean isAlbumVisible, boolean isPreview, boolean isContentLoading, boolean humWheel,
                        boolean map, boolean button, boolean enable) {
        activity.showMenu = isContentLoading;
        activity.invalidateOptionsMenu();
        if (map) {
            updateHeader(true, activity.getResources().getString(R.string.all_video));
        } else {
            // Reduces to localMode || (!select && isContentLoading). Outside local mode the tabs
            // show only in that case, e.g. select false and isContentLoading true; select true or
            // isContentLoading false gives the cam_videos title.
            boolean needSwitchView = !((activity.localMode || (!select && isContentLoading)) ? false : true);
            updateHeader((activity.localMode || !needSwitchView) ? true : false, activity.getResources().getString(activity.localMode ?
                    R.string.local_videos : R.string.cam_videos));
            if (needSwitchView && !activity.localMode) {
                selectTab(activity.emergencyMode ? 1 : 0);
            }
        }
        // In select mode the count title overwrites the header set above: a count of 1 gives
        // item_select, any other count gives items_select with the number.
        if (select) {
            int selectCount = activity.getSelectedCount();
            updateHeader(true, (selectCount == 1 ? activity.getResources().getString(R.string.item_select) :
                    activity.getResources().getString(R.string.items_select, selectCount)));
            activity.hideHeaderLoading();
        } else {
            activity.showHeaderLoading();
        }
        // map is passed as byDateMode and noLockVideo, and select as showButton, so the bottom bar
        // shows only while selecting.
        updateToggleMode(map, enable, button, select);
        updateBottomBar(map, select);
    }

    /**
     * The select action reads cancel while selecting, and it shows only when showMenu, set by
     * applyViewState, is true.
     */
    void updateOptionsMenu(Menu menu) {
        MenuItem selectItem = menu.findItem(R.id.action_select);
        if (selectItem != null) {
            selectItem.setTitle(activity.selectMode ? R.string.cancel : R.string.select);
            selectItem.setVisible(activity.showMenu);
        }
    }

    /**
     * With nothing selected, both actions are dimmed to 0.2 alpha and disabled. While the bar
     * shows, download is hidden when noLockVideo is true, and its icon depends on local mode.
     */
    void updateBottomBar(boolean noLockVideo, boolean showButton) {
        int selCount = activity.getSelectedCount();
        if (selCount == 0) {
            activity.imgDownload.setAlpha(0.2f);
            activity.btnDownload.setEnabled(false);
            activity.imgDelete.setAlpha(0.2f);
            activity.btnDelete.setEnabled(false);
        } else {
            activity.imgDownload.setAlpha(1f);
            activity.btnDownload.setEnabled(true);
            activity.imgDelete.setAlpha(1f);
            activity.btnDelete.setEnabled(true);
        }

        activity.layoutOpt.setVisibility(showButton ? View.VISIBLE : View.GONE);
        if (showButton) {
            activity.btnDownload.setVisibility(noLockVideo ? View.GONE : View.VISIBLE);
            activity.imgDownload.setImageResource(activity.localMode ? R.drawable.save_bottom : R.drawable.s_download);
        }
    }

    /**
     * Swaps between a three-column grid with the video adapter and a linear list with the map
     * adapter. When the attached adapter already matches, the early returns keep it, and repeated
     * map-mode calls add no further scroll listener.
     */
    void updateRecyclerView() {
        Logger.debug(activity.tag, "update recycle view");
        RecyclerView.Adapter adapter = activity.recyclerView.getAdapter();
        if (!activity.showMap) {
            if (adapter != null && adapter instanceof VideoListAdapter) {
                Logger.debug(activity.tag, "no need to change video adapter");
                return;
            }
            Logger.debug(activity.tag, "update recycle view:mThumbAdapter");
            activity.recyclerView.setLayoutManager(new CustomGridLayoutManager(activity, 3));
            activity.recyclerView.setAdapter(activity.videoAdapter);
        } else {
            if (adapter != null && adapter instanceof VideoListMapViewAdapter) {
                Logger.debug(activity.tag, "no need to change map adapter");
                return;
            }
            Logger.debug(activity.tag, "update recycle view:mMapAdapter");
            activity.recyclerView.setLayoutManager(new LinearLayoutManager(activity));
            activity.recyclerView.setAdapter(activity.mapViewAdapter);
            // Image loading is paused while the list is dragged or settling and resumed once
            // scrolling stops, under the same tag the delete paths resume.
            activity.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    Logger.debug(activity.tag, "onScrollStateChanged：" + newState);
                    if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                        ImageLoaderHelper.pauseTag(activity, "ImageLoader");
                    } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        ImageLoaderHelper.pauseTag(activity, "ImageLoader");
                    } else {
                        ImageLoaderHelper.resumeTag(activity, "ImageLoader");
                    }
                    super.onScrollStateChanged(recyclerView, newState);
                }
            });
        }
    }

    /**
     * show wins; otherwise select mode makes the toggle INVISIBLE to keep its space, else GONE.
     * byDateMode, which is map mode when called from applyViewState, shows the list toggle and
     * hides the map toggle, and the reverse when false.
     */
    void updateToggleMode(boolean byDateMode, boolean enable, boolean show, boolean selMode) {
        activity.layoutToggleMode.setVisibility(show ? View.VISIBLE : selMode ? View.INVISIBLE : View.GONE);
        activity.layoutToggleMode.setClickable(enable);
        activity.tvToggleMap.setVisibility(byDateMode ? View.GONE : View.VISIBLE);
        activity.tvToggleList.setVisibility(byDateMode ? View.VISIBLE : View.GONE);
    }

}
