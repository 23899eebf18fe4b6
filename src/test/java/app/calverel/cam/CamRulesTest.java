/*
 * Checks two clip rules, against parsed camera XML or a DashcamStandIn camera. The first is how an
 * MStar clip list is turned into day and session sections. The second is how
 * CamServiceRouter.removeVideoList deletes several clips: in batches on an Anba camera, and
 * stopping at the first refusal on a JXW one. Tests that talk to a camera call connect first,
 * which starts the camera, points the app at it and registers the shared event collector.
 * disconnect undoes each of those after every test.
 */
package app.calverel.cam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.nortetia.roav.base.netnew.NetworkTask;
import com.nortetia.roav.sdk.calverel.video.event.RemoveCamVideoListEvent;
import com.nortetia.roav.sdk.calverel.video.model.VideoIndication;
import com.nortetia.roav.sdk.calverel.video.net.GetCamMStarVideoListResponse;
import com.nortetia.roav.sdk.calverel.video.vo.RemoveCamVideoStateVo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.calverel.video.VideoUtil;
import app.parse.ResponseParserFactory;
import app.platform.PlatformSwitcher;
import dashcam.DashcamStandIn;
import dashcam.DashcamStandIn.Chip;

/** The rules under the clip jobs: how clips are grouped, and how deleting several runs and stops. */
@RunWith(RobolectricTestRunner.class)
public class CamRulesTest {

    /**
     * Collector shared with CamJobsTest; next takes the next posted event of a class that matches
     * the given test.
     */
    private final CamJobsTest.Events events = new CamJobsTest.Events();
    private DashcamStandIn cam;

    private void connect(Chip chip) throws Exception {
        cam = DashcamStandIn.start(chip);
        System.setProperty("roav.hosts", cam.hosts());
        // Switches the app to the platform that getPlatformType picks for this camera's SSID;
        // disconnect leaves it again with -1.
        PlatformSwitcher.getInstance().dispatchAction(PlatformSwitcher.getInstance().getPlatformType(cam.ssid()));
        EventBus.getDefault().register(events);
    }

    @After
    public void disconnect() {
        // Only connect starts a camera and registers the collector, so both are undone only when a
        // camera was started; the hosts property is cleared either way.
        if (cam != null) {
            EventBus.getDefault().unregister(events);
            PlatformSwitcher.getInstance().dispatchAction(-1);
            cam.stop();
        }
        System.clearProperty("roav.hosts");
    }

    /**
     * Builds one file entry of an MStar clip list; the time serves as name, path tail and time,
     * and seconds and type fill duration and type.
     */
    private static String mstarClip(String time, int seconds, String type) {
        return "<file><name>" + time + "</name><patch>/SD/Normal/" + time + "</patch><size>9</size><duration>" + seconds
                + "</duration><time>" + time + "</time><attr>RW</attr><type>" + type + "</type></file>";
    }

    @Test
    public void clipsGroupBySessionAndDayNewestDayFirst() {
        GetCamMStarVideoListResponse resp = ResponseParserFactory.create(NetworkTask.RespType.Xml).parse("<Multi>"
                + mstarClip("2024-03-15 08:20:00", 60, "normal") + mstarClip("2024-03-15 08:00:00", 60, "normal")
                + mstarClip("2024-03-15 08:01:00", 1, "normal") + mstarClip("2024-03-15 08:02:00", 60, "event")
                + mstarClip("2024-03-16 00:00:30", 60, "normal") + "</Multi>", GetCamMStarVideoListResponse.class);
        // a clip of a second or less is damaged and left out; more than 10 minutes apart starts a new
        // session; a new day gets its own date header; "event" clips are locked
        List<VideoIndication> normal = VideoUtil.toNormalVideoList(new MStarCamController().toVideoSections(resp));
        // The one-second clip is dropped, leaving four entries of type 3, the type clip entries
        // are built with here. The later day's single clip fills the first three entries and so
        // comes first.
        assertEquals(Arrays.asList(1, 2, 3, 1, 2, 3, 3, 2, 3, 4), normal.stream().map(v -> v.type).collect(Collectors.toList()));
        assertEquals("2024-03-15 08:02:00", normal.get(6).name);
        assertTrue(normal.get(6).isEmergenceVideo);
        // The end is the start plus the duration: 60 s gives 60000 ms.
        assertEquals(60000, normal.get(6).endMillis - normal.get(6).startMillis);
    }

    /**
     * Mirrors the camera's current clips as the app's total list, each as a 60 s clip, and takes
     * the ones at indexes as the remove list.
     */
    private RemoveCamVideoListEvent removeFromCamera(int... indexes) {
        List<VideoIndication> all = new ArrayList<>();
        for (DashcamStandIn.Clip clip : cam.clips()) {
            all.add(new VideoIndication(3, 1, clip.locked, clip.name, clip.path, 1, clip.start, clip.start + 60000));
        }
        RemoveCamVideoListEvent event = new RemoveCamVideoListEvent();
        event.transaction = "remove";
        event.totalList = all;
        event.removeList = new ArrayList<>();
        for (int i : indexes) {
            // The remove list shares its objects with the total list, so changing one entry's path
            // changes it in both.
            event.removeList.add(all.get(i));
        }
        return event;
    }

    @Test
    public void anbaDeletesInBatchesOfTen() throws Exception {
        connect(Chip.ANBA);
        for (int i = 0; i < 10; i++) {
            cam.addClip(1710000000000L + i * 60000L, 60, false, null);
        }
        // Twelve indexes need more clips than the ten added, so clips the camera already held are
        // deleted too.
        CamServiceRouter.getInstance().removeVideoList(removeFromCamera(0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11));
        // The first progress state follows a full batch of ten, the next the remaining two.
        assertEquals(10, events.next(RemoveCamVideoStateVo.class, v -> true).successRemoveSize);
        assertEquals(12, events.next(RemoveCamVideoStateVo.class, v -> true).successRemoveSize);
        assertEquals(13, events.next(RemoveCamVideoStateVo.class, v -> true).successRemoveSize);
        // Three clips are left after twelve go, so the camera held fifteen.
        assertEquals(3, cam.clips().size());
    }

    @Test
    public void deletingSeveralStopsAtTheFirstClipTheCameraRefuses() throws Exception {
        connect(Chip.JXW);
        RemoveCamVideoListEvent event = removeFromCamera(0, 1, 2);
        // A path the camera does not hold makes it refuse the second clip.
        event.removeList.get(1).path = "A:\\CARDV\\MOVIE\\gone.MP4";
        CamServiceRouter.getInstance().removeVideoList(event);
        // Skips progress states until the failing one.
        RemoveCamVideoStateVo state = events.next(RemoveCamVideoStateVo.class, v -> !v.isSuccess);
        assertEquals(1, state.successRemoveSize);
        assertEquals(2, state.totalList.size());
        // Only the first clip went: five clips before and four after, so the third was never
        // tried.
        assertEquals(4, cam.clips().size());
        assertFalse(cam.clips().stream().anyMatch(c -> c.name.equals(event.removeList.get(0).name)));
    }
}
