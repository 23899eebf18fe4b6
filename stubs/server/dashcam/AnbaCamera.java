// Stand-in for the dashcam: the Anba chip family's camera (car_control?msg_id=N JSON on 8080, files on 9090, socket 3333).
package dashcam;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * The Anba camera: {@code /car_control?msg_id=N[&param1=&param2=]} answers
 * {@code {"rval":0,"msg_id":N,…}} (rval -1 = refused): 1 version, 4 format, 6 settings, 8 set a
 * setting or the clock, 9 clip list, 11 delete (comma-joined paths), 18 SSID and password, 20
 * password. Firmware comes as a form to {@code /file_upload}; files and thumbnails ({@code …T.JPG})
 * are on the file port. The socket answers each {@code hello} with the acknowledgement
 * AnbaSocketConnection waits for and pushes {@code {"msg_id":0,"type":…,"param":…}} events.
 */
final class AnbaCamera extends DashcamStandIn {

    /** The heartbeat answer AnbaSocketConnection compares its reads with. */
    private static final String HEARTBEAT_ACK = "fuck";
    private static final String DEFAULTS = "video_res=1920x1080P30;mic=on;gsensor=middle;parking_mode=off;video_loop=3min;"
            + "lcd_auto_off=30s;stamp=date,logo;sound=power_on,key_tone";

    AnbaCamera() {
        super(Chip.ANBA);
        ssid = "RoavC2Pro_3F2A0C";
        firmware = "RoavC2Pro_V1.2";
        hardware = "RoavC2Pro_HW_V1.0";
        serial = "C2P23F2A0C";
        for (String pair : DEFAULTS.split(";")) {
            settings.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
        }
    }

    @Override
    public String hosts() {
        return "http://192.168.42.1:8080=http://127.0.0.1:" + httpPort + ",http://192.168.42.1:9090=http://127.0.0.1:" + filePort
                + ",tcp://192.168.42.1:3333=tcp://127.0.0.1:" + socketPort;
    }

    @Override
    public void disconnectByCamera() {
        pushEvent("disconnect", "");
    }

    /** Pushes an event on the socket (disconnect, fw_check_result, power_disconnect, video_stopped …). */
    public void pushEvent(String type, String param) {
        JsonObject event = new JsonObject();
        event.addProperty("msg_id", 0);
        event.addProperty("type", type);
        event.addProperty("param", param);
        push(event.toString());
    }

    @Override
    void onSocketData(Socket client, String data) throws IOException {
        if (!data.contains("hello")) {
            return;
        }
        synchronized (this) {
            heartbeats++;
        }
        synchronized (client) {
            OutputStream out = client.getOutputStream();
            out.write(HEARTBEAT_ACK.getBytes(StandardCharsets.US_ASCII));
            out.flush();
        }
    }

    @Override
    String namePattern() {
        return "yyyyMMdd_HHmmss'A.MP4'";
    }

    @Override
    String dir(boolean locked) {
        return locked ? "/tmp/SD0/EVENT/" : "/tmp/SD0/NORMAL/";
    }

    /** Clips, GPS files and thumbnails: a clip's thumbnail drops the letter before ".MP4" for "T.JPG". */
    @Override
    synchronized Reply file(Request request) {
        if (request.path.endsWith("T.JPG")) {
            for (Clip clip : clips.values()) {
                if ((clip.url.substring(0, clip.url.lastIndexOf('.') - 1) + "T.JPG").equals(request.path)) {
                    return new Reply(200, "image/jpeg", Media.jpeg(clip.name));
                }
            }
            return notFound();
        }
        return serveFile(request.path);
    }

    @Override
    synchronized Reply command(Request request) {
        if (request.path.equals("/file_upload") && "POST".equals(request.method)) {
            return upload(request);
        }
        int id;
        try {
            id = Integer.parseInt(request.param("msg_id"));
        } catch (NumberFormatException e) {
            return notFound();
        }
        if (!request.path.equals("/car_control")) {
            return notFound();
        }
        String param1 = request.param("param1");
        String param2 = request.param("param2");
        JsonObject reply = new JsonObject();
        boolean done = true;
        switch (id) {
            case 1:
                reply.addProperty("fw_ver", firmware);
                reply.addProperty("hw_ver", hardware);
                reply.addProperty("sn", serial);
                break;
            case 4:
                clips.clear();
                break;
            case 6: {
                JsonArray param = new JsonArray();
                for (Map.Entry<String, String> e : settings.entrySet()) {
                    JsonObject item = new JsonObject();
                    item.addProperty(e.getKey(), e.getValue());
                    param.add(item);
                }
                reply.add("param", param);
                break;
            }
            case 8:
                if ("time".equals(param1) && param2 != null) {
                    long when = parseTime("yyyy-MM-dd HH:mm:ss", param2.substring(param2.lastIndexOf(',') + 1));
                    done = when >= 0;
                    if (done) {
                        setClock(when);
                    }
                } else {
                    done = param1 != null && param2 != null && settings.containsKey(param1);
                    if (done) {
                        settings.put(param1, param2);
                    }
                }
                break;
            case 9:
                reply.add("param", list());
                break;
            case 11:
                for (String path : param1 == null ? new String[0] : param1.split(",")) {
                    done &= clips.remove(path) != null;
                }
                break;
            case 18:
                done = setPassword(param2);
                if (done && param1 != null && !param1.isEmpty()) {
                    ssid = param1;
                }
                break;
            case 20:
                reply.addProperty("param", password);
                break;
            default:
                done = false;
        }
        reply.addProperty("rval", done ? 0 : -1);
        reply.addProperty("msg_id", id);
        return text("application/json", reply.toString());
    }

    private JsonArray list() {
        JsonArray param = new JsonArray();
        for (Clip clip : clips.values()) {
            JsonObject item = new JsonObject();
            item.addProperty("name", clip.name);
            item.addProperty("path", clip.path);
            item.addProperty("startTime", time("yyyy-MM-dd HH:mm:ss", clip.start));
            item.addProperty("endTime", time("yyyy-MM-dd HH:mm:ss", clip.start + clip.seconds * 1000L));
            item.addProperty("size", clip.data.length);
            item.addProperty("type", clip.locked ? "event" : "normal");
            item.addProperty("islocked", clip.locked ? 1 : 0);
            param.add(item);
        }
        return param;
    }

    private Reply upload(Request request) {
        Object[] file = uploadedFile(request);
        JsonObject reply = new JsonObject();
        reply.addProperty("rval", file == null ? -1 : 0);
        reply.addProperty("msg_id", 0);
        if (file != null) {
            String version = checkFirmware((byte[]) file[1]);
            boolean powered = charging;
            later(300, () -> {
                if (!powered) {
                    pushEvent("power_disconnect", "");
                    return;
                }
                if (version != null) {
                    synchronized (this) {
                        firmware = version;
                    }
                }
                pushEvent("fw_check_result", version != null ? "ok" : "fail");
            });
        }
        return text("application/json", reply.toString());
    }
}
