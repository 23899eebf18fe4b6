// Stand-in for the dashcam: the media it records (H.264 clips made by the host's FFmpeg, JPEG thumbnails).
package dashcam;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * A clip is real video, as a camera records it: H.264 in MP4, 320x180, 5 frames a second with a key frame every 5 s
 * (the app's trimmer cuts at key frames), made by the host's FFmpeg (Debian's, which .ci/run installs) from its test
 * pattern, once for each length. A thumbnail is a small JPEG of one colour picked by the clip's name.
 */
final class Media {

    /** The clips made so far, by their length in seconds. */
    private static final Map<Integer, byte[]> CLIPS = new HashMap<>();

    private Media() {
    }

    static synchronized byte[] mp4(int seconds) {
        return CLIPS.computeIfAbsent(Math.max(1, seconds), Media::record);
    }

    private static byte[] record(int seconds) {
        try {
            File clip = File.createTempFile("clip", ".mp4");
            try {
                Process ffmpeg = new ProcessBuilder("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i",
                        "testsrc=size=320x180:rate=5:duration=" + seconds, "-c:v", "libx264", "-pix_fmt", "yuv420p",
                        "-g", "25", "-sc_threshold", "0", "-bf", "0", clip.getPath()).inheritIO().start();
                if (ffmpeg.waitFor() != 0) {
                    throw new IOException("FFmpeg could not make a " + seconds + " s clip");
                }
                return Files.readAllBytes(clip.toPath());
            } finally {
                clip.delete();
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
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
}
