/*
 * Saves a list of videos into the movies folder "RoavMovie" after the user confirms.
 * showSaveConfirm shows the target folder; confirming calls startSave, which builds one
 * destination path per video, shows an "(n/total)" progress dialog and starts a
 * FileDownloadSpeedMonitor that is given SaveHandler. The caller reports each finished file
 * through onFileSaved, which advances the counter or hides the dialog after the last file.
 * SaveHandler only updates the remaining time. A cancel button appears only when more than one
 * file is saved, and isCancelled reports whether it was pressed.
 */
package app.video.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.camera.storage.MediaFileUtils;
import app.calverel.video.FileDownloadSpeedMonitor;

import com.dortevex.base.infra.log.Logger;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nortetia.roav.sdk.calverel.R;
import com.nortetia.roav.sdk.calverel.video.model.VideoIndication;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SaveDialog {
    private static final String TAG = "SaveDialog";

    private AppCompatActivity activity;
    /**
     * Weak reference to the progress dialog; the confirmation dialog is never stored here.
     */
    private WeakReference<MaterialDialog> dialogRef;
    private int currentIndex;
    private int count;
    /**
     * Posts to the looper of the thread that constructs the SaveDialog, because it uses Handler's
     * no-argument constructor.
     */
    public SaveHandler handler;
    private long totalSize;
    private FileDownloadSpeedMonitor saveTask;
    /**
     * Reset on every startSave and set only by the progress dialog's cancel button.
     */
    private boolean cancelled = false;

    public SaveDialog(AppCompatActivity activity) {
        this.activity = activity;
        handler = new SaveHandler(this);
    }

    /**
     * Same layout as the download counter; index 1 of 4 shows as (2/4).
     */
    private Spanned buildProgressText() {
        StringBuffer sb = new StringBuffer(activity.getString(R.string.saving_progress))
                .append("(")
                .append("<font color='#F4840B'>").append(currentIndex + 1).append("</font>")
                .append("/").append(count).append(")");
        return Html.fromHtml(sb.toString());
    }

    private void startSave(List<VideoIndication> videoFiles, final MaterialDialog.SingleButtonCallback cancelCallback, DialogInterface.OnDismissListener dismissListener) {
        // Nothing is shown or started for an empty or null list.
        if (videoFiles == null || videoFiles.size() == 0) {
            Logger.info(TAG, "list size must be over 0");
            return;
        }
        cancelled = false;
        currentIndex = 0;
        totalSize = 0;
        count = videoFiles.size();
        List<String> pathList = new ArrayList<>();
        // Paths are built in list order, so index i of pathList is the destination of video i. For
        // example, a video named a.mp4 goes to <movies dir>/a.mp4.
        for (VideoIndication item : videoFiles) {
            totalSize += (long) item.size;
            pathList.add(MediaFileUtils.createMoviesDirectory("RoavMovie").getAbsolutePath()
                    + File.separator + item.name);
        }
        // Only the old reference is dropped; the dialog itself is left as it was.
        if (dialogRef != null) {
            dialogRef.clear();
        }
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity)
                .canceledOnTouchOutside(false)
                .customView(R.layout.video_common_save_dialog, false)
                .backgroundColorRes(R.color.white)
                .dismissListener(dismissListener);
        // A single file gets no cancel button, and outside touches are blocked, so its dialog
        // closes only through hideDialog or the back key.
        if (count > 1) {
            builder.negativeText(R.string.cancel)
                    .onNegative(
                            new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    Logger.info(TAG, "do cancel, cancel save dialog");
                                    dialog.dismiss();
                                    // hideDialog stops the save task.
                                    hideDialog();
                                    // Set before the caller's callback runs, so isCancelled
                                    // already returns true inside it.
                                    cancelled = true;
                                    if (cancelCallback != null) {
                                        cancelCallback.onClick(dialog, which);
                                    }
                                }
                            });
        }
        MaterialDialog dialog = builder.show();
        // Stored before updateProgressText, which returns early without a reference.
        dialogRef = new WeakReference<MaterialDialog>(dialog);
        updateProgressText();
        startSaveTask(totalSize, pathList);
    }

    private void startSaveTask(long totalSize, List<String> videoList) {
        Logger.info(TAG, "start save task");
        if (handler == null) {
            Logger.error(TAG, "handler already release");
            return;
        }
        // A task that already exists is kept, and the new paths are ignored.
        if (saveTask == null) {
            saveTask = new FileDownloadSpeedMonitor(handler, totalSize, videoList);
            saveTask.resume();
        }
    }

    private void stopSaveTask() {
        Logger.info(TAG, "stop save task");
        if (saveTask != null) {
            saveTask.stop();
            saveTask = null;
        }
    }

    private void updateProgressText() {
        if (!isDialogShowing()) return;
        TextView textView = (TextView) dialogRef.get().findViewById(R.id.tv_progress_desc);
        textView.setText(buildProgressText());
    }

    private void notifySaveIndex(int index) {
        if (saveTask != null) {
            saveTask.setCurrentIndex(index);
        }
    }

    public boolean isDialogShowing() {
        if (activity == null) {
            return false;
        }
        if (dialogRef == null) {
            return false;
        }
        if (dialogRef.get() == null) {
            return false;
        }
        return true;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * hide save dialog
     */
    public void hideDialog() {
        Logger.info(TAG, "hide save dialog");
        // The task is stopped even when the dialog reference is gone. Unlike DownloadDialog, there
        // is no minimum display time here.
        stopSaveTask();
        if (!isDialogShowing()) return;
        dialogRef.get().dismiss();
        dialogRef.clear();
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /**
     * 主动调用，关闭对话框，释放内存
     */
    public void close() {
        hideDialog();
    }

    /**
     * file saved
     * @return true if the last file has been saved, else false
     */
    public boolean onFileSaved() {
        // With 3 files, the calls at index 0 and 1 advance the counter and return false, and the
        // call at index 2 hides the dialog and returns true.
        boolean isComplete;
        if (currentIndex == count - 1) {
            isComplete = true;
            hideDialog();
            Logger.info(TAG, "save done currentIndex:" + currentIndex);
        } else {
            isComplete = false;
            currentIndex++;
            notifySaveIndex(currentIndex);
            Logger.info(TAG, "saved index:" + (currentIndex - 1) + ",save next index:" + currentIndex);
            updateProgressText();
        }
        return isComplete;
    }

    class SaveHandler extends Handler {
        /**
         * A weak reference lets queued messages arrive after the SaveDialog is collected without
         * keeping it alive.
         */
        WeakReference<SaveDialog> ownerRef;

        public SaveHandler(SaveDialog saveDialog) {
            ownerRef = new WeakReference<>(saveDialog);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SaveDialog saveDialog = ownerRef.get();
            if (saveDialog == null) {
                return;
            }
            // Of the monitor's data, only the remaining time is shown; any other what value is
            // ignored.
            if (msg.what == 1001) {
                Bundle data = msg.getData();
                saveDialog.updateRemainTime(data.getString("DOWNLOAD_INFO_REMAIN"));
            }
        }
    }

    public void showSaveConfirm(final List<VideoIndication> videoFiles, final MaterialDialog.SingleButtonCallback positiveCallback
            , final MaterialDialog.SingleButtonCallback negativeCallback, final MaterialDialog.SingleButtonCallback cancelCallback
            , final DialogInterface.OnDismissListener dismissListener) {
        if (activity == null) {
            return;
        }
        // The folder shown in the prompt is the same folder startSave writes into.
        String path = MediaFileUtils.createMoviesDirectory("RoavMovie").getPath();
        final String str = activity.getResources().getString(R.string.video_save_tip, path);
        MaterialDialog dialog = new MaterialDialog.Builder(activity)
                .content(str)
                .canceledOnTouchOutside(true)
                .positiveText(R.string.sure)
                .negativeText(R.string.cancel)
                .onPositive(
                        new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                // The save starts before the caller's positive callback runs, so
                                // the callback sees the progress dialog already shown.
                                startSave(videoFiles, cancelCallback, dismissListener);
                                if (positiveCallback != null) {
                                    positiveCallback.onClick(dialog, which);
                                }
                            }
                        })
                .onNegative(
                        new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                if (negativeCallback != null) {
                                    negativeCallback.onClick(dialog, which);
                                }
                                // The caller's negative callback runs before the dismiss.
                                dialog.dismiss();
                            }
                        }).build();
        dialog.show();
    }

    public void updateRemainTime(String remainTime) {
        if (!isDialogShowing()) return;
        TextView textView = (TextView) dialogRef.get().findViewById(R.id.tv_remain_time);
        textView.setText(activity.getResources().getString(R.string.downloading_remain_time, remainTime));
    }
}
