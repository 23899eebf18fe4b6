/*
 * Serves requests about videos already saved on the phone. Each request runs on a background
 * thread through AsyncJob and answers with a result object on the event bus carrying the request's
 * transaction. Listing reads the registered local videos from CameraStorage and splits them into
 * normal and locked lists. Removal unregisters each video and deletes its file through the shared
 * deleteVideo helper.
 */
package app.calverel.cam;

import app.camera.storage.CameraStorage;
import app.calverel.video.VideoUtil;
import app.util.FileUtils;

import com.arasthel.asyncjob.AsyncJob;
import com.nortetia.roav.sdk.calverel.video.event.GetLocalVideoListEvent;
import com.nortetia.roav.sdk.calverel.video.event.RemoveLocalVideoEvent;
import com.nortetia.roav.sdk.calverel.video.event.RemoveLocalVideoListEvent;
import com.nortetia.roav.sdk.calverel.video.model.VideoIndication;
import com.nortetia.roav.sdk.calverel.video.model.VideoSection;
import com.nortetia.roav.sdk.calverel.video.vo.GetLocalVideoListVo;
import com.nortetia.roav.sdk.calverel.video.vo.RemoveLocalVideoListVo;
import com.nortetia.roav.sdk.calverel.video.vo.RemoveLocalVideoVo;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import com.dortevex.base.infra.log.Logger;

public class LocalVideoManager {
    private static final String TAG = "LocalVideoManager";
    private static volatile LocalVideoManager instance;

    /**
     * Removes the registration and the file only for a name CameraStorage knows about. The return
     * value reports whether it was registered, not whether the file deletion succeeded.
     */
    private boolean deleteVideo(String name) {
        boolean hasLocalVideo = CameraStorage.hasLocalVideo(name);
        if (hasLocalVideo) {
            CameraStorage.removeLocalVideo(name);
            FileUtils.deletePath(CameraStorage.getVideoFilePath(name));
        }
        return hasLocalVideo;
    }

    public static LocalVideoManager getInstance() {
        if (instance == null) {
            synchronized (LocalVideoManager.class) {
                if (instance == null) {
                    instance = new LocalVideoManager();
                }
            }
        }
        return instance;
    }

    public void queryLocalVideos(final GetLocalVideoListEvent event) {
        AsyncJob.doInBackground(new AsyncJob.OnBackgroundJob() {
            @Override
            public void doOnBackground() {
                GetLocalVideoListVo localVideoListVo = new GetLocalVideoListVo();
                localVideoListVo.transaction = event.transaction;
                List<VideoSection> videoSectionList = VideoUtil.toLocalSections(CameraStorage.getLocalVideoList());
                // With nothing stored, the result is posted with only the transaction set and its
                // lists left as the result object creates them.
                if (videoSectionList == null || videoSectionList.size() == 0) {
                    Logger.info(TAG, "no local files!");
                    EventBus.getDefault().post(localVideoListVo);
                    return;
                }

                // The same section list is split twice: once for ordinary videos and once for
                // locked videos.
                localVideoListVo.videoList = VideoUtil.toNormalVideoList(videoSectionList);
                localVideoListVo.lockList = VideoUtil.toLockVideoList(videoSectionList);
                EventBus.getDefault().post(localVideoListVo);
            }
        });
    }

    public void removeLocalVideo(final RemoveLocalVideoEvent event) {
        AsyncJob.doInBackground(new AsyncJob.OnBackgroundJob() {
            @Override
            public void doOnBackground() {
                boolean success = deleteVideo(event.removeVi.name);
                Logger.info(TAG, "remove file(" + event.removeVi.name + "), ret=" + success);
                EventBus.getDefault().post(new RemoveLocalVideoVo(event.removeVi, success, event.transaction));
            }
        });
    }

    public void removeLocalVideoList(final RemoveLocalVideoListEvent event) {
        AsyncJob.doInBackground(new AsyncJob.OnBackgroundJob() {
            @Override
            public void doOnBackground() {
                // The remaining list is computed from the caller's videoList minus removeList and
                // posted before any file is deleted. Listeners therefore see the new list while
                // deletion is still running, and failures of single deletions are not reported.
                List<VideoIndication> removeResult = VideoUtil.removeMatchedVideos(event.videoList, event.removeList);
                List<VideoSection> videoSections = VideoUtil.toVideoSections(removeResult);
                List<VideoIndication> dataModels = VideoUtil.toNormalVideoList(videoSections);
                List<VideoIndication> lockList = VideoUtil.toLockVideoList(videoSections);
                EventBus.getDefault().post(new RemoveLocalVideoListVo(event.transaction, dataModels, lockList));

                for (VideoIndication videoNode : event.removeList) {
                    deleteVideo(videoNode.name);
                }
            }
        });
    }
}
