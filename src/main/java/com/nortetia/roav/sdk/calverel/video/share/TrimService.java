/*
 * Trims, or trims and compresses, a video clip on the IntentService worker thread and reports the
 * outcome by posting the intent's ShareInfo on EventBus. onHandleIntent reads the path, size, time
 * range and compress flag, writes a temp file through VideoTrimmer or VideoCompressor, and sets a
 * return code and destination path. The volatile finished flag is shared with onDestroy, which
 * runs on another thread; once it is true, the success and error paths of onHandleIntent post
 * nothing. The trimmer reference is guarded by this object's monitor, so cancel and release in
 * onDestroy don't race with release in the finally block.
 */
package com.nortetia.roav.sdk.calverel.video.share;

import app.calverel.video.VideoUtil;
import app.media.VideoTrimmer;
import app.statistics.Statistics;

import android.app.IntentService;
import android.content.Intent;
import android.os.Build;

import com.dortevex.base.infra.log.Logger;
import com.nortetia.roav.sdk.calverel.video.model.ShareInfo;

import java.io.File;
import java.nio.BufferUnderflowException;

import org.greenrobot.eventbus.EventBus;

import compress.VideoCompressor;

/**
 * Trim and compress video serivce
 *
 */
public class TrimService extends IntentService {

    private static final String TAG = TrimService.class.getSimpleName();

    private VideoTrimmer trimmer;
    private VideoCompressor compressor;
    /**
     * Set before each post and also by onDestroy. It is volatile so the worker thread sees a true
     * set at destroy time without locking.
     */
    private volatile boolean finished;
    private ShareInfo shareInfo;

    public TrimService() {
        super("TrimService");
    }

    @Override
    public void onDestroy() {
        // Cancels a running trim and frees it under the same lock the finally block uses, and both
        // null the reference, so release happens at most once.
        synchronized (this) {
            if (trimmer != null) {
                trimmer.cancel(true);
                trimmer.release();
                trimmer = null;
            }
        }
        if (!finished) {
            finished = true;
        }
        // Released after finished is set, so the compress's cancel posts nothing either.
        if (compressor != null) {
            compressor.cancel();
        }
        super.onDestroy();
        Logger.debug(TAG, "onDestroy");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Reset for each intent, because the service instance and its fields persist across queued
        // intents.
        finished = false;
        // The intent must carry a ShareInfo under this key; without it getPath throws before any
        // result is posted.
        shareInfo = (ShareInfo) intent.getSerializableExtra("INTENT_SHARE_INFO");
        String srcPath = shareInfo.getPath();
        int w = shareInfo.getW();
        int h = shareInfo.getH();
        boolean isCompress = shareInfo.isCompress();
        long start = shareInfo.getStart();
        long end = shareInfo.getEnd();

        // Equal start and end pass this check; only a reversed range is rejected, with
        // RET_CODE_ERROR_TIME.
        if (start > end) {
            Logger.debug(TAG, "start time:" + start + " is more than end time:" + end);
            shareInfo.setRetCode(ShareInfo.RET_CODE_ERROR_TIME);
            finished = true;
            EventBus.getDefault().post(shareInfo);
            return;
        }

        Logger.info(TAG, "start trim video,w:" + w + ",h: " + h + ",start:" + start + ",end:" + end + ",isCompress:" + isCompress);
        String dstPath = null;
        try {
            File srcFile = new File(srcPath);
            File tempFile = VideoUtil.createTempVideoFile(srcFile);
            // If no temp file is created, dstPath stays null and the success branch below still
            // runs with that null path.
            if (tempFile != null) {
                if (!isCompress) {
                    trimmer = new VideoTrimmer();
                    dstPath = trimmer.trim(srcFile, tempFile, start, end);
                } else {
                    compressor = new VideoCompressor();
                    dstPath = compressor.compress(srcFile, tempFile, start, end, w, h);
                }
            }
            shareInfo.setDstPath(dstPath);
            // Skipped when onDestroy has already set finished, so a cancelled job reports no
            // success.
            if (!finished) {
                Logger.info(TAG, "trim video success:" + dstPath + ",range:" + start + "-" + end);
                shareInfo.setRetCode(ShareInfo.RET_CODE_SUCCESS);
                finished = true;
                EventBus.getDefault().post(shareInfo);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            String error = e.getMessage();
            Logger.debug(TAG, "trim video error:" + error);
            // Codes: RET_CODE_ERROR_TRIM for BufferUnderflowException, RET_CODE_ERROR_OOM for
            // OutOfMemoryError, RET_CODE_ERROR_UNKONW for any other failure.
            if (!finished) {
                if (e instanceof BufferUnderflowException) {
                    Logger.info(TAG, "trim video error and try compress againt");
                    shareInfo.setRetCode(ShareInfo.RET_CODE_ERROR_TRIM);
                    finished = true;
                    EventBus.getDefault().post(shareInfo);
                } else if (e instanceof OutOfMemoryError) {
                    Logger.info(TAG, "trim video error:OOM");
                    shareInfo.setRetCode(ShareInfo.RET_CODE_ERROR_OOM);
                    finished = true;
                    EventBus.getDefault().post(shareInfo);
                } else {
                    // report devices whose compression fails at this resolution
                    if (error != null && error.contains("0xffffec77")) {
                        Logger.debug(TAG, "trim video error for compress");
                        Statistics.reportEventWithAction("share", "share-error for compress and resolution",
                                Build.MODEL + "-" + h);
                    }
                    shareInfo.setRetCode(ShareInfo.RET_CODE_ERROR_UNKONW);
                    finished = true;

                    EventBus.getDefault().post(shareInfo);
                }
            }
        } finally {
            Logger.debug(TAG, "on finally");
            // Frees the trimmer on every exit path, under the lock shared with onDestroy.
            synchronized (this) {
                if (trimmer != null) {
                    trimmer.release();
                    trimmer = null;
                }
            }
        }
    }
}
