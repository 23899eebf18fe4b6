/*
 * Presenter for a single video that turns view requests into transactions and sends them to the
 * camera router, the local video manager or the event bus, then routes the replies back to the
 * DownloadListener view. Each request gets a new transaction from transactionHelper. Reply
 * handlers drop anything the helper does not accept, using checkTransaction for copies and
 * hasTransaction for removals and downloads. Copying and the speed-unit toggle make a round trip
 * through the bus, so their work runs on EventBus background threads, while reply handlers that
 * update the view run on the main thread. A background thumbnail job is started with each download
 * and cancelled on destroy.
 */
package app.calverel.video2;

import android.graphics.Bitmap;
import android.net.Uri;

import com.arasthel.asyncjob.AsyncJob;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.dortevex.base.infra.log.Logger;
import com.nortetia.roav.base.Transaction;
import com.nortetia.roav.base.ui.BaseApplication;
import com.nortetia.roav.base.vo.BaseVo;
import com.nortetia.roav.sdk.calverel.video.event.CopyMovieEvent;
import com.nortetia.roav.sdk.calverel.video.event.DownloadVideoEvent;
import com.nortetia.roav.sdk.calverel.video.event.RemoveCamVideoEvent;
import com.nortetia.roav.sdk.calverel.video.event.RemoveLocalVideoEvent;
import com.nortetia.roav.sdk.calverel.video.model.VideoIndication;
import com.nortetia.roav.sdk.calverel.video.model.VideoSpeedUnit;
import com.nortetia.roav.sdk.calverel.video.vo.CopyMovieVo;
import com.nortetia.roav.sdk.calverel.video.vo.DownloadVideoVo;
import com.nortetia.roav.sdk.calverel.video.vo.RemoveCamVideoVo;
import com.nortetia.roav.sdk.calverel.video.vo.RemoveLocalVideoVo;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.camera.storage.CameraStorage;
import app.camera.storage.FileNameUtils;
import app.camera.storage.MediaFileUtils;
import app.calverel.cam.CamServiceRouter;
import app.calverel.cam.LocalVideoManager;
import app.event.CommandFailEvent;
import app.device2.DeviceRecord;
import app.executor.ExecutorHelper;
import app.base.presenter.BasePresenter;
import app.statistics.Statistics;
import app.util.FileUtils;
import app.video.dialog.DownloadListener;
import model.OverTimeErrorEvent;

public class VideoDetailPresenter extends BasePresenter<DownloadListener> implements VideoDetailContract {

    /**
     * The most recent thumbnail job. It is read and replaced only inside the synchronized
     * generateThumbnail and cancelThumbJob, and it is null when no job is held.
     */
    private AsyncJob thumbJob;

    /**
     * Fetches the camera's thumbnail for the video through Glide, blocking on future.get() inside
     * the background job, and saves it under the screenshot path derived from video.name. A null
     * bitmap saves nothing, and any exception is logged and swallowed, so a thumbnail failure
     * never reaches the caller. The field is overwritten without cancelling the previous job, so
     * callers cancel any earlier job first, as downloadVideo does.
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
                            CameraStorage.saveBitmap(b, FileNameUtils.getScreenshotPath
                                    (video.name));
                        } catch (Exception e) {
                            Logger.e(TAG, "ThumbJob failed", e);
                        } finally {
                            // The Glide request is cleared whether the load succeeded, returned
                            // null or threw.
                            if (future != null) {
                                Glide.with(BaseApplication.getContext()).clear(future);
                            }
                        }
                        return null;
                    }
                }).create();
        thumbJob.start();
    }

    /**
     * Cancels and forgets the current thumbnail job. With no job held it does nothing, so repeated
     * calls have no further effect.
     */
    private synchronized void cancelThumbJob() {
        if (thumbJob == null) {
            return;
        }
        thumbJob.cancel();
        thumbJob = null;
    }

    /**
     * 改变车速单位
     */
    @Override
    public void notifyChangeSpeed() {
        // The plain string is picked up by onHandleAsync on a background thread, so the stored
        // unit is toggled off the caller's thread.
        EventBus.getDefault().post("ASYNC_CHANGE_SPEED");
    }

    /** 取消下载 */
    @Override
    public void cancelDownload() {
        Statistics.reportEvent("download", "download-cancel");
        Statistics.reportEvent("detail", "detail-download-cancel");
        // A cancel is reported under both the "download" and "detail" categories. The download is
        // stopped through the router.
        CamServiceRouter.getInstance().cancelVideoDownload();
    }

    // download video
    @Override
    public void downloadVideo(VideoIndication cameraVideo) {
        // Any thumbnail job left from an earlier download is cancelled before a new one starts for
        // this video.
        cancelThumbJob();
        generateThumbnail(cameraVideo);
        Logger.i(TAG, "start download video:" + cameraVideo.name + ", size=" + cameraVideo.size);

        DownloadVideoEvent tx = new DownloadVideoEvent();
        tx.transaction = transactionHelper.newTransaction();
        tx.name = cameraVideo.name;
        tx.cameraVideo = cameraVideo;
        // The download source is built from the camera path through the router, while the
        // destination is a local path built from the video name alone.
        tx.url = CamServiceRouter.getInstance().getFileUrl(cameraVideo.path);
        tx.path = CameraStorage.getVideoFilePath(tx.name);
        tx.size = cameraVideo.size;

        CamServiceRouter.getInstance().downloadVideo(tx);
        // Progress and the final result arrive later through onVo(DownloadVideoVo). The view is
        // reset to zero right away.
        view.updateProgress(0);
    }

    @Override
    public void copyToLocal(String file) {
        // The copy itself is done by onVo(CopyMovieEvent) once the bus delivers this event on a
        // background thread.
        Transaction tx = new CopyMovieEvent(file);
        tx.transaction = transactionHelper.newTransaction();
        EventBus.getDefault().post(tx);
    }

    @Override
    public void removeVideo(boolean isLocal, VideoIndication vi) {
        // A null video is logged and ignored, and the view is not notified.
        if (vi == null) {
            Logger.w(TAG, "removeVi must not be null");
            return;
        }
        Logger.i(TAG, "removeVideo :"+vi.name+",isLocal:"+isLocal);
        // Local removals go to LocalVideoManager, and camera removals go to the router with a new
        // transaction. Replies come back as RemoveLocalVideoVo or RemoveCamVideoVo.
        if (isLocal) {
            RemoveLocalVideoEvent tx = new RemoveLocalVideoEvent();
            tx.removeVi = vi;
            LocalVideoManager.getInstance().removeLocalVideo(tx);
        } else {
            RemoveCamVideoEvent tx = new RemoveCamVideoEvent(vi, transactionHelper.newTransaction());
            CamServiceRouter.getInstance().removeVideo(tx);
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onHandleAsync(String type) {
        // Every String posted on the bus reaches this method, but only the speed-change key acts.
        if (type.equals("ASYNC_CHANGE_SPEED")) {
            // toggle between MPH and KMH
            VideoSpeedUnit speedUnit = CameraStorage.getSpeedUnit() == VideoSpeedUnit.MPH.ordinal() ? VideoSpeedUnit.KMH : VideoSpeedUnit.MPH;
            // The unit is stored as its ordinal. Any stored value other than the MPH ordinal,
            // including one never saved, becomes MPH. For example, a stored MPH gives KMH and
            // setLoading(false), while a stored KMH gives MPH and setLoading(true).
            CameraStorage.saveSpeedUnit(speedUnit.ordinal());
            boolean isChangeVisibility = speedUnit == VideoSpeedUnit.MPH;
            if (view != null) {
                view.setLoading(isChangeVisibility);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onVo(CopyMovieEvent tx) {
        // The request's transaction is wrapped in a BaseVo only so transactionHelper can check it.
        // A rejected request is dropped with no reply.
        BaseVo vo = new BaseVo();
        vo.transaction = tx.transaction;
        if (!transactionHelper.checkTransaction(vo)) {
            return;
        }
        CopyMovieVo cv = new CopyMovieVo();
        // The reply carries a fresh transaction rather than the request's, and that is the one
        // onVo(CopyMovieVo) later checks.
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
        // The copy keeps the source file name inside the RoavMovie movies directory, so
        // /x/A001.mp4 becomes <movies dir>/RoavMovie/A001.mp4.
        String tar = tarDir.getAbsolutePath() + File.separator + src.getName();
        Logger.i(TAG, "start copy movie to system:"+tar);
        File desc = FileUtils.copyFile(src, tar);
        // A null result from copyFile is treated as a failed copy and reported as such.
        if (desc == null) {
            Logger.w(TAG, "copy file error:"+tar);
            cv.setSuccess(false);
            EventBus.getDefault().post(cv);
            return;
        }
        // The media scan uses the path of the file that copyFile returned, not the requested
        // target string.
        tar = desc.getAbsolutePath();
        MediaFileUtils.scanMediaFile(BaseApplication.getContext(), tar);
        Logger.i(TAG, "copy movie to system end:" + tar);
        // back to refresh ui
        cv.setSuccess(true);
        EventBus.getDefault().post(cv);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The thumbnail job is cancelled after the base teardown, so the last download's thumbnail
        // job is stopped along with the presenter.
        cancelThumbJob();
    }

    // handle transaction
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVo(CopyMovieVo vo) {
        // Only replies accepted by checkTransaction update the saving indicator with the copy's
        // success flag.
        if (!transactionHelper.checkTransaction(vo)) {
            return;
        }
        Logger.i(TAG, "CopyMovieVo detail");
        view.setSaving(vo.isSuccess());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVo(RemoveCamVideoVo vo) {
        if (!transactionHelper.hasTransaction(vo)) {
            return;
        }
        Logger.i(TAG, "receive remove video event." + vo);
        VideoIndication vi = vo.vi;
        // The removed item and its outcome go to the view together, for camera and local removals
        // alike.
        view.onItemUpdate(vi, vo.isSuccess);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVo(RemoveLocalVideoVo vo) {
        if (!transactionHelper.hasTransaction(vo)) {
            return;
        }
        Logger.i(TAG, "receive remove local video event." + vo);
        VideoIndication vi = vo.removeVi;
        view.onItemUpdate(vi, vo.success);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVo(DownloadVideoVo vo) {
        if (!transactionHelper.hasTransaction(vo)) {
            return;
        }
        Logger.i(TAG, "receive download video event." + vo);
        // Unfinished updates only move the progress bar. The done update is passed to
        // transactionHelper before the view sees its result code.
        if (!vo.done) {
            view.updateProgress(vo.progress);
            return;
        }

        transactionHelper.onDownloadDone(vo);
        view.onDownloadResult(vo.retCode);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVo(CommandFailEvent ev) {
        // Only download failures are handled here, and they are reported as result code 1.
        if (ev.commandClass.equals(DownloadVideoVo.class.getName())) {
            Logger.i(TAG, "download video fail!");
            view.onDownloadResult(1);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVo(DeviceRecord deviceRecord) {
        Logger.i(TAG, "receive device connection change: status="+deviceRecord.status);
        // Any connection status other than 1 closes the detail view through onFinish.
        if (deviceRecord.status != 1) {
            if (view != null) {
                view.onFinish();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVo(OverTimeErrorEvent overTimeErrorEvent) {
        Logger.i(TAG, "GSYVideoManager:OverTimeError");
        if (view != null) {
            // A playback timeout event hands control back to the view through onPlaybackTimeout.
            view.onPlaybackTimeout();
        }
    }

}
