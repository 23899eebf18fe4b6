/*
 * Keeps one TCP link to the camera alive with heartbeats. connect, given the handler SocketManager
 * owns, waits until the app is in the foreground, then releases the previous link and runs the
 * socket setup on a single-thread executor. Setup binds and VPN-protects the socket, connects it,
 * posts message 3, starts a ReadThread and sends the first heartbeat. Heartbeats run on the
 * handler thread, while the ReadThread blocks on the channel, turns the reply token into message 1
 * and passes each brace-delimited message to AnbaSocketHandler. Write, read and connect failures
 * either reconnect through connect a limited number of times or report a disconnect, and any
 * incoming data resets the failure counters.
 */
package app.socket;

import android.annotation.SuppressLint;
import android.net.VpnService;
import android.os.Handler;

import app.camera.storage.VersionUtils;

import com.dortevex.base.infra.log.Logger;
import com.nortetia.roav.sdk.calverel.RoavCamConfig;
import com.nortetia.roav.vpnservice.LocalVPNService;
import com.nortetia.roav.vpnservice.NetworkMonitor;
import com.nortetia.roav.vpnservice.SocketUtils;

import connection.SocketConnection;

import dvr.DvrStateController;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import upgrade.state.AppUpgradeState;

class AnbaSocketConnection implements SocketConnection {

    private static final String TAG = "AnbaSocketConnection";
    /**
     * Set only after a connect succeeds, so writeHeartbeat returns false until then, or once the
     * socket has been collected.
     */
    private WeakReference<Socket> socketRef;
    /**
     * A new channel is opened on every setup attempt. ReadThread reads from it, and release closes
     * it on the executor.
     */
    private SocketChannel socketChannel;
    /**
     * Counts retries after ConnectException. connect resets it, and retries stop at 3, so one
     * connect makes at most four attempts, 3 s apart.
     */
    public int initRetryCount = 0;
    /**
     * Counts heartbeat reposts since the last incoming data or the last new ReadThread, and stops
     * reposting at 3.
     */
    private int heartbeatCount = 0;
    /**
     * Counts reconnects after failed heartbeat writes. Any incoming data resets it to 0.
     */
    private int reconnectCount = 0;
    /**
     * Counts reconnects after read exceptions. Any incoming data resets it to 0.
     */
    private int readErrorCount = 0;
    private ReadThread readThread;
    /**
     * The handler last passed to connect. Heartbeats, foreground polls and retries are posted to
     * it, and messages 1 and 3 go to it.
     */
    private Handler handler;
    /**
     * True once VpnService.protect succeeded for the current socket. While it is false,
     * bindVpnSocket tries again before each heartbeat write.
     */
    private boolean vpnProtected;
    /**
     * Created on the first connect and then reused. Because it has one thread, a channel close
     * queued by release runs before the setup that connect queues after it.
     */
    ExecutorService executor;

    /**
     * Posted by connect every 200 ms while the app is not in the foreground, so the connect is
     * retried until it is.
     */
    private Runnable reconnectRunnable = new Runnable() {

        @Override
        public void run() {
            connect(handler);
        }
    };

    private Runnable heartbeatRunnable = new Runnable() {

        @Override
        public void run() {
            Logger.verbose(TAG, "send heartbeat");
            // The empty prefix means only the fixed suffix added by writeHeartbeat is sent.
            boolean isSuccess = writeHeartbeat("");
            Logger.info("jdoe", "AnbaSocket->heartBeatRunnable->isSuccess:" + isSuccess);
            if (!isSuccess) {
                Logger.warn(TAG, "do send heartbeat error");
                if (handler != null) {
                    // The pending repost is cancelled so that a dead link does not get more
                    // writes.
                    handler.removeCallbacks(heartbeatRunnable);
                }
                if (readThread != null) {
                    // stopReading clears running first, so the socket close it causes ends the
                    // reader without starting a second reconnect.
                    readThread.stopReading();
                }
                // On Android 10 and above, failed writes 1, 2 and 3 each reconnect, and the fourth
                // in a row reports a disconnect and resets the count. Below Android 10, the first
                // failure reports a disconnect.
                if (VersionUtils.isAndroid10OrAbove() && reconnectCount < 3) {
                    reconnectCount++;
                    reconnect();
                } else {
                    reconnectCount = 0;
                    AnbaSocketHandler.getInstance().onDisconnect("AnbaSocket.heartBeatRunnable");
                }
                return;
            }

            // After a successful send, reposts itself every 2500 ms until heartbeatCount reaches 3, and incoming data
            // resets the count. With no data, sends run at 0, 2.5, 5 and 7.5 s, and the last one
            // does not repost.
            if (heartbeatCount < 3) {
                heartbeatCount++;
                Logger.verbose(TAG, "start send heartbeat task:" + heartbeatCount);
                handler.postDelayed(heartbeatRunnable, 2500);
            }
        }
    };

    /**
     * Runs on the executor when called from connect. A ConnectException retry is posted to handler
     * and so runs on the handler thread.
     */
    private Runnable initSocketRunnable = new Runnable() {

        @Override
        public void run() {
            try {
                Logger.debug(TAG, "runnable :init socket");

                // The old reader is stopped before the fields it shares are replaced, so the close
                // of its socket does not trigger a reconnect.
                if (readThread != null) {
                    readThread.stopReading();
                }

                Logger.verbose(TAG, "connect socket, url=192.168.42.1, port=3333");
                // The target host is set before isBindRequired is checked below.
                NetworkMonitor.getInstance().setTargetHost(RoavCamConfig.socket("192.168.42.1", 3333).getHostString());

                socketChannel = SocketChannel.open();
                Logger.info("jdoe", "AnbaSocket->initSocketRunnable->1->socketChannel.isOpen():" + socketChannel.isOpen());
                Socket socket = socketChannel.socket();
                VpnService vpnService = LocalVPNService.getInstance();
                // Binding and VPN protection are applied before connect, so the connection itself
                // goes out on the bound network and outside the VPN.
                if (NetworkMonitor.getInstance().isBindRequired()) {
                    SocketUtils.bindSocket(socket);
                }
                // Reset on each attempt so that a protect result from the previous socket does not
                // carry over.
                vpnProtected = false;
                if (vpnService != null) {
                    vpnProtected = vpnService.protect(socket);
                    Logger.debug(TAG, "vpnService protect:" + vpnProtected);
                }

                Logger.debug("jdoe", "AnbaSocket->initSocketRunnable->name:" + Thread.currentThread().getName());
                Logger.info("jdoe", "AnbaSocket->initSocketRunnable->2->socketChannel.isOpen():" + socketChannel.isOpen());
                SocketAddress socketAddress = RoavCamConfig.socket("192.168.42.1", 3333);
                // Blocking connect. A refused connection throws ConnectException, which takes the
                // retry branch below.
                socket.connect(socketAddress);

                Logger.debug("jdoe", "AnbaSocket->initSocketRunnable->init socket success");
                Logger.debug(TAG, "init socket success");

                // 3: socket connected
                handler.removeMessages(3);
                // Any pending message 3 is removed first, so SocketManager sees one success
                // message per connect and calls listener.onConnected.
                handler.sendEmptyMessage(3);
                // Assigned only after the connect succeeds, so heartbeats cannot write to a
                // half-open socket.
                socketRef = new WeakReference<>(socket);
                // The ReadThread constructor also resets heartbeatCount, so each link starts a
                // fresh heartbeat cycle.
                readThread = new ReadThread(socket);

                readThread.start();

                // The first heartbeat is posted to the handler at once. Later ones follow the
                // repost and reply cycle.
                sendHeartbeat();

            } catch (Exception e) {
                e.printStackTrace();
                Logger.error("jdoe", "AnbaSocket->initSocketRunnable->init socket error:" + e.getMessage(), e);

                // Closes the failed channel and cancels any init or heartbeat already posted
                // before the next retry or the disconnect.
                release("initSocketRunnable");

                // Only refused or failed connects retry. Example: three ConnectExceptions raise
                // initRetryCount to 1, 2 and 3, and the fourth reports a disconnect. Any other
                // exception reports a disconnect at once.
                if (e instanceof ConnectException && initRetryCount < 3) {

                    incrementRetryCount();

                    Logger.debug(TAG, "retry init socket:" + initRetryCount);
                    handler.postDelayed(initSocketRunnable, 3000);

                } else {

                    AnbaSocketHandler.getInstance().onDisconnect("AnbaSocket.initSocketRunnable");
                }
            }
        }
    };

    /**
     * Goes through connect, so the foreground check, release and retry-count reset apply to every
     * reconnect.
     */
    public void reconnect() {
        Logger.debug(TAG, "reconnect socket");
        connect(handler);
    }

    /**
     * Reads from the outer socketChannel and uses its own socket only to check for closed or
     * shut-down input. It shares the counters with the heartbeat code.
     */
    public class ReadThread extends Thread {

        private WeakReference<Socket> socketRef;
        /**
         * Cleared only by stopReading. It decides whether an empty read or an exception leads to a
         * reconnect or disconnect.
         */
        private boolean running = true;
        private int idleCount = 0;

        public ReadThread(Socket socket) {
            socketRef = new WeakReference<>(socket);
            idleCount = 0;
            heartbeatCount = 0;
        }

        /**
         * Closing the socket makes a blocked channel read throw. Because running is already false,
         * the catch block then does nothing and the thread ends.
         */
        public void stopReading() {
            running = false;
            closeSocket(socketRef);
        }

        @SuppressLint("NewApi")
        @Override
        public void run() {
            super.run();

            Socket socket = socketRef.get();

            if (socket != null) {
                ByteBuffer buffer = null;
                try {
                    // One 4096-byte buffer is reused for all reads and cleared after each one, so
                    // every read fills it from the start.
                    buffer = ByteBuffer.allocate(4096);
                    int length;
                    // Collects the text of a message that arrives split over several reads.
                    String actions = "";

                    while (!socket.isClosed() && !socket.isInputShutdown() && running) {
                        Logger.debug("jdoe", "ReadThread->run->name:" + Thread.currentThread().getName());
                        Logger.info("jdoe", "ReadThread->run->socketChannel.isOpen():" + socketChannel.isOpen());
                        // Blocks until data, end of stream or an exception. It returns the number
                        // of bytes read, or -1 at end of stream.
                        length = socketChannel.read(buffer);
                        Logger.info("jdoe", "ReadThread->run->length:" + length + ", msg:" + new String(buffer.array()));
                        // Any received bytes count as a live link, so every failure and heartbeat
                        // counter is reset.
                        if (length > 0) {
                            idleCount = 0;
                            heartbeatCount = 0;
                            reconnectCount = 0;
                            readErrorCount = 0;
                            byte[] bytes = new byte[length];
                            // Only the bytes from this read are copied, so data left over from a
                            // longer earlier read is not decoded.
                            System.arraycopy(buffer.array(), 0, bytes, 0, length);
                            String data = new String(bytes);

                            buffer.clear();

                            Logger.verbose(TAG, "read socket data：" + data);

                            // A fixed reply token acknowledges the heartbeat. Cancel the pending
                            // send and let SocketManager schedule the next one. An event may follow
                            // it in the same read.
                            if (data.startsWith("fuck")) {
                                handler.removeCallbacks(heartbeatRunnable);
                                // 1: heartbeat reply received
                                handler.sendEmptyMessage(1);
                                // Removes one or more leading copies of the token, so a read
                                // holding the token twice followed by a JSON object leaves only
                                // the object.
                                data = data.replaceFirst("^(fuck)+", "");
                            }
                            if (!data.isEmpty()) {
                                // A chunk containing an opening brace starts a new message and
                                // drops any unfinished text.
                                if (data.contains("{")) {
                                    actions = "";
                                }

                                actions += data;

                                // Example: reading {"type":"a", and then "param":"ok"} builds one
                                // string, which is dispatched when the closing brace arrives,
                                // leaving an empty remainder.
                                if (data.contains("}")) {
                                    Logger.debug(TAG, "handle action：" + actions);
                                    AnbaSocketHandler.getInstance().handleAction(actions);
                                    // Text after the first closing brace is kept as the start of
                                    // the next message.
                                    actions = actions.substring(actions.indexOf("}") + 1);
                                }
                            }

                        } else {
                            // read returns 0, or -1 at end of stream. Either one triggers a
                            // reconnect unless stopReading was called; end of stream also ends
                            // this reader.
                            Logger.warn(TAG, "dvr socket heartbeat overtime!");
                            buffer.clear();

                            if (running) {
                                // When connect gets past the foreground check, its release stops
                                // this reader, so the loop ends at its next check.
                                reconnect();
                            }
                            if (length < 0) {
                                break;
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();

                    if (buffer != null) {
                        buffer.clear();
                    }

                    Logger.warn(TAG, "exception for socket:" + e);
                    Logger.error("jdoe", "ReadThread->run->exception:" + e.getMessage(), e);

                    // A stopped reader does nothing. On Android 10 and above, a running reader
                    // reconnects while readErrorCount is under 3. Otherwise the disconnect is reported.
                    if (running) {
                        if (VersionUtils.isAndroid10OrAbove() && readErrorCount < 3) {
                            // On Android 10 and above, read errors 1 to 3 each reconnect, and the
                            // fourth reports a disconnect and resets the count.
                            readErrorCount++;
                            reconnect();
                        } else {
                            readErrorCount = 0;
                            AnbaSocketHandler.getInstance().onDisconnect("AnbaSocket.ReadThread.run");
                        }
                    }
                }
            }
        }
    }

    /**
     * Accepts a null reference or a collected socket. Close errors are only printed, so callers
     * never see an exception.
     */
    private void closeSocket(WeakReference<Socket> socketRef) {
        if (socketRef != null) {
            try {
                Socket socket = socketRef.get();

                if (socket != null && !socket.isClosed()) {
                    Logger.debug(TAG, "close socket");
                    socket.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void closeSocketChannel() {
        try {
            Logger.debug(TAG, "close socketChannel");
            // Called through the executor, so it runs after work queued earlier and before a setup
            // queued later, which reassigns socketChannel.
            socketChannel.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 写入心跳数据包
     */
    public boolean writeHeartbeat(String content) {
        // Returns false without writing while no connect has succeeded, or once the socket has
        // been collected.
        if (socketRef == null || socketRef.get() == null) {
            return false;
        }
        Socket socket = socketRef.get();
        // Tries VPN protection again if it failed during setup.
        bindVpnSocket();
        try {
            if (socket.isClosed() || socket.isOutputShutdown()) {
                return false;
            } else {
                OutputStream outputStream = socket.getOutputStream();
                // Sends the content followed by a fixed suffix, encoded with the platform default
                // charset.
                outputStream.write((content + "hello").getBytes());
                outputStream.flush();
                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A write failure returns false, and heartbeatRunnable handles it with the
            // reconnect-or-disconnect path.
            return false;
        }
    }

    @Override
    public void sendHeartbeat() {
        Logger.verbose(TAG, "do send heartbeat");

        // Removing the pending run before posting restarts the cycle now and keeps at most one
        // heartbeat queued.
        handler.removeCallbacks(heartbeatRunnable);
        handler.post(heartbeatRunnable);
    }

    @Override
    public void connect(Handler handler) {
        Logger.debug(TAG, "connet anba socket");
        this.handler = handler;

        // Until isForeground() reports true, poll every 200 ms instead of connecting.
        if (!AppUpgradeState.getInstance().isForeground()) {
            Logger.warn(TAG, "App is not foreground, do not init socket");

            // Removing before posting keeps at most one foreground poll pending.
            handler.removeCallbacks(reconnectRunnable);
            handler.postDelayed(reconnectRunnable, 200);

            return;
        }

        handler.removeCallbacks(reconnectRunnable);
        // Stops the reader, cancels pending init and heartbeats, closes the old socket and queues
        // the channel close before the new setup is queued.
        release("connectSocket");

        // Gives each new connect the full three ConnectException retries.
        resetRetryCount();

        DvrStateController.setConnected(false);

        // Created lazily, so release finds no channel to close on the first connect and does not
        // need the executor.
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }

        executor.execute(initSocketRunnable);
    }

    /**
     * The from text is used only in the log.
     */
    private void release(String from) {
        Logger.debug(TAG, "release");
        Logger.warn("jdoe", "AnbaSocket->release->from:" + from);

        // The handler is null until the first connect. In that case nothing has been posted and
        // there is nothing to cancel.
        if (handler != null) {
            handler.removeCallbacks(initSocketRunnable);
            handler.removeCallbacks(heartbeatRunnable);
        }
        if (readThread != null) {
            readThread.stopReading();
        }
        if (socketChannel != null) {
            // The socket is closed right away on the calling thread, so a blocked read fails now.
            // The channel close is deferred to the executor.
            Socket socket = socketChannel.socket();
            if (socket != null) {
                try {
                    if (!socket.isClosed()) {
                        Logger.debug(TAG, "close socket");
                        socket.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            executor.execute(() -> closeSocketChannel());
        }
    }

    /**
     * SocketManager calls this when message 1 arrives. ReadThread has already removed the pending
     * heartbeat, so the next one runs 2500 ms after the reply.
     */
    @Override
    public void startHeartbeat() {
        Logger.verbose(TAG, "start heartbeat task");
        handler.postDelayed(heartbeatRunnable, 2500);
    }

    @Override
    public void disconnect() {
        // Resets the DVR state before tearing down the link. The failure counters are left as they
        // are.
        DvrStateController.reset();
        release("disconnectSocket");
    }

    /**
     * Synchronized with incrementRetryCount because connect resets the count while a retry on
     * another thread may increment it.
     */
    public synchronized void resetRetryCount() {
        initRetryCount = 0;
    }

    public synchronized void incrementRetryCount() {
        initRetryCount++;
    }

    public void bindVpnSocket() {
        // Only tries while a channel exists and protection has not yet succeeded, so a protected
        // socket is not protected again.
        if (socketChannel != null && !vpnProtected) {
            Logger.verbose(TAG, "bind vpn socket");
            VpnService vpnService = LocalVPNService.getInstance();
            if (vpnService != null && !vpnProtected) {
                vpnProtected = vpnService.protect(socketChannel.socket());
                Logger.debug(TAG, "protectVPNSocket:" + vpnProtected);
            }
        }
    }
}
