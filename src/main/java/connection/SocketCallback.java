package connection;

/**
 * Told by SocketManager, on its socket thread, that the current link is connected.
 */
public interface SocketCallback {
    void onConnected();
}
