/*
 * Runs a camera firmware update as a sequence of FWUpdateManager states: check for a new build,
 * download it to the phone, upload it to the camera over Wi-Fi, then finish. The presenter does
 * the network and transfer work and answers through onCheckResult, onDownloadProgress and
 * onUploadProgress, which request the next state. The show methods then rebuild the visible panel.
 * Firmware details persisted in CameraStorage and the "cam_version_new" key in KeyValueFacade let
 * a reopened screen go straight to upload when the package is already on the phone. downloadInfo
 * is the shared description of the target build used by download, upload and the version labels.
 */
package com.nortetia.roav.sdk.calverel.firmware.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.OnClick;

import app.camera.storage.CameraStorage;
import app.camera.storage.FormatUtils;
import app.camera.storage.NavigationUtils;
import app.camera.storage.PermissionUtils;
import app.camera.storage.VersionUtils;
import app.camera.storage.WifiUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.nortetia.roav.sdk.calverel.R;
import com.nortetia.roav.sdk.calverel.base.ui.BaseRoavHeaderActivity;
import com.nortetia.roav.sdk.calverel.firmware.model.FWDownloadInfo;
import com.nortetia.roav.sdk.calverel.firmware.model.FWUpdateManager;
import com.nortetia.roav.sdk.calverel.firmware.model.FWUpdateStatus;
import com.nortetia.roav.sdk.calverel.firmware.vo.CheckFWUpdateVo;
import com.nortetia.roav.sdk.calverel.firmware.vo.DownloadFWVo;
import com.nortetia.roav.sdk.calverel.firmware.vo.UploadFWVo;
import com.nortetia.roav.sdk.calverel.home.ui.CamHomeActivity;

import app.util.ToastUtils;
import app.keyvalue.KeyValueFacade;
import app.statistics.Statistics;
import app.device.DeviceManager;
import upgrade.state.AppUpgradeState;
import com.dortevex.base.infra.log.Logger;
import record.DeviceRecordManager;
import presenter.FWUpdatePresenter;
import presenter.FWUpdatePresenterImpl;
import contract.FWUpdateView;
import view.UpdateStatusView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Screen that walks the calverel firmware update through the FWUpdateManager states: check,
 * download to the phone, upload to the camera, then end. UI changes come back through the
 * FWUpdateView callbacks as the state changes.
 */
public class FWUpdateActivity extends BaseRoavHeaderActivity<FWUpdatePresenter> implements FWUpdateView, UpdateStatusView {

    @BindView(R.id.upload_tv_error_tip)
    TextView uploadTvErrorTip;

    @BindView(R.id.view_update_download_done)
    View viewDownloadDone;

    @BindView(R.id.img_calverel)
    ImageView imgCalveRel;

    @BindView(R.id.img_wifi_status)
    ImageView imgWifi;

    @BindView(R.id.tv_cam_introduction)
    TextView tvWhatIsNewintroduction;

    @BindView(R.id.tv_cam_version)
    TextView tvCamVersion;

    @BindView(R.id.tv_no_update)
    TextView tvNoUpdate;

    @BindView(R.id.tv_device_name)
    TextView tvDeviceName;

    @BindView(R.id.ll_what_is_new)
    LinearLayout llWhatIsNew;

    @BindView(R.id.tv_what_new)
    TextView tvWhatNew;

    @BindView(R.id.bar_progress)
    ProgressBar barProgress;

    @BindView(R.id.tv_progress_status)
    TextView tvProgress;

    @BindView(R.id.tv_progress_tip)
    TextView tvProgressTip;

    @BindView(R.id.tv_progress_status_number)
    TextView tvProgressStatusNumber;

    @BindView(R.id.btn_cancel)
    TextView btnCancel;

    @BindView(R.id.btn_download)
    TextView btnDownload;

    @BindView(R.id.btn_upload)
    TextView btnUpload;

    @BindView(R.id.tv_download_status)
    TextView tvDownloadStatus;

    @BindView(R.id.img_upload_status)
    ImageView imgUploadStatus;

    @BindView(R.id.tv_upload_done)
    TextView tvUploadDone;

    @BindView(R.id.update_check)
    View vLoading;

    @BindView(R.id.update_download)
    View vDownload;

    @BindView(R.id.update_progress)
    View vProgress;

    @BindView(R.id.update_upload)
    View vUpload;

    @BindView(R.id.tv_upload_status)
    TextView tvUploadStatus;

    @BindView(R.id.upload_success_wait)
    LinearLayout vUploadSuccessWait;

    /**
     * Upload start in whole seconds since the epoch, set when the upload is confirmed.
     * handleUploadResult subtracts it from the current seconds to report how long the upload took.
     */
    private long uploadStartTime;

    /**
     * Created in onCreate and set to null in onDestroy. onResume and requestCheck check for null,
     * but the other methods assume it is set.
     */
    private FWUpdateManager updateManager;

    /**
     * Target firmware description. refreshUpdateState replaces it from stored JSON,
     * applyDownloadInfo replaces it from progress data, and onCheckResult fills it field by field.
     */
    private FWDownloadInfo downloadInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.update_activity;
    }


    private void setupViews() {
    }


    /**
     * Back is swallowed entirely while uploading. After the upload ends it goes home, and during a
     * download it cancels the transfer instead of leaving. Any other state uses the default
     * behavior.
     */
    @Override
    public void onBackPressed() {
        if (updateManager.getStatus() != FWUpdateStatus.UPDATE_UPLOAD_ING) {
            if (updateManager.getStatus() == FWUpdateStatus.UPDATE_UPLOAD_END) {
                goHome();
            } else if (updateManager.getStatus() == FWUpdateStatus.UPDATE_DOWNLOAD_ING) {
                cancel();
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Starts the home screen and then finishes this one, so Back from home does not return to a
     * finished update screen.
     */
    void goHome() {
        Logger.info(tag, "go back to home");
        Intent intent = new Intent();
        intent.setClass(this, CamHomeActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The manager and downloadInfo must exist before refreshDeviceState, because that method
        // requests states and writes the version into downloadInfo.
        updateManager = new FWUpdateManager(this);
        downloadInfo = new FWDownloadInfo();
        refreshDeviceState();
        setupViews();
    }

    @Override
    public FWUpdatePresenter createPresenter() {
        return new FWUpdatePresenterImpl();
    }

    /**
     * A success or a forced retry (a download error) reports the start-download statistics. A
     * plain cancel (both false) reports CancelDownload instead.
     */
    public void onDownloadFinished(boolean success, boolean forceDownloadAgain) {
        Logger.info(tag, "download " + (success ? "success" : "fail"));
        if (success || forceDownloadAgain) {
            Statistics.reportEventWithValue("hardware update", "StartDownload", "Time", 0);
            Statistics.reportEventWithValue("menu", "download to phone", "Time", 0);
        } else {
            Statistics.reportEvent("hardware update", "CancelDownload");
        }
        resetProgress();
        // On success the downloaded version is stored under cam_version_new, and the flow moves to
        // UPLOAD. refreshUpdateState and onCheckResult compare against that key to tell whether
        // the package is already on the phone. On failure the flow returns to DOWNLOAD, and a
        // toast appears only for a forced retry.
        if (success) {
            KeyValueFacade.put("cam_version_new", downloadInfo.getVer());
            updateManager.request(FWUpdateStatus.UPDATE_UPLOAD);
        } else {
            updateManager.request(FWUpdateStatus.UPDATE_DOWNLOAD);
            if (forceDownloadAgain) {
                ToastUtils.showShortToast(getApplicationContext(), getString(R.string.update_download_error));
            }
        }
    }

    /**
     * Rebuilds the screen from the persisted firmware flag and upload-info JSON for the current
     * camera serial. A flag of 0 or empty JSON shows the no-update text, which becomes a network
     * tip when offline.
     */
    private void refreshUpdateState() {
        String sn = CameraStorage.getCameraSn();
        int status = CameraStorage.getFirmwareInfo(sn);
        String infoString = CameraStorage.getFwUploadInfo();
        if (status == 0 || FormatUtils.isEmptyString(infoString)) {
            hideAllPanels();
            showNoUpdate(NavigationUtils.isNetworkAvailable() ? R.string.update_no_available : R.string.network_tip);
            return;
        }
        updateManager.reset();
        downloadInfo = new Gson().fromJson(infoString, FWDownloadInfo.class);
        llWhatIsNew.setVisibility(View.VISIBLE);
        String content = CameraStorage.getFirmwareIntroduction(sn);
        tvWhatIsNewintroduction.setText(content);
        String latestDownloadVersion = KeyValueFacade.get("cam_version_new", "");
        // Upload is offered directly only if the camera can take a ROM, no download is running,
        // and the stored package version parses to no more than the last downloaded version. For
        // example, if both strings are the same version, the download step is skipped.
        if (CameraStorage.canUploadRom()
                && !AppUpgradeState.getInstance().isRomDownloading()
                && VersionUtils.parseVersionCode(downloadInfo.getVer()) <= VersionUtils.parseVersionCode(latestDownloadVersion)) {
            updateManager.request(FWUpdateStatus.UPDATE_UPLOAD);
        } else {
            updateManager.request(FWUpdateStatus.UPDATE_DOWNLOAD);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // 4097: upload time out
        if (msg.what == 4097) {
            Logger.info(tag, "handleMessage:upload time out");
            // The timeout counts as a successful upload. It is armed in onUploadProgress once
            // progress reaches 99%, and fires if no final result arrives within 90 seconds.
            onUploadFinished(true, false);
        }
        return super.handleMessage(msg);
    }

    /**
     * Passes an error resource of 0, so a forced failure shows the generic upload error toast.
     */
    void onUploadFinished(boolean success, boolean forceUploadAgain) {
        handleUploadResult(success, forceUploadAgain, 0);
    }

    void handleUploadResult(boolean success, boolean forceUploadAgain, int errorRes) {
        // Once UPLOAD_END is reached, later results are dropped. So whichever of the timeout and
        // the real final result comes second is ignored, and success is not handled twice.
        if (updateManager.getStatus() == FWUpdateStatus.UPDATE_UPLOAD_END) {
            Logger.error(tag, "already upload end");
            return;
        }
        Logger.info(tag, "upload " + (success ? "success" : "fail"));
        // Cancels any pending timeout and clears the global uploading flag before reporting the
        // result and the elapsed seconds.
        handler.removeMessages(4097);
        AppUpgradeState.getInstance().setRomUploading(false);
        Statistics.reportEventWithAction("hardware update", "UpgradeSuccess", success ? "success" : "fail");
        Statistics.reportEventWithValue("menu", "upload to calverel", "Time", System.currentTimeMillis() / 1000 - uploadStartTime);
        if (success) {
            // After success the stored ROM for this serial is removed, the new version is recorded
            // as the camera version, and the current SSID is saved in the device records. A fixed
            // Wi-Fi password is also stored before the state moves to UPLOAD_END.
            CameraStorage.removeUploadRom(CameraStorage.getCameraSn());
            KeyValueFacade.put("cam_version", downloadInfo.getVer());
            DeviceRecordManager.getInstance().saveConnectedSsid(CameraStorage.getWifiSsid());
            CameraStorage.saveWifiPassword("goroavcam");
            updateManager.request(FWUpdateStatus.UPDATE_UPLOAD_END);
        } else {
            // Toasts appear only for forced failures. A nonzero errorRes is shown as a long toast
            // with that message; 0 gives the short generic text.
            if (forceUploadAgain) {
                if (errorRes != 0) {
                    ToastUtils.showLongToast(getApplicationContext(), getString(errorRes));
                } else {
                    ToastUtils.showShortToast(getApplicationContext(), getString(R.string.update_upload_error));
                }
            }
            // Restores the VPN as the device requires, undoing stopVpn from the confirm dialog. It
            // then returns to UPLOAD so the user can try again.
            updateVpnService(DeviceManager.getInstance().isVpnRequired());
            updateManager.request(FWUpdateStatus.UPDATE_UPLOAD);
        }
    }

    /**
     * Each show method calls this first to clear all panels, then makes its own panel visible.
     * Note that resetProgress makes the cancel button visible again.
     */
    private void hideAllPanels() {
        resetProgress();
        hideLoading();
        hideNoUpdateText();
        hideDownloadPanel();
        hideUploadPanel();
    }

    /**
     * Zeroes the bar and hides the whole progress block. The cancel button is made visible so the
     * next progress view starts from the same baseline.
     */
    private void resetProgress() {
        barProgress.setProgress(0);
        btnCancel.setVisibility(View.VISIBLE);
        vProgress.setVisibility(View.GONE);
    }

    private void hideDownloadPanel() {
        vDownload.setVisibility(View.GONE);
    }

    private void hideUploadPanel() {
        vUpload.setVisibility(View.GONE);
    }


    private void hideNoUpdateText() {
        tvNoUpdate.setVisibility(View.GONE);
    }

    private void showNoUpdate(int msg) {
        tvNoUpdate.setVisibility(View.VISIBLE);
        tvNoUpdate.setText(msg);
    }

    private void showLoading() {
        vLoading.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        vLoading.setVisibility(View.GONE);
    }

    /**
     * An empty result array is ignored. Request code 2 is the storage request made by download().
     * Only the first grant result is checked, even though two permissions are requested, and on
     * grant the download is retried from the start.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (!FormatUtils.isNotEmptyArray(grantResults)) {
            return;
        }
        switch (requestCode) {
            case 2:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    download();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Returns true when the caller must stop. If the permission was denied before, a dialog points
     * the user to settings. If it needs a request, the system prompt is shown and the answer
     * arrives in onRequestPermissionsResult. Any other nonzero status also returns true without
     * UI, and only granted returns false.
     */
    boolean checkPermissions(String[] permissions, int requestCode) {
        // 0: granted, 1: denied before, 2: needs request
        int resultCode = PermissionUtils.checkPermissions(this, permissions).status;
        if (resultCode != 0) {
            if (resultCode == 1) {
                showPermissionDeniedDialog();
            } else if (resultCode == 2) {
                ActivityCompat.requestPermissions(this, permissions, requestCode);
            }
            return true;
        }
        return false;
    }

    void showPermissionDeniedDialog() {
        Logger.error(tag, "show permission denied dialog");

        // Touching outside cannot dismiss the dialog. OK is the only action, and it opens the app
        // settings page.
        new MaterialDialog.Builder(this)
                .title(R.string.permission_denied)
                .content(R.string.open_permission_tip)
                .canceledOnTouchOutside(false)
                .positiveText(getString(R.string.ok))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                        NavigationUtils.openAppSettings(FWUpdateActivity.this);
                    }
                }).build().show();
    }

    @Override
    protected void onDestroy() {
        // Setting the manager to null makes the guarded callbacks (onResume, requestCheck) do
        // nothing if they arrive after destruction.
        super.onDestroy();

        if (updateManager != null) {
            updateManager.destroy();
            updateManager = null;
        }
    }

    /**
     * onCreate runs first, so the first resume also lands here. An UNVALIDATE state retries the
     * firmware check, but only with Wi-Fi connected. Any other state is sent back to CHECK.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (updateManager != null) {
            if (updateManager.getStatus() == FWUpdateStatus.UPDATE_UNVALIDATE) {
                retryDownloadCheck();
            } else {
                updateManager.request(FWUpdateStatus.UPDATE_CHECK);
            }
        }
    }

    /**
     * Acts only during a download. It stops the transfer and goes back to DOWNLOAD through
     * onDownloadFinished(false, false), which reports a cancel without a toast. It then restores
     * the version label that the progress view replaced.
     */
    @OnClick(R.id.btn_cancel)
    void cancel() {
        if (updateManager.getStatus() == FWUpdateStatus.UPDATE_DOWNLOAD_ING) {
            Logger.info(tag, "cancel download");
            presenter.cancelDownload();
            onDownloadFinished(false, false);
            showCamVersion();
        }
    }

    /**
     * The guards run in order: network, storage permission, a download already running, then a
     * missing URL. Each guard stops silently or with a toast. A permission request re-enters this
     * method when granted.
     */
    @OnClick(R.id.btn_download)
    void download() {
        if (!NavigationUtils.isNetworkAvailable()) {
            ToastUtils.showLongToast(getApplicationContext(), getString(R.string.network_tip));
            return;
        }
        final String[] permissions = new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE};
        if (checkPermissions(permissions, 2)) {
            return;
        }
        if (updateManager.getStatus() == FWUpdateStatus.UPDATE_DOWNLOAD_ING) {
            return;
        }

        if (FormatUtils.isEmptyString(downloadInfo.getUrl())) {
            Logger.error(tag, "download path must not be null");
            return;
        }
        Statistics.reportEvent("hardware update", "download to phone（step 2）");
        // The state moves to DOWNLOAD_ING only when the transfer is started.
        if (!AppUpgradeState.getInstance().isRomDownloading()) {
            presenter.startDownload(downloadInfo);
            updateManager.request(FWUpdateStatus.UPDATE_DOWNLOAD_ING);
        }
    }

    /**
     * Unlike requestCheck, this does not check for a destroyed manager.
     */
    @Override
    public void recheckUpdate() {
        updateManager.request(FWUpdateStatus.UPDATE_CHECK);
    }

    /**
     * Guards against calls that arrive after onDestroy has cleared the manager.
     */
    @Override
    public void requestCheck() {
        if (updateManager == null) {
            return;
        }
        updateManager.request(FWUpdateStatus.UPDATE_CHECK);
    }

    /**
     * Clears the panels, shows the camera name and version, and seeds downloadInfo with the stored
     * ROM version.
     */
    @Override
    public void refreshDeviceState() {
        hideAllPanels();
        showCamVersion();
        tvDeviceName.setText(getString(R.string.calverel) + " " + getResources().getString(DeviceManager.getInstance().getDeviceName()));
        String camVersion = CameraStorage.getCameraVersion();
        String romVersion = CameraStorage.getUploadVersion(CameraStorage.getCameraSn());
        downloadInfo.setVer(romVersion);
        if (CameraStorage.canUploadRom() && !AppUpgradeState.getInstance().isRomDownloading()) {
            // With network and a known camera version, the spinner shows and camera info is
            // fetched, whether or not a ROM is stored. Offline, the flow falls back to UPLOAD if a
            // stored ROM can be uploaded, and otherwise to UNVALIDATE.
            if (NavigationUtils.isNetworkAvailable() && !TextUtils.isEmpty(camVersion)) {
                showLoading();
                presenter.fetchCameraInfo();
            } else {
                updateManager.request(FWUpdateStatus.UPDATE_UPLOAD);
            }
        } else {
            if (NavigationUtils.isNetworkAvailable() && !TextUtils.isEmpty(camVersion)) {
                showLoading();
                presenter.fetchCameraInfo();
            } else {
                updateManager.request(FWUpdateStatus.UPDATE_UNVALIDATE);
            }
        }
    }

    /**
     * Does nothing without a Wi-Fi connection. A later onResume in UNVALIDATE tries again.
     */
    public void retryDownloadCheck() {
        if (!WifiUtils.isConnected()) {
            return;
        }
        presenter.checkFirmware();
    }

    @Override
    public void reloadUpdateState() {
        refreshUpdateState();
    }

    /**
     * The button has two roles. In UPLOAD it opens the confirm dialog when the camera accepts a
     * ROM and Wi-Fi is connected; with no Wi-Fi it shows the tip instead. In UPLOAD_END it has the
     * done label set by showUploadDone and returns home.
     */
    @OnClick(R.id.btn_upload)
    void upload() {
        if (updateManager.getStatus() == FWUpdateStatus.UPDATE_UPLOAD) {
            if (CameraStorage.canUploadRom()) {
                if (WifiUtils.isConnected()) {
                    showUploadConfirmDialog();
                } else {
                    uploadTvErrorTip.setVisibility(View.VISIBLE);
                }
            } else {
                Logger.error(tag, "must connect the same DVR for upgrade");
            }
        } else if (updateManager.getStatus() == FWUpdateStatus.UPDATE_UPLOAD_END) {
            Statistics.reportEvent("hardware update", "done（step 4）");
            goHome();
        }
    }

    private void showUploadConfirmDialog() {
        new MaterialDialog.Builder(this)
                .title(R.string.update_dialog_title)
                .content(R.string.update_dialog_content)
                .positiveText(R.string.ok)
                .negativeText(R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        Logger.info(tag, "upload dialog sure upload");
                        // An isDvrStatusError() result of true is handled as a dropped Wi-Fi link. The
                        // state passes through UPLOAD_ING so the failure handler moves it back to
                        // UPLOAD with an error toast.
                        if (!AppUpgradeState.getInstance().isDvrStatusError()) {
                            // The order matters. The VPN is stopped and the global uploading flag
                            // set before the state change and the transfer. The start time is also
                            // stamped here so handleUploadResult can report the duration.
                            Statistics.reportEvent("hardware update", "StartUpgrade");
                            Statistics.reportEvent("hardware update", "upload to calverel（step 3）");
                            stopVpn();
                            AppUpgradeState.getInstance().setRomUploading(true);
                            uploadStartTime = System.currentTimeMillis() / 1000;
                            updateManager.request(FWUpdateStatus.UPDATE_UPLOAD_ING);
                            presenter.startUpload();
                        } else {
                            Logger.error(tag, "upload error:it is disconnect wifi");
                            updateManager.request(FWUpdateStatus.UPDATE_UPLOAD_ING);
                            onUploadFinished(false, true);
                        }
                    }
                })
                .show();
    }


    @Override
    public void showDownloadAvailable() {
        // The download panel becomes visible before validation. So an invalid check still leaves
        // the panel shown while the state moves to UNVALIDATE.
        hideAllPanels();
        vDownload.setVisibility(View.VISIBLE);
        // Missing size or version marks the check invalid, and no offer text is shown for it.
        if (downloadInfo == null || downloadInfo.getRomSize() <= 0
                || FormatUtils.isEmptyString(downloadInfo.getVer())) {
            updateManager.request(FWUpdateStatus.UPDATE_UNVALIDATE);
            return;
        }
        // The size is divided by 1024 twice to give megabytes; for example, 52,428,800 bytes shows
        // as 50.
        String info = downloadInfo.getVer() + " / " + downloadInfo.getRomSize() / 1024 / 1024 + getString(R.string.mb);
        tvDownloadStatus.setText(getString(R.string.update_download_available, info));
    }


    /**
     * The header back button is disabled here, so the system Back, which cancels during a
     * download, is the way out.
     */
    @Override
    public void showDownloadingState() {
        hideAllPanels();
        disableHeaderBack();
        hideUploadPanel();
        showProgressView();
    }


    /**
     * 升级界面显示硬件版本号
     */
    private void showCamVersion() {
        // The version label is hidden entirely when the camera version is unknown, instead of
        // showing an empty version.
        loadCalveRelImage();
        if (TextUtils.isEmpty(CameraStorage.getCameraVersion())) {
            tvCamVersion.setVisibility(View.GONE);
        } else {
            tvCamVersion.setVisibility(View.VISIBLE);
            tvCamVersion.setText(getResources().getString(R.string.update_version, CameraStorage.getCameraVersion()));
        }
    }

    /**
     * Relabels the version line as the current camera version, an arrow, then the target version.
     * It resets progress to 0 for the current state.
     */
    private void showProgressView() {
        tvCamVersion.setText(getString(R.string.ver) + " " + CameraStorage.getCameraVersion() + " " + getString(R.string.right_arrow)
                + " " + getString(R.string.ver) + " " + downloadInfo.getVer());
        updateProgress(updateManager.getStatus(), 0f);
        vProgress.setVisibility(View.VISIBLE);
        barProgress.setVisibility(View.VISIBLE);
        tvProgress.setVisibility(View.VISIBLE);

        // Cancel is hidden only during an upload, since cancel() handles downloads only. The
        // progress tip is shown only then as well.
        btnCancel.setVisibility(updateManager.getStatus() == FWUpdateStatus.UPDATE_UPLOAD_ING ? View.GONE : View.VISIBLE);
        if (updateManager.getStatus() == FWUpdateStatus.UPDATE_UPLOAD_ING) {
            tvProgressTip.setVisibility(updateManager.getStatus() == FWUpdateStatus.UPDATE_UPLOAD_ING ? View.VISIBLE : View.GONE);
        }
        btnCancel.setEnabled(true);
    }

    private void loadCalveRelImage() {
        imgCalveRel.setImageResource(DeviceManager.getInstance().getDefaultIcon());
    }

    /**
     * The bar gets the progress truncated to an int, while the text keeps the float; for example,
     * 42.7 sets the bar to 42 and shows "42.7%". Any other state only moves the bar.
     */
    private void updateProgress(FWUpdateStatus status, float progress) {
        barProgress.setProgress((int) progress);
        if (status == FWUpdateStatus.UPDATE_DOWNLOAD_ING) {
            tvProgressStatusNumber.setVisibility(View.VISIBLE);
            tvProgress.setText(getString(R.string.downloading));
            tvProgressStatusNumber.setText(progress + "%");
        } else if (status == FWUpdateStatus.UPDATE_UPLOAD_ING) {
            tvProgressStatusNumber.setVisibility(View.VISIBLE);
            tvProgress.setText(getString(R.string.uploading));
            tvProgressStatusNumber.setText(progress + "%");
        }
    }

    @Override
    public void onDownloadReady() {
        hideAllPanels();
        enableHeaderBack();
        String title = CameraStorage.getFirmwareIntroduction(CameraStorage.getCameraSn());
        tvWhatNew.setText(title);
        vUpload.setVisibility(View.VISIBLE);
        tvUploadDone.setVisibility(View.GONE);
        String info = getString(R.string.update_has_been_downloaded);
        tvUploadStatus.setText(info);
        // The upload button is usable only with Wi-Fi connected; otherwise the Wi-Fi tip shows.
        // upload() checks the connection again on click.
        if (!WifiUtils.isConnected()) {
            uploadTvErrorTip.setVisibility(View.VISIBLE);
        } else {
            uploadTvErrorTip.setVisibility(View.GONE);
        }
        btnUpload.setEnabled(WifiUtils.isConnected());
        tvCamVersion.setText(getString(R.string.ver) + " " + CameraStorage.getCameraVersion() + " " + getString(R.string.right_arrow)
                + " " + getString(R.string.ver) + " " + downloadInfo.getVer());
    }

    @Override
    public void showUploadDone() {
        hideAllPanels();
        enableHeaderBack();
        vUpload.setVisibility(View.VISIBLE);
        tvUploadStatus.setText(getString(DeviceManager.getInstance().getUpgradeText()));
        tvUploadDone.setVisibility(View.VISIBLE);
        viewDownloadDone.setVisibility(View.GONE);
        btnUpload.setEnabled(true);
        btnUpload.setText(getResources().getString(R.string.done));
        uploadTvErrorTip.setVisibility(View.GONE);
        tvWhatNew.setVisibility(View.GONE);
        imgUploadStatus.setVisibility(View.VISIBLE);
        showCamVersion();
        CameraStorage.saveFirmwareInfo(CameraStorage.getCameraSn(), 0);
        CameraStorage.saveFirmwareDialogTime("", CameraStorage.getCameraSn());
        CameraStorage.saveFirmwareLastVerName(CameraStorage.getCameraSn(), CameraStorage.getCameraVersion());
    }

    @Override
    public void showUploadingState() {
        hideAllPanels();
        showProgressView();
    }

    @Override
    public void onUploadProgress(boolean success, UploadFWVo data) {
        // While the upload is not done, reaching 99% swaps the progress bar for the wait view and
        // arms the timeout. Any pending timeout is removed first, so repeated 99% reports restart
        // the 90-second wait instead of queuing several.
        if (!data.done) {
            updateProgress(updateManager.getStatus(), data.progress);
            if (updateManager.getStatus() == FWUpdateStatus.UPDATE_UPLOAD_ING
                    && data.progress >= 99f) {
                Logger.info(tag, "handleMessage: start upload time out task");
                vUploadSuccessWait.setVisibility(View.VISIBLE);
                tvProgress.setVisibility(View.GONE);
                tvProgressStatusNumber.setVisibility(View.GONE);
                barProgress.setVisibility(View.GONE);
                handler.removeMessages(4097);
                handler.sendEmptyMessageDelayed(4097, 90000L);
            }
        } else {
            // A failed final report always forces a retry with its error message. A successful
            // report defers to data.success, and a false value there also forces a retry with a
            // toast.
            if (!success) {
                handleUploadResult(false, true, data.errorRes);
                vUploadSuccessWait.setVisibility(View.INVISIBLE);
            } else {
                handleUploadResult(data.success, !data.success, data.errorRes);
            }
        }
    }

    @Override
    public void onDownloadProgress(boolean success, DownloadFWVo result) {
        // A failed report counts as a download error, so onDownloadFinished returns to DOWNLOAD
        // with a toast. A done report follows result.success, and a failure there also forces the
        // toast.
        if (!success) {
            onDownloadFinished(false, true);
        } else {
            applyDownloadInfo(result);
            if (!result.done) {
                updateProgress(updateManager.getStatus(), result.progress);
            } else {
                onDownloadFinished(result.success, result.success ? false : true);
            }
        }
    }

    /**
     * Keeps the previous downloadInfo when the report carries none. Any progress report that
     * arrives outside DOWNLOAD_ING moves the state into it.
     */
    private void applyDownloadInfo(DownloadFWVo result) {
        if (result.info != null) {
            downloadInfo = result.info;
        }
        if (updateManager.getStatus() != FWUpdateStatus.UPDATE_DOWNLOAD_ING) {
            updateManager.request(FWUpdateStatus.UPDATE_DOWNLOAD_ING);
        }
    }


    @Override
    public void onCheckResult(boolean success, CheckFWUpdateVo data) {
        hideLoading();
        String deviceSn = CameraStorage.getCameraSn();
        // This runs before the success check, so even a failed check with data clears the stored
        // flag and prompt time. That happens when the offered version is not newer than the
        // camera's, or when the compare flag is set.
        if (data != null && (VersionUtils.parseVersionCode(data.getNewVerName()) <= VersionUtils.parseVersionCode(CameraStorage.getCameraVersion())
                || data.getCompareVersion())) {
            CameraStorage.saveFirmwareInfo(deviceSn, 0);
            CameraStorage.saveFirmwareDialogTime("", deviceSn);
        }
        if (!success) {
            Logger.info(tag, "check app update fail.");
            updateManager.request(FWUpdateStatus.UPDATE_UNVALIDATE);
        } else {
            if (data.isUpdate()) {
                if (FormatUtils.isEmptyString(data.getRomUrl())
                        || FormatUtils.isEmptyString(data.getNewVerName())
                        || data.getRomSize() == 0) {
                    // Missing fields are only logged, and the check continues.
                    // showDownloadAvailable later marks a zero size or empty version as invalid.
                    Logger.info(tag, "rom url or new ver name or rom size is empty.");
                }
                downloadInfo.setVer(data.getNewVerName());
                downloadInfo.setUrl(data.getRomUrl());
                downloadInfo.setName(data.getRomName());
                downloadInfo.setRomSize(data.getRomSize());
                downloadInfo.setMd5(data.getMD5());
                downloadInfo.setMd5ex(data.getMD5EX());

                llWhatIsNew.setVisibility(View.VISIBLE);
                tvWhatIsNewintroduction.setText(data.getWhatsNew());
                CameraStorage.saveFirmwareLastVerName(deviceSn, data.getNewVerName());
                String addTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                        .format(new Date(System.currentTimeMillis()));
                CameraStorage.saveFirmwareDialogTime(addTime, deviceSn);
                // The stored flag is 2 for a forced upgrade and 1 otherwise; refreshUpdateState
                // treats 0 as no update. The serialized downloadInfo saved next is the JSON that
                // refreshUpdateState reads back.
                CameraStorage.saveFirmwareInfo(deviceSn, data.getForce_upgrade() ? 2 : 1);
                CameraStorage.saveFirmwareIntroduction(deviceSn, data.getWhatsNew());
                CameraStorage.saveFwUploadInfo(new Gson().toJson(downloadInfo));
            } else {
                CameraStorage.saveFirmwareInfo(deviceSn, 0);
                CameraStorage.saveFirmwareLastVerName(deviceSn, data.getNewVerName());
                CameraStorage.saveFirmwareDialogTime("", deviceSn);
            }

            // Uses the same rule as refreshUpdateState to skip the download when this version was
            // already downloaded. A result with no update moves to UNVALIDATE.
            if (data.isUpdate()) {
                String latestDownloadVersion = KeyValueFacade.get("cam_version_new", "");
                if (CameraStorage.canUploadRom()
                        && !AppUpgradeState.getInstance().isRomDownloading()
                        && VersionUtils.parseVersionCode(data.getNewVerName()) <= VersionUtils.parseVersionCode(latestDownloadVersion)) {
                    updateManager.request(FWUpdateStatus.UPDATE_UPLOAD);
                } else {
                    Statistics.reportEvent("hardware update", "hardware update（step 1）");
                    updateManager.request(FWUpdateStatus.UPDATE_DOWNLOAD);
                }
            } else {
                updateManager.request(FWUpdateStatus.UPDATE_UNVALIDATE);
            }
        }
    }
}
