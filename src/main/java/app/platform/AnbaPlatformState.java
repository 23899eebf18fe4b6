/*
 * State for platform type 1. Action 1 only logs and keeps this state. Action -1 and any other
 * action drop to UnknownPlatformState, route the camera service and the socket to unknown and
 * close the socket.
 */
package app.platform;

import app.calverel.cam.CamServiceRouter;
import app.socket.SocketManager;
import com.dortevex.base.infra.log.Logger;

/**
 * 安霸平台状态
 */

class AnbaPlatformState extends PlatformState {

    private static final String TAG = "AnbaPlatformState";

    public AnbaPlatformState() {
        Logger.d(TAG, "switch to anba");
    }

    @Override
    public void  handleAction(int action) {
        Logger.e("jdoe","AnbaPlatform->handle->action:" + action);
        switch (action) {
            case -1:
                Logger.d(TAG, "platform disconnect");
                break;
            case 1:
                Logger.d(TAG, "reset anba platform ");
                // Returning here skips the reset below; no rerouting is done for this platform.
                return;
        }

        Logger.e(TAG, "the switch status is :" + action + ",switch to unknow");
        PlatformSwitcher.getInstance().setState(new UnknownPlatformState());
        CamServiceRouter.getInstance().switchToUnknown();
        SocketManager.getInstance().switchToUnknownSocket();
        SocketManager.getInstance().close();
    }
}
