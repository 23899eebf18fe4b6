/*
 * Every creation path ends in a CamSocket, whose connect runs SocketUtils.prepare before the real
 * connect. So the host check applies both when a client creates an unconnected socket and connects
 * it itself, and when it asks for a socket that is already connected. The address-taking methods
 * bind the optional local address first, then connect with no timeout.
 */
package com.nortetia.roav.vpnservice;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;

import javax.net.SocketFactory;

/**
 * Sockets for the HTTP clients: one that connects to the camera host goes over the camera's
 * Wi-Fi (see SocketUtils.prepare); any other connects as a plain socket.
 */
public class CamSocketFactory extends SocketFactory {

    @Override
    public Socket createSocket() {
        return new CamSocket();
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return connect(new InetSocketAddress(host, port), null);
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return connect(new InetSocketAddress(host, port), new InetSocketAddress(localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return connect(new InetSocketAddress(host, port), null);
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return connect(new InetSocketAddress(address, port), new InetSocketAddress(localAddress, localPort));
    }

    private Socket connect(SocketAddress remote, SocketAddress local) throws IOException {
        Socket socket = createSocket();
        if (local != null) {
            socket.bind(local);
        }
        // Socket.connect(SocketAddress) goes through connect(endpoint, 0), so the CamSocket
        // override below still runs prepare here.
        socket.connect(remote);
        return socket;
    }

    private static class CamSocket extends Socket {
        @Override
        public void connect(SocketAddress endpoint, int timeout) throws IOException {
            // Must come before super.connect, because a socket can only be bound to a network
            // while it is still unconnected.
            SocketUtils.prepare(this, endpoint);
            super.connect(endpoint, timeout);
        }
    }
}
