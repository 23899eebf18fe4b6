/*
 * Builds a feedback event from the user's email and text, adds the connected camera's hardware
 * version, serial and firmware version, and hands it to the cloud service. The reply comes back
 * later on the event bus. A successful FeedbackVo for this transaction reports true to the view. A
 * CommandFailEvent naming FeedbackVo reports false.
 */
package app.setting;

import app.base.presenter.BasePresenter;
import app.camera.storage.CameraStorage;
import app.calverel.cam.CloudService;
import app.event.CommandFailEvent;
import app.setting.view.FeedbackView;

import com.dortevex.base.infra.log.Logger;
import com.nortetia.roav.sdk.calverel.setting.event.SendFeedbackEvent;
import com.nortetia.roav.sdk.calverel.setting.vo.FeedbackVo;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 意见反馈的Presenter
 *
 */
public class FeedbackPresenter extends BasePresenter<FeedbackView> implements FeedbackContract {

    @Override
    public void sendFeedback(String email, String content) {

        SendFeedbackEvent event = new SendFeedbackEvent();
        // A new transaction ties the later FeedbackVo to this request, and onVo checks it with
        // isSuccess.
        event.transaction = transactionManager.newTransaction();
        event.email = email;
        event.content = content;
        event.device_type = CameraStorage.getCameraHwVersion();
        event.sn = CameraStorage.getCameraSn();
        event.rom_version = CameraStorage.getCameraVersion();
        event.user_id = "";
        Logger.log(TAG, "send feedback, event=" + event);
        CloudService.getInstance().sendFeedback(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVo(FeedbackVo vo) {
        Logger.log(TAG, "feedback send success!");
        // Replies that fail the transaction check are dropped without telling the view.
        if (!transactionManager.isSuccess(vo)) {
            return;
        }
        view.onFeedbackResult(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVo(CommandFailEvent failEvent) {
        // Failures of other commands are ignored; only FeedbackVo's class name triggers the false
        // result.
        if (failEvent.commandClass.equals(FeedbackVo.class.getName())) {
            Logger.log(TAG, "feedback send fail!");
            view.onFeedbackResult(false);
        }
    }
}
