package app.socket;

import upgrade.state.AppUpgradeState;

import android.annotation.SuppressLint;
import android.net.VpnService;
import android.os.Handler;

import app.camera.storage.WifiUtils;

import com.nortetia.roav.base.netnew.BaseResponse;
import com.nortetia.roav.base.netnew.NetworkInterceptor;
import com.nortetia.roav.base.vo.BaseVo;
import com.nortetia.roav.sdk.calverel.RoavCamConfig;
import com.nortetia.roav.vpnservice.BufferUtils;
import com.nortetia.roav.vpnservice.LocalVPNService;
import com.nortetia.roav.vpnservice.NetworkMonitor;
import com.nortetia.roav.vpnservice.SocketUtils;

import app.calverel.cam.CamServiceRouter;

import connection.SocketConnection;

import dvr.DvrStateController;

import com.dortevex.base.infra.log.Logger;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.channels.NotYetConnectedException;
import java.nio.channels.SocketChannel;

class JxwSocketHandler implements SocketConnection, NetworkInterceptor {
	private static final String TAG = "JxwSocketHandler";
	private Handler handler;
	/**
	 * Refused connection attempts since the last connect; connect resets it and connectTask stops
	 * retrying once it reaches 10.
	 */
	public int retryCount = 0;
	private ReaderThread readerThread;
	/**
	 * Weak handle to the current socket, kept so connectTask can close it before opening a new
	 * one; if it has already been collected, closeSocket does nothing.
	 */
	private WeakReference<Socket> socketRef;
	/**
	 * Channel from the latest connect; ReaderThread reads through this field rather than through
	 * its own socket reference.
	 */
	public SocketChannel channel;

	public synchronized void incrementRetry() {
		++retryCount;
	}

	public synchronized void resetRetry() {
		retryCount = 0;
	}

	/**
	 * 心跳检测更新间隔时间
	 * */
	private final static long DELAY_1 = 5 * 1000;
	/**
	 * 重连socket间隔时间
	 * */
	private final static long DELAY_2 = 3 * 1000;

	private Runnable connectTask = new Runnable() {
		@Override
		public void run() {
			try {
				Logger.info(TAG, "runnable :init socket");
				// Any socket left from an earlier attempt is closed before a new one is opened.
				closeSocket(socketRef);
				String ip = "192.168.1.254";
				int port = 3333;
				Logger.debug(TAG, "connect socket, url=" + ip + ", port=" + port);
				NetworkMonitor.getInstance().setTargetHost(RoavCamConfig.socket(ip, port).getHostString());
				SocketChannel openSocketChannel = SocketChannel.open();
				channel = openSocketChannel;
				Socket socket = openSocketChannel.socket();
				VpnService vpnService = LocalVPNService.getInstance();
				// protect keeps the socket out of the local VPN while that service runs, so its
				// traffic goes over the underlying network to the camera.
				if (NetworkMonitor.getInstance().shouldBindSocket()) {
					SocketUtils.bindSocket(socket);
				}
				if (vpnService != null) {
					vpnService.protect(socket);
				}
				// Blocking connect: a refusal lands in the ConnectException branch, any other
				// failure in the general branch.
				socket.connect(RoavCamConfig.socket(ip, port));
				Logger.info(TAG, "init socket success");
				// Removing any queued message 3 before sending leaves a single one pending.
				handler.removeMessages(3);
				handler.sendEmptyMessage(3);
				socketRef = new WeakReference<>(socket);
				readerThread = new ReaderThread(socket);
				readerThread.start();
				// The first heartbeat check runs 5 s after connecting.
				startHeartbeat();
			} catch (ConnectException e) {
				// Only refused connections are retried: up to 10 more attempts, 3 s apart, which
				// is about 30 s in all. Past the limit nothing more is scheduled and a disconnect
				// is reported.
				e.printStackTrace();
				if (retryCount < 10) {
					incrementRetry();
					Logger.info(TAG, "retry init socket:" + retryCount);
					// release() must come before postDelayed, since release removes connectTask
					// callbacks and would otherwise cancel the retry just scheduled.
					release();
					handler.postDelayed(connectTask, DELAY_2);
				} else {
					DvrStateController.notifyDisconnected();
					release();
				}
			} catch (Exception e) {
				// Any other exception ends the attempt at once, with no retry scheduled.
				DvrStateController.notifyDisconnected();
				e.printStackTrace();
				release();
			}
		}
	};

	private Runnable heartbeatTask = new Runnable() {
		@Override
		public void run() {
			// No heartbeat while a firmware upload runs, while Wi-Fi is down, or while the app is
			// neither in the foreground nor out to share. In that case the timer is re-armed, so polling
			// goes on every 5 s.
			boolean noNeedSend = AppUpgradeState.getInstance().isRomUploading()
					|| !WifiUtils.isConnected()
					|| (!AppUpgradeState.getInstance().isForeground() && !AppUpgradeState
							.getInstance().isOutToShare());
			Logger.debug(TAG, "check: isUpload="
					+ AppUpgradeState.getInstance().isRomUploading() + ", connected="
					+ WifiUtils.isConnected() + ", isFg="
					+ AppUpgradeState.getInstance().isForeground() + ", isOutShare="
					+ AppUpgradeState.getInstance().isOutToShare() + ", noNeedSend=" + noNeedSend);
			if (noNeedSend) {
				Logger.debug(TAG, "polling heartbeat, do not send heartbeat");
				startHeartbeat();
			}
			else {
				// The next round is not scheduled here; onResponse or onFailure does that once the
				// send completes.
				CamServiceRouter.getInstance().sendHeartbeat(JxwSocketHandler.this);
			}
		}
	};

	/**
	 * Reads the camera's text messages until the socket closes, input shuts down, shutdown() is
	 * called, or a message ends the loop.
	 */
	public class ReaderThread extends Thread {
		/**
		 * Cleared by shutdown(); it also tells the IOException branch whether the close was the
		 * app's own.
		 */
		private boolean running = true;
		private WeakReference<Socket> socketRef;

		public ReaderThread(Socket socket) {
			socketRef = new WeakReference<Socket>(socket);
		}

		public void shutdown() {
			running = false;
			Socket socket = socketRef.get();
			if (socket != null) {
				try {
					if (!socket.isClosed()) {
						socket.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		@SuppressLint("NewApi")
        @Override
		public void run() {
			super.run();
			// The thread returns at once if the weakly held socket has already been collected.
			Socket socket = socketRef.get();
			if (socket == null) {
				return;
			}
			ByteBuffer byteBuffer = null;
			try {
				// One 4096-byte buffer is reused for every read and cleared after each message is
				// taken out.
				byteBuffer = ByteBuffer.allocate(4096);
				int iLen = 0;
				String data = null;
				while (!socket.isClosed() && !socket.isInputShutdown() && running) {
					try {
						// A NotYetConnectedException is only logged, and iLen keeps the previous
						// value; on the first pass that is 0, so the loop reports a disconnect and
						// ends.
						iLen = channel.read(byteBuffer);
					} catch (NotYetConnectedException n){
						n.printStackTrace();
					}
					if (iLen > 0) {
						data = BufferUtils.readString(byteBuffer);
						byteBuffer.clear();
						Logger.debug(TAG, "read socket data：" + data);
						// A Cmd other than 3020 ends the thread without calling onDisconnect.
						// Example: '<Cmd>3020</Cmd><Status>3</Status>' gives tag '3020' (index of
						// '<Cmd>' plus its 5 characters, up to '</Cmd>'), so reading goes on to
						// the Status check.
						if (data.contains("<Cmd>") && data.contains("</Cmd>")) {
							String tag = data.substring(data.indexOf("<Cmd>") + 5, data.indexOf("</Cmd>"));
							if (!tag.equals("3020")) {
								break;
							}
						}
						// The value is cut between the tags, where 8 is the length of '<Status>'.
						// If only the closing tag arrived, as when a message is split across
						// reads, everything before it is taken: '2</Status>' gives '2'. An opening
						// tag without a closing one leaves status null, which handleCommand
						// ignores.
						if (data.contains("<Status>") || data.contains("</Status>")) {
							String status = null;
							if(data.contains("<Status>") && data.contains("</Status>")){
								status = data.substring(data.indexOf("<Status>") + 8, data.indexOf("</Status>"));
							}
							else if (!data.contains("<Status>") && data.contains("</Status>")){
								status = data.substring(0, data.indexOf("</Status>"));
							}
							SocketCommandHandler.getInstance().handleCommand(status);
						}
					}
					else {
						// End of stream: the camera closed the socket, which ends the link as a
						// read error does.
						byteBuffer.clear();
                        Logger.error(TAG, "socket over time or error");
                        SocketCommandHandler.getInstance().onDisconnect();
                        break;
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
				byteBuffer.clear();
                Logger.error(TAG, "exception for socket:" + e.getMessage());
                // A read broken by shutdown() is the app's own close, not the camera's.
                if (running) {
                    SocketCommandHandler.getInstance().onDisconnect();
                }
			}
		}
	}

	/**
	 * Closes whatever socket the weak reference still holds; a null reference or a collected
	 * socket is skipped, and a close failure is only logged.
	 */
	private void closeSocket(WeakReference<Socket> socketRef) {
		if (socketRef != null) {
			try {
				Socket socket = socketRef.get();
				if (socket != null && !socket.isClosed()) {
					socket.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void connect(Handler handler) {
		Logger.info(TAG, "connet jxw socket");
		// release runs while the old handler is still set, so tasks queued on it are removed
		// before the new handler replaces it; the retry count and the device-closed flag are then
		// cleared for the first attempt.
		release();
		this.handler = handler;
		resetRetry();
		DvrStateController.setClosedByDevice(false);
		handler.removeCallbacks(connectTask);
		handler.post(connectTask);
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
		release();
	}

	@Override
	public boolean onResponse(BaseVo taskModel, BaseResponse response) {
		// Only a successful response schedules the next heartbeat; any other response schedules
		// nothing, so the heartbeat stops until something restarts it.
		if (response.isSuccess()) {
			startHeartbeat();
		}
		return false;
	}

	@Override
	public boolean onFailure(int http_code, String message) {
		Logger.error(TAG, "send heartbeat fail");
		// While Wi-Fi stays up, each failure resends at once with no limit; with Wi-Fi down
		// nothing is scheduled.
		if (WifiUtils.isConnected()) {
			Logger.error(TAG, "wifi is still connected, and do send heart beat");
			sendHeartbeat();
		}
		return false;
	}

	/**
	 * Cancels both pending tasks on the current handler and stops the reader; shutdown clears
	 * running before closing the socket, so the reader's failed read is treated as the app's own
	 * close and not reported.
	 */
	private void release() {
		Logger.info(TAG, "release");
		if (handler != null) {
			handler.removeCallbacks(connectTask);
			handler.removeCallbacks(heartbeatTask);
		}
		if (readerThread != null) {
			readerThread.shutdown();
		}
	}
	
}
