/*
 * Drives NetworkClient against a JDK HttpServer on a free loopback port, with the test registered
 * on the default EventBus. Routes are set up with answer, requests are built with cloudTask or
 * fileTask and passed to NetworkClient.execute, and whatever is posted, BaseVo replies or
 * CommandFailEvent failures, is queued by the two subscribers and taken with next. The checks
 * cover a JSON reply, code 10001 for an error status, an unparsable body and a failed download,
 * 10000 once the server is gone, the server's own failing code, an interceptor that takes the
 * reply, and a file download and a multipart upload with progress.
 */
package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.nortetia.roav.base.netnew.BaseResponse;
import com.nortetia.roav.base.netnew.NetworkClient;
import com.nortetia.roav.base.netnew.NetworkInterceptor;
import com.nortetia.roav.base.netnew.NetworkTask;
import com.nortetia.roav.base.vo.BaseVo;
import com.nortetia.roav.sdk.calverel.home.net.PushAppIsLikeResponse;
import com.nortetia.roav.sdk.calverel.home.vo.PushIsLikeAppVo;
import com.sun.net.httpserver.HttpServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import app.event.CommandFailEvent;

/**
 * Requests through NetworkClient against a local HTTP server: replies posted as the request's VO,
 * failures posted as CommandFailEvent with their codes, downloads and uploads with progress.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworkClientTest {

    /**
     * A new server per test, so each test gets its own routes and port.
     */
    private HttpServer server;
    /**
     * Filled on whichever thread EventBus delivers on; being a blocking queue, it lets the test
     * thread wait for it.
     */
    private final LinkedBlockingQueue<Object> posted = new LinkedBlockingQueue<>();

    @Before
    public void setUp() throws Exception {
        // Port 0 asks the system for any free port, which url reads back; a backlog of 0 uses the
        // system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.start();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Unregistering stops this instance from receiving posts after its own test.
        EventBus.getDefault().unregister(this);
        server.stop(0);
        NetworkClient.clear();
    }

    /**
     * EventBus delivers subclasses to a supertype subscriber, so replies such as PushIsLikeAppVo
     * arrive here too.
     */
    @Subscribe
    public void onVo(BaseVo vo) {
        posted.add(vo);
    }

    @Subscribe
    public void onFail(CommandFailEvent event) {
        posted.add(event);
    }

    private void answer(String path, int status, String body) {
        server.createContext(path, exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // An empty body is sent with length -1, which HttpServer takes as no body; a length of
            // 0 would mean chunked.
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /**
     * Waits up to ten seconds and fails with "nothing posted" rather than hanging.
     */
    private Object next() throws InterruptedException {
        Object o = posted.poll(10, TimeUnit.SECONDS);
        assertNotNull("nothing posted", o);
        return o;
    }

    /**
     * Tags each cloud request with transaction t1, so the tests can check it on the reply or on
     * the failure.
     */
    private NetworkTask.NetworkTaskBuilder<PushIsLikeAppVo, PushAppIsLikeResponse> cloudTask(String path) {
        return new NetworkTask.NetworkTaskBuilder<PushIsLikeAppVo, PushAppIsLikeResponse>()
                .url(url(path)).transaction("t1").voClass(PushIsLikeAppVo.class).respClass(PushAppIsLikeResponse.class);
    }

    /**
     * progress::add collects each reported value; callers pass a thread-safe list, because the
     * listener is called from NetworkClient.
     */
    private NetworkTask.NetworkTaskBuilder<BaseVo, BaseResponse> fileTask(NetworkTask.NetType type, String path, File file,
                                                                          List<Float> progress) {
        return new NetworkTask.NetworkTaskBuilder<BaseVo, BaseResponse>().type(type).url(url(path))
                .localPath(file.getPath()).vo(new BaseVo()).progressListener(progress::add);
    }

    @Test
    public void replyIsPostedAsTheRequestVo() throws Exception {
        answer("/like", 200, "{\"res_code\":1,\"message\":\"ok\"}");
        NetworkClient.execute(cloudTask("/like").build());

        PushIsLikeAppVo vo = (PushIsLikeAppVo) next();
        assertEquals(1, vo.response.res_code);
        assertEquals("ok", vo.response.message);
        // The transaction set on the builder comes back on the posted vo.
        assertEquals("t1", vo.transaction());
    }

    @Test
    public void failuresArePostedWithTheirCodes() throws Exception {
        answer("/err", 500, "oops");
        answer("/bad", 200, "not json {");
        answer("/no", 200, "{\"res_code\":7,\"message\":\"denied\"}");

        NetworkClient.execute(cloudTask("/err").build());
        // A 500 status gives 10001, with the vo class name and the transaction copied into the
        // event.
        CommandFailEvent status = (CommandFailEvent) next();
        assertEquals(10001, status.code);
        assertEquals(PushIsLikeAppVo.class.getName(), status.commandClass);
        assertEquals("t1", status.transaction);

        NetworkClient.execute(cloudTask("/bad").build());
        // A 200 whose body is not JSON also gives 10001.
        assertEquals(10001, ((CommandFailEvent) next()).code);

        // the server's own failing code and message pass through with the reply
        NetworkClient.execute(cloudTask("/no").build());
        CommandFailEvent refused = (CommandFailEvent) next();
        assertEquals(7, refused.code);
        assertEquals("denied", refused.reason);
        assertNotNull(refused.response);

        // a download answered with an error status fails and leaves no file
        File target = File.createTempFile("clip", ".mp4");
        // createTempFile has already made the target, so the exists check afterwards shows the
        // failed download removed it.
        NetworkClient.execute(fileTask(NetworkTask.NetType.Download, "/missing", target, new CopyOnWriteArrayList<>()).build());
        assertEquals(10001, ((CommandFailEvent) next()).code);
        assertFalse(target.exists());

        // The URL is built while the server still runs; after stop the connection itself fails,
        // which gives 10000 rather than 10001.
        String gone = url("/gone");
        server.stop(0);
        NetworkClient.execute(cloudTask("/gone").url(gone).build());
        assertEquals(10000, ((CommandFailEvent) next()).code);
    }

    @Test
    public void interceptorThatTakesTheReplyStopsThePost() throws Exception {
        answer("/like", 200, "{\"res_code\":1}");
        final LinkedBlockingQueue<BaseResponse> seen = new LinkedBlockingQueue<>();
        NetworkClient.execute(cloudTask("/like").interceptor(new NetworkInterceptor<PushIsLikeAppVo, PushAppIsLikeResponse>() {
            @Override
            public boolean onFailure(int errCode, String msg) {
                return true;
            }

            @Override
            public boolean onResponse(PushIsLikeAppVo outer, PushAppIsLikeResponse inner) {
                seen.add(inner);
                return true;
            }
        }).build());

        assertEquals(1, seen.poll(10, TimeUnit.SECONDS).res_code);
        // Nothing reaches the subscribers within 300 ms, so the interceptor's true from onResponse
        // kept the reply from being posted.
        assertNull(posted.poll(300, TimeUnit.MILLISECONDS));
    }

    @Test
    public void downloadWritesTheFileAndReportsProgress() throws Exception {
        // 1000 copies of a ten-character string make a 10,000-byte body, enough to give more than
        // one progress value.
        String clip = String.join("", Collections.nCopies(1000, "0123456789"));
        answer("/clip.mp4", 200, clip);
        File target = File.createTempFile("clip", ".mp4");
        List<Float> progress = new CopyOnWriteArrayList<>();

        NetworkClient.execute(fileTask(NetworkTask.NetType.Download, "/clip.mp4", target, progress).build());

        assertTrue(next() instanceof BaseVo);
        assertEquals(clip, new String(Files.readAllBytes(target.toPath()), StandardCharsets.UTF_8));
        assertTrue(progress.size() > 1);
        // The last progress value is exactly 100 once the whole file is written.
        assertEquals(100f, progress.get(progress.size() - 1), 0f);
    }

    @Test
    public void uploadSendsTheFileAsAFormAndReportsProgress() throws Exception {
        final LinkedBlockingQueue<String> received = new LinkedBlockingQueue<>();
        server.createContext("/upload", exchange -> {
            // ISO-8859-1 maps each byte to one char, so the binary bytes survive and the string
            // length equals the byte count.
            received.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1));
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        File firmware = File.createTempFile("firmware", ".bin");
        // 64 * 1024 = 65,536 zero bytes.
        Files.write(firmware.toPath(), new byte[64 * 1024]);
        List<Float> progress = new CopyOnWriteArrayList<>();

        NetworkClient.execute(fileTask(NetworkTask.NetType.Upload, "/upload", firmware, progress)
                .method(NetworkTask.Method.Post).postType(NetworkTask.PostType.FORM)
                .formHeaders(Collections.singletonMap("file", "fw.bin")).build());

        String body = received.poll(10, TimeUnit.SECONDS);
        // The formHeaders entry gives the form field name file and the file name fw.bin, seen in
        // the part's Content-Disposition.
        assertTrue(body.contains("name=\"file\"; filename=\"fw.bin\""));
        // The body holds more than the 65,536 file bytes because the multipart boundaries and part
        // headers wrap them.
        assertTrue(body.length() > 64 * 1024);
        assertEquals(100f, progress.get(progress.size() - 1), 0f);
    }
}
