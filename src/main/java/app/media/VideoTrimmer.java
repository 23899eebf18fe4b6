package app.media;

import org.mp4parser.Container;
import org.mp4parser.muxer.FileRandomAccessSourceImpl;
import org.mp4parser.muxer.Movie;
import org.mp4parser.muxer.RandomAccessSource;
import org.mp4parser.muxer.Track;
import org.mp4parser.muxer.builder.DefaultMp4Builder;
import org.mp4parser.muxer.container.mp4.MovieCreator;
import org.mp4parser.muxer.tracks.ClippedTrack;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Cuts an MP4 between two times (ms) without re-encoding. The cut moves to the video's key frames:
 * the start back to the key frame at or before it, the end forward to the next key frame.
 */
public class VideoTrimmer {
    private volatile boolean cancelled;

    /** Writes src's part from start to end (ms) to dst and returns dst's path. */
    public String trim(File src, File dst, long start, long end) throws IOException {
        // MovieCreator.build(path) would leave the file it reads the samples from open
        try (FileInputStream in = new FileInputStream(src);
             RandomAccessSource source = new FileRandomAccessSourceImpl(new RandomAccessFile(src, "r"))) {
            Movie movie = MovieCreator.build(in.getChannel(), source, src.getAbsolutePath());
            List<Track> tracks = movie.getTracks();
            movie.setTracks(new ArrayList<Track>());
            double startTime = start / 1000.0;
            double endTime = end / 1000.0;
            for (Track track : tracks) {
                if (track.getSyncSamples() != null && track.getSyncSamples().length > 0) {
                    startTime = syncTime(track, startTime, false);
                    endTime = syncTime(track, endTime, true);
                    break;
                }
            }
            for (Track track : tracks) {
                checkCancelled();
                long timescale = track.getTrackMetaData().getTimescale();
                long[] durations = track.getSampleDurations();
                long startSample = -1;
                long endSample = durations.length;
                double time = 0;
                long ticks = 0;
                for (int i = 0; i < durations.length; i++) {
                    if (startSample == -1 && time >= startTime) {
                        startSample = i;
                    }
                    if (time >= endTime) {
                        endSample = i;
                        break;
                    }
                    ticks += durations[i];
                    time = (double) ticks / timescale;
                }
                if (startSample == -1) {
                    startSample = durations.length;
                }
                movie.addTrack(new ClippedTrack(track, startSample, endSample));
            }
            checkCancelled();
            Container out = new DefaultMp4Builder().build(movie);
            try (FileOutputStream fos = new FileOutputStream(dst)) {
                out.writeContainer(fos.getChannel());
            }
            checkCancelled();
            return dst.getAbsolutePath();
        }
    }

    /** The time of the key frame at or before time, or with next the first one at or after it. */
    private static double syncTime(Track track, double time, boolean next) {
        long[] syncSamples = track.getSyncSamples();
        long[] durations = track.getSampleDurations();
        long timescale = track.getTrackMetaData().getTimescale();
        double before = 0;
        double t = 0;
        long ticks = 0;
        int s = 0;
        for (int i = 0; i < durations.length; i++) {
            if (s < syncSamples.length && syncSamples[s] == i + 1) {
                if (next ? t >= time : t > time) {
                    return next ? t : before;
                }
                before = t;
                s++;
            }
            ticks += durations[i];
            t = (double) ticks / timescale;
        }
        return next ? t : before;
    }

    private void checkCancelled() throws InterruptedIOException {
        if (cancelled) {
            throw new InterruptedIOException("trim cancelled");
        }
    }

    public void cancel(boolean mayInterrupt) {
        cancelled = true;
    }

    public void release() {
        cancelled = true;
    }

    /** ms as ffmpeg's hh:mm:ss.mmm. */
    public static String formatTime(int ms) {
        return String.format(Locale.US, "%02d:%02d:%02d.%03d", ms / 3600000, ms / 60000 % 60, ms / 1000 % 60, ms % 1000);
    }
}
