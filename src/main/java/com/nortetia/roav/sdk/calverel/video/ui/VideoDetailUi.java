/*
 * Drives the video detail screen by reading and writing the VideoDetailActivity's own fields, such
 * as its adapter, recycler view, buttons, video list and time text. setupRecyclerView must run
 * first, because it creates the adapter that onDataChanged later notifies. The detail state flows
 * from the activity's current video: refreshTitleAndState sets the download icon, title and share
 * flag, and updateGpsIcon sets the GPS icon and calls updateSpeedUnit. Both dialogs hand their
 * results back through the activity or through callbacks passed in.
 */
package com.nortetia.roav.sdk.calverel.video.ui;

import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import imageloader.ImageLoaderHelper;
import app.statistics.Statistics;
import app.camera.storage.CameraStorage;
import app.calverel.video.VideoUtil;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dortevex.base.infra.log.Logger;
import com.nortetia.roav.base.ui.BaseApplication;
import com.nortetia.roav.sdk.calverel.R;
import com.nortetia.roav.sdk.calverel.video.model.VideoIndication;
import com.nortetia.roav.sdk.calverel.video.model.VideoSpeedUnit;

public class VideoDetailUi {

    /**
     * Every method works through this reference. Some methods return early when it or a button is
     * null, but setupRecyclerView, both dialogs, updateGpsIcon and refreshTitleAndState use it
     * without a check.
     */
    private VideoDetailActivity activity;

    public VideoDetailUi(VideoDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * The adapter is stored on the activity rather than here, so onDataChanged and any other
     * activity code reach the same instance.
     */
    void setupRecyclerView(VideoListAdapter.OnItemClickListener itemClickListener) {
        activity.adapter = new VideoListAdapter(activity.getApplicationContext());
        // The grid has three columns.
        CustomGridLayoutManager gridLayoutManager = new CustomGridLayoutManager(activity, 3);
        activity.recyclerView.setLayoutManager(gridLayoutManager);
        activity.recyclerView.setAdapter(activity.adapter);
        ((SimpleItemAnimator) activity.recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // The line above turns off the change cross-fade on the default item animator, so
        // rebinding a changed cell does not flicker. The cast assumes the recycler keeps a
        // SimpleItemAnimator.
        activity.adapter.setData(activity.videoIndications, itemClickListener);

        activity.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                Logger.debug(activity.tag, "onScrollStateChanged：" + newState);
                // pause image loading while scrolling, resume when idle
                if (newState == 1) {
                    ImageLoaderHelper.pauseTag(activity, "ImageLoader");
                } else if (newState == 2) {
                    ImageLoaderHelper.pauseTag(activity, "ImageLoader");
                } else {
                    // Any other state, normally 0 for idle, resumes the paused loads under the
                    // same tag.
                    ImageLoaderHelper.resumeTag(activity, "ImageLoader");
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    /**
     * True selects s_conserve and false selects s_download. The method does nothing before the
     * activity or its button exists.
     */
    void updateDownloadButton(boolean needDownload) {
        if (activity != null && activity.btnDownload != null) {
            int resId = needDownload? R.drawable.s_conserve : R.drawable.s_download;
            activity.btnDownload.setImageResource(resId);
        }
    }

    /**
     * cancelable(false) means the dialog can only be left through one of its two buttons.
     */
    void showDeleteDialog(final MaterialDialog.SingleButtonCallback deleteCancel) {
        Logger.debug(activity.tag, "show DeleteDialog");
        new MaterialDialog
                .Builder(activity)
                .content(R.string.delete_video_confirm)
                .cancelable(false)
                .negativeText(activity.getString(R.string.cancel))
                .positiveText(activity.getString(R.string.ok))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                        Logger.debug(activity.tag, "make sure to delete select videos");
                        // The positive branch never calls deleteCancel; the delete follow-up is
                        // left to the activity's refreshVideo.
                        activity.refreshVideo();
                        Statistics.reportEvent("delete", "delete-ok");
                    }

                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction dialogAction) {
                        // The dialog is dismissed before deleteCancel runs, so the callback sees
                        // it closed. A null callback is skipped, but the event is still reported.
                        dialog.dismiss();
                        if (deleteCancel != null) {
                            deleteCancel.onClick(dialog, dialogAction);
                        }
                        Statistics.reportEvent("delete", "calverel videosdelete-cancel");
                    }

                })
                .show();
    }

    /**
     * The title argument becomes the dialog's body text. Only closing by an outside touch is
     * turned off here, unlike the delete dialog, which sets cancelable(false).
     */
    void showTipDialog(String title, final MaterialDialog.SingleButtonCallback okCallback) {
        Logger.info(activity.tag, "show video tip dialog:" + title);
        new MaterialDialog.Builder(activity)
                .content(title)
                .canceledOnTouchOutside(false)
                .positiveText(activity.getString(R.string.ok))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                        if (okCallback != null) {
                            okCallback.onClick(dialog, which);
                        }
                    }
                })
                .build()
                .show();
    }

    public void updateGpsIcon(boolean hasGpsTag, boolean isGpsOpen) {
        // INVISIBLE keeps the icon's layout space when there is no GPS tag. The icon is still set
        // below, and the same flag then sets the speed button's visibility.
        activity.findViewById(R.id.img_gps).setVisibility(hasGpsTag ? View.VISIBLE : View.INVISIBLE);
        ImageView gpsIconView = (ImageView) activity.findViewById(R.id.img_gps);
        int gpsIcon = isGpsOpen ? R.drawable.s_gps_on : R.drawable.s_gps_off;
        gpsIconView.setImageResource(gpsIcon);
        updateSpeedUnit(hasGpsTag);
    }

    /**
     * A LOC_LOCAL video or one already downloaded gets the alternate download icon, and sharing
     * is enabled only in that case.
     */
    void refreshTitleAndState() {
        // getCurrentVideo is called without a null check, so a current video must exist before
        // this runs.
        boolean needDownload = activity.getCurrentVideo().location == VideoIndication.LOC_LOCAL
                || activity.getCurrentVideo().isDownloaded;
        updateDownloadButton(needDownload);
        // FORMAT_SHOW_TIME alone gives only the time of day in the device locale, so the title
        // carries no date.
        final String recordTime = DateUtils.formatDateTime(BaseApplication.getInstance(), activity.getCurrentVideo().startMillis, DateUtils.FORMAT_SHOW_TIME);
        activity.setTitle(recordTime);
        activity.setCanShare(needDownload);
    }

    public void updateSpeedUnit(boolean hasGpsTag) {
        if (activity == null) {
            return;
        }

        // A stored unit equal to MPH's ordinal shows mph; any other stored value shows km/h.
        final boolean isMph = CameraStorage.getSpeedUnit() == VideoSpeedUnit.MPH.ordinal();
        String text = activity.getString(isMph ? R.string.speed_mph : R.string.speed_kmh);
        TextView btnSpeedSettings = activity.btnSpeedSettings;
        if (btnSpeedSettings == null) {
            return;
        }
        // The label is set, and the button is shown only when the video has a GPS tag; otherwise
        // it is hidden but keeps its space.
        btnSpeedSettings.setText(text);
        activity.btnSpeedSettings.setVisibility(hasGpsTag ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Pass the index of a single removed item to animate that removal, or -1 to redraw the whole
     * list. For example, after deleting the fifth cell, pass 4.
     */
    void onDataChanged(int position) {
        if (activity == null) {
            return;
        }

        // The time range text is rebuilt from the whole current list first, so the adapter must
        // already hold the changed list.
        String text = VideoUtil.getTimeRangeText(activity.videoIndications);
        activity.tvVideoTimes.setText(text);
        if (position != -1) {
            Logger.debug(activity.tag, "updateUIForDataChange notifyItemRemoved position:" + position);
            activity.adapter.notifyItemRemoved(position);
        } else {
            activity.adapter.notifyDataSetChanged();
        }
        activity.refreshMapView();
    }


}
