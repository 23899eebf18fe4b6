/*
 * Presenter for the video list that requests local or camera video lists, removes batches of
 * videos, reads per-video drive info, downloads and copies clips, and relays the replies to the
 * VideoListView. Each request carries a new transaction from transactionHelper, and several reply
 * handlers drop what the helper rejects. The isLocal field, set by list, removal and GPS requests,
 * decides how later replies and handler messages are shown. A camera list request pauses
 * DriveInfoCache2 until it succeeds or gives up, and a failed request is retried through the
 * handler. When the camera scene is unsupported, the presenter falls back to an empty list after a
 * timeout. Drive info and retries both pass through handleMessage.
 */
package app.calverel.video2;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;

import com.arasthel.asyncjob.AsyncJob;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.dortevex.base.infra.log.Logger;
import com.nortetia.roav.base.Transaction;
import com.nortetia.roav.base.ui.BaseApplication;
import com.nortetia.roav.base.vo.BaseVo;
import com.nortetia.roav.sdk.calverel.core.cam.CamScene;
import com.nortetia.roav.sdk.calverel.jxw.driveinfo.model.DriveInfo;
import com.nortetia.roav.sdk.calverel.jxw.mode.DvrMode;
import com.nortetia.roav.sdk.calverel.jxw.mode.vo.ModeChangedVo;
import com.nortetia.roav.sdk.calverel.video.event.CopyMovieEvent;
import com.nortetia.roav.sdk.calverel.video.event.DownloadVideoEvent;
import com.nortetia.roav.sdk.calverel.video.event.GetCamVideoListEvent;
import com.nortetia.roav.sdk.calverel.video.event.GetLocalVideoListEvent;
import com.nortetia.roav.sdk.calverel.video.event.RemoveCamVideoListEvent;
import com.nortetia.roav.sdk.calverel.video.event.RemoveLocalVideoListEvent;
import com.nortetia.roav.sdk.calverel.video.model.VideoIndication;
import com.nortetia.roav.sdk.calverel.video.vo.CopyMovieVo;
import com.nortetia.roav.sdk.calverel.video.vo.DownloadVideoVo;
import com.nortetia.roav.sdk.calverel.video.vo.GetCamVideoListVo;
import com.nortetia.roav.sdk.calverel.video.vo.GetLocalVideoListVo;
import com.nortetia.roav.sdk.calverel.video.vo.RemoveCamVideoListVo;
import com.nortetia.roav.sdk.calverel.video.vo.RemoveCamVideoStateVo;
import com.nortetia.roav.sdk.calverel.video.vo.RemoveLocalVideoListVo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.camera.storage.CameraStorage;
import app.camera.storage.FileNameUtils;
import app.camera.storage.MediaFileUtils;
import app.calverel.cam.CamServiceRouter;
import app.calverel.cam.LocalVideoManager;
import app.device2.DeviceRecord;
import app.driveinfo.DriveInfoCache2;
import app.driveinfo.DriveInfoListener;
import app.event.CommandFailEvent;
import app.executor.ExecutorHelper;
import app.base.presenter.BasePresenter;
import app.statistics.Statistics;
import app.util.FileUtils;
import app.video.dialog.VideoListView;

public class VideoListPresenter extends BasePresenter<VideoListView> implements VideoListContract, DriveInfoListener {

    /**
     * Handler message that re-runs requestVideoList as a camera-list retry.
     */
    private static final int MSG_NOTIFY_CHANNEL_STATE = 0;
    /**
     * Handler message that carries a drive-info list to be shown on the handler's thread.
     */
    private static final int MSG_ASYNC_DRIVE_INFO = 1;
    /**
     * Handler message that shows an empty merged list when no playback mode change arrives in
     * time.
     */
    private static final int MSG_WAIT_TIMEOUT = 3;
    /**
     * A failed camera-list request is retried up to this many times before the presenter gives up.
     */
    private static final int MAX_RETRY_COUNT = 3;
    /**
     * Wait in milliseconds, 15 s, before MSG_WAIT_TIMEOUT fires.
     */
    private static final int DELAY_TIMEOUT = 15 * 1000;

    /**
     * Number of camera-list retries made since the last accepted reply or since the retries last
     * ran out.
     */
    private int camRetryCount;

    /**
     * Mode of the latest list, removal or GPS request. Later replies and handler messages read it
     * to decide what to show.
     */
    private boolean isLocal;

    /**
     * The most recent thumbnail job. It is touched only inside the synchronized generateThumbnail
     * and cancelThumbJob, and it is null when no job is held.
     */
    private AsyncJob thumbJob;

    @Override
    public void requestVideoList(boolean isLocal) {
        this.isLocal = isLocal;
        Logger.i(TAG, "request video list, isLocal=" + isLocal);
        // Local lists come straight from LocalVideoManager. A camera list is requested at once
        // only when the router supports PULL_LIST_CHECK. Otherwise the presenter waits up to
        // DELAY_TIMEOUT for a playback mode change, which onVo(ModeChangedVo) turns into a
        // request, and MSG_WAIT_TIMEOUT shows an empty list if no change comes.
        if (isLocal) {
            requestLocalVideoList();
        } else if (CamServiceRouter.getInstance().isSupportedScene(CamScene.PULL_LIST_CHECK)) {
            requestCamVideoList();
        } else {
            handler.sendEmptyMessageDelayed(MSG_WAIT_TIMEOUT, DELAY_TIMEOUT);
        }
    }

    private void requestLocalVideoList() {
        GetLocalVideoListEvent tx = new GetLocalVideoListEvent(transactionHelper.newTransaction());
        LocalVideoManager.getInstance().queryLocalVideos(tx);
    }

    private void requestCamVideoList() {
        // Drive-info reading is paused while the camera list is fetched. It resumes when an
        // accepted reply arrives, or when the request fails for good.
        DriveInfoCache2.getInstance().setPause(true);
        GetCamVideoListEvent tx = new GetCamVideoListEvent(transactionHelper.newTransaction());
        CamServiceRouter.getInstance().queryVideoList(tx);
    }

    /**
     * Loads the camera thumbnail through Glide, blocks for the bitmap inside the background job,
     * and saves it under the screenshot path for video.name. Failures are logged and swallowed.
     * The previous job is replaced without cancelling it, so cancelThumbJob runs first, as in
     * downloadVideo.
     */
    private synchronized void generateThumbnail(final VideoIndication video) {
        Logger.i(TAG, "ThumbJob : mThumbJob=" + thumbJob);
        thumbJob = new AsyncJob.AsyncJobBuilder<>()
                .withExecutor(ExecutorHelper.getExecutor(3))
                .doInBackground(new AsyncJob.AsyncAction() {
                    @Override
                    public Object doAsync() {
                        FutureTarget<Bitmap> future = null;
                        try {
                            Logger.i(TAG, "ThumbJob in async");
                            String url = CamServiceRouter.getInstance().buildThumbUrl(video.path);
                            future = Glide.with(BaseApplication.getContext())
                                    .asBitmap().load(Uri.parse(url)).submit();
                            Bitmap b = future.get();
                            if (b == null) {
                                return null;
                            }
                            CameraStorage.saveBitmap(b, FileNameUtils.getScreenshotPath(video.name));
                        } catch (Exception e) {
                            Logger.e(TAG, "ThumbJob failed", e);
                        } finally {
                            // The Glide request is cleared on success, on a null bitmap and on an
                            // exception alike.
                            if (future != null) {
                                Glide.with(BaseApplication.getContext()).clear(future);
                            }
                        }
                        return null;
                    }
                }).create();
        thumbJob.start();
    }

    @Override
    public void onDriveInfosChanged(int retCode, List<DriveInfo> infoList) {
        Logger.i(TAG, "video drive info callback! retCode=" + retCode
                + ", infoList=" + (infoList != null ? infoList.size() : 0));
        // The list is handed to handleMessage through the handler rather than to the view
        // directly. When the handler is null, the result is dropped.
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(MSG_ASYNC_DRIVE_INFO, infoList));
        }
    }

    @Override
    public void removeVideoList(boolean isLocal, List<VideoIndication> videoList, List<VideoIndication> removeList) {
        // isLocal is recorded so that the RemoveCamVideoListVo reply is ignored while the local
        // list is shown.
        this.isLocal = isLocal;
        Logger.i(TAG, "remove video list, isLocal="+isLocal);
        if (isLocal){
            removeLocalVideos(videoList, removeList);
        } else {
            removeCamVideos(videoList, removeList);
        }
    }

    private void removeCamVideos(List<VideoIndication> videoList, List<VideoIndication> removeList) {
        Logger.i(TAG, "async call remove camera video list.");
        RemoveCamVideoListEvent tx = new RemoveCamVideoListEvent();
        tx.transaction = transactionHelper.newTransaction();
        // The full list and the subset to remove are both passed, for camera and local removal
        // alike.
        tx.totalList = videoList;
        tx.removeList = removeList;
        CamServiceRouter.getInstance().removeVideoList(tx);
    }

    private void removeLocalVideos(List<VideoIndication> videoList, List<VideoIndication> removeList) {
        Logger.i(TAG, "async call remove local video list.");
        RemoveLocalVideoListEvent tx = new RemoveLocalVideoListEvent();
        tx.transaction = transactionHelper.newTransaction();
        tx.videoList = videoList;
        tx.removeList = removeList;
        LocalVideoManager.getInstance().removeLocalVideoList(tx);
    }

    private synchronized void cancelThumbJob() {
        // With no job held this returns at once, so repeated calls have no further effect.
        if (thumbJob == null) {
            return;
        }
        thumbJob.cancel();
        thumbJob = null;
    }

    @Override
    public void requestGpsInfo(boolean isLocal, List<VideoIndication> videoList) {
        // A null list returns before isLocal is touched, so the mode of the earlier request stays
        // in force.
        if (videoList == null) {
            return;
        }
        this.isLocal = isLocal;
        int N = videoList.size();
        List<String> fileList = new ArrayList<>(N);
        Logger.i(TAG, "request gps info list, isLocal="+isLocal+", N="+N);
        // Only TYPE_VIDEO entries become info file names. For three entries of which one has
        // another type, two names are requested, and an empty name list is still sent to
        // readDriveInfoAsync.
        for (VideoIndication vi : videoList) {
            // 无gps记录跳过
            if (vi.type == VideoIndication.TYPE_VIDEO) {
                fileList.add(FileNameUtils.toInfoFileName(vi.name));
            }
        }
        // Results come back through onDriveInfosChanged, with this presenter as the callback that
        // onDestroy later removes.
        DriveInfoCache2.getInstance().readDriveInfoAsync(fileList, this);
    }

    // 取消下载
    @Override
    public void cancelDownload() {
        Statistics.reportEvent("download", "download-cancel");
        Statistics.reportEvent("detail", "detail-download-cancel");
        CamServiceRouter.getInstance().cancelVideoDownload();
    }

    // download video
    @Override
    public void downloadVideo(final VideoIndication video) {
        Logger.i(TAG, "do download video");
        // The thumbnail work is posted to the handler and runs later, while the download event
        // below is built and sent right away.
        handler.post(new Runnable() {
            @Override
            public void run() {
                cancelThumbJob();
                generateThumbnail(video);
            }
        });
        Logger.i(TAG, "start download video:" + video.name + ", size=" + video.size);
        DownloadVideoEvent tx = new DownloadVideoEvent();
        tx.transaction = transactionHelper.newTransaction();
        tx.name = video.name;
        tx.cameraVideo = video;
        // The source URL is built from the camera path, and the destination from the video name.
        tx.url = CamServiceRouter.getInstance().getFileUrl(video.path);
        tx.path = CameraStorage.getVideoFilePath(video.name);
        tx.size = video.size;

        CamServiceRouter.getInstance().downloadVideo(tx);
        // notify to adapter
        view.updateProgress(0);
    }

    @Override
    public void copyToLocal(String file) {
        Logger.i(TAG, "cpToLocalDICM:"+file);
        // The copy is done by onVo(CopyMovieEvent) when the bus delivers this event on a
        // background thread.
        Transaction tx = new CopyMovieEvent(file);
        tx.transaction = transactionHelper.newTransaction();
        EventBus.getDefault().post(tx);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_WAIT_TIMEOUT:
                // On timeout, the view gets a merged list with null video and lock lists for the
                // current mode.
                view.showMerged(isLocal, null, null);
                break;
            case MSG_ASYNC_DRIVE_INFO:
                // The cast relies on MSG_ASYNC_DRIVE_INFO being sent only by onDriveInfosChanged,
                // which always attaches a List<DriveInfo>.
                List<DriveInfo> infoList = (List<DriveInfo>) msg.obj;
                ((VideoListView)view).showDriveInfo(isLocal, infoList);
                break;
            case MSG_NOTIFY_CHANNEL_STATE:
                Logger.i(TAG, "send heart beat and get list");
                // A retry reruns the full request with the saved mode. The scene check is
                // repeated, so an unsupported scene falls back to the timeout wait instead of
                // re-requesting.
                requestVideoList(isLocal);
                break;
            default:
                break;
        }
        // false is returned for every message, including the ones handled above.
        return false;
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onVo(CopyMovieEvent tx) {
        BaseVo vo = new BaseVo();
        // The request's transaction is wrapped in a BaseVo only for the check. A rejected request
        // gets no reply.
        vo.transaction = tx.transaction;
        if (!transactionHelper.checkTransaction(vo)) {
            return;
        }
        CopyMovieVo cv = new CopyMovieVo();
        // The reply gets a fresh transaction, and that transaction is the one onVo(CopyMovieVo)
        // checks.
        cv.transaction = transactionHelper.newTransaction();

        String file = tx.getFile();
        Logger.i(TAG, "copy movie:"+file);
        File src = new File(file);
        // A missing source posts a failed reply instead of throwing.
        if (!src.exists()) {
            Logger.w(TAG, "The local movie file is not exit:"+file);
            cv.setSuccess(false);
            EventBus.getDefault().post(cv);
            return;
        }
        File tarDir = MediaFileUtils.createMoviesDirectory("RoavMovie");
        // The target keeps the source file name inside the RoavMovie movies directory.
        String tar = tarDir.getAbsolutePath() + File.separator + src.getName();
        Logger.i(TAG, "start copy movie to system:"+tar);
        File desc = FileUtils.copyFile(src, tar);
        // A null result from copyFile is reported as a failed copy.
        if (desc == null) {
            Logger.w(TAG, "copy file error:"+tar);
            cv.setSuccess(false);
            EventBus.getDefault().post(cv);
            return;
        }
        // The media scan uses the path of the file that copyFile returned.
        tar = desc.getAbsolutePath();
        MediaFileUtils.scanMediaFile(BaseApplication.getContext(), tar);
        Logger.i(TAG, "copy movie to system end:"+tar);
        // back to refresh ui
        cv.setSuccess(true);
        EventBus.getDefault().post(cv);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelThumbJob();
        // Besides stopping the thumbnail job, this removes the drive-info callback that
        // requestGpsInfo registered.
        DriveInfoCache2.getInstance().removeCallback(this);
    }

    // handle transaction
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVo(CopyMovieVo vo) {
        if (!transactionHelper.checkTransaction(vo)) {
            return;
        }
        Logger.i(TAG, "CopyMovieVo list");
        view.setSaving(vo.isSuccess());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVo(ModeChangedVo vo) {
        Logger.i(TAG, "receive DVR mode changed! curmode="+vo.curmode);
        // Only a switch to PlayBack counts. It cancels any pending MSG_WAIT_TIMEOUT so the empty
        // fallback list is not shown, then requests the camera list even if no request was
        // waiting.
        if (vo.curmode != DvrMode.PlayBack) {
            return;
        }
        handler.removeMessages(MSG_WAIT_TIMEOUT);
        requestCamVideoList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVo(GetLocalVideoListVo vo) {
        if (!transactionHelper.checkTransaction(vo)) {
            return;
        }
        Logger.i(TAG, "get local video list success");
        view.showMerged(isLocal, vo.videoList, vo.lockList);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVo(GetCamVideoListVo vo) {
        // The log tolerates a null reply, and checkTransaction decides whether the reply is used.
        Logger.i(TAG, "get cam video list success, transaction=" + ((vo != null)? vo.transaction : null));
        if (!transactionHelper.checkTransaction(vo)) {
            return;
        }
        // Drive info resumes and the retry count resets before the mode check. A reply that
        // arrives after a switch to local still unpauses DriveInfoCache2 but is not shown.
        DriveInfoCache2.getInstance().setPause(false);
        camRetryCount = 0;
        if (isLocal) {
            return;
        }
        List<VideoIndication> list = vo.getItemList();
        view.showMerged(isLocal, list, vo.getLockList());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVo(RemoveCamVideoListVo vo) {
        // This reply is not checked against a transaction. It is ignored only while the local list
        // is active, and otherwise it updates the selection and refreshes the view.
        if (isLocal) return;
        view.showSelection(isLocal, vo.videoList, vo.lockList);
        view.onRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVo(RemoveCamVideoStateVo vo) {
        // A successful step reports removal progress as removed and total counts. A failure passes
        // those counts together with the full list to showVideoList.
        if (vo.isSuccess) {
            view.updateRange(vo.successRemoveSize, vo.totalRemoveSize);
        } else {
            view.showVideoList(vo.successRemoveSize, vo.totalRemoveSize, vo.totalList);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVo(RemoveLocalVideoListVo vo) {
        if (!transactionHelper.checkTransaction(vo)) {
            return;
        }
        view.showSelection(isLocal, vo.videoList, vo.lockList);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVo(DownloadVideoVo vo) {
        if (!transactionHelper.hasTransaction(vo)) {
            return;
        }
        // Updates before done only move progress. The finished update goes to transactionHelper
        // before the result code reaches the view.
        if (!vo.done) {
            view.updateProgress(vo.progress);
            return;
        }

        transactionHelper.onDownloadDone(vo);
        view.onDownloadResult(vo.retCode);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVo(DeviceRecord deviceRecord) {
        Logger.i(TAG, "receive device connection change: status="+deviceRecord.status);
        // Any status other than 1 empties the list view through onEmpty, whereas the detail
        // presenter closes its view instead.
        if (deviceRecord.status != 1) {
            if (view != null) {
                view.onEmpty();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVo(CommandFailEvent ev) {
        if (ev.commandClass.equals(GetCamVideoListVo.class.getName())) {
            Logger.i(TAG, "get camera video list fail! camRetry="+camRetryCount+", isLocal="+isLocal);
            // In local mode a failed camera list only resumes drive info, and no retry is made.
            if (isLocal) {
                DriveInfoCache2.getInstance().setPause(false);
                return;
            }
            // The counter is reset on a successful reply or once the retries are used up.
            if (camRetryCount < MAX_RETRY_COUNT) {
                camRetryCount++;
                handler.sendEmptyMessageDelayed(MSG_NOTIFY_CHANNEL_STATE, 1000);
            } else {
                camRetryCount = 0;
                DriveInfoCache2.getInstance().setPause(false);
                view.showMerged(isLocal, null, null);
            }
        } else if (ev.commandClass.equals(DownloadVideoVo.class.getName())) {
            Logger.i(TAG, "download video fail!");
            // A failed download command is reported as result code 1.
            view.onDownloadResult(1);
        }
    }
}
