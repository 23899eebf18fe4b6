// Stand-in for the dashcam: the JXW chip family's camera (/?custom=1&cmd=N XML commands, files, thumbnails, status socket).
package dashcam;

import java.util.Map;

/**
 * The JXW camera: every command is {@code /?custom=1&cmd=N[&par=i|&str=s]} and answers
 * {@code <Function><Cmd>N</Cmd><Status>s</Status></Function>} (status 0 = done, -1 = refused),
 * 3012/3014/3015/3029 with their data. Settings are stored by their command number; the camera
 * refuses setting changes and formatting while it records. Mode 3001 par 1 (movie) records, par 2
 * (playback) stops. The status socket pushes {@code <Cmd>3020</Cmd><Status>n</Status>}: 3 Wi-Fi
 * off, 9 then 8 for an accepted firmware, -24 without charger, -1 for an image failing its check.
 */
final class JxwCamera extends DashcamStandIn {

    private static final String HEAD = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n";
    /** The setting commands 3014 reports, with the camera's defaults. */
    private static final String DEFAULTS = "3008=0,2003=1,2002=0,2007=1,9992=0,9993=0,2011=2,2008=1,3105=1,3106=0";

    JxwCamera() {
        super(Chip.JXW);
        ssid = "RoavC1_3F2A0C";
        firmware = "RoavC1_V8.4";
        hardware = "RoavC1_HW_V1.0";
        serial = "C1A23F2A0C";
        for (String pair : DEFAULTS.split(",")) {
            settings.put(pair.substring(0, 4), pair.substring(5));
        }
    }

    @Override
    public String hosts() {
        return "http://192.168.1.254=http://127.0.0.1:" + httpPort + ",tcp://192.168.1.254:3333=tcp://127.0.0.1:" + socketPort;
    }

    @Override
    public void disconnectByCamera() {
        pushStatus(3);
    }

    /** Pushes a status on the socket (3 Wi-Fi off, 6 power off, 8 upload done, 9/10 upload started …). */
    public void pushStatus(int status) {
        push(HEAD + "<Function>\n<Cmd>3020</Cmd>\n<Status>" + status + "</Status>\n</Function>\n");
    }

    @Override
    String namePattern() {
        return "yyyy_MMdd_HHmmss'_001.MP4'";
    }

    @Override
    String dir(boolean locked) {
        return locked ? "A:\\CARDV\\MOVIE\\RO\\" : "A:\\CARDV\\MOVIE\\";
    }

    @Override
    String url(String path) {
        return path.substring(2).replace('\\', '/');
    }

    @Override
    synchronized Reply command(Request request) {
        String cmd = request.param("cmd");
        if (!request.path.equals("/")) {
            if ("4001".equals(cmd) || "4002".equals(cmd)) {
                Clip clip = clipAtUrl(request.path);
                return clip == null ? notFound() : new Reply(200, "image/jpeg", Media.jpeg(clip.name));
            }
            return serveFile(request.path);
        }
        int code;
        try {
            code = Integer.parseInt(cmd);
        } catch (NumberFormatException e) {
            return notFound();
        }
        String par = request.param("par");
        String str = request.param("str");
        switch (code) {
            case 3012:
                return reply(code, 0, "<String>" + xml(firmware + ";SN:" + serial + ";HW:" + hardware) + "</String>\n");
            case 3014: {
                StringBuilder pairs = new StringBuilder();
                for (Map.Entry<String, String> e : settings.entrySet()) {
                    pairs.append("<Cmd>").append(e.getKey()).append("</Cmd>\n<Status>").append(e.getValue()).append("</Status>\n");
                }
                return text("text/xml", HEAD + "<Function>\n" + pairs + "</Function>\n");
            }
            case 3015:
                return list();
            case 3029:
                return text("text/xml", HEAD + "<List>\n<SSID>" + xml(ssid) + "</SSID>\n<PASSPHRASE>" + xml(password)
                        + "</PASSPHRASE>\n</List>\n");
            case 3016:
                heartbeats++;
                return reply(code, 0, "");
            case 2001:
                if ("1".equals(par) && playback) {
                    return reply(code, -1, "");
                }
                recording = "1".equals(par);
                return reply(code, 0, "");
            case 3001:
                if (!"1".equals(par) && !"2".equals(par)) {
                    return reply(code, -1, "");
                }
                playback = "2".equals(par);
                recording = !playback;
                return reply(code, 0, "");
            case 2002:
            case 2003:
            case 2007:
            case 2008:
            case 2011:
            case 9992:
            case 9993:
                if (recording || par == null || !par.matches("\\d+")) {
                    return reply(code, -1, "");
                }
                settings.put(cmd, par);
                return reply(code, 0, "");
            case 3004:
                return reply(code, setPassword(str) ? 0 : -1, "");
            case 3005: {
                long date = parseTime("yyyy-MM-dd HH:mm:ss", str + time(" HH:mm:ss", clock()));
                if (date >= 0) {
                    setClock(date);
                }
                return reply(code, date < 0 ? -1 : 0, "");
            }
            case 3006: {
                long when = parseTime("yyyy-MM-dd HH:mm:ss", time("yyyy-MM-dd ", clock()) + str);
                if (when >= 0) {
                    setClock(when);
                }
                return reply(code, when < 0 ? -1 : 0, "");
            }
            case 3010:
                if (recording || !"1".equals(par)) {
                    return reply(code, -1, "");
                }
                clips.clear();
                return reply(code, 0, "");
            case 3018:
                wifiRestarts++;
                return reply(code, 0, "");
            case 4003:
                return reply(code, str != null && clips.remove(str) != null ? 0 : -1, "");
            case 5001:
                return upload(request);
            default:
                return reply(code, -1, "");
        }
    }

    private Reply upload(Request request) {
        Object[] file = "POST".equals(request.method) ? uploadedFile(request) : null;
        if (file == null) {
            return reply(5001, -1, "");
        }
        String version = checkFirmware((byte[]) file[1]);
        boolean powered = charging;
        later(300, () -> {
            if (!powered) {
                pushStatus(-24);
            } else if (version == null) {
                pushStatus(-1);
            } else {
                pushStatus(9);
                later(300, () -> {
                    synchronized (this) {
                        firmware = version;
                    }
                    pushStatus(8);
                });
            }
        });
        return reply(5001, 0, "");
    }

    private Reply list() {
        StringBuilder list = new StringBuilder(HEAD + "<LIST>\n");
        for (Clip clip : clips.values()) {
            list.append("<ALLFile><File>\n<NAME>").append(xml(clip.name)).append("</NAME>\n<FPATH>").append(xml(clip.path))
                    .append("</FPATH>\n<SIZE>").append(clip.data.length).append("</SIZE>\n<TIMECODE>").append(clip.start / 1000)
                    .append("</TIMECODE>\n<TIME>").append(time("yyyy/MM/dd HH:mm:ss", clip.start + clip.seconds * 1000L))
                    .append("</TIME>\n<ATTR>").append(clip.locked ? 33 : 32).append("</ATTR>\n</File></ALLFile>\n");
        }
        return text("text/xml", list.append("</LIST>\n").toString());
    }

    private static Reply reply(int cmd, int status, String more) {
        return text("text/xml", HEAD + "<Function>\n<Cmd>" + cmd + "</Cmd>\n<Status>" + status + "</Status>\n" + more + "</Function>\n");
    }
}
