package connection;

import android.os.Handler;

/**
 * One link to the camera's status socket (or heartbeat), as SocketManager drives it. The handler
 * given to connect runs the link's retries and heartbeats and receives its messages: 3 when
 * connected, 1 when a heartbeat reply arrived.
 */
public interface SocketConnection {
    void connect(Handler handler);

    void disconnect();

    void sendHeartbeat();

    void startHeartbeat();
}
