/*
 * State for platform type 2. Action 2 routes the camera service and the socket to the Mstar side
 * again and keeps this state. Action -1 and any other action log an error, set the switcher to
 * UnknownPlatformState, route both to unknown and close the socket.
 */
package app.platform;

import app.calverel.cam.CamServiceRouter;
import app.socket.SocketManager;
import com.dortevex.base.infra.log.Logger;

/**
 * 另一金喜悦平台状态(类型2)
 */
class AltJxwPlatformState extends PlatformState {

    private static final String TAG = "AltJxwPlatformState";

    public AltJxwPlatformState() {
    }

    @Override
    public void handleAction(int action) {

        switch (action) {
            case -1:
                Logger.d(TAG, "platform disconnect");
                // This uses break, not return, so a disconnect falls through to the reset below.
                break;
            case 2:
                Logger.d(TAG, "reset jxw platform againt");
                CamServiceRouter.getInstance().switchToMstar();
                SocketManager.getInstance().switchToMstarSocket();
                return;
        }

        Logger.e(TAG, "the switch status is :" + action + ",switch to unknow");
        PlatformSwitcher.getInstance().setState(new UnknownPlatformState());
        CamServiceRouter.getInstance().switchToUnknown();
        SocketManager.getInstance().switchToUnknownSocket();
        SocketManager.getInstance().close();


    }

}
