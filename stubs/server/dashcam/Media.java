// Stand-in for the dashcam: the media it records, made in code (a minimal valid MP4 per clip, JPEG thumbnails).
package dashcam;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

/**
 * A clip is a minimal MP4 (ISO base media) file: one 320x180 video track with a sample per second
 * and a key frame every 5 s, as MP4 readers and trimmers need; the samples' bytes are made up. A
 * thumbnail is a small JPEG of one colour picked by the clip's name.
 */
final class Media {

    private static final int WIDTH = 320;
    private static final int HEIGHT = 180;
    private static final int SAMPLE_SIZE = 16;
    private static final int[] MATRIX = {0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000};

    private Media() {
    }

    static byte[] mp4(int seconds) {
        int samples = Math.max(1, seconds);
        int duration = samples * 1000;
        byte[] ftyp = box("ftyp", ascii("isom"), ints(0x200), ascii("isomiso2avc1mp41"));
        byte[] data = new byte[samples * SAMPLE_SIZE];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (i * 31 + seconds);
        }
        byte[] mdat = box("mdat", data);
        int[] keys = new int[(samples + 4) / 5];
        for (int i = 0; i < keys.length; i++) {
            keys[i] = i * 5 + 1;
        }
        byte[] stbl = box("stbl",
                full("stsd", 0, ints(1), box("avc1", new byte[6], shorts(1), new byte[16], shorts(WIDTH, HEIGHT),
                        ints(0x480000, 0x480000, 0), shorts(1), new byte[32], shorts(0x18, 0xffff))),
                full("stts", 0, ints(1, samples, 1000)),
                full("stss", 0, ints(keys.length), ints(keys)),
                full("stsc", 0, ints(1, 1, samples, 1)),
                full("stsz", 0, ints(SAMPLE_SIZE, samples)),
                full("stco", 0, ints(1, ftyp.length + 8)));
        byte[] minf = box("minf", full("vmhd", 1, new byte[8]),
                box("dinf", full("dref", 0, ints(1), full("url ", 1))), stbl);
        byte[] mdia = box("mdia", full("mdhd", 0, ints(0, 0, 1000, duration), shorts(0x55c4, 0)),
                full("hdlr", 0, ints(0), ascii("vide"), new byte[12], ascii("VideoHandler\0")), minf);
        byte[] tkhd = full("tkhd", 3, ints(0, 0, 1, 0, duration, 0, 0), shorts(0, 0, 0, 0), ints(MATRIX),
                ints(WIDTH << 16, HEIGHT << 16));
        byte[] mvhd = full("mvhd", 0, ints(0, 0, 1000, duration, 0x10000), shorts(0x100, 0), new byte[8], ints(MATRIX),
                new byte[24], ints(2));
        return join(ftyp, mdat, box("moov", mvhd, box("trak", tkhd, mdia)));
    }

    static byte[] jpeg(String seed) {
        BufferedImage image = new BufferedImage(32, 18, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((seed.hashCode() & 0xff) / 255f, 0.6f, 0.8f);
        for (int x = 0; x < 32; x++) {
            for (int y = 0; y < 18; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "jpg", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    private static byte[] box(String type, byte[]... parts) {
        byte[] body = join(parts);
        return join(ints(body.length + 8), ascii(type), body);
    }

    private static byte[] full(String type, int flags, byte[]... parts) {
        return box(type, join(ints(flags)), join(parts));
    }

    private static byte[] ints(int... values) {
        ByteBuffer buffer = ByteBuffer.allocate(values.length * 4);
        for (int v : values) {
            buffer.putInt(v);
        }
        return buffer.array();
    }

    private static byte[] shorts(int... values) {
        ByteBuffer buffer = ByteBuffer.allocate(values.length * 2);
        for (int v : values) {
            buffer.putShort((short) v);
        }
        return buffer.array();
    }

    private static byte[] ascii(String text) {
        return text.getBytes(StandardCharsets.ISO_8859_1);
    }

    private static byte[] join(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            out.writeBytes(part);
        }
        return out.toByteArray();
    }
}
