/*
 * One static listener is shared by get, start and stop under the class lock. Until start succeeds,
 * get returns a direct connection. Closing the listener in stop also ends its accept loop. Each
 * accepted client gets its own relay thread, and each relay starts one more thread for the
 * client-to-camera direction while the relay thread copies the camera's reply back.
 */
package com.nortetia.roav.vpnservice;

import com.dortevex.base.infra.log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The proxy handed to the video player. While LocalVPNService runs it is a local HTTP relay on
 * loopback: each request's upstream socket comes from CamSocketFactory, so the player reaches the
 * camera over its Wi-Fi even when the phone routes over mobile data. Otherwise it is no proxy.
 */
public class VpnProxy {
    private static final String TAG = "VpnProxy";
    private static ServerSocket server;

    public static synchronized Proxy get() {
        // Callers that ask before start, or after stop, get a direct connection.
        if (server == null || server.isClosed()) {
            return Proxy.NO_PROXY;
        }
        return new Proxy(Proxy.Type.HTTP, new InetSocketAddress(server.getInetAddress(), server.getLocalPort()));
    }

    static synchronized void start() throws IOException {
        if (server != null && !server.isClosed()) {
            return;
        }
        // Port 0 lets the system pick a free port, which get then reports. The listener accepts
        // only loopback connections, with a backlog of 16.
        final ServerSocket listener = new ServerSocket(0, 16, InetAddress.getLoopbackAddress());
        server = listener;
        // The loop tests its own listener rather than the field, so it ends with the socket it was
        // started for. Once stop closes that socket, accept throws and the loop breaks.
        Thread acceptor = new Thread(() -> {
            while (!listener.isClosed()) {
                try {
                    final Socket client = listener.accept();
                    new Thread(() -> relay(client), "VpnProxyRelay").start();
                } catch (IOException e) {
                    break;
                }
            }
        }, "VpnProxy");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    static synchronized void stop() {
        close(server);
        server = null;
    }

    /**
     * Reads the request head ("GET http://host:port/path HTTP/1.1" and its headers), sends it on
     * with the path alone, then copies bytes both ways until either side closes.
     */
    private static void relay(final Socket client) {
        Socket upstream = null;
        try {
            String head = readHead(client.getInputStream());
            int lineEnd = head.indexOf("\r\n");
            String[] requestLine = (lineEnd < 0 ? head : head.substring(0, lineEnd)).split(" ");
            if (requestLine.length < 3) {
                return;
            }
            URL url = new URL(requestLine[1]);
            // A URL without a port takes the scheme's default, 80 for http.
            int port = url.getPort() < 0 ? url.getDefaultPort() : url.getPort();
            // getFile keeps the path and the query. An empty one becomes "/".
            String path = url.getFile().isEmpty() ? "/" : url.getFile();
            upstream = new CamSocketFactory().createSocket(url.getHost(), port);
            OutputStream out = upstream.getOutputStream();
            // head.substring(lineEnd) resends the original CRLF and headers unchanged. ISO_8859_1
            // turns each char back into the byte readHead decoded it from.
            out.write((requestLine[0] + " " + path + " " + requestLine[2] + head.substring(lineEnd))
                    .getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
            final Socket up = upstream;
            // The upward copy runs on its own thread so the request body and the reply flow at the
            // same time. When the client side ends, closing up also ends the reply copy below.
            Thread toCamera = new Thread(() -> {
                try {
                    copy(client.getInputStream(), up.getOutputStream());
                } catch (IOException ignored) {
                } finally {
                    close(up);
                }
            }, "VpnProxyUp");
            toCamera.start();
            copy(upstream.getInputStream(), client.getOutputStream());
        } catch (IOException | RuntimeException e) {
            Logger.warn(TAG, "relay failed: " + e);
        } finally {
            close(upstream);
            close(client);
        }
    }

    private static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int matched = 0;
        int b;
        while (matched < 4 && (b = in.read()) != -1) {
            head.write(b);
            // matched counts how much of CRLFCRLF has been seen. An even count expects '\r' and an
            // odd count expects '\n', and a stray '\r' restarts the count at 1. For example,
            // "\r\n\r\r\n\r\n" steps through 1,2,3,1,2,3,4.
            matched = (b == (matched % 2 == 0 ? '\r' : '\n')) ? matched + 1 : (b == '\r' ? 1 : 0);
            if (head.size() > 65536) {
                throw new IOException("request head too long");
            }
        }
        return head.toString("ISO-8859-1");
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
            // Flushing each chunk passes streamed data on at once instead of holding it until a
            // buffer fills.
            out.flush();
        }
    }

    /**
     * Accepts null and ignores close errors, because relay sockets can be closed from two threads.
     */
    private static void close(java.io.Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
