package app.socket;

import upgrade.state.AppUpgradeState;

import android.net.VpnService;
import android.os.Handler;

import app.camera.storage.WifiUtils;

import com.nortetia.roav.base.netnew.BaseResponse;
import com.nortetia.roav.base.netnew.NetworkInterceptor;
import com.nortetia.roav.base.vo.BaseVo;
import com.nortetia.roav.sdk.calverel.RoavCamConfig;
import com.nortetia.roav.vpnservice.LocalVPNService;
import com.nortetia.roav.vpnservice.NetworkMonitor;

import java.net.URI;

import app.calverel.cam.CamServiceRouter;

import app.device.DeviceManager;

import connection.SocketConnection;

import dvr.DvrStateController;

import com.dortevex.base.infra.log.Logger;

class MStarSocketHandler implements SocketConnection, NetworkInterceptor {
	private static final String TAG = "MStarSocketHandler";
	private Handler handler;
	/**
	 * Failed heartbeats in a row; connect, disconnect and a successful response reset it.
	 */
	public int retryCount = 0;

	/**
	 * 心跳检测更新间隔时间
	 * */
	private final static long DELAY_1 = 5 * 1000;

	private Runnable heartbeatTask = new Runnable() {
		@Override
		public void run() {
			boolean noNeedSend = !WifiUtils.isConnected() ||
					(!AppUpgradeState.getInstance().isForeground() &&
							!AppUpgradeState.getInstance().isOutToShare());
			Logger.debug(TAG, "check:, connected="
					+ WifiUtils.isConnected() + ", isFg=" + AppUpgradeState.getInstance().isForeground()
					+ ", isOutShare=" + AppUpgradeState.getInstance().isOutToShare() + ", noNeedSend=" + noNeedSend);
			if (noNeedSend) {
				Logger.debug(TAG, "polling heartbeat, do not send heartbeat");
				startHeartbeat();
			}
			else {
				CamServiceRouter.getInstance().sendHeartbeat(MStarSocketHandler.this);
			}
		}
	};

	@Override
	public void connect(Handler handler) {
		this.handler = handler;
		retryCount = 0;
		DvrStateController.setClosedByDevice(false);
		NetworkMonitor.getInstance().setTargetHost(URI.create(RoavCamConfig.url("http://192.72.1.1")).getHost());
		// Removing any pending message 3 before the delayed send leaves only one queued.
		handler.removeMessages(3);
		handler.sendEmptyMessageDelayed(3, 200);
	}

	@Override
	public void sendHeartbeat() {
		Logger.debug(TAG, "do send heartbeat");
		handler.removeCallbacks(heartbeatTask);
		handler.post(heartbeatTask);
	}

	@Override
	public void startHeartbeat() {
		Logger.debug(TAG, "start heartbeat task");
		handler.removeCallbacks(heartbeatTask);
		handler.postDelayed(heartbeatTask, DELAY_1);
	}

	@Override
	public void disconnect() {
        Logger.info(TAG, "disconnectSocket");
		retryCount = 0;
		// Only the heartbeat is cancelled; no socket is held to close.
		if (handler != null) {
			handler.removeCallbacks(heartbeatTask);
		}
	}

	@Override
	public boolean onResponse(BaseVo taskModel, BaseResponse response) {
		if (response.isSuccess()) {
			retryCount = 0;
			startHeartbeat();
		}
		return false;
	}

	int heartbeatFailCount = 0;

	@Override
	public boolean onFailure(int http_code, String message) {
		Logger.error(TAG, "send heartbeat fail");
        VpnService vpnService = LocalVPNService.getInstance();
        if (vpnService != null) {
               ((LocalVPNService) vpnService).reconnect();
        }
		if (WifiUtils.isConnected()) {
			// Example: the first three failures each resend at once as retryCount goes to 1, 2 and
			// 3, and the fourth finds 3 and disconnects the device. With Wi-Fi down, only the VPN
			// reconnect happens.
			if (retryCount < 3) {
				Logger.error(TAG, "wifi is still connected, and do send heart beat againt:" + ++retryCount);
				sendHeartbeat();
				heartbeatFailCount = 0;
			} else {
                DeviceManager.getInstance().disconnectDevice("MStarSocket.onFail");
            }
		}
		return false;
	}

	/**
	 * When run, asks DeviceManager to connect automatically again.
	 */
	public Runnable autoConnectTask = new Runnable() {
		@Override
		public void run() {
            Logger.info(TAG, "do auto connect wifi");
            DeviceManager.getInstance().autoConnect();
		}
	};
}
