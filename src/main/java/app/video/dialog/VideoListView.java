/*
 * A view contract tied to VideoListContract, through which the video list screen receives data and
 * state. It covers the list with its indication and filter modes, empty and refresh signals,
 * selection and merged views split into local and remote lists, a time range, drive info grouped
 * by time mode, save progress and download result codes.
 */
package app.video.dialog;

import com.nortetia.roav.sdk.calverel.jxw.driveinfo.model.DriveInfo;
import com.nortetia.roav.sdk.calverel.video.model.VideoIndication;

import java.util.List;

import app.calverel.video2.VideoListContract;
import app.mvp.MvpView;

public interface VideoListView extends MvpView<VideoListContract> {
    void showVideoList(int indicationMode, int filterMode, List<VideoIndication> data);

    void onEmpty();

    void onRefresh();

    void showSelection(boolean isSelecting, List<VideoIndication> local, List<VideoIndication> remote);

    void showMerged(boolean isSelecting, List<VideoIndication> local, List<VideoIndication> remote);

    void updateRange(int startTime, int endTime);

    void showDriveInfo(boolean isTimeMode, List<DriveInfo> data);

    void updateProgress(float progress);

    void setSaving(boolean isSaving);

    void onDownloadResult(int retCode);
}
