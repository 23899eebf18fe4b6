/*
 * A view contract, tied to VideoDetailContract, through which the download and save flow reports
 * to the screen: loading, progress, saving state, each finished item, the end, result codes and
 * playback timeouts.
 */
package app.video.dialog;

import com.nortetia.roav.sdk.calverel.video.model.VideoIndication;

import app.calverel.video2.VideoDetailContract;
import app.mvp.MvpView;

public interface DownloadListener extends MvpView<VideoDetailContract> {

    void setLoading(boolean isLoading);

    void updateProgress(float progress);

    void setSaving(boolean isSaving);

    void onItemUpdate(VideoIndication item, boolean isComplete);

    void onFinish();

    void onDownloadResult(int retCode);

    void onPlaybackTimeout();
}
