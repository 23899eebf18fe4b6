package com.nortetia.roav.sdk.calverel.account.oknet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.nortetia.roav.network.RequestSender;
import com.nortetia.roav.sdk.calverel.RoavCamConfig;
import com.nortetia.roav.sdk.calverel.account.SignInScreensTest;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.camera.storage.CameraStorage;
import okhttp3.Request;

/**
 * The account HTTP stack under the presenters: how replies become successes or ResponseErrors,
 * cancelling, redirects of POSTs, and the token header.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountHttpStackTest {

    private HttpServer server;
    /**
     * Written from server handler threads, hence the lock around each add.
     */
    private final List<String> seen = new ArrayList<>();
    /**
     * Filled by the callbacks; it is read only after the main looper has been idled by await or
     * directly.
     */
    private final List<Object> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Port 0 takes a free port; the backlog 0 leaves the queue length to the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.start();
        // The real port is only known after create, so the mapping is built from getAddress().
        System.setProperty(RoavCamConfig.HOSTS_PROPERTY, "https://cloud.example=http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void tearDown() {
        // no session stored by a test is left to later ones
        CameraStorage.saveAccountInfo("");
        System.clearProperty(RoavCamConfig.HOSTS_PROPERTY);
        server.stop(0);
    }

    private void answer(String path, int status, String location, String body) {
        server.createContext("/" + path, exchange -> {
            byte[] in = exchange.getRequestBody().readAllBytes();
            synchronized (seen) {
                // Each entry reads as method, path, body and token, for example "POST new \"{}\"
                // token=null" when no X-Application-Token header was sent, since getFirst then
                // yields null.
                seen.add(exchange.getRequestMethod() + " " + path + " " + new String(in, StandardCharsets.UTF_8)
                        + " token=" + exchange.getRequestHeaders().getFirst("X-Application-Token"));
            }
            if (location != null) {
                exchange.getResponseHeaders().set("Location", location);
            }
            byte[] out = body.getBytes(StandardCharsets.UTF_8);
            // In the JDK server a length of -1 means no body; 0 would mean a chunked body of
            // unknown length.
            exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
            // Closing the response stream ends the exchange.
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
    }

    private AccountRequestCallback recorder() {
        return new AccountRequestCallback() {
            @Override
            public void onSuccess(AccountResponse response) {
                results.add(response);
            }

            @Override
            public void onError(ResponseError error) {
                results.add(error);
            }

            @Override
            public void onCancel(String msg) {
                results.add("cancel");
            }
        };
    }

    private Object send(String path) throws InterruptedException {
        Request request = new AccountRequestBuilder().extendUrl(path).postJson("{}").build();
        new RequestSender(CommonHttpEngine.create()).send(request, recorder());
        // Waits until at least one callback has run, then removes the first entry, so the next
        // send waits for its own answer.
        SignInScreensTest.await(() -> !results.isEmpty());
        return results.remove(0);
    }

    @Test
    public void repliesAreSortedByStatus() throws Exception {
        // Four paths cover a JSON success, a JSON refusal, a non-JSON body and an empty body.
        answer("ok", 200, null, "{\"data\":{\"access_token\":\"t\"}}");
        answer("refused", 409, null, "{\"http_code\":409,\"err_code\":\"taken\",\"error\":\"Taken.\"}");
        answer("garbled", 400, null, "<html>");
        answer("broken", 502, null, "");

        AccountResponse ok = (AccountResponse) send("ok");
        assertEquals(200, ok.code());
        // The fields are read from inside the reply's "data" object, so access_token "t" comes
        // from there.
        assertEquals("t", ok.getIgnoreOutside(com.nortetia.roav.sdk.calverel.account.event.GoogleAccessToken.class).access_token);

        ResponseError refused = (ResponseError) send("refused");
        // The JSON error body's err_code and error are copied onto the ResponseError.
        assertEquals("taken", refused.err_code);
        assertEquals("Taken.", refused.error);

        ResponseError garbled = (ResponseError) send("garbled");
        // A 400 whose body is not JSON is reported as a parse error that still keeps the HTTP
        // status.
        assertEquals(ResponseError.CODE_PARSE, garbled.err_code);
        assertEquals(400, garbled.http_code);

        ResponseError broken = (ResponseError) send("broken");
        // An empty 502 is reported as a server error with the status kept.
        assertEquals(ResponseError.CODE_SERVER_ERROR, broken.err_code);
        assertEquals(502, broken.http_code);
    }

    @Test
    public void anUnreachableServerIsARequestError() throws Exception {
        // Stopping the server first makes the connection itself fail.
        server.stop(0);
        ResponseError error = (ResponseError) send("ok");
        assertEquals(ResponseError.CODE_REQUEST, error.err_code);
        // With no HTTP answer, http_code falls back to NetworkErrorCode.UNKNOW.
        assertEquals(NetworkErrorCode.UNKNOW, error.http_code);
    }

    @Test
    public void aPostRedirectedWith307IsRepeatedAtTheNewAddress() throws Exception {
        // The 307 carries a relative Location, "/new".
        answer("old", 307, "/new", "");
        answer("new", 200, null, "{}");
        assertEquals(200, ((AccountResponse) send("old")).code());
        // The second recorded request is still a POST with the same body at the new path, and
        // sends no token because no session is stored.
        assertEquals("POST new \"{}\" token=null", seen.get(1));
    }

    @Test
    public void theStoredTokenIsSentUnlessTheRequestSaysNotTo() throws Exception {
        answer("who", 200, null, "{}");
        // With a stored account holding auth_token "tok1", the request carries it in
        // X-Application-Token.
        CameraStorage.saveAccountInfo("{\"user_id\":\"u1\",\"auth_token\":\"tok1\",\"token_expires_at\":\"2030\"}");
        send("who");
        assertTrue(seen.get(0).endsWith("token=tok1"));

        // doNotAuth is checked on the built Request alone, so no send is needed.
        Request request = new AccountRequestBuilder().doNotAuth().extendUrl("who").get().build();
        assertNull(request.header("X-Application-Token"));
    }

    @Test
    public void aCancelledRequestReportsOnlyTheCancel() throws Exception {
        CountDownLatch release = new CountDownLatch(1);
        server.createContext("/slow", exchange -> {
            try {
                // Holds the answer for up to 10 seconds until the latch is released after the
                // cancel.
                release.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        RequestSender sender = new RequestSender(CommonHttpEngine.create());
        // send returns the id that cancel takes.
        String id = sender.send(new AccountRequestBuilder().extendUrl("slow").get().build(), recorder());
        // The 200 ms give the request time to reach the server before it is cancelled.
        Thread.sleep(200);
        sender.cancel(id);
        // Releasing after the cancel lets a real answer arrive, which must then be dropped.
        release.countDown();
        Thread.sleep(300);
        // After a further 300 ms, idling the main looper lets any callback posted for that answer
        // run before counting results.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, results.size());
        assertEquals("cancel", results.get(0));
    }
}
