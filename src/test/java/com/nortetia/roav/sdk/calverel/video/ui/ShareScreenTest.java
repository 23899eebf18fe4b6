package com.nortetia.roav.sdk.calverel.video.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.nortetia.roav.sdk.calverel.R;
import com.nortetia.roav.sdk.calverel.video.model.ShareInfo;
import com.nortetia.roav.sdk.calverel.video.model.VideoResolution;
import com.nortetia.roav.sdk.calverel.video.share.TrimService;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.mp4parser.IsoFile;
import org.mp4parser.boxes.iso14496.part12.TrackBox;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.IntentServiceController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

import app.camera.storage.CameraStorage;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShareScreenTest.MediaScanner.class)
public class ShareScreenTest extends CameraScreens {

    /** The system's media scanner, which Robolectric leaves out: it answers each file with its Uri. */
    @Implements(MediaScannerConnection.class)
    public static class MediaScanner {
        /**
         * Each path is answered at once on the calling thread, so code waiting on the scan goes on
         * without delay.
         */
        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] types, MediaScannerConnection.OnScanCompletedListener listener) {
            for (String path : paths) {
                listener.onScanCompleted(path, Uri.fromFile(new File(path)));
            }
        }
    }

    /**
     * The phone's FFmpeg binary, which the app unpacks at start, runs on Android alone: here the host's own FFmpeg
     * (Debian's, which .ci/run installs) stands where the app runs it from.
     */
    static final String FFMPEG = "/usr/bin/ffmpeg";

    static void installFfmpeg() throws Exception {
        // FFmpeg's instance keeps the application it was first given: each test's is new, as after a phone's restart
        ReflectionHelpers.setStaticField(FFmpeg.class, "instance", null);
        Path binary = RuntimeEnvironment.getApplication().getFilesDir().toPath().resolve("ffmpeg");
        // The link is removed first, since creating a symbolic link where one already exists
        // throws.
        Files.deleteIfExists(binary);
        Files.createSymbolicLink(binary, Paths.get(FFMPEG));
    }

    /** The phone's storage, deleted after each test (its folders are named junit and a number: no '-'). */
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    /**
     * A 56 s clip of the camera's card (H.264, 320x180, 5 frames a second, a key frame every 5 s), downloaded through
     * its clip screen as a user does, to phone storage whose path has no '-' (Robolectric's has one, and the app cuts
     * such paths another way).
     */
    File clip() throws Exception {
        // Public storage points into this test's temporary folder, so the downloaded clip lands
        // there.
        ShadowEnvironment.setExternalStoragePublicDirectory(folder.newFolder().toPath());
        // Position 6 opens the clip screen on 20240315_081100A, the clip downloaded here.
        VideoDetailActivity detail = detailOf(6);
        waitPlaying(detail, "/tmp/SD0/NORMAL/20240315_081100A.MP4");
        detail.btnDownload.performClick();
        waitFor(() -> detail.getCurrentVideo().isDownloaded);
        File clip = new File(CameraStorage.getVideoFilePath("20240315_081100A.MP4"));
        // Robolectric's retriever reads no real file, so the duration the share screen asks for is
        // registered here: 56000 ms.
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "56000");
        return clip;
    }

    /** Installs an app with an activity that takes shared videos. */
    static void install(String packageName, String activity) throws Exception {
        ComponentName component = new ComponentName(packageName, activity);
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("video/*");
        pm.addIntentFilterForActivity(component, filter);
    }

    VideoShareActivity share(File clip) {
        // The extras the share screen reads: source path and name, a 1080p resolution, and not a
        // MOV file.
        return open(VideoShareActivity.class, new Intent().putExtra("VIDEO_PATH", clip.getPath())
                .putExtra("VIDEO_NAME", clip.getName()).putExtra("VIDEO_RESOLUTION", VideoResolution.RESOLUTION_1080P)
                .putExtra("VIDEO_IS_MOV", false));
    }

    /** Drags a thumb of the range bar from one fraction of its width to another. */
    static void drag(View bar, float from, float to) {
        // Down, move and up share one timestamp; down sits at the from fraction of the width, move
        // and up at to, all at y = 10.
        long t = SystemClock.uptimeMillis();
        int w = bar.getWidth();
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 1}, {MotionEvent.ACTION_UP, 1}}) {
            MotionEvent e = MotionEvent.obtain(t, t, step[0], (step[1] == 0 ? from : to) * w, 10, 0);
            bar.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    /** The duration of an MP4 file, in ms. */
    static long duration(String path) throws Exception {
        try (IsoFile mp4 = new IsoFile(path)) {
            // The movie header's duration is in timescale units, so it is scaled to ms with
            // integer division; for example, 44940 at timescale 3000 gives 14980.
            return mp4.getMovieBox().getMovieHeaderBox().getDuration() * 1000 / mp4.getMovieBox().getMovieHeaderBox().getTimescale();
        }
    }

    @Test
    public void pickAPartAndAResolutionThenShareTheTrimmedClipWithFacebook() throws Exception {
        install("com.facebook.katana", "com.facebook.composer.shareintent.ImplicitShareIntentHandler");
        installFfmpeg();
        File clip = clip();
        VideoShareActivity screen = share(clip);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        View bar = screen.findViewById(R.id.range_seek_bar);
        // On a 56 s clip the left thumb goes to 10.01 s and the right comes back to 24.99 s,
        // giving a start of 10010 ms and a span of 14980 ms. The deltas of 1 and 2 ms allow for
        // the pixel positions.
        drag(bar, 0f, 10.01f / 56);
        drag(bar, 1f, 24.99f / 56);
        assertEquals(10010, screen.trimmer.getStartTime(), 1);
        assertEquals(14980, screen.trimmer.getTrimTime(), 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        // 14 s at 0.1 bit a pixel and 30 frames a second: 360p, 720p, 1080p
        String[] sizes = {"1.2M", "4.6M", "10.4M"};
        for (int row = 0; row < 3; row++) {
            View item = screen.recyclerView.findViewHolderForAdapterPosition(row).itemView;
            assertEquals(sizes[row], ((TextView) item.findViewById(R.id.tv_sub_content)).getText().toString());
        }
        // Row 1 is the middle size, 720p, which the request's 1280x720 below confirms.
        screen.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        screen.findViewById(R.id.btn_facebook).performClick();

        // The screen does not trim by itself; it starts TrimService with a ShareInfo holding
        // target, source, range, size and compress flag.
        Intent request = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedService();
        ShareInfo info = (ShareInfo) request.getSerializableExtra("INTENT_SHARE_INFO");
        assertEquals("com.facebook", info.getType());
        assertEquals(clip.getPath(), info.getPath());
        assertEquals(14980, info.getEnd() - info.getStart(), 2);
        assertEquals(1280, info.getW());
        assertEquals(720, info.getH());
        assertTrue(info.isCompress());
        // the service works on a thread of its own, as on a phone; FFmpeg's answers come through the main thread
        Robolectric.buildIntentService(TrimService.class, request).create().get().onStartCommand(request, 0, 1);
        // Sharing starts only when the service finishes, so the test polls for the started
        // activity.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);

        Intent send = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/*", send.getType());
        assertEquals(new ComponentName("com.facebook.katana", "com.facebook.composer.shareintent.ImplicitShareIntentHandler"), send.getComponent());
        // The trimmed file is sent as the stream Uri and must be the destination the screen's
        // ShareInfo names.
        String trimmed = ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath();
        assertEquals(screen.shareInfo.getDstPath(), trimmed);
        // The output may run up to 200 ms either side of the picked 14980 ms.
        assertEquals(14980, duration(trimmed), 200);
        try (IsoFile mp4 = new IsoFile(trimmed)) {
            // Compression to 720p must show in the first track's header height.
            assertEquals(720, mp4.getMovieBox().getBoxes(TrackBox.class).get(0).getTrackHeaderBox().getHeight(), 0);
        }
    }

    @Test
    public void withoutTheAppTheScreenSaysItIsNotInstalled() throws Exception {
        VideoShareActivity screen = share(clip());
        // No YouTube app is installed in this test, so the button shows the install tip instead of
        // starting a service.
        screen.findViewById(R.id.btn_youtube).performClick();
        MaterialDialog tip = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.social_install_tip), tip.getContentView().getText().toString());
        assertNull(shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    /**
     * Filled by onShare; only tests that register this instance on the default EventBus receive
     * posts.
     */
    final List<ShareInfo> posted = new ArrayList<>();

    /**
     * EventBus's default thread mode delivers on the posting thread, so posts from handleIntent
     * arrive before trim returns.
     */
    @Subscribe
    public void onShare(ShareInfo info) {
        posted.add(info);
    }

    /** Runs TrimService on a request and returns what it posts. */
    ShareInfo trim(String path, long start, long end) {
        ShareInfo request = new ShareInfo("com.google.android.youtube", path, 1280, 720, start, end, false);
        // handleIntent runs the service's work on the test thread. The result is then the last
        // post, so a trim that posts nothing makes this lookup throw.
        Robolectric.buildIntentService(TrimService.class, new Intent().putExtra("INTENT_SHARE_INFO", request)).create().handleIntent();
        return posted.get(posted.size() - 1);
    }

    @Test
    public void trimServicePostsItsResultCode() throws Exception {
        // The finally block unregisters, so the default bus keeps no hold on this test instance
        // for later tests.
        EventBus.getDefault().register(this);
        try {
            String clip = clip().getPath();
            ShareInfo done = trim(clip, 0, 20000);
            assertEquals(ShareInfo.RET_CODE_SUCCESS, done.getRetCode());
            // Without compression, the 0 to 20000 ms cut must last exactly 20000 ms.
            assertEquals(20000, duration(done.getDstPath()));
            // An end before the start is refused with the time error code.
            assertEquals(ShareInfo.RET_CODE_ERROR_TIME, trim(clip, 20000, 10000).getRetCode());
            // A source that does not exist ends with the unknown error code.
            assertEquals(ShareInfo.RET_CODE_ERROR_UNKONW, trim(clip + ".gone", 0, 10000).getRetCode());
            // One post per trim request, failures included.
            assertEquals(3, posted.size());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void aCancelledCompressEndsTheServiceWithoutAResult() throws Exception {
        installFfmpeg();
        ShareInfo request = new ShareInfo("com.google.android.youtube", clip().getPath(), 1280, 720, 0, 50000, true);
        // The command goes through onStartCommand, so the work runs on the service's own worker
        // thread instead of the test thread.
        IntentServiceController<TrimService> service = Robolectric.buildIntentService(TrimService.class, new Intent()).create();
        EventBus.getDefault().register(this);
        try {
            service.get().onStartCommand(new Intent().putExtra("INTENT_SHARE_INFO", request), 0, 1);
            FFmpeg ffmpeg = FFmpeg.getInstance(RuntimeEnvironment.getApplication());
            // Cancelling only means something once FFmpeg is actually running the compress.
            waitFor(ffmpeg::isFFmpegCommandRunning);
            // The worker thread is taken from the service's looper before destroy, so the test can
            // wait for it to end.
            Thread worker = ReflectionHelpers.<Looper>getField(service.get(), "mServiceLooper").getThread();
            // the screen's cancel: the service is stopped and FFmpeg's run killed
            service.destroy();
            ffmpeg.killRunningProcesses();
            // The worker gets up to 10 s to finish once FFmpeg's process is killed.
            worker.join(10_000);
            assertFalse(worker.isAlive());
            // Draining the main looper delivers anything routed through it before the test checks
            // that nothing was posted.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(0, posted.size());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }
}
