// Stand-in for the dashcam: a loopback camera of one chip family (JXW, Anba or MStar) answering the app's HTTP commands and socket traffic from its own state.
package dashcam;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * STAND-IN for the dashcam, which can't be had here. It listens on loopback ports in place of the
 * camera's fixed ports and keeps the camera's state in memory: settings, Wi-Fi SSID and password,
 * clock, firmware version, hardware and serial number, recording mode and the clips on its card
 * (read at start from a folder of GPS {@code .info} files; each stands for one clip, whose H.264
 * video the host's FFmpeg makes at start, as long as the file's samples). Every answer is computed from that state.
 * <ul>
 * <li>JXW ({@link JxwCamera}): HTTP {@code /?custom=1&cmd=N} with XML replies, files and
 * thumbnails, firmware upload; the status socket (camera port 3333) pushes {@code <Cmd>3020</Cmd>}
 * status messages.</li>
 * <li>Anba ({@link AnbaCamera}): HTTP {@code car_control?msg_id=N} JSON and {@code file_upload}
 * (camera port 8080), files and thumbnails (9090), socket 3333 answering {@code hello} and pushing
 * JSON events.</li>
 * <li>MStar ({@link MStarCamera}): {@code /cgi-bin/Config.cgi} text and XML replies, files,
 * thumbnails and chunked firmware upload with MD5 check.</li>
 * </ul>
 * A test starts one with {@link #start(Chip)} and points the app at it by setting the system
 * property {@code roav.hosts} (the app's address setting, RoavCamConfig) to {@link #hosts()}.
 * From the shell: {@code java -cp <test classpath> dashcam.DashcamStandIn jxw|anba|mstar
 * [httpPort [filePort [socketPort [clipDir]]]]} (0 = any free port) prints that value.
 * Firmware images pass the camera's MD5 check only when registered with {@link #publishFirmware}.
 */
public abstract class DashcamStandIn {

    public enum Chip { JXW, ANBA, MSTAR }

    /** One clip on the camera's card. */
    public static final class Clip {
        public final String name;
        /** The path in the camera's own form, as its clip list gives it. */
        public final String path;
        public final long start;
        public final int seconds;
        public final boolean locked;
        final String url;
        final byte[] data;
        /** The GPS file's bytes, null when the clip has none. */
        final byte[] info;

        Clip(String name, String path, String url, long start, int seconds, boolean locked, byte[] data, byte[] info) {
            this.name = name;
            this.path = path;
            this.url = url;
            this.start = start;
            this.seconds = seconds;
            this.locked = locked;
            this.data = data;
            this.info = info;
        }

        public byte[] data() {
            return data.clone();
        }
    }

    /** One HTTP request as the camera's web server reads it. */
    static final class Request {
        String method;
        String path;
        final Map<String, List<String>> query = new LinkedHashMap<>();
        final Map<String, String> headers = new HashMap<>();
        byte[] body = new byte[0];

        String param(String key) {
            List<String> values = query.get(key);
            return values == null ? null : values.get(0);
        }
    }

    /** One HTTP answer. */
    static final class Reply {
        final int code;
        final String type;
        final byte[] body;

        Reply(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }
    }

    interface Site {
        Reply handle(Request request) throws IOException;
    }

    public static final String DEFAULT_CLIPS = "stubs/server/dashcam/clips";
    static final Pattern INFO_NAME = Pattern.compile("(\\d{8}_\\d{6})\\.info");

    final Chip chip;
    final Map<String, String> settings = new LinkedHashMap<>();
    /** Clips by their path. */
    final Map<String, Clip> clips = new LinkedHashMap<>();
    final Map<String, String> knownFirmware = new HashMap<>();
    final List<Socket> clients = new CopyOnWriteArrayList<>();
    private volatile boolean stopped;
    final List<ServerSocket> servers = new ArrayList<>();
    final ExecutorService workers = Executors.newCachedThreadPool(r -> daemon(r, "dashcam-http"));
    final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> daemon(r, "dashcam-push"));

    String ssid;
    String password = "goroavcam";
    String firmware;
    String hardware;
    String serial;
    /** The camera clock less the phone's clock, in ms. */
    long clockOffset;
    boolean recording = true;
    boolean playback;
    boolean charging = true;
    int heartbeats;
    int wifiRestarts;
    byte[] uploadedFirmware;
    int httpPort;
    int filePort;
    int socketPort;

    DashcamStandIn(Chip chip) {
        this.chip = chip;
    }

    public static DashcamStandIn start(Chip chip) throws IOException {
        return start(chip, 0, 0, 0, new File(DEFAULT_CLIPS));
    }

    /**
     * Starts a camera of the chip family on the given loopback ports (0 = any free one): http
     * stands for the camera's port 80 (Anba 8080), file for Anba's 9090, socket for 3333. The
     * clips are read from clipDir (normal/ and event/ hold yyyyMMdd_HHmmss.info files).
     */
    public static DashcamStandIn start(Chip chip, int http, int file, int socket, File clipDir) throws IOException {
        DashcamStandIn cam = chip == Chip.JXW ? new JxwCamera() : chip == Chip.ANBA ? new AnbaCamera() : new MStarCamera();
        cam.loadClips(clipDir);
        cam.httpPort = cam.listen(http, cam::command);
        if (chip == Chip.ANBA) {
            cam.filePort = cam.listen(file, cam::file);
        }
        if (chip != Chip.MSTAR) {
            cam.openSocket(socket);
        }
        return cam;
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        Chip chip = Chip.valueOf(args[0].toUpperCase(Locale.ROOT));
        int[] ports = new int[3];
        for (int i = 0; i < 3 && i + 1 < args.length; i++) {
            ports[i] = Integer.parseInt(args[i + 1]);
        }
        DashcamStandIn cam = start(chip, ports[0], ports[1], ports[2], new File(args.length > 4 ? args[4] : DEFAULT_CLIPS));
        System.out.println(chip + " camera stand-in up; run the app with -Droav.hosts=" + cam.hosts());
        Thread.currentThread().join();
    }

    /** The value of the app's address setting (system property roav.hosts) that points it here. */
    public abstract String hosts();

    public void stop() {
        stopped = true;
        for (ServerSocket server : servers) {
            close(server);
        }
        for (Socket client : clients) {
            close(client);
        }
        workers.shutdownNow();
        timer.shutdownNow();
    }

    /** The settings under the camera's own keys and values. */
    public synchronized Map<String, String> settings() {
        return new LinkedHashMap<>(settings);
    }

    public synchronized String ssid() {
        return ssid;
    }

    public synchronized String password() {
        return password;
    }

    public synchronized String firmware() {
        return firmware;
    }

    public synchronized String hardware() {
        return hardware;
    }

    public synchronized String serial() {
        return serial;
    }

    /** Sets what the camera says it is (null keeps a value). */
    public synchronized void setIdentity(String ssid, String firmware, String hardware, String serial) {
        this.ssid = ssid == null ? this.ssid : ssid;
        this.firmware = firmware == null ? this.firmware : firmware;
        this.hardware = hardware == null ? this.hardware : hardware;
        this.serial = serial == null ? this.serial : serial;
    }

    /** The camera's clock, in ms since the epoch. */
    public synchronized long clock() {
        return System.currentTimeMillis() + clockOffset;
    }

    public synchronized boolean recording() {
        return recording;
    }

    /** JXW movie (false) or playback (true) mode; MStar's Playback enter/exit. */
    public synchronized boolean playback() {
        return playback;
    }

    public synchronized int heartbeats() {
        return heartbeats;
    }

    public synchronized int wifiRestarts() {
        return wifiRestarts;
    }

    /** Without a charger the camera refuses a firmware update. */
    public synchronized void setCharging(boolean charging) {
        this.charging = charging;
    }

    public synchronized List<Clip> clips() {
        return new ArrayList<>(clips.values());
    }

    /** The last firmware image uploaded, null before any. */
    public synchronized byte[] uploadedFirmware() {
        return uploadedFirmware;
    }

    /** Makes a firmware image known to the camera: an upload with its MD5 installs the version. */
    public synchronized void publishFirmware(String versionName, byte[] image) {
        knownFirmware.put(md5(image), versionName);
    }

    /** Adds a clip recorded at start (ms) with a made MP4 and the given GPS lines (null: none). */
    public synchronized Clip addClip(long start, int seconds, boolean locked, String info) {
        String name = new SimpleDateFormat(namePattern(), Locale.US).format(new Date(start));
        String path = dir(locked) + name;
        Clip clip = new Clip(name, path, url(path), start, seconds, locked, Media.mp4(seconds),
                info == null ? null : info.getBytes(StandardCharsets.UTF_8));
        clips.put(path, clip);
        return clip;
    }

    /** The camera turns its Wi-Fi off and says so on its socket. */
    public abstract void disconnectByCamera();

    // ---- what each chip family does differently

    abstract Reply command(Request request) throws IOException;

    synchronized Reply file(Request request) {
        return serveFile(request.path);
    }

    void onSocketData(Socket client, String data) throws IOException {
    }

    /** The clip file name pattern (SimpleDateFormat) of the chip. */
    abstract String namePattern();

    abstract String dir(boolean locked);

    /** The URL path a clip's camera path is fetched at. */
    String url(String path) {
        return path;
    }

    // ---- shared camera work

    void loadClips(File clipDir) throws IOException {
        SimpleDateFormat stamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US);
        for (String folder : new String[]{"normal", "event"}) {
            File[] files = new File(clipDir, folder).listFiles();
            if (files == null) {
                continue;
            }
            Arrays.sort(files);
            for (File file : files) {
                Matcher m = INFO_NAME.matcher(file.getName());
                if (!m.matches()) {
                    continue;
                }
                try {
                    long start = stamp.parse(m.group(1)).getTime();
                    String info = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
                    addClip(start, seconds(start, info), folder.equals("event"), info.trim().isEmpty() ? null : info);
                } catch (ParseException e) {
                    throw new IOException("bad clip name " + file, e);
                }
            }
        }
    }

    /** A clip lasts until its last GPS sample (at least 2 s), 60 s without samples. */
    static int seconds(long start, String info) {
        String[] lines = info.trim().split("\n");
        try {
            String last = lines[lines.length - 1].split(",")[0];
            long end = new SimpleDateFormat("yyyyMMdd_HH:mm:ss.SSS", Locale.US).parse(last).getTime();
            return (int) Math.max(2, (end - start) / 1000 + 1);
        } catch (ParseException | ArrayIndexOutOfBoundsException e) {
            return 60;
        }
    }

    synchronized Clip clipAtUrl(String url) {
        for (Clip clip : clips.values()) {
            if (clip.url.equals(url)) {
                return clip;
            }
        }
        return null;
    }

    /** A clip, or its GPS file when the path ends in .info. */
    synchronized Reply serveFile(String url) {
        if (!url.endsWith(".info")) {
            Clip clip = clipAtUrl(url);
            return clip == null ? notFound() : new Reply(200, "video/mp4", clip.data);
        }
        for (Clip clip : clips.values()) {
            if (clip.info != null && swapExtension(clip.url, "info").equals(url)) {
                return new Reply(200, "text/plain", clip.info);
            }
        }
        return notFound();
    }

    static String swapExtension(String path, String extension) {
        return path.substring(0, path.lastIndexOf('.') + 1) + extension;
    }

    synchronized void setClock(long cameraMillis) {
        clockOffset = cameraMillis - System.currentTimeMillis();
    }

    synchronized boolean setPassword(String value) {
        if (value == null || value.length() < 8 || value.length() > 63) {
            return false;
        }
        password = value;
        return true;
    }

    /** Stores an uploaded image; returns the version it installs, null if its MD5 is unknown. */
    synchronized String checkFirmware(byte[] image) {
        uploadedFirmware = image;
        return knownFirmware.get(md5(image));
    }

    /** Sends text to every app connected to the camera's socket. */
    void push(String text) {
        for (Socket client : clients) {
            try {
                synchronized (client) {
                    OutputStream out = client.getOutputStream();
                    out.write(text.getBytes(StandardCharsets.UTF_8));
                    out.flush();
                }
            } catch (IOException e) {
                clients.remove(client);
            }
        }
    }

    void later(long millis, Runnable job) {
        timer.schedule(job, millis, TimeUnit.MILLISECONDS);
    }

    /** The "file" part of a multipart form body: its file name and bytes, or null. */
    static Object[] uploadedFile(Request request) {
        String type = request.headers.getOrDefault("content-type", "");
        int at = type.indexOf("boundary=");
        if (at < 0) {
            return null;
        }
        String boundary = "--" + type.substring(at + 9).replace("\"", "");
        String body = new String(request.body, StandardCharsets.ISO_8859_1);
        for (int part = body.indexOf(boundary); part >= 0; ) {
            int end = body.indexOf("\r\n" + boundary, part + boundary.length());
            int content = body.indexOf("\r\n\r\n", part);
            if (end < 0 || content < 0 || content > end) {
                return null;
            }
            String headers = body.substring(part, content);
            if (headers.contains("name=\"file\"")) {
                Matcher m = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
                return new Object[]{m.find() ? m.group(1) : "", Arrays.copyOfRange(request.body, content + 4, end)};
            }
            part = end + 2;
        }
        return null;
    }

    static Reply text(String type, String body) {
        return new Reply(200, type, body.getBytes(StandardCharsets.UTF_8));
    }

    static Reply notFound() {
        return new Reply(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
    }

    static String md5(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String xml(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    static String time(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(millis));
    }

    static long parseTime(String pattern, String text) {
        try {
            return new SimpleDateFormat(pattern, Locale.US).parse(text).getTime();
        } catch (ParseException | NullPointerException e) {
            return -1;
        }
    }

    // ---- the loopback servers: a plain HTTP/1.1 server (the camera's own takes raw '\' in queries and
    // paths starting "//", which com.sun.net.httpserver refuses) and the socket on 3333

    int listen(int port, Site site) throws IOException {
        ServerSocket server = bind(port);
        Thread accept = daemon(() -> {
            while (!server.isClosed()) {
                Socket socket;
                try {
                    socket = server.accept();
                } catch (IOException | RuntimeException e) {
                    return;
                }
                if (stopped) {
                    // accepted while stop() ran: a stopped camera answers nobody
                    close(socket);
                    return;
                }
                try {
                    workers.execute(() -> serve(socket, site));
                } catch (RejectedExecutionException e) {
                    // stop() shut the workers down meanwhile
                    close(socket);
                    return;
                }
            }
        }, "dashcam-accept");
        accept.start();
        return server.getLocalPort();
    }

    /** A server socket on the loopback port (0 = any free one), closed by stop(). */
    private ServerSocket bind(int port) throws IOException {
        ServerSocket server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        servers.add(server);
        return server;
    }

    private void serve(Socket socket, Site site) {
        try (Socket s = socket) {
            InputStream in = s.getInputStream();
            String[] line = readLine(in).split(" ");
            Request request = new Request();
            request.method = line[0];
            String target = line[1];
            int q = target.indexOf('?');
            request.path = decode(q < 0 ? target : target.substring(0, q)).replaceAll("/{2,}", "/");
            if (q >= 0) {
                for (String pair : target.substring(q + 1).split("&")) {
                    int eq = pair.indexOf('=');
                    String key = decode(eq < 0 ? pair : pair.substring(0, eq));
                    request.query.computeIfAbsent(key, k -> new ArrayList<>()).add(eq < 0 ? "" : decode(pair.substring(eq + 1)));
                }
            }
            for (String header = readLine(in); !header.isEmpty(); header = readLine(in)) {
                int colon = header.indexOf(':');
                request.headers.put(header.substring(0, colon).trim().toLowerCase(Locale.ROOT), header.substring(colon + 1).trim());
            }
            int length = Integer.parseInt(request.headers.getOrDefault("content-length", "0"));
            request.body = in.readNBytes(length);
            Reply reply = site.handle(request);
            OutputStream out = s.getOutputStream();
            out.write(("HTTP/1.1 " + reply.code + (reply.code == 200 ? " OK" : " Error") + "\r\nContent-Type: " + reply.type
                    + "\r\nContent-Length: " + reply.body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            out.write(reply.body);
            out.flush();
        } catch (IOException | RuntimeException e) {
            // the app went away or sent something no camera answers: the connection just ends
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int c = in.read(); c != '\n'; c = in.read()) {
            if (c < 0) {
                throw new IOException("connection closed");
            }
            if (c != '\r') {
                line.write(c);
            }
        }
        return line.toString(StandardCharsets.UTF_8.name());
    }

    /** Percent-decoding that keeps '+' (the app sends it unencoded in passwords). */
    private static String decode(String text) {
        try {
            return URLDecoder.decode(text.replace("+", "%2B"), "UTF-8");
        } catch (IOException | IllegalArgumentException e) {
            return text;
        }
    }

    private void openSocket(int port) throws IOException {
        ServerSocket server = bind(port);
        socketPort = server.getLocalPort();
        daemon(() -> {
            while (!server.isClosed()) {
                try {
                    Socket client = server.accept();
                    clients.add(client);
                    if (stopped) {
                        // accepted while stop() ran: a stopped camera answers nobody
                        close(client);
                        return;
                    }
                    daemon(() -> read(client), "dashcam-socket").start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "dashcam-socket-accept").start();
    }

    private void read(Socket client) {
        byte[] buffer = new byte[4096];
        try {
            InputStream in = client.getInputStream();
            for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                onSocketData(client, new String(buffer, 0, n, StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            // closed by the app or by stop()
        }
        clients.remove(client);
        close(client);
    }

    private static Thread daemon(Runnable job, String name) {
        Thread thread = new Thread(job, name);
        thread.setDaemon(true);
        return thread;
    }

    private static void close(java.io.Closeable closeable) {
        try {
            closeable.close();
        } catch (IOException e) {
            // already gone
        }
    }
}
