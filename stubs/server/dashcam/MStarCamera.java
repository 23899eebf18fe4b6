// Stand-in for the dashcam: the MStar chip family's camera (/cgi-bin/Config.cgi text and XML replies, files, thumbnails, chunked firmware upload).
package dashcam;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The MStar camera: {@code /cgi-bin/Config.cgi?action=get|set|del|dir&property=…[&value=…]}.
 * get, set and del answer in text lines {@code Status:n}, {@code Property:…} and, for get,
 * {@code Value:Key:val;Key:val…} (status 0 = done, -1 = refused); dir answers the XML clip list.
 * Firmware arrives in chunks to {@code /cgi-bin/FWupload.cgi} named {@code <image>00, 01, … NNend};
 * the joined image's MD5 decides {@code Camera.Menu.ApkOtaMD5Status} (ok|fail) and
 * {@code ApkSetReStart=RESTART} installs it. Thumbnails are at {@code /thumb/<path without /SD/>}.
 */
final class MStarCamera extends DashcamStandIn {

    /** The set property of each setting and the key get answers it under, with the defaults. */
    private static final String[][] SETTINGS = {{"Videores", "VideoRes", "1080P30fps"}, {"ApkSetMic", "ApkGetMic", "ON"},
            {"GSensor", "GSensor", "MID"}, {"ApkParkMode", "ApkParkMode", "OFF"}, {"VideoClipTime", "VideoClipTime", "3MIN"},
            {"LCDPowerSave", "LCDPower", "30SEC"}, {"ApkStamp", "ApkStamp", "DATELOGO"}};

    private final TreeMap<Integer, byte[]> chunks = new TreeMap<>();
    /** The uploaded image's name, from its first chunk. */
    private String base = "";
    /** The MD5 check of the last complete upload: "" before one, then ok or fail. */
    private String md5Status = "";
    private String pendingVersion;

    MStarCamera() {
        super(Chip.MSTAR);
        // The identity is fixed in this stub: every instance reports the same SSID, firmware,
        // hardware and serial, whereas each real camera reports its own.
        ssid = "RoavA0_3F2A0C";
        firmware = "RoavA0_V1.4";
        hardware = "RoavA0_HW_V1.0";
        serial = "A0A23F2A0C";
        for (String[] setting : SETTINGS) {
            settings.put(setting[1], setting[2]);
        }
    }

    @Override
    public String hosts() {
        return "http://192.72.1.1=http://127.0.0.1:" + httpPort;
    }

    /** MStar cameras have no socket: the camera just stops answering. */
    @Override
    public void disconnectByCamera() {
        stop();
    }

    @Override
    String namePattern() {
        return "'FILE'yyMMdd-HHmmss'F.MP4'";
    }

    @Override
    String dir(boolean locked) {
        return locked ? "/SD/Event/" : "/SD/Normal/";
    }

    @Override
    synchronized Reply command(Request request) {
        String path = request.path;
        if (path.equals("/cgi-bin/FWupload.cgi") && "POST".equals(request.method)) {
            return upload(request);
        }
        if (path.startsWith("/thumb/")) {
            Clip clip = clipAtUrl("/SD/" + path.substring(7));
            // In this stub the thumbnail is a 32x18 JPEG of a single colour chosen from the clip's
            // name, not a picture taken from the clip as on a real camera.
            return clip == null ? notFound() : new Reply(200, "image/jpeg", Media.jpeg(clip.name));
        }
        if (!path.equals("/cgi-bin/Config.cgi")) {
            return serveFile(path);
        }
        String action = String.valueOf(request.param("action"));
        List<String> properties = request.query.get("property");
        String property = properties == null ? "" : properties.get(0);
        String value = request.param("value");
        switch (action) {
            case "dir":
                return list();
            case "del":
                return reply(clips.remove(property) != null ? 0 : -1, property, null);
            case "get": {
                StringBuilder values = new StringBuilder();
                for (String asked : properties == null ? List.<String>of() : properties) {
                    String answer = get(asked);
                    if (answer == null) {
                        return reply(-1, asked, null);
                    }
                    values.append(values.length() == 0 ? "" : ";").append(answer);
                }
                return reply(0, property, values.toString());
            }
            case "set":
                return reply(set(property, value) ? 0 : -1, property, null);
            default:
                return reply(-1, property, null);
        }
    }

    private String get(String property) {
        switch (property) {
            case "Camera.Menu.*": {
                StringBuilder all = new StringBuilder();
                for (Map.Entry<String, String> e : settings.entrySet()) {
                    all.append(e.getKey()).append(':').append(e.getValue()).append(';');
                }
                return all.toString();
            }
            case "Camera.Menu.Fwversion":
                return "VER:" + firmware + ";HW:" + hardware + ";SN:" + serial;
            case "Net.WIFI_AP.SSID":
                return "SSID:" + ssid;
            case "Net.WIFI_AP.CryptoKey":
                return "CryptoKey:" + password;
            case "Camera.Menu.ApkOtaMD5Status":
                return "ApkOtaMD5Status:" + (md5Status.isEmpty() ? "none" : md5Status);
            default:
                return null;
        }
    }

    private boolean set(String property, String value) {
        if (value == null) {
            return false;
        }
        for (String[] setting : SETTINGS) {
            if (setting[0].equals(property)) {
                settings.put(setting[1], value);
                return true;
            }
        }
        switch (property + "=" + value) {
            case "SD0=format":
                clips.clear();
                return true;
            case "Net=reset":
                wifiRestarts++;
                return true;
            case "Playback=enter":
            case "Playback=exit":
                playback = value.equals("enter");
                recording = !playback;
                return true;
            case "Playback=heartbeat":
                heartbeats++;
                return true;
            case "ApkSetReStart=RESTART":
                if (md5Status.equals("ok")) {
                    firmware = pendingVersion;
                }
                md5Status = "";
                return true;
            default:
                break;
        }
        if (property.equals("Net.WIFI_AP.CryptoKey")) {
            return setPassword(value);
        }
        if (property.equals("TimeSettings")) {
            long when = parseTime("yyyy$MM$dd$HH$mm$ss$", value);
            if (when >= 0) {
                setClock(when);
            }
            return when >= 0;
        }
        return false;
    }

    /** One chunk; the first names the image (<image>00), the one named …end joins them and runs the MD5 check. */
    private Reply upload(Request request) {
        Object[] file = uploadedFile(request);
        String name = file == null ? "" : (String) file[0];
        boolean end = name.endsWith("end");
        name = end ? name.substring(0, name.length() - 3) : name;
        if (name.endsWith("00") && (chunks.isEmpty() || name.equals(base + "00"))) {
            chunks.clear();
            md5Status = "";
            base = name.substring(0, name.length() - 2);
        }
        String number = name.startsWith(base) ? name.substring(base.length()) : "";
        if (!number.matches("\\d{2,}")) {
            return new Reply(400, "text/plain", new byte[0]);
        }
        int index = Integer.parseInt(number);
        chunks.put(index, (byte[]) file[1]);
        if (end) {
            ByteArrayOutputStream image = new ByteArrayOutputStream();
            for (byte[] chunk : chunks.values()) {
                image.writeBytes(chunk);
            }
            boolean complete = chunks.size() == index + 1 && chunks.lastKey() == index;
            pendingVersion = complete ? checkFirmware(image.toByteArray()) : null;
            md5Status = pendingVersion != null ? "ok" : "fail";
            chunks.clear();
        }
        return text("text/plain", "Status:0\n");
    }

    private Reply list() {
        StringBuilder list = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Multi>\n");
        for (Clip clip : clips.values()) {
            list.append("<file>\n<name>").append(xml(clip.name)).append("</name>\n<patch>").append(xml(clip.path))
                    .append("</patch>\n<size>").append(clip.data.length).append("</size>\n<duration>").append(clip.seconds)
                    .append("</duration>\n<time>").append(time("yyyy-MM-dd HH:mm:ss", clip.start)).append("</time>\n<attr>")
                    .append(clip.locked ? "RO" : "RW").append("</attr>\n<type>").append(clip.locked ? "event" : "normal")
                    .append("</type>\n</file>\n");
        }
        return text("text/xml", list.append("</Multi>\n").toString());
    }

    private static Reply reply(int status, String property, String value) {
        return text("text/plain", "Status:" + status + "\nProperty:" + property + "\n" + (value == null ? "" : "Value:" + value + "\n"));
    }
}
