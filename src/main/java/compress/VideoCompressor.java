package compress;

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.nortetia.roav.base.ui.BaseApplication;

import java.io.File;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.concurrent.CountDownLatch;

import app.media.VideoTrimmer;

/**
 * Re-encodes a part of a video at a smaller size with the FFmpeg binary that the app loads at
 * start. Blocks until FFmpeg is done, so it runs off the main thread (TrimService).
 */
public class VideoCompressor {

    /** Counted down when FFmpeg finishes or the compress is cancelled. */
    private final CountDownLatch done = new CountDownLatch(1);
    private volatile boolean cancelled;

    /** The video bit rate (bits per second) used for width x height: 0.1 bit per pixel at 30 fps. */
    public static long bitRate(int width, int height) {
        return (long) (width * (long) height * 30 * 0.1);
    }

    /** Writes src's part from start to end (ms) at width x height to dst and returns dst's path. */
    public String compress(File src, File dst, long start, long end, int width, int height) throws Exception {
        String[] cmds = {
                "-y", "-ss", VideoTrimmer.formatTime((int) start), "-i", src.getAbsolutePath(),
                "-t", VideoTrimmer.formatTime((int) (end - start)), "-s", width + "x" + height,
                "-b:v", String.valueOf(bitRate(width, height)), "-c:a", "copy", dst.getAbsolutePath()
        };
        final String[] failure = new String[1];
        FFmpeg.getInstance(BaseApplication.getContext()).execute(cmds, new ExecuteBinaryResponseHandler() {
            @Override
            public void onFailure(String message) {
                failure[0] = message == null ? "ffmpeg failed" : message;
            }

            @Override
            public void onFinish() {
                done.countDown();
            }
        });
        done.await();
        if (cancelled) {
            throw new InterruptedIOException("compress cancelled");
        }
        if (failure[0] != null) {
            throw new IOException(failure[0]);
        }
        return dst.getAbsolutePath();
    }

    /**
     * Stops the wait for FFmpeg: a run killed through FFmpeg.killRunningProcesses() is a cancelled
     * task and never calls onFinish.
     */
    public void cancel() {
        cancelled = true;
        done.countDown();
    }
}
