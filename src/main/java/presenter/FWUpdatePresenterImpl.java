package presenter;

import com.nortetia.roav.sdk.calverel.firmware.event.CheckFWUpdateEvent;
import com.nortetia.roav.sdk.calverel.firmware.event.DownloadFWEvent;
import com.nortetia.roav.sdk.calverel.firmware.event.UploadFWEvent;
import com.nortetia.roav.sdk.calverel.firmware.model.FWDownloadInfo;
import com.nortetia.roav.sdk.calverel.firmware.vo.CheckFWUpdateVo;
import com.nortetia.roav.sdk.calverel.firmware.vo.DownloadFWVo;
import com.nortetia.roav.sdk.calverel.firmware.vo.UploadFWVo;
import com.nortetia.roav.sdk.calverel.setting.event.GetCamVersionEvent;
import com.nortetia.roav.sdk.calverel.setting.vo.GetCamVersionVo;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.base.presenter.BasePresenter;
import app.calverel.cam.CamServiceRouter;
import app.calverel.cam.CloudService;
import app.camera.storage.CameraStorage;
import app.camera.storage.VersionUtils;
import app.event.CommandFailEvent;
import contract.FWUpdateView;

/**
 * Runs the firmware steps on the camera router and CloudService and passes their replies, matched
 * by transaction, to the screen.
 */
public class FWUpdatePresenterImpl extends BasePresenter<FWUpdateView> implements FWUpdatePresenter {

    @Override
    public void fetchCameraInfo() {
        CamServiceRouter.getInstance().getCamVersion(new GetCamVersionEvent(transactionManager.newTransaction()), null);
    }

    /**
     * Sends the camera's stored model, serial and version, as the home screen's check does.
     */
    @Override
    public void checkFirmware() {
        CheckFWUpdateEvent event = new CheckFWUpdateEvent(transactionManager.newTransaction());
        event.app_name = "";
        event.current_version_name = CameraStorage.getCameraSwName();
        event.app_version = VersionUtils.parseVersionCode(CameraStorage.getCameraVersion());
        event.roavcam_sn = CameraStorage.getCameraSn();
        event.device_type = CameraStorage.getCameraHwVersion();
        CloudService.getInstance().checkFirmwareUpdate(event);
    }

    @Override
    public void startDownload(FWDownloadInfo info) {
        DownloadFWEvent event = new DownloadFWEvent();
        event.transaction = transactionManager.newTransaction();
        event.info = info;
        CloudService.getInstance().downloadFirmware(event);
    }

    @Override
    public void cancelDownload() {
        CloudService.getInstance().cancelFirmwareDownload();
    }

    @Override
    public void startUpload() {
        UploadFWEvent event = new UploadFWEvent();
        event.transaction = transactionManager.newTransaction();
        event.path = CameraStorage.getUploadRom(CameraStorage.getCameraSn());
        CamServiceRouter.getInstance().uploadFirmware(event);
    }

    /**
     * The camera's version is stored by the router; the check then goes out with it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVo(GetCamVersionVo vo) {
        if (transactionManager.isSuccess(vo)) {
            checkFirmware();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVo(CheckFWUpdateVo vo) {
        if (transactionManager.isSuccess(vo)) {
            view.onCheckResult(true, vo);
        }
    }

    /**
     * Progress reports share the transaction of their transfer, which is released by the last one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVo(DownloadFWVo vo) {
        if (!transactionManager.hasTransaction(vo)) {
            return;
        }
        if (vo.done) {
            transactionManager.onDownloadDone(vo);
        }
        view.onDownloadProgress(true, vo);
    }

    /**
     * The end of an upload is told by the camera's state (DvrStateController) with no
     * transaction, which passes the check as well.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVo(UploadFWVo vo) {
        if (!transactionManager.hasTransaction(vo)) {
            return;
        }
        if (vo.done) {
            transactionManager.onDownloadDone(vo);
        }
        view.onUploadProgress(true, vo);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVo(CommandFailEvent failEvent) {
        if (!transactionManager.releaseTransactionOf(failEvent)) {
            return;
        }
        if (GetCamVersionVo.class.getName().equals(failEvent.commandClass)) {
            // The camera is out of reach; its stored version is checked instead.
            checkFirmware();
        } else if (CheckFWUpdateVo.class.getName().equals(failEvent.commandClass)) {
            view.onCheckResult(false, null);
        } else if (DownloadFWVo.class.getName().equals(failEvent.commandClass)) {
            view.onDownloadProgress(false, null);
        } else if (UploadFWVo.class.getName().equals(failEvent.commandClass)) {
            view.onUploadProgress(false, new UploadFWVo(true, false, 0f, failEvent.transaction));
        }
    }
}
