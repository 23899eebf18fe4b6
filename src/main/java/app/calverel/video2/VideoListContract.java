/*
 * Declares what a video list presenter offers its VideoListView: requesting a local or camera
 * list, removing a subset of a list, reading GPS info for listed videos, and downloading,
 * cancelling and copying videos.
 */
package app.calverel.video2;

import com.nortetia.roav.sdk.calverel.video.model.VideoIndication;

import java.util.List;

import presenter.BasePresenter2;
import app.video.dialog.VideoListView;

public interface VideoListContract extends BasePresenter2<VideoListView> {

    void requestVideoList(boolean isLocal);

    void removeVideoList(boolean isLocal, List<VideoIndication> total, List<VideoIndication> removeList);

    void requestGpsInfo(boolean isLocal, List<VideoIndication> videoList);

    void cancelDownload();

    void downloadVideo(VideoIndication video);

    void copyToLocal(String file);
}
