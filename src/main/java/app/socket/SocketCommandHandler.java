/*
 * Singleton that turns Status values from the camera socket into app state changes. 3 closes the
 * socket manager, disconnects the device and marks it closed by the device; 6 only marks it
 * closed; 9 or 10 forbid commands for an upload; 8 finishes the upload; -24 shows the
 * connect-charger error. Any other value counts as an upload failure, but only while a firmware
 * upload runs.
 */
package app.socket;

import com.nortetia.roav.sdk.calverel.R;

import app.device.DeviceManager;

import upgrade.state.AppUpgradeState;

import dvr.DvrStateController;

import com.dortevex.base.infra.log.Logger;

class SocketCommandHandler {
	private static final String TAG = "SocketCommandHandler";
	private static SocketCommandHandler instance;

	/**
	 * Creates the single instance on first use, under the class lock.
	 */
	public static SocketCommandHandler getInstance() {
		if (instance == null) {
			synchronized (SocketCommandHandler.class) {
				if (instance == null) {
					instance = new SocketCommandHandler();
				}
			}
		}
		return instance;
	}
	
	public void handleCommand(String status) {
		if (status == null) {
			return;
		}
		if (status.equals("3")) {
			SocketManager.getInstance().close();
			DeviceManager.getInstance().disconnectDevice("JXWSocketHandler.dealNotifyCommand");
			DvrStateController.setClosedByDevice(true);
			Logger.debug(TAG, "receive Dvr WiFi disconnect!");
            DvrStateController.notifyDisconnected();
		} else if (status.equals("6")) {
			DvrStateController.setClosedByDevice(true);
			Logger.debug(TAG, "receive Dvr Power Off!");
		} else if (status.equals("9") || status.equals("10")) {
			Logger.debug(TAG, "start upload");
			AppUpgradeState.getInstance().setCommandsForbidden(true);
		} else if (status.equals("8")) {
			DvrStateController.onUploadFinished();
		}  else if (status.equals("-24")) {
            Logger.error(TAG, "upload fail: unchanger");
            DvrStateController.showUploadError(R.string.update_connect_charger_tip);
        } else {
            Logger.debug(TAG, "other cmd:" + status);
            if (AppUpgradeState.getInstance().isRomUploading()) {
                Logger.debug(TAG, "upload fail");
                DvrStateController.notifyUploadFailed();
            }
        }
	}

    /**
     * The reader calls this on end of stream, or on a read error it did not cause itself; it
     * disconnects the device and reports the loss.
     */
    public void onDisconnect() {
        DeviceManager.getInstance().disconnectDevice("JXWSocketHandler.onDisconnect");
        DvrStateController.notifyDisconnected();
    }
}
