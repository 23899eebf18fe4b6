/*
 * Keeps one connection implementation per camera family and sends connect, heartbeat and close
 * calls to whichever one is current. The constructor starts a dedicated HandlerThread and passes
 * its Handler to every connect, so the connections' heartbeats, retries and status messages run on
 * that one thread. Message 3 reaches the listener as onConnected, and message 1 restarts the
 * current connection's heartbeat. The switch methods change the current connection under the
 * manager lock and connect it, and only the switch to the unknown connection disconnects the
 * previous one first.
 */
package app.socket;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.dortevex.base.infra.log.Logger;

import connection.SocketCallback;
import connection.SocketConnection;

public class SocketManager {

    private static final String TAG = "SocketManager";
    /**
     * Each implementation is created once per manager and reused on every switch to it.
     */
    private volatile SocketConnection jxwSocket = new JxwSocketHandler();
    private volatile SocketConnection anbaSocket = new AnbaSocketConnection();
    private volatile SocketConnection mstarSocket = new MStarSocketHandler();
    private volatile SocketConnection unknownSocket = new EmptySocketCallback();
    /**
     * Starts as the unknown connection, so calls before any switch go to that placeholder.
     */
    private volatile SocketConnection currentSocket;
    private Handler handler;
    private HandlerThread handlerThread;
    private static volatile SocketManager instance;
    /**
     * May be null, in which case connect-success messages are only logged.
     */
    private SocketCallback listener;

    public SocketManager() {
        currentSocket = unknownSocket;
        initWorkHandler();
    }

    private void disconnectSocket() {
        Logger.debug(TAG, "disconnect socket");
        if (currentSocket != null) {
            currentSocket.disconnect();
        }
    }

    public static SocketManager getInstance() {
        if (instance == null) {
            synchronized (SocketManager.class) {
                if (instance == null) {
                    instance = new SocketManager();
                }
            }
        }
        return instance;
    }

    private void connectCurrentSocket() {
        if (currentSocket != null) {
            currentSocket.connect(handler);
        }
    }

    private void initWorkHandler() {
        Logger.debug(TAG, "init work handler");
        handlerThread = new HandlerThread("CAM_SOCKET_THREAD");
        // The thread must be started before getLooper is called.
        handlerThread.start();

        handler = new Handler(handlerThread.getLooper()) {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // Sent by a connection once its socket connects.
                    case 3:
                        Logger.debug(TAG, "socket connect success:SOCEKT_CONNECT_SUCCESS_ACTION");
                        if (listener != null) {
                            listener.onConnected();
                        }

                        break;
                    // Sent when a heartbeat reply arrives. Any other message code is ignored.
                    case 1:
                        // heartbeat reply received
                        startCurrentHeartbeat();
                        break;
                }
            }
        };
    }

    private void startCurrentHeartbeat() {
        if (currentSocket != null) {
            currentSocket.startHeartbeat();
        }
    }

    public void close() {
        Logger.debug(TAG, "close socket");
        // Disconnects the current connection but keeps it selected, so sendHeartBeat still goes to
        // it.
        currentSocket.disconnect();
    }

    public void sendHeartBeat() {
        Logger.debug(TAG, "send heart beat");
        currentSocket.sendHeartbeat();
    }

    public void setListener(SocketCallback listener) {
        this.listener = listener;
    }

    /**
     * Does not disconnect the previous connection, so a connection being replaced keeps its socket
     * until it is closed elsewhere.
     */
    public synchronized SocketManager switchToAnbaSocket() {
        Logger.debug(TAG, "switch anba socket");
        currentSocket = anbaSocket;
        connectCurrentSocket();
        return this;
    }

    public synchronized SocketManager switchToJxwSocket() {
        Logger.debug(TAG, "switch jxw socket");
        currentSocket = jxwSocket;
        connectCurrentSocket();
        return this;
    }

    public synchronized SocketManager switchToMstarSocket() {
        Logger.debug(TAG, "switch mstar socket");
        currentSocket = mstarSocket;
        connectCurrentSocket();
        return this;
    }

    public synchronized SocketManager switchToUnknownSocket() {
        Logger.debug(TAG, "switch unknow socket");
        // The current connection is disconnected before the unknown placeholder takes its place.
        disconnectSocket();
        currentSocket = unknownSocket;
        connectCurrentSocket();
        return this;
    }
}
