/*
 * Keeps a dash camera's mode (movie or playback) and its recording state in step with a requested
 * target mode and with whether the app is in the foreground. setNextMode stores the target and
 * posts message 2 to a private handler thread. Message 2 either switches to movie mode or first
 * stops recording and then switches to playback. A successful movie switch schedules message 1,
 * which starts or stops recording. currMode, nextMode, currRecord and the retry counters are
 * shared by the handler callback and the network callbacks, and init must run before any message
 * can be posted.
 */
package dvr.mode;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import app.camera.storage.WifiUtils;

import app.calverel.cam.CamServiceRouter;

import app.platform.PlatformSwitcher;

import com.dortevex.base.infra.log.Logger;

import com.nortetia.roav.base.netnew.BaseResponse;
import com.nortetia.roav.base.netnew.NetworkInterceptor;
import com.nortetia.roav.base.vo.BaseVo;
import com.nortetia.roav.sdk.calverel.base.dvr.event.CommonCamCmdEvent;
import com.nortetia.roav.sdk.calverel.jxw.mode.DvrMode;
import com.nortetia.roav.sdk.calverel.jxw.mode.RecordStatus;
import com.nortetia.roav.sdk.calverel.jxw.mode.vo.ModeChangedVo;

import upgrade.state.AppUpgradeState;

import org.greenrobot.eventbus.EventBus;

public class DvrModeController {
    private static final String TAG = "DvrModeController";
    private Handler handler;
    private HandlerThread handlerThread;
    private static volatile DvrModeController instance;
    /**
     * Last mode confirmed by a device reply or set through setCurrMode; it is reset to Unknown on
     * connect and disconnect, so the first check after a connect always differs from the target.
     */
    private DvrMode currMode = DvrMode.Unknown;
    /**
     * Target mode; the constructor starts it at PlayBack, so playback is the target until
     * setNextMode is called.
     */
    private DvrMode nextMode = DvrMode.Unknown;
    private RecordStatus currRecord = RecordStatus.Unknown;
    /**
     * Retry counters for the mode switches and the stop command; each one is reset when its flow
     * starts or succeeds.
     */
    private int playbackRetries = 0;
    private int movieRetries = 0;
    private int stopRetries = 0;

    private DvrModeController() {
        nextMode = DvrMode.PlayBack;
    }

    /**
     * Clears any pending record check (1) and mode check (2) before posting a new mode check, so
     * checks queued for an older target do not run; before init it does nothing.
     */
    private void postCheckMode(boolean allowDelay) {
        if(!isReady()) {
            return;
        }
        handler.removeMessages(1);
        handler.removeMessages(2);
        if(allowDelay) {
            handler.sendEmptyMessageDelayed(2, 1000);
        } else {
            handler.sendEmptyMessage(2);
        }
    }

    /*
     * 检测平台
     */
    private boolean checkPlatform() {
        // Only state type 0 lets camera commands go out; every command path checks this first and
        // quietly drops the command otherwise.
        int cType =  PlatformSwitcher.getInstance().getStateType();
        if(cType != 0) {
            Logger.log(TAG, "current platform is not JXW");
            return false;
        }
        return true;
    }

    /**
     * Double-checked locking; the volatile field keeps other threads from seeing a partly built
     * instance.
     */
    public static DvrModeController getInstance() {
        if(null == instance) {
            synchronized (DvrModeController.class) {
                if(null == instance) {
                    instance = new DvrModeController();
                }
            }
        }
        return instance;
    }

    /*
     * 是否处在需要录像的环境
     */
    private RecordStatus computeRecordStatus() {
        // Recording is wanted only while the app is in the background; in the foreground the
        // camera is expected to stop recording.
        if(AppUpgradeState.getInstance().isForeground()) {
            return RecordStatus.NoRecording;
        } else {
            return RecordStatus.Recording;
        }
    }

    /*
     * 切换到录像模式
     */
    private synchronized void switchToMovieMode() {
        Logger.log(TAG, "change to movie mode");
        if(!checkPlatform()) {
            return;
        }
        CommonCamCmdEvent reqEvent = new CommonCamCmdEvent();
        // Argument 1 requests movie mode here; switchToPlaybackMode passes 2.
        reqEvent.url = CamServiceRouter.getInstance().getModeSwitchUrl(1);
        CamServiceRouter.getInstance().sendCommandWithCallback(reqEvent, new BaseVo(), new NetworkInterceptor<BaseVo, BaseResponse>() {
            @Override
            public boolean onFailure(int code, String msg) {
                Logger.log(TAG, "set movie mode failed!");
                // Each failure with the count at 0 to 3 adds one and retries, so after the first
                // failure at most four more attempts follow, all with no delay.
                if(DvrModeController.this.movieRetries > 3) {
                    return true;
                } else {
                    DvrModeController.this.movieRetries++;
                    checkSetMovieMode();
                }
                return true;
            }

            @Override
            public boolean onResponse(BaseVo reqModel, BaseResponse resultModel) {
                DvrModeController.this.movieRetries = 0;
                DvrModeController.this.currMode = DvrMode.Movie;
                DvrModeController.this.currRecord = RecordStatus.Recording;
                Logger.log(TAG, "set movie mode successfully! currMode=" + DvrModeController.this.currMode + ", nextMode=" + DvrModeController.this.nextMode);

                // If the target turned into playback while the switch was in flight, the mode
                // check runs again after one second; otherwise recording is checked.
                if(nextMode == DvrMode.PlayBack) {
                    postCheckMode(true);
                } else {
                    scheduleRecordCheck();
                }

                return true;
            }
        });
    }

    /*
     * 切换到回放模式
     */
    private synchronized void switchToPlaybackMode() {
        Logger.log(TAG, "change to playback mode");
        if(!checkPlatform()) {
            return;
        }
        CommonCamCmdEvent reqEvent = new CommonCamCmdEvent();
        reqEvent.url = CamServiceRouter.getInstance().getModeSwitchUrl(2);
        CamServiceRouter.getInstance().sendCommandWithCallback(reqEvent, new BaseVo(), new NetworkInterceptor<BaseVo, BaseResponse>() {
            @Override
            public boolean onFailure(int code, String msg) {
                Logger.log(TAG, "set playback mode failed! retry=" + playbackRetries);
                // Same limit as the movie switch: up to four immediate retries, and each one goes
                // through checkSetPlaybackMode's foreground and Wi-Fi checks.
                if(DvrModeController.this.playbackRetries > 3) {
                    return true;
                } else {
                    DvrModeController.this.playbackRetries++;
                    checkSetPlaybackMode();
                }
                return true;
            }

            @Override
            public boolean onResponse(BaseVo reqModel, BaseResponse resultModel) {
                DvrModeController.this.playbackRetries = 0;
                // 更换为回放模式，此时肯定处在非录像环境
                DvrModeController.this.currMode = DvrMode.PlayBack;
                DvrModeController.this.currRecord = RecordStatus.NoRecording;
                Logger.log(TAG, "set playback mode successfully! change mode to currMode=" + DvrModeController.this.currMode + ", record to" + DvrModeController.this.currRecord + ", nextMode=" + DvrModeController.this.nextMode);
                //停止录像检查
                handler.removeMessages(1);
                // Listeners learn of the mode change only on a confirmed switch to playback; a
                // movie switch posts no event.
                EventBus.getDefault().post(new ModeChangedVo(DvrModeController.this.currMode));

                // A target that changed back to movie during the switch leads to a new mode check
                // one second later.
                if(nextMode == DvrMode.Movie) {
                    postCheckMode(true);
                }

                return true;
            }
        });
    }

    /*
     * 检测设置到录像模式
     */
    private void checkSetMovieMode() {
        Logger.log(TAG, "check set movie mode currMode=" + DvrModeController.this.currMode + ", nextMode=" + DvrModeController.this.nextMode);
        // The switch is skipped when the target is not movie, when the device is already in movie
        // mode, or when Wi-Fi is down; a skipped retry ends the retry chain.
        if(nextMode == DvrMode.Movie) {
                if(nextMode != currMode) {
                    if(WifiUtils.isWifiConnected()) {
                        // 模式不同，则执行模式切换;切换成功后，再重新检测是否需要录像
                        switchToMovieMode();
                    }
                }
        }
    }

    /*
     * 检测设置回放模式
     */
    private void checkSetPlaybackMode() {
        Logger.log(TAG,"check set playback mode, isForeground=" + AppUpgradeState.getInstance().isForeground() + ", currMode=" + DvrModeController.this.currMode + ", nextMode=" + DvrModeController.this.nextMode);
        // 切换前二次确认，只有环境允许，才可以进行模式切换
        if(AppUpgradeState.getInstance().isForeground()) {
            if(nextMode == DvrMode.PlayBack) {
                if(nextMode != currMode) {
                    // 二次检验，且连接wifi，才去切换模式
                    if (!WifiUtils.isWifiConnected()) {
                        return;
                    }
                    switchToPlaybackMode();
                }
            }
        }
    }

    /*
     * 尝试开始录像
     */
    private synchronized void tryStartRecord() {
        Logger.log(TAG, "check start record, fg=" +  AppUpgradeState.getInstance().isForeground() + ", currMode=" + DvrModeController.this.currMode + ", currRecord=" + DvrModeController.this.currRecord);

        // Example: right after a connect in the background, currMode is Movie and currRecord is
        // Unknown while the computed status is Recording, so the start command is sent.
        RecordStatus recStatus = computeRecordStatus();
        if(currMode == DvrMode.Movie &&
                recStatus == RecordStatus.Recording &&
                recStatus != currRecord) {
            if(!WifiUtils.isWifiConnected()) {
                return;
            }
            Logger.log(TAG, "start record");
            if(!checkPlatform()) {
                return;
            }
            CommonCamCmdEvent reqEvent = new CommonCamCmdEvent();
            // Same command as in tryStopRecord, with par=1 here and par=0 there.
            reqEvent.url = "http://192.168.1.254/?custom=1&cmd=2001&par=1";
            CamServiceRouter.getInstance().sendCommandWithCallback(reqEvent, new BaseVo(), new NetworkInterceptor<BaseVo, BaseResponse>() {
                @Override
                public boolean onFailure(int code, String msg) {
                    // A failed start is not retried here; the next record check or mode change
                    // will try again.
                    Logger.log(TAG, "start record failed!");
                    return true;
                }

                @Override
                public boolean onResponse(BaseVo reqModel, BaseResponse resultModel) {
                    DvrModeController.this.currRecord = RecordStatus.Recording;
                    Logger.log(TAG, "start record successfully! change currRecord to" + DvrModeController.this.currRecord);
                    return true;
                }
            });
        }
    }

    /*
     * 尝试停止录像
     */
    private synchronized void tryStopRecord() {
        Logger.log(TAG, "try stop record, fg=" + AppUpgradeState.getInstance().isForeground() + ", currMode=" + DvrModeController.this.currMode + ", currRecord=" + DvrModeController.this.currRecord);
        // Only the foreground state is checked, so the stop command is sent whatever currMode or
        // currRecord hold.
        if(AppUpgradeState.getInstance().isForeground()) {
            if(!WifiUtils.isWifiConnected()) {
                return;
            }
            Logger.log(TAG, "send stop record command");
            if(!checkPlatform()) {
                return;
            }
            CommonCamCmdEvent reqEvent = new CommonCamCmdEvent();
            reqEvent.url = "http://192.168.1.254/?custom=1&cmd=2001&par=0";
            CamServiceRouter.getInstance().sendCommandWithCallback(reqEvent, new BaseVo(), new NetworkInterceptor<BaseVo, BaseResponse>() {
                @Override
                public boolean onFailure(int code, String msg) {
                    Logger.log(TAG, "stop record failed! retries=" + DvrModeController.this.stopRetries);
                    // After four delayed retries it gives up on stopping and, if the target is
                    // playback, tries the playback switch anyway with a fresh retry count.
                    if(DvrModeController.this.stopRetries > 3) {
                        if(nextMode == DvrMode.PlayBack) {
                            Logger.log(TAG, "stop record failed! try change to playback directly!");
                            DvrModeController.this.playbackRetries = 0;
                            checkSetPlaybackMode();
                        }
                    } else {
                        DvrModeController.this.stopRetries++;
                        handler.removeMessages(1);
                        // Message 1 runs the record check again after one second, and that calls
                        // tryStopRecord again only while the app is still in the foreground.
                        handler.sendEmptyMessageDelayed(1, 1000);
                    }
                    return true;
                }

                @Override
                public boolean onResponse(BaseVo reqModel, BaseResponse resultModel) {
                    // A confirmed stop is what moves the flow on to the playback switch when
                    // playback is the target.
                    DvrModeController.this.currRecord = RecordStatus.NoRecording;
                    Logger.log(TAG, "stop record successfully! change currRecord to" + DvrModeController.this.currRecord);
                    if(nextMode == DvrMode.PlayBack) {
                        DvrModeController.this.playbackRetries = 0;
                        checkSetPlaybackMode();
                    }
                    return true;
                }
            });
        }
    }

    private void scheduleRecordCheck() {
        if(!isReady()) {
            return;
        }
        // 流程开始，重置重试次数
        DvrModeController.this.stopRetries = 0;
        // Replaces any pending record check so that at most one stays queued.
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, 1000);
    }

    // 消息 1：检查录像状态；消息 2：检查模式
    private Handler.Callback messageCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Message 1 chooses start or stop from the foreground state at the moment it is
            // handled, not at the moment it was posted.
            if(msg.what == 1) {
                RecordStatus recStatus = computeRecordStatus();
                if(recStatus == RecordStatus.Recording) {
                    tryStartRecord();
                } else if(recStatus == RecordStatus.NoRecording) {
                    tryStopRecord();
                }
            } else if(msg.what == 2) {
                // A movie target switches directly; a playback target needs a stop command first,
                // and its success handler then performs the switch.
                if(nextMode == DvrMode.Movie) {
                    DvrModeController.this.movieRetries = 0;
                    checkSetMovieMode();
                } else if(nextMode == DvrMode.PlayBack &&
                            AppUpgradeState.getInstance().isForeground() &&
                            currMode != DvrMode.PlayBack &&
                            WifiUtils.isWifiConnected()) {
                    DvrModeController.this.stopRetries = 0;
                    tryStopRecord();
                }
            }
            // Returning false lets the Handler's own handleMessage also run after this callback.
            return false;
        }
    };

    /**
     * Leaves the camera recording before the link drops: it starts recording if already in movie
     * mode and otherwise switches to movie mode first.
     */
    public void onBeforeDisconnect() {
        Logger.log(TAG, "action before device disconnect. currMode=" + currMode);
        if(currMode == DvrMode.Movie) {
            tryStartRecord();
        } else {
            switchToMovieMode();
        }
    }

    public DvrMode getCurrMode() {
        return currMode;
    }

    public RecordStatus getRecordStatus() {
        return currRecord;
    } ;

    /**
     * Calling it again while the thread exists does nothing, so repeated init calls are harmless.
     */
    public synchronized void init() {
        if(null != handlerThread) {
            Logger.log(TAG, "it is initialized already!");
            return;
        }
        handlerThread = new HandlerThread("UpgradeHandlerThread");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper(), messageCallback);
    }

    public synchronized boolean isReady() {
        return null != handler && null != handlerThread;
    }

    /**
     * Quits the looper and clears handlerThread, so isReady returns false afterwards and a later
     * init builds a new thread.
     */
    public synchronized void release() {
        if(null == handlerThread) {
            return;
        }
        handlerThread.quit();
        handlerThread = null;
    }

    /**
     * The new target is checked at once, with no delay, and any queued checks are dropped.
     */
    public void setNextMode(DvrMode targetMode) {
        Logger.log(TAG, "setCurrMode, nextMode=" + targetMode);
        this.nextMode = targetMode;
        postCheckMode(false);
    }

    // 只做Mode状态修改
    public void setCurrMode(DvrMode targetMode) {
        Logger.log(TAG, "just set Mode:" + targetMode);
        this.currMode = targetMode;
    }

    /**
     * Does nothing before init. Forgets the old mode and record state because the device may have
     * changed them while disconnected.
     */
    public void onDeviceConnected() {
        Logger.log(TAG, "action after device connected. nextMode=" + nextMode + ", currMode=" + currMode);
        if(!isReady()) {
            return;
        }
        this.currMode = DvrMode.Unknown;
        this.currRecord = RecordStatus.Unknown;

        // For a playback target in the foreground, a record check runs one second later; it sends
        // the stop command, and the stop's success leads on to the playback switch. In the
        // background all pending messages are cancelled.
        if(nextMode == DvrMode.PlayBack) {
            if (AppUpgradeState.getInstance().isForeground()) {
                handler.removeMessages(1);
                handler.sendEmptyMessageDelayed(1, 1000);
            } else {
                handler.removeCallbacksAndMessages(null);
            }
        } else if(nextMode == DvrMode.Movie) {
            // A movie target skips the queue and sends the switch command at once, with a fresh
            // retry count.
            DvrModeController.this.movieRetries = 0;
            switchToMovieMode();
        }
    }

    /*
     * 设备连接断开
     */
    public void onDeviceDisconnected() {
        Logger.log(TAG, "action after device disconnect. currMode=" + currMode);
        // No command is sent here; resetting both fields to Unknown makes the next connect start
        // its checks from scratch.
        this.currMode = DvrMode.Unknown;
        this.currRecord = RecordStatus.Unknown;
    }


}
