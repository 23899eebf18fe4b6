/*
 * Butter Knife binding that wires FWUpdateActivity's view fields to the views in a layout and
 * routes three button clicks back to the activity. The constructor looks up each required view by
 * id under the given root and assigns it to the matching activity field. It also attaches
 * debounced click listeners to the download, cancel and upload buttons, which call download(),
 * cancel() and upload(). unbind() reverses all of this and may be called only once: target is the
 * shared state that marks whether the binding is still live.
 */
package com.nortetia.roav.sdk.calverel.firmware.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nortetia.roav.sdk.calverel.R;

@SuppressWarnings({"NullableProblems", "AnonymousInnerClassMayBeStatic", "ConstantConditions"})
public class FWUpdateActivity_ViewBinding implements Unbinder {
    // Holds the bound activity until unbind(), which nulls it; a null value is what makes a second
    // unbind() throw.
    private FWUpdateActivity target;

    // The three button views are kept only so unbind() can detach their click listeners.
    private View downloadButton;
    private View cancelButton;
    private View uploadButton;

    // The find-required lookups throw IllegalStateException when an id is absent, and the typed
    // ones also throw when the view has the wrong class. The quoted string names the field in that
    // error, so a layout mismatch fails here at bind time rather than later as a null field.
    public FWUpdateActivity_ViewBinding(FWUpdateActivity target, View view) {
        this.target = target;

        target.tvDeviceName = Utils.findRequiredViewAsType(view, R.id.tv_device_name, "field 'tvDeviceName'", TextView.class);
        target.tvCamVersion = Utils.findRequiredViewAsType(view, R.id.tv_cam_version, "field 'tvCamVersion'", TextView.class);
        target.tvDownloadStatus = Utils.findRequiredViewAsType(view, R.id.tv_download_status, "field 'tvDownloadStatus'", TextView.class);
        // The button is found once as a plain View and then cast, so the field and the click
        // listener share the same view instance.
        View downloadButtonView = Utils.findRequiredView(view, R.id.btn_download, "field 'btnDownload' and method 'download'");
        target.btnDownload = Utils.castView(downloadButtonView, R.id.btn_download, "field 'btnDownload'", TextView.class);
        downloadButton = downloadButtonView;
        // A DebouncingOnClickListener ignores further clicks until it re-enables itself on the
        // main thread, so a quick double tap calls download() only once.
        downloadButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.download();
            }
        });

        // These fields are typed as plain View, so only the view's presence is checked and no cast
        // is done.
        target.vLoading = Utils.findRequiredView(view, R.id.update_check, "field 'vLoading'");
        target.vDownload = Utils.findRequiredView(view, R.id.update_download, "field 'vDownload'");
        target.tvNoUpdate = Utils.findRequiredViewAsType(view, R.id.tv_no_update, "field 'tvNoUpdate'", TextView.class);
        target.imgCalveRel = Utils.findRequiredViewAsType(view, R.id.img_calverel, "field 'imgCalveRel'", ImageView.class);
        target.vProgress = Utils.findRequiredView(view, R.id.update_progress, "field 'vProgress'");

        target.tvProgress = Utils.findRequiredViewAsType(view, R.id.tv_progress_status, "field 'tvProgress'", TextView.class);
        target.tvProgressTip = Utils.findRequiredViewAsType(view, R.id.tv_progress_tip, "field 'tvProgressTip'", TextView.class);

        target.barProgress = Utils.findRequiredViewAsType(view, R.id.bar_progress, "field 'barProgress'", ProgressBar.class);
        target.vUploadSuccessWait = Utils.findRequiredViewAsType(view, R.id.upload_success_wait, "field 'vUploadSuccessWait'", LinearLayout.class);
        View cancelButtonView = Utils.findRequiredView(view, R.id.btn_cancel, "field 'btnCancel' and method 'cancel'");
        target.btnCancel = Utils.castView(cancelButtonView, R.id.btn_cancel, "field 'btnCancel'", TextView.class);
        cancelButton = cancelButtonView;
        cancelButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.cancel();
            }
        });
        target.vUpload = Utils.findRequiredView(view, R.id.update_upload, "field 'vUpload'");
        target.viewDownloadDone = Utils.findRequiredView(view, R.id.view_update_download_done, "field 'viewDownloadDone'");
        target.imgWifi = Utils.findRequiredViewAsType(view, R.id.img_wifi_status, "field 'imgWifi'", ImageView.class);
        target.tvUploadStatus = Utils.findRequiredViewAsType(view, R.id.tv_upload_status, "field 'tvUploadStatus'", TextView.class);
        View uploadButtonView = Utils.findRequiredView(view, R.id.btn_upload, "field 'btnUpload' and method 'upload'");
        target.btnUpload = Utils.castView(uploadButtonView, R.id.btn_upload, "field 'btnUpload'", TextView.class);
        uploadButton = uploadButtonView;
        uploadButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.upload();
            }
        });
        target.tvUploadDone = Utils.findRequiredViewAsType(view, R.id.tv_upload_done, "field 'tvUploadDone'", TextView.class);

        target.llWhatIsNew = Utils.findRequiredViewAsType(view, R.id.ll_what_is_new, "field 'llWhatIsNew'", LinearLayout.class);
        target.tvWhatIsNewintroduction = Utils.findRequiredViewAsType(view, R.id.tv_cam_introduction, "field 'tvWhatIsNewintroduction'", TextView.class);
        target.tvWhatNew = Utils.findRequiredViewAsType(view, R.id.tv_what_new, "field 'tvWhatNew'", TextView.class);

        target.imgUploadStatus = Utils.findRequiredViewAsType(view, R.id.img_upload_status, "field 'imgUploadStatus'", ImageView.class);
        target.uploadTvErrorTip = Utils.findRequiredViewAsType(view, R.id.upload_tv_error_tip, "field 'uploadTvErrorTip'", TextView.class);

        target.tvProgressStatusNumber = Utils.findRequiredViewAsType(view, R.id.tv_progress_status_number, "field 'tvProgressStatusNumber'", TextView.class);
    }

    @Override
    public void unbind() {
        FWUpdateActivity target = this.target;
        // Reading target into a local before clearing the field lets the method null the field
        // first and still clear the activity's references below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing every field means the activity holds no view references after unbind().
        target.tvDeviceName = null;
        target.tvCamVersion = null;
        target.tvDownloadStatus = null;
        target.btnDownload = null;
        target.vLoading = null;
        target.vDownload = null;
        target.tvNoUpdate = null;
        target.imgCalveRel = null;
        target.vProgress = null;
        target.tvProgress = null;
        target.tvProgressTip = null;
        target.barProgress = null;
        target.vUploadSuccessWait = null;
        target.btnCancel = null;
        target.vUpload = null;
        target.viewDownloadDone = null;
        target.imgWifi = null;
        target.tvUploadStatus = null;
        target.btnUpload = null;
        target.tvUploadDone = null;

        target.llWhatIsNew = null;
        target.tvWhatIsNewintroduction = null;
        target.tvWhatNew = null;

        target.imgUploadStatus = null;
        target.uploadTvErrorTip = null;

        target.tvProgressStatusNumber = null;

        // Listeners are removed as well because each anonymous listener captures target, so a view
        // that outlives the binding would otherwise keep the activity reachable.
        downloadButton.setOnClickListener(null);
        downloadButton = null;
        cancelButton.setOnClickListener(null);
        cancelButton = null;
        uploadButton.setOnClickListener(null);
        uploadButton = null;
    }
}
