/*
 * Declares what a video detail presenter offers its DownloadListener view: a speed-unit change,
 * starting and cancelling downloads, copying a file, and removing a video.
 */
package app.calverel.video2;

import com.nortetia.roav.sdk.calverel.video.model.VideoIndication;

import presenter.BasePresenter2;
import app.video.dialog.DownloadListener;

public interface VideoDetailContract extends BasePresenter2<DownloadListener> {

    void notifyChangeSpeed();

    void cancelDownload();

    void downloadVideo(VideoIndication video);

    void copyToLocal(String file);

    void removeVideo(boolean isLocal, VideoIndication vi);
}
