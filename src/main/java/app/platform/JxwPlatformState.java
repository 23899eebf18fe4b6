/*
 * State for platform type 0. Action 0 reapplies the Jxw routing. Action -1 and any other action
 * log an error, set the switcher to UnknownPlatformState, route the camera service and the socket
 * to unknown and close the socket.
 */
package app.platform;

import app.calverel.cam.CamServiceRouter;
import app.socket.SocketManager;
import com.dortevex.base.infra.log.Logger;

/**
 * JXW金喜悦平台状态
 */
class JxwPlatformState extends PlatformState {

    private static final String TAG = "JxwPlatformState";

    public JxwPlatformState() {
        Logger.d(TAG, "switch to jxw");
    }

    @Override
    public void handleAction(int action) {

        switch (action) {
            case -1:
                Logger.d(TAG, "platform disconnect");
                break;
            case 0:
                Logger.d(TAG, "reset jxw platform againt");
                // Reroutes both the camera service and the socket to Jxw without replacing this
                // state.
                CamServiceRouter.getInstance().switchToJxw();
                SocketManager.getInstance().switchToJxwSocket();
                return;
        }

        Logger.e(TAG, "the switch status is :" + action + ",switch to unknow");
        PlatformSwitcher.getInstance().setState(new UnknownPlatformState());
        CamServiceRouter.getInstance().switchToUnknown();
        SocketManager.getInstance().switchToUnknownSocket();
        SocketManager.getInstance().close();


    }

}
