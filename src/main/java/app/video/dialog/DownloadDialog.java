/*
 * Shows a dialog that follows the download of a list of videos one at a time, with an "(n/total)"
 * counter, a progress bar, speed, remaining time and downloaded size. showDownloadDialog resets
 * the counters, sums the video sizes, shows the dialog and starts a VideoDownloadSpeedMonitor that
 * is given ProgressHandler. The caller then drives the dialog: advanceIndex after each video
 * finishes, updateProgress or getProgressPercent for the bar, and showFailure when something goes
 * wrong. Messages posted to ProgressHandler update the speed text (what 1001) or retry a deferred
 * hide (what 1). The dialog is held only through a weak reference, so every view update first
 * checks isDialogShowing.
 */
package app.video.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.camera.storage.FormatUtils;
import app.calverel.video.VideoDownloadSpeedMonitor;
import app.util.NumberUtils;

import com.dortevex.base.infra.log.Logger;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nortetia.roav.sdk.calverel.R;
import com.nortetia.roav.sdk.calverel.video.model.VideoIndication;

import java.lang.ref.WeakReference;
import java.util.List;

public class DownloadDialog {
    private static final String TAG = "DownloadDialog";

    private AppCompatActivity mActivity;
    /**
     * Weak reference so the dialog can be collected; it is cleared by hideDialog and replaced on
     * every showDownloadDialog.
     */
    private WeakReference<MaterialDialog> mDialogRef;
    /**
     * Zero-based index of the video being downloaded, kept below mCount by advanceIndex.
     */
    private int mCurrentIndex;
    private int mCount;
    /**
     * Posts to the looper of the thread that built this object, because it uses Handler's
     * no-argument constructor.
     */
    public  ProgressHandler handler;
    /**
     * Sum of every video's size, used as the denominator in getProgressPercent and as the total in
     * the size text.
     */
    private long mTotalSize;
    /**
     * At most one monitor exists at a time; stopDownload nulls it so a later startDownload can
     * create a fresh one.
     */
    private VideoDownloadSpeedMonitor mDownloadTask;
    /**
     * Set when the dialog appears; hideDialog defers hiding if less than a second has passed since
     * then.
     */
    private long mLastShowTime;

    public DownloadDialog(AppCompatActivity activity) {
        mActivity = activity;
        handler = new ProgressHandler(this);
    }

    /**
     * Builds "<label>(current/total)" with the current number in orange; index 0 of 3 shows as
     * (1/3).
     */
    private Spanned buildProgressText() {
        StringBuffer sb = new StringBuffer(mActivity.getString(R.string.downloading_progress))
                .append("(")
                .append("<font color='#F4840B'>").append(mCurrentIndex + 1).append("</font>")
                .append("/").append(mCount).append(")");
        return Html.fromHtml(sb.toString());
    }

    /**
     * A monitor that already exists is kept, so a second call while a download runs ignores the
     * new list and size.
     */
    private void startDownload(long totalSize, List<VideoIndication> videoList) {
        Logger.info(TAG, "start download task");
        if (handler == null) {
            Logger.error(TAG, "handler already release");
            return;
        }
        if (mDownloadTask == null) {
            mDownloadTask = new VideoDownloadSpeedMonitor(handler, totalSize, videoList);
            mDownloadTask.resume();
        }
    }

    private void stopDownload() {
        Logger.info(TAG, "stop download task");
        if (mDownloadTask != null) {
            mDownloadTask.stop();
            mDownloadTask = null;
        }
    }

    private void updateProgressText() {
        // The dialog may already be gone, in which case the text is not updated.
        if (!isDialogShowing()) return;
        TextView textView = (TextView) mDialogRef.get().findViewById(R.id.tv_progress_desc);
        textView.setText(buildProgressText());
    }

    private void notifyTaskIndex(int index) {
        if (mDownloadTask != null) {
            mDownloadTask.setCurrentIndex(index);
        }
    }

    /**
     * Only checks that the activity and a referenced dialog exist. It does not ask the dialog
     * whether it is on screen, which is why hideDialog checks isShowing separately.
     */
    public boolean isDialogShowing() {
        if (mActivity == null) {
            return false;
        }
        if (mDialogRef == null) {
            return false;
        }
        if (mDialogRef.get() == null) {
            return false;
        }
        return true;
    }

    /**
     * Returns true and hides the dialog when the last video is reported. Otherwise it moves to the
     * next index, tells the monitor, and refreshes the counter. With 3 videos, calls at index 0
     * and 1 return false, and the call at index 2 returns true.
     */
    public boolean advanceIndex() {
        boolean isComplete;
        if (mCurrentIndex == mCount - 1) {
            isComplete = true;
            hideDialog();
            Logger.info(TAG, "download done currentIndex:" + mCurrentIndex);
        } else {
            isComplete = false;
            mCurrentIndex++;
            notifyTaskIndex(mCurrentIndex);
            Logger.info(TAG, "downloaded index:" + (mCurrentIndex - 1) + ",download next index:" + mCurrentIndex);
            updateProgressText();
        }
        return isComplete;
    }

    /**
     * 获取当前下载索引
     */
    public int getCurrentIndex() {
        return mCurrentIndex;
    }

    /**
     * 获取下载总进度
     */
    public float getProgressPercent(List<VideoIndication> videoList, float percent) {
        float rate = 0.0f;
        // An empty list, or a total of zero before any show, yields 0 and avoids dividing by zero.
        if (videoList == null || videoList.size() <= 0 || mTotalSize <= 0) {
            return NumberUtils.roundToOneDecimal(rate);
        }
        long totalSize = 0;
        // Expects videoList to be the list passed to showDownloadDialog, so every index up to
        // mCurrentIndex is in range.
        for (int i = 0; i <= mCurrentIndex; i++) {
            if (i == mCurrentIndex) {
                totalSize += (long) (videoList.get(i).size * percent / 100.0f);
            } else {
                totalSize += videoList.get(i).size;
            }
        }
        rate = (float) totalSize / mTotalSize * 100f;
        return NumberUtils.roundToOneDecimal(rate);
    }

    /**
     * hide download dialog
     */
    public void hideDialog() {
        Logger.info(TAG, "hide download dialog");
        // A hide requested within a second of showing is replaced by a single delayed what-1
        // message. ProgressHandler calls hideDialog again once the second has passed, and the
        // removeMessages call keeps only one such retry queued.
        if (System.currentTimeMillis() - mLastShowTime < 1000) {
            Logger.info(TAG, "do auto hide dialog");
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1, 1000);
            return;
        }
        // The monitor is stopped even when the dialog reference is already gone.
        stopDownload();
        if (!isDialogShowing()) return;
        MaterialDialog dialog = mDialogRef.get();
        // Checked separately because isDialogShowing only tests that the reference exists, and the
        // dialog may have been dismissed by its cancel button.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        // Clearing the reference makes later progress updates skip this dialog.
        mDialogRef.clear();
    }

    /**
     * 主动调用，关闭对话框，释放内存
     */
    public void close() {
        hideDialog();
    }


    public void showDownloadDialog(final List<VideoIndication> videoList, final DialogCallback listener) {
        // An empty or null list shows nothing and leaves the earlier state untouched.
        if (videoList == null || videoList.size() == 0) {
            Logger.info(TAG, "list size must be over 0");
            return;
        }
        mCurrentIndex = 0;
        mTotalSize = 0;
        mCount = videoList.size();
        // Only the old reference is dropped; the earlier dialog itself is not dismissed here.
        if (mDialogRef != null) {
            mDialogRef.clear();
        }
        Logger.info(TAG, "download:show download dialog");
        MaterialDialog dialog = new MaterialDialog.Builder(mActivity)
                .customView(R.layout.video_common_download_dialog, false)
                .backgroundColorRes(R.color.white)
                .negativeText(R.string.cancel)
                .onNegative(
                        new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                Logger.info(TAG, "do cancel, cancel download dialog");
                                dialog.dismiss();
                            }
                        })
                .show();

        dialog.findViewById(R.id.v_load_fail).setVisibility(View.GONE);
        // Touching outside does not close the dialog while downloading, but the back key still
        // cancels it. On Android a cancel also dismisses, so onCancel and then onDismiss both
        // reach the listener.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                Logger.info(TAG, "onCancel, cancel download dialog");
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Logger.info(TAG, "dismiss");
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });
        // Sizes are summed after the dialog is built but before the monitor starts, because
        // startDownload takes the total.
        for (VideoIndication item : videoList) {
            mTotalSize += (long) item.size;
        }
        Logger.info(TAG, "download:totalSize---" + mTotalSize);
        // The reference must be stored before updateProgressText, which returns early without one.
        mDialogRef = new WeakReference<MaterialDialog>(dialog);
        updateProgressText();
        startDownload(mTotalSize, videoList);
        // Stamped last, after the monitor starts, so hideDialog measures the one-second minimum
        // from the moment everything is running.
        mLastShowTime = System.currentTimeMillis();
    }

    public void showFailure(String content, DialogInterface.OnDismissListener listener) {
        if (!isDialogShowing()) return;
        MaterialDialog dialog = mDialogRef.get();
        // Swaps the progress panel for the failure panel. Content that FormatUtils reports as
        // empty keeps the layout's own failure text.
        dialog.findViewById(R.id.v_load_progress).setVisibility(View.GONE);
        dialog.findViewById(R.id.v_load_fail).setVisibility(View.VISIBLE);
        if (!FormatUtils.isEmptyString(content)) {
            TextView textView = (TextView) dialog.findViewById(R.id.tv_fail_desc);
            textView.setText(content);
        }
        // The user may now close the failure by tapping outside.
        dialog.setCanceledOnTouchOutside(true);
        if (listener != null) {
            // Replaces the dismiss listener that reported onDismiss to the DialogCallback.
            dialog.setOnDismissListener(listener);
        }
    }
    class ProgressHandler extends Handler {
        /**
         * A weak reference, so a queued message never keeps the dialog object alive; handleMessage
         * does nothing once it has been collected.
         */
        WeakReference<DownloadDialog> ownerRef;

        public ProgressHandler(DownloadDialog handleDialog) {
            ownerRef = new WeakReference<>(handleDialog);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DownloadDialog handleDialog = ownerRef.get();
            if (handleDialog == null) {
                return;
            }
            // What 1001 carries speed, remaining time and downloaded size as strings in its
            // Bundle. What 1 is the deferred hide posted by hideDialog.
            if (msg.what == 1001) {
                Bundle data = msg.getData();
                handleDialog.updateDownloadInfo(data.getString("DOWNLOAD_INFO_SPEED")
                        , data.getString("DOWNLOAD_INFO_REMAIN")
                        , data.getString("DOWNLOAD_INFO_DOWNLOADED_SIZE"));
            } else if (msg.what == 1) {
                Logger.info(TAG, "auto hide download dialog");
                handleDialog.hideDialog();
            }
        }
    }

    public void updateDownloadInfo(String speed, String remainTime, String downloadedSize) {
        if (!isDialogShowing()) return;
        MaterialDialog dialog = mDialogRef.get();
        TextView textView = (TextView) dialog
                .findViewById(R.id.tv_remain_time);
        textView.setText(mActivity.getResources().getString(R.string.downloading_remain_time, remainTime));
        textView = (TextView) dialog.findViewById(R.id.tv_total_size);
        // Shown as "<downloaded>/<formatted total>", with the total taken from mTotalSize.
        textView.setText(downloadedSize + "/" + FormatUtils.formatSize(mTotalSize));
        textView = (TextView) dialog.findViewById(R.id.tv_speed);
        textView.setText(speed);
    }

    public void updateProgress(float progress) {
        if (!isDialogShowing()) return;
        MaterialDialog dialog = mDialogRef.get();
        ProgressBar progressBar = (ProgressBar) dialog.findViewById(R.id.progress_loading);
        // The float is truncated, so 66.7 sets the bar to 66.
        progressBar.setProgress((int) progress);
    }
}
