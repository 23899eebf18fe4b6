/*
 * Stand-in for the app's cloud service (accounts, app upgrade, firmware check and ROM download,
 * campaign and push records, feedback, push tokens), which can't be had here: a small HTTP server on
 * loopback that does that work for real. The class comment lists what it serves and how to start it.
 */
package cloud;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

/**
 * The cloud stand-in: every path the app calls, in the request and reply fields the app sends and
 * reads.
 * <ul>
 * <li>Accounts ({@code https://cloud.example/v1/api/...}, account HTTP stack): e-mail sign-up and
 * login (passwords stored salted and hashed, checked), session tokens issued and checked on the
 * X-Application-Token header, password-reset mails recorded, accounts deleted, and Facebook or
 * Google sign-in (a Google auth code is traded for an access token, a token becomes a session;
 * the providers themselves are not reached). Errors are 4xx with {http_code, err_code, error}.</li>
 * <li>The {@code domain_api}/{@code append_api} calls of CloudService: latest app version and
 * firmware per camera model from this server's catalog, ROM files served with their MD5,
 * campaign and app-push rules, campaign, "like the app", feedback and push-token records stored.
 * Replies carry res_code 1 on success, 0 with a message otherwise.</li>
 * </ul>
 * The catalog is read from a data folder ({@code stubs/server/cloud/data/catalog.json} by
 * default) and may be extended by {@link #publishApp} and {@link #publishFirmware}. Everything
 * else lives in memory. Start: {@code main(port [dataDir])} or {@link #start(int)}; the app is
 * pointed at it by the address setting, system property roav.hosts =
 * "https://cloud.example=http://127.0.0.1:PORT".
 */
public class CloudServer {

    private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");
    private static final long SESSION_MILLIS = 30L * 24 * 60 * 60 * 1000;
    private static final Gson GSON = new Gson();

    /** The catalog file's shape. */
    static class Catalog {
        List<AppRelease> app_releases = new ArrayList<>();
        List<Firmware> firmware = new ArrayList<>();
        List<Campaign> campaigns = new ArrayList<>();
        List<String> app_push_app_types = new ArrayList<>();
        List<Page> pages = new ArrayList<>();
    }

    static class Page {
        String path;
        String title;
        String text;
    }

    static class AppRelease {
        int version;
        boolean forced;
        String title;
        String description;
        String url;
    }

    static class Firmware {
        String device_type;
        String version;
        String version_name;
        boolean forced;
        String title;
        String introduction;
        String file;
        transient byte[] rom;
    }

    static class Campaign {
        String campaign_name;
        String device_type;
        String title;
        String description;
        String url;
        String url_ex;
    }

    static class User {
        String id;
        String email;
        String nickName;
        String salt;
        String passwordHash;
        int platform;
        String identity;
    }

    static class Session {
        String userId;
        long expires;
    }

    /** Thrown by a handler to answer an account error. */
    static class Failure extends RuntimeException {
        final int status;
        final String code;

        Failure(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    private final HttpServer server;
    /** The threads that answer requests, ended by stop(). */
    private final ExecutorService handlers = Executors.newFixedThreadPool(4);
    private final Catalog catalog = new Catalog();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, String> googleTokens = new HashMap<>();
    private final List<String> usedGoogleCodes = new ArrayList<>();
    private final Map<String, List<JsonObject>> records = new HashMap<>();

    private CloudServer(int port, File dataDir) throws IOException {
        if (dataDir != null && new File(dataDir, "catalog.json").isFile()) {
            loadCatalog(dataDir);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setExecutor(handlers);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts on the loopback port (0 picks a free one) with the default data folder. */
    public static CloudServer start(int port) throws IOException {
        return new CloudServer(port, new File("stubs/server/cloud/data"));
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18443;
        File dataDir = new File(args.length > 1 ? args[1] : "stubs/server/cloud/data");
        CloudServer cloud = new CloudServer(port, dataDir);
        System.out.println("cloud stand-in listening on " + cloud.url());
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        handlers.shutdownNow();
    }

    /** Adds an Android app release to the catalog. */
    public synchronized void publishApp(int version, boolean forced, String title, String description, String url) {
        AppRelease release = new AppRelease();
        release.version = version;
        release.forced = forced;
        release.title = title;
        release.description = description;
        release.url = url;
        catalog.app_releases.add(release);
    }

    /** Adds a firmware for a camera model; versionName is "PREFIX_Vversion", as the camera names it. */
    public synchronized void publishFirmware(String deviceType, String version, String versionName, boolean forced,
                                             String introduction, byte[] rom) {
        Firmware firmware = new Firmware();
        firmware.device_type = deviceType;
        firmware.version = version;
        firmware.version_name = versionName;
        firmware.forced = forced;
        firmware.title = versionName;
        firmware.introduction = introduction;
        firmware.file = versionName + ".bin";
        firmware.rom = rom;
        catalog.firmware.add(firmware);
    }

    /** What the server stored under a kind: reset_mail, feedback, campaign_push_record, app_push_record, push_token. */
    public synchronized List<JsonObject> records(String kind) {
        return new ArrayList<>(recordsOf(kind));
    }

    public synchronized boolean hasUser(String email) {
        return findByEmail(email) != null;
    }

    private void loadCatalog(File dataDir) throws IOException {
        try (Reader reader = Files.newBufferedReader(new File(dataDir, "catalog.json").toPath(), StandardCharsets.UTF_8)) {
            Catalog loaded = GSON.fromJson(reader, Catalog.class);
            for (Firmware firmware : loaded.firmware) {
                firmware.rom = Files.readAllBytes(new File(dataDir, firmware.file).toPath());
                firmware.file = new File(firmware.file).getName();
            }
            catalog.app_releases.addAll(loaded.app_releases);
            catalog.firmware.addAll(loaded.firmware);
            catalog.campaigns.addAll(loaded.campaigns);
            catalog.app_push_app_types.addAll(loaded.app_push_app_types);
            catalog.pages.addAll(loaded.pages);
        }
    }

    // ---------------------------------------------------------------- dispatch

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if ("GET".equals(exchange.getRequestMethod())) {
                if (path.startsWith("/v1/roav/upgrade/rom/")) {
                    serveRom(exchange, path.substring("/v1/roav/upgrade/rom/".length()));
                } else {
                    servePage(exchange, path);
                }
                return;
            }
            JsonObject body = readJson(exchange);
            Object reply;
            synchronized (this) {
                reply = route(path, body, exchange);
            }
            if (reply == null) {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                sendJson(exchange, 200, GSON.toJsonTree(reply));
            }
        } catch (Failure failure) {
            JsonObject error = new JsonObject();
            error.addProperty("http_code", failure.status);
            error.addProperty("err_code", failure.code);
            error.addProperty("error", failure.getMessage());
            sendJson(exchange, failure.status, error);
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private Object route(String path, JsonObject body, HttpExchange exchange) {
        switch (path) {
            case "/v1/api/registrations/sign_up":
                return signUp(body);
            case "/v1/api/sessions/email_login":
                return emailLogin(body);
            case "/v1/api/passwords/forget":
                return forgetPassword(body);
            case "/v1/api/oauth/google/token":
                return googleToken(body);
            case "/v1/api/sessions/third_party":
                return thirdPartyLogin(body);
            case "/v1/api/registrations/destroy_user":
                return destroyUser(exchange.getRequestHeaders().getFirst("X-Application-Token"));
            case "/v1/roav/upgrade/app/fetch-latest-app":
                return latestApp(body);
            case "/v1/roav/upgrade/app/fetch-app-upgrade":
                return firmwareUpgrade(body, "http://" + exchange.getRequestHeaders().getFirst("Host"));
            case "/v1/roav/review/campaign_push_check_request":
                return campaignCheck(body);
            case "/v1/roav/review/app_push_check":
                return appPushCheck(body);
            case "/v1/roav/review/app_push_record":
                return store("app_push_record", body);
            case "/v1/roav/review/campaign_push_record":
                return store("campaign_push_record", body);
            case "/v1/feedback/report":
                return feedback(body);
            case "/v1/push/token":
                return pushToken(body);
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------- accounts

    private JsonObject signUp(JsonObject body) {
        String email = text(body, "email").trim().toLowerCase(Locale.ROOT);
        String password = text(body, "password");
        if (!EMAIL.matcher(email).matches()) {
            throw new Failure(400, "invalid_email", "Please enter a valid e-mail address.");
        }
        if (password.length() < 8 || password.length() > 20) {
            throw new Failure(400, "invalid_password", "The password must have 8 to 20 characters.");
        }
        if (findByEmail(email) != null) {
            throw new Failure(409, "email_registered", "This e-mail is already registered.");
        }
        User user = newUser(email, text(body, "nick_name"), 0, null);
        user.salt = randomHex(8);
        user.passwordHash = hash(user.salt, password);
        return newSession(user);
    }

    private JsonObject emailLogin(JsonObject body) {
        User user = findByEmail(text(body, "email").trim().toLowerCase(Locale.ROOT));
        if (user == null || user.passwordHash == null
                || !user.passwordHash.equals(hash(user.salt, text(body, "password")))) {
            throw new Failure(401, "auth_failed", "The e-mail or the password is wrong.");
        }
        return newSession(user);
    }

    private JsonObject forgetPassword(JsonObject body) {
        String email = text(body, "email").trim().toLowerCase(Locale.ROOT);
        User user = findByEmail(email);
        if (user == null) {
            throw new Failure(404, "email_not_found", "No account uses this e-mail.");
        }
        JsonObject mail = new JsonObject();
        mail.addProperty("email", email);
        mail.addProperty("user_id", user.id);
        mail.addProperty("reset_token", randomHex(16));
        mail.addProperty("sent_at", isoTime(System.currentTimeMillis()));
        recordsOf("reset_mail").add(mail);
        return ok();
    }

    /** OAuth authorization-code grant: each code is good once and gives one access token. */
    private JsonObject googleToken(JsonObject body) {
        String code = text(body, "code");
        if (!"authorization_code".equals(text(body, "grant_type")) || code.isEmpty() || usedGoogleCodes.contains(code)) {
            throw new Failure(400, "invalid_grant", "The Google sign-in could not be verified.");
        }
        usedGoogleCodes.add(code);
        String accessToken = "g." + randomHex(16);
        googleTokens.put(accessToken, code);
        JsonObject reply = ok();
        reply.addProperty("access_token", accessToken);
        return reply;
    }

    /** A provider token stands for one provider account; its first sign-in makes the user. */
    private JsonObject thirdPartyLogin(JsonObject body) {
        String platform = text(body, "platform");
        String token = text(body, "access_token");
        int platformId = "facebook".equals(platform) ? 1 : "google".equals(platform) ? 2 : -1;
        if (platformId < 0 || token.isEmpty() || (platformId == 2 && !googleTokens.containsKey(token))) {
            throw new Failure(401, "auth_failed", "The sign-in could not be verified.");
        }
        String identity = platform + ":" + (platformId == 2 ? googleTokens.get(token) : token);
        User user = null;
        for (User u : users.values()) {
            if (identity.equals(u.identity)) {
                user = u;
            }
        }
        if (user == null) {
            user = newUser("", "", platformId, identity);
        }
        return newSession(user);
    }

    private JsonObject destroyUser(String token) {
        Session session = token == null ? null : sessions.get(token);
        if (session == null || session.expires < System.currentTimeMillis()) {
            throw new Failure(401, "token_invalid", "Please log in again.");
        }
        users.remove(session.userId);
        sessions.values().removeIf(s -> s.userId.equals(session.userId));
        return ok();
    }

    private User newUser(String email, String nickName, int platform, String identity) {
        User user = new User();
        user.id = "u" + randomHex(6);
        user.email = email;
        user.nickName = nickName;
        user.platform = platform;
        user.identity = identity;
        users.put(user.id, user);
        return user;
    }

    private JsonObject newSession(User user) {
        Session session = new Session();
        session.userId = user.id;
        session.expires = System.currentTimeMillis() + SESSION_MILLIS;
        String token = randomHex(24);
        sessions.put(token, session);
        JsonObject reply = ok();
        reply.addProperty("user_id", user.id);
        reply.addProperty("email", user.email);
        reply.addProperty("nick_name", user.nickName);
        reply.addProperty("auth_token", token);
        reply.addProperty("token_expires_at", isoTime(session.expires));
        reply.addProperty("login_platform", user.platform);
        return reply;
    }

    private User findByEmail(String email) {
        for (User user : users.values()) {
            if (!email.isEmpty() && email.equals(user.email)) {
                return user;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- upgrades

    private JsonObject latestApp(JsonObject body) {
        if (!"android".equals(text(body, "app_type"))) {
            return failed("Unknown app type.");
        }
        int current = number(body, "android_app_version");
        AppRelease latest = null;
        boolean forced = false;
        for (AppRelease release : catalog.app_releases) {
            if (latest == null || release.version > latest.version) {
                latest = release;
            }
            // A forced release between the installed and the latest one makes the upgrade forced.
            forced |= release.forced && release.version > current;
        }
        JsonObject reply = ok();
        reply.addProperty("app_type", "android");
        reply.addProperty("is_need_upgrade", latest != null && latest.version > current);
        reply.addProperty("is_forced", forced);
        reply.addProperty("android_latest_version", latest == null ? current : latest.version);
        if (latest != null) {
            reply.addProperty("title", latest.title);
            reply.addProperty("description", latest.description);
            reply.addProperty("url", latest.url);
        }
        return reply;
    }

    /** The ROM is offered at this server's address as the app reached it (root). */
    private JsonObject firmwareUpgrade(JsonObject body, String root) {
        String deviceType = text(body, "device_type");
        if (deviceType.isEmpty()) {
            return failed("The camera model is missing.");
        }
        int current = number(body, "app_version");
        Firmware latest = null;
        boolean forced = false;
        for (Firmware firmware : catalog.firmware) {
            if (deviceType.equals(firmware.device_type)) {
                if (latest == null || versionCode(firmware.version) > versionCode(latest.version)) {
                    latest = firmware;
                }
                forced |= firmware.forced && versionCode(firmware.version) > current;
            }
        }
        boolean upgrade = latest != null && versionCode(latest.version) > current;
        JsonObject reply = ok();
        reply.addProperty("app_name", text(body, "app_name"));
        reply.addProperty("current_version", current);
        reply.addProperty("current_version_name", text(body, "current_version_name"));
        reply.addProperty("app_version", latest == null ? current : versionCode(latest.version));
        reply.addProperty("app_version_name", latest == null ? text(body, "current_version_name") : latest.version_name);
        reply.addProperty("upgrade_flag", upgrade ? 1 : 0);
        reply.addProperty("force_upgrade", upgrade && forced);
        reply.addProperty("upgrade_type", upgrade ? 1 : 0);
        if (upgrade) {
            reply.addProperty("title", latest.title);
            reply.addProperty("introduction", latest.introduction);
            JsonObject file = new JsonObject();
            file.addProperty("file_name", latest.file);
            file.addProperty("file_path", root + "/v1/roav/upgrade/rom/" + latest.file);
            file.addProperty("file_size", latest.rom.length);
            String md5 = md5(latest.rom);
            file.addProperty("file_md5", md5);
            file.addProperty("file_md5_ex", md5.toUpperCase(Locale.ROOT));
            reply.add("full_package", file);
        }
        return reply;
    }

    /** The camera's rule: "8.1" is 8 * 10000 + 1; a third part does not count. */
    private static int versionCode(String version) {
        String[] parts = version.split("\\.", 3);
        int code = Integer.parseInt(parts[0]) * 10000;
        return parts.length > 1 ? code + Integer.parseInt(parts[1]) : code;
    }

    private synchronized void serveRom(HttpExchange exchange, String name) throws IOException {
        for (Firmware firmware : catalog.firmware) {
            if (firmware.file.equals(name)) {
                send(exchange, 200, "application/octet-stream", firmware.rom);
                return;
            }
        }
        send(exchange, 404, "text/plain", "no such rom".getBytes(StandardCharsets.UTF_8));
    }

    /** The catalog's pages (the legal ones) and each campaign's page, as plain HTML. */
    private synchronized void servePage(HttpExchange exchange, String path) throws IOException {
        String title = null;
        String text = null;
        for (Page page : catalog.pages) {
            if (path.equals(page.path)) {
                title = page.title;
                text = page.text;
            }
        }
        for (Campaign campaign : catalog.campaigns) {
            if (path.equals("/campaigns/" + campaign.campaign_name)) {
                title = campaign.title;
                text = campaign.description;
            }
        }
        if (title == null) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String html = "<html><body><h1>" + title + "</h1><p>" + text + "</p></body></html>";
        send(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    // ---------------------------------------------------------------- campaigns, push, feedback

    /** Campaigns for the camera model that this camera has not answered yet. */
    private JsonObject campaignCheck(JsonObject body) {
        String deviceType = text(body, "device_type");
        String sn = text(body, "sn");
        List<Campaign> open = new ArrayList<>();
        for (Campaign campaign : catalog.campaigns) {
            boolean forModel = campaign.device_type == null || campaign.device_type.isEmpty()
                    || campaign.device_type.equals(deviceType);
            if (forModel && !answered("campaign_push_record", "campaign_name", campaign.campaign_name, sn)) {
                open.add(campaign);
            }
        }
        JsonObject reply = ok();
        reply.add("list", GSON.toJsonTree(open));
        return reply;
    }

    /** The "like the app" prompt is offered to an app type with the rule, until the camera answers it. */
    private JsonObject appPushCheck(JsonObject body) {
        JsonObject reply = ok();
        reply.addProperty("is_pushable", catalog.app_push_app_types.contains(text(body, "app_type"))
                && !answered("app_push_record", "app_type", text(body, "app_type"), text(body, "sn")));
        return reply;
    }

    private boolean answered(String kind, String field, String value, String sn) {
        for (JsonObject record : recordsOf(kind)) {
            if (value.equals(text(record, field)) && sn.equals(text(record, "sn"))) {
                return true;
            }
        }
        return false;
    }

    private JsonObject feedback(JsonObject body) {
        if (!EMAIL.matcher(text(body, "email")).matches()) {
            return failed("Please enter a valid e-mail address.");
        }
        if (text(body, "content").trim().isEmpty()) {
            return failed("The feedback is empty.");
        }
        return store("feedback", body);
    }

    /** One entry per token: the entry of the token it replaces (origin_token) goes. */
    private JsonObject pushToken(JsonObject body) {
        String token = text(body, "token");
        if (token.isEmpty()) {
            return failed("The push token is missing.");
        }
        String origin = text(body, "origin_token");
        recordsOf("push_token")
                .removeIf(r -> token.equals(text(r, "token")) || (!origin.isEmpty() && origin.equals(text(r, "token"))));
        return store("push_token", body);
    }

    /** The stored records of a kind, an empty list at first. */
    private List<JsonObject> recordsOf(String kind) {
        return records.computeIfAbsent(kind, k -> new ArrayList<>());
    }

    private JsonObject store(String kind, JsonObject body) {
        JsonObject record = body.deepCopy();
        record.addProperty("received_at", isoTime(System.currentTimeMillis()));
        recordsOf(kind).add(record);
        return ok();
    }

    // ---------------------------------------------------------------- helpers

    private JsonObject readJson(HttpExchange exchange) throws IOException {
        byte[] bytes;
        try (InputStream in = exchange.getRequestBody()) {
            bytes = in.readAllBytes();
        }
        JsonElement element;
        try {
            element = JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            throw new Failure(400, "bad_request", "The request is not JSON.");
        }
        return element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
    }

    private static String text(JsonObject body, String name) {
        JsonElement value = body.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static int number(JsonObject body, String name) {
        JsonElement value = body.get(name);
        return value == null || value.isJsonNull() ? 0 : value.getAsInt();
    }

    private static JsonObject ok() {
        JsonObject reply = new JsonObject();
        reply.addProperty("res_code", 1);
        reply.addProperty("message", "success");
        return reply;
    }

    private static JsonObject failed(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("res_code", 0);
        reply.addProperty("message", message);
        return reply;
    }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return hex(b);
    }

    private static String hash(String salt, String password) {
        try {
            return hex(MessageDigest.getInstance("SHA-256").digest((salt + password).getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String md5(byte[] data) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(data));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            builder.append(String.format("%02x", b));
        }
        return builder.toString();
    }

    private static String isoTime(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ROOT);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }

    private static void sendJson(HttpExchange exchange, int status, JsonElement json) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
