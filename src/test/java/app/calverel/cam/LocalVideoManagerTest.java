/*
 * Runs phone-side clips through LocalVideoManager and VideoListPresenter. Three clips are written
 * as downloads leave them and listed. One is copied to the public movies folder, one is deleted
 * alone and the other two together. Each step waits on the shared collector for the result event
 * it posts, and register and unregister bracket every test so the collector only sees this test's
 * events. The steps share storage, so each count depends on the steps before it.
 */
package app.calverel.cam;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.nortetia.roav.sdk.calverel.video.event.GetLocalVideoListEvent;
import com.nortetia.roav.sdk.calverel.video.event.RemoveLocalVideoEvent;
import com.nortetia.roav.sdk.calverel.video.event.RemoveLocalVideoListEvent;
import com.nortetia.roav.sdk.calverel.video.model.VideoIndication;
import com.nortetia.roav.sdk.calverel.video.vo.CopyMovieVo;
import com.nortetia.roav.sdk.calverel.video.vo.GetLocalVideoListVo;
import com.nortetia.roav.sdk.calverel.video.vo.RemoveLocalVideoListVo;
import com.nortetia.roav.sdk.calverel.video.vo.RemoveLocalVideoVo;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.calverel.video2.VideoListPresenter;
import app.camera.storage.CameraStorage;
import app.video.dialog.VideoListView;

/** Clips on the phone: listed, copied to the gallery and deleted as the video list screen does it. */
@RunWith(RobolectricTestRunner.class)
public class LocalVideoManagerTest {

    private final CamJobsTest.Events events = new CamJobsTest.Events();
    private final LocalVideoManager manager = LocalVideoManager.getInstance();

    @Before
    public void register() {
        EventBus.getDefault().register(events);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(events);
    }

    /** A clip as a finished download leaves it: its file in the video folder and its entry stored. */
    private static VideoIndication downloaded(String name, long start, boolean locked) throws Exception {
        // The file holds its own name, so its length and the later copy can be checked against
        // those bytes: a.MP4 is five bytes.
        File file = new File(CameraStorage.getVideoFilePath(name));
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), name.getBytes());
        VideoIndication vi = new VideoIndication(3, 1, locked, name, "/SD/Normal/" + name, (int) file.length(), start, start + 60000);
        // Stores the entry where queryLocalVideos finds it.
        CameraStorage.addLocalVideo(vi);
        return vi;
    }

    private GetLocalVideoListVo list() throws InterruptedException {
        // The nano clock gives each query its own transaction.
        manager.queryLocalVideos(new GetLocalVideoListEvent("local-" + System.nanoTime()));
        return events.next(GetLocalVideoListVo.class, v -> true);
    }

    private static long count(List<VideoIndication> list) {
        // Counts only type 3 entries, the type downloaded builds clips with, so other entries in a
        // list are left out. A null list counts as none, which is what an empty store gives at the
        // end of the test.
        return list == null ? 0 : list.stream().filter(v -> v.type == 3).count();
    }

    @Test
    public void listCopyAndDeleteLocalClips() throws Exception {
        long start = 1710490200000L;
        VideoIndication a = downloaded("a.MP4", start, false);
        VideoIndication b = downloaded("b.MP4", start + 60000, false);
        VideoIndication c = downloaded("c.MP4", start + 120000, true);
        GetLocalVideoListVo listed = list();
        assertEquals(3, count(listed.videoList));
        // Only c is locked, so the lock list holds one clip while the video list holds all three.
        assertEquals(1, count(listed.lockList));

        VideoListPresenter presenter = new VideoListPresenter();
        // A view whose every method does nothing and returns null, enough for copyToLocal to run.
        presenter.attachView((VideoListView) Proxy.newProxyInstance(VideoListView.class.getClassLoader(),
                new Class<?>[]{VideoListView.class}, (proxy, method, args) -> null));
        presenter.copyToLocal(CameraStorage.getVideoFilePath(a.name));
        assertTrue(events.next(CopyMovieVo.class, v -> true).isSuccess());
        File copy = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "RoavMovie/a.MP4");
        // The copy holds the bytes that downloaded wrote.
        assertArrayEquals("a.MP4".getBytes(), Files.readAllBytes(copy.toPath()));
        presenter.detachView();

        RemoveLocalVideoEvent one = new RemoveLocalVideoEvent();
        one.transaction = "remove-one";
        one.removeVi = a;
        manager.removeLocalVideo(one);
        assertTrue(events.next(RemoveLocalVideoVo.class, v -> true).success);
        // Both a's entry and its file are gone.
        assertEquals(2, count(list().videoList));
        assertFalse(new File(CameraStorage.getVideoFilePath(a.name)).exists());

        RemoveLocalVideoListEvent several = new RemoveLocalVideoListEvent();
        several.transaction = "remove-several";
        // Taken from a fresh query so it holds b and c as they are stored now.
        several.videoList = list().videoList;
        several.removeList = Arrays.asList(b, c);
        manager.removeLocalVideoList(several);
        // the lists left are posted before the clips go
        assertEquals(0, count(events.next(RemoveLocalVideoListVo.class, v -> true).videoList));
        CamJobsTest.waitFor(() -> !new File(CameraStorage.getVideoFilePath(c.name)).exists());
        // With no clips left, the query's video list is null rather than empty.
        assertNull(list().videoList);
    }
}
