/*
 * Renders a grid of videos from a camera or from local storage, mixing date headers, time headers,
 * plain video thumbnails, detail thumbnails with a progress bar, and a bottom spacer, each chosen
 * by the item's view type. onCreateDefViewHolder picks a layout per type, the VideoViewHolder
 * constructor looks up only the views that type uses, and convert binds item fields plus the
 * shared flags selectMode and showNoGps onto them. Thumbnails come either from a camera router URL
 * or from a local screenshot file, sized to one of three columns. Callers supply rows through
 * setData or setModeAndData and push playback progress through updateProgress, which redraws the
 * affected rows.
 */
package com.nortetia.roav.sdk.calverel.video.ui;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;

import app.camera.storage.FileNameUtils;
import app.calverel.cam.CamServiceRouter;
import app.util.FileUtils;
import app.camera.storage.ScreenUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortevex.base.infra.log.Logger;
import com.nortetia.roav.sdk.calverel.R;
import com.nortetia.roav.sdk.calverel.base.ui.component.ProgressLayout;
import com.nortetia.roav.sdk.calverel.video.model.VideoIndication;
import com.nortetia.roav.sdk.imgeloader.ImageLoaderPriority;

import imageloader.ImageLoaderHelper;

import java.io.File;
import java.util.List;

public class VideoListAdapter extends BaseMultiItemQuickAdapter<VideoIndication, VideoListAdapter.VideoViewHolder> {
    /**
     * Width of one of three grid columns in pixels; the height keeps a 16:9 ratio and is also
     * applied as the row height of video and detail holders.
     */
    private final int thumbWidth;
    public int thumbHeight;

    private OnItemClickListener itemClickListener;
    private OnSelectListener selectListener;
    /**
     * Position and value for the single detail row that shows a progress bar; while progress is 0
     * no row shows it, because convert requires progress greater than 0.
     */
    private int progressPosition;
    private int progress;
    /**
     * Both flags are read in convert for several row types, so changing them needs a rebind, which
     * setModeAndData and setShowNoGps trigger.
     */
    private boolean selectMode;
    private boolean showNoGps;

    public VideoListAdapter(Context context) {
        // Starts with no data; rows arrive through setData or setModeAndData.
        super(null);
        int columns = 3;
        int totalSpace = context.getResources().getDimensionPixelSize(R.dimen.video_thumb_column_total_space);
        // Splits the screen width, minus the total horizontal spacing from resources, into three
        // columns. For example, a 1080 px screen with 60 px of spacing gives (1080 - 60) / 3 = 340
        // px wide thumbs, and 340 / 16 * 9 = 191.25, truncated to 191 px high.
        thumbWidth = (ScreenUtils.getScreenWidth(context) - totalSpace) / columns;
        thumbHeight = (int) ((float) thumbWidth / 16 * 9);
    }

    @Override
    protected void convert(VideoViewHolder holder, VideoIndication item) {
        switch (holder.getItemViewType()) {
            case VideoIndication.TYPE_DATE:
                holder.setText(R.id.tv_video_date, item.name);
                // Click listeners are rebound on every bind and read getAdapterPosition at click
                // time, so they report the row's current position, which can be -1 if the row has
                // left the adapter.
                holder.selectAllView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The toggle flips its own selected state at once; item.isSelect is not
                        // touched here, and the next bind resets the view from item.isSelect.
                        v.setSelected(!v.isSelected());
                        if (selectListener != null) {
                            selectListener.onSelect(holder.getAdapterPosition());
                        }
                    }
                });
                holder.selectAllView.setSelected(item.isSelect);
                holder.selectAllView.setVisibility(selectMode ? View.VISIBLE : View.GONE);
                break;
            case VideoIndication.TYPE_TIME:
                holder.setText(R.id.tv_video_time, item.name);
                break;
            case VideoIndication.TYPE_VIDEO:
                holder.setVisible(R.id.img_emergency, item.isEmergenceVideo);
                // In select mode the video-type icon is hidden, and the selection overlay appears
                // only on selected items.
                holder.setVisible(R.id.img_video_type, !selectMode);

                holder.setVisible(R.id.layout_select, selectMode && item.isSelect);
                holder.setVisible(R.id.tv_nogps, showNoGps && !item.hasGps);
                // The downloaded badge is only shown for LOC_CAM items.
                if (item.location == VideoIndication.LOC_CAM) {
                    Logger.debug(BaseQuickAdapter.TAG, "Adapter: " + item.name + ", isDownload=" + item.isDownloaded);
                    holder.setVisible(R.id.img_downloaded, item.isDownloaded);
                } else {
                    holder.setVisible(R.id.img_downloaded, false);
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener == null) {
                            return;
                        }
                        itemClickListener.onItemClick(holder.getAdapterPosition());
                    }
                });
                loadThumbnail(holder, item);
                break;
            // Only the row at progressPosition with a positive progress shows the bar; every other
            // detail row resets and hides it, which matters because holders are reused and may
            // still carry an earlier row's progress.
            case VideoIndication.TYPE_VIDEO_DETAIL:
                //show more view and video progress
                if (holder.getAdapterPosition() == progressPosition && progress > 0) {
                    //update video progress
                    holder.progressLayout.setCurrentProgress(progress);
                    holder.progressLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.progressLayout.reset();
                    holder.progressLayout.setVisibility(View.GONE);
                }
                holder.setVisible(R.id.img_emergency, item.isEmergenceVideo);
                holder.setVisible(R.id.tv_nogps, showNoGps && !item.hasGps);
                // Unlike TYPE_VIDEO, the downloaded badge here follows isDownloaded whatever the
                // item's location.
                holder.setVisible(R.id.img_downloaded, item.isDownloaded);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(holder.getAdapterPosition());
                        }
                    }
                });
                loadThumbnail(holder, item);
                break;
            case VideoIndication.TYPE_BOTTOM:
                int unselectHeight = holder.itemView.getResources().getDimensionPixelOffset(R.dimen.common_dimen_12);
                int selectHeight = holder.itemView.getResources().getDimensionPixelOffset(R.dimen.common_dimen_60);
                // The cast requires the list to be laid out by a GridLayoutManager.
                GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
                // The spacer uses the common_dimen_60 height whenever select mode or the no-GPS
                // labels are on, and the common_dimen_12 height otherwise.
                layoutParams.height = showNoGps || selectMode ? selectHeight : unselectHeight;
                holder.itemView.setLayoutParams(layoutParams);
                break;
        }
    }

    /**
     * Every type gets its own layout; the holder also receives thumbHeight, which only video and
     * detail holders apply.
     */
    @Override
    protected VideoViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // The bottom layout is the default, so TYPE_BOTTOM and any unlisted type use it.
        int layoutId = R.layout.video_list_component_bottom;
        switch (viewType) {
            case VideoIndication.TYPE_VIDEO:
                layoutId = R.layout.video_list_component_video;
                break;
            case VideoIndication.TYPE_VIDEO_DETAIL:
                layoutId = R.layout.video_list_component_video_detail;
                break;
            case VideoIndication.TYPE_DATE:
                layoutId = R.layout.video_list_component_date;
                break;
            case VideoIndication.TYPE_TIME:
                layoutId = R.layout.video_list_component_time;
                break;
            case VideoIndication.TYPE_BOTTOM:
                break;
        }
        return new VideoViewHolder(viewType, getItemView(layoutId, parent), thumbHeight);
    }

    @Override
    public void onViewRecycled(VideoViewHolder holder) {
        // Only TYPE_VIDEO thumbnails are cleared on recycle, so a reused view does not flash the
        // previous image.
        if (holder != null && holder.getItemViewType() == VideoIndication.TYPE_VIDEO) {
            holder.thumbView.setImageDrawable(null);
        }
        super.onViewRecycled(holder);
    }

    /**
     * Returns without loading when the item or its name is missing, leaving the view's current
     * image in place.
     */
    private void loadThumbnail(VideoViewHolder holder, VideoIndication item) {
        if (item == null || TextUtils.isEmpty(item.name)) {
            return;
        }
        // Read before the branch so the camera path can rank early rows ahead of later ones.
        int pos = holder.getAdapterPosition();
        // LOC_CAM thumbnails are fetched by URL through the camera router. Rows 0 to 19 get
        // HIGH priority, and -1 (unbound) or later rows get NORMAL. The single & evaluates both
        // sides.
        if (item.location == VideoIndication.LOC_CAM) {
            // The camera URL is built from item.path, while the local branch derives its file from
            // item.name.
            String url = CamServiceRouter.getInstance().buildThumbUrl(item.path);

            ImageLoaderPriority priority = pos > -1 & pos < 20 ? ImageLoaderPriority.HIGH : ImageLoaderPriority.NORMAL;
            ImageLoaderHelper.loadImage(mContext, Uri.parse(url), R.drawable.img_default, priority, thumbWidth, thumbHeight, holder.thumbView);
        } else {
            // Local items prefer a screenshot file derived from the video name; when that file is
            // absent, Glide loads item.path instead.
            final String thumbPath = FileNameUtils.getScreenshotPath(item.name);
            boolean fileLocalExist = FileUtils.fileExists(thumbPath);
            // No disk cache is kept for these thumbnails, and override decodes them at the cell
            // size computed in the constructor.
            Glide.with(mContext)
                    .load(fileLocalExist ? Uri.fromFile(new File(thumbPath)) : item.path)
                    .apply(RequestOptions.placeholderOf(R.drawable.img_default)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .override(thumbWidth, thumbHeight))
                    .into(holder.thumbView);
        }
    }


    /**
     * Holds the few views convert touches directly; fields a type does not use stay null, and
     * convert reads selectAllView only for date rows, progressLayout only for detail rows and
     * thumbView only for video and detail rows.
     */
    static class VideoViewHolder extends BaseViewHolder {
        public ImageView thumbView;
        public View selectAllView;
        public ProgressLayout progressLayout;

        /**
         * TYPE_TIME and TYPE_BOTTOM look up no views, and TYPE_DATE only the select-all toggle.
         * TYPE_VIDEO and TYPE_VIDEO_DETAIL get the thumbnail view and a fixed row height, and only
         * TYPE_VIDEO_DETAIL gets the progress layout.
         */
        public VideoViewHolder(int type, View view, int height) {
            super(view);
            if (type == VideoIndication.TYPE_TIME || type == VideoIndication.TYPE_BOTTOM) {
                return;
            }
            if (type == VideoIndication.TYPE_DATE) {
                selectAllView = view.findViewById(R.id.layout_select_all);
                return;
            }
            thumbView = (ImageView) view.findViewById(R.id.img_video_thumb);
            setThumbHeight(view, height);
            if (type == VideoIndication.TYPE_VIDEO_DETAIL) {
                progressLayout = (ProgressLayout) view.findViewById(R.id.progressLayout);
            }
        }

        /**
         * Sets the row height so each video cell is exactly thumbHeight tall; the cast requires
         * GridLayoutManager layout params on the inflated view.
         */
        private void setThumbHeight(View v, int height) {
            GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) v.getLayoutParams();
            params.height = height;
            v.setLayoutParams(params);
        }
    }

    interface OnSelectListener {
        void onSelect(int pos);
    }

    interface OnItemClickListener {
        void onItemClick(int pos);
    }

    public void setSelectListener(OnSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * A positive value redraws only that row; zero or less triggers a full refresh so the row that
     * had the bar is reset and hidden in convert. For example, updateProgress(5, 40) rebinds row 5
     * with the bar at 40, and a later updateProgress(5, 0) rebinds every row.
     */
    public void updateProgress(int pos, int progressNum) {
        progressPosition = pos;
        progress = progressNum;
        if (progressNum > 0) {
            notifyItemChanged(pos);
        } else {
            notifyDataSetChanged();
        }
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Replaces the click listener together with the data; select mode and the no-GPS flag keep
     * their current values.
     */
    public void setData(List<VideoIndication> data, OnItemClickListener listener) {
        this.itemClickListener = listener;
        super.setNewData(data);
    }

    /**
     * Sets both flags before setNewData so the refresh it triggers binds every row with the new
     * mode.
     */
    public void setModeAndData(boolean isSelectMode, boolean showNoGps, List<VideoIndication> data) {
        this.selectMode = isSelectMode;
        this.showNoGps = showNoGps;
        this.setNewData(data);
    }

    /**
     * A full refresh is needed because the flag affects video, detail and bottom rows.
     */
    public void setShowNoGps(boolean showNoGps) {
        this.showNoGps = showNoGps;
        notifyDataSetChanged();
    }
}
