package app.video.dialog;

/**
 * Told when the download dialog is cancelled (back key) and when it closes.
 */
public interface DialogCallback {
    void onCancel();

    void onDismiss();
}
