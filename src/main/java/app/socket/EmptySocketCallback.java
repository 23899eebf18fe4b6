/*
 * Implements SocketConnection with four empty methods, so a caller can hold a connection that
 * never connects, sends or schedules anything.
 */
package app.socket;

import android.os.Handler;

import connection.SocketConnection;

class EmptySocketCallback implements SocketConnection {
    @Override
    public void sendHeartbeat() {
    }

    @Override
    public void connect(Handler handler) {
    }

    @Override
    public void startHeartbeat() {

    }

    @Override
    public void disconnect() {

    }

}
