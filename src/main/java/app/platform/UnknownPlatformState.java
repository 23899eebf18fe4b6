/*
 * Starting state. Actions 0, 1 and 2 install the Jxw, Anba and AltJxw states and route the camera
 * service and the socket to Jxw, Anba and Mstar respectively. Any other action, including -1, is
 * logged and leaves this state in place.
 */
package app.platform;

import app.calverel.cam.CamServiceRouter;
import app.socket.SocketManager;
import com.dortevex.base.infra.log.Logger;

/**
 * 未知平台状态
 * 0:JXWPlatform，1:AnbaPlatform，2:AltJxwPlatform
 */

class UnknownPlatformState extends PlatformState {

    private static final String TAG = "UnknownPlatformState";

    public UnknownPlatformState() {
        Logger.d(TAG, "switch to unknow platform");
    }

    @Override
    public void handleAction(int action) {

        switch (action) {
            case 0:
                // The new state is set before routing, so any action dispatched afterwards reaches
                // it.
                PlatformSwitcher.getInstance().setState(new JxwPlatformState());
                CamServiceRouter.getInstance().switchToJxw();
                SocketManager.getInstance().switchToJxwSocket();
                break;
            case 1:
                PlatformSwitcher.getInstance().setState(new AnbaPlatformState());
                CamServiceRouter.getInstance().switchToAnba();
                SocketManager.getInstance().switchToAnbaSocket();
                break;
            case 2:
                PlatformSwitcher.getInstance().setState(new AltJxwPlatformState());
                CamServiceRouter.getInstance().switchToMstar();
                SocketManager.getInstance().switchToMstarSocket();
                break;
            // Unlike the reset in the other states, nothing is closed or rerouted here.
            default:
                Logger.e(TAG, "the switch status is incorrect:" + action);

        }
    }

}
