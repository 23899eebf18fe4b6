package com.nortetia.roav.sdk.calverel.video.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.nortetia.roav.sdk.calverel.R;
import com.nortetia.roav.sdk.calverel.video.model.VideoIndication;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import dashcam.DashcamStandIn;

@RunWith(RobolectricTestRunner.class)
public class RouteScreenTest extends CameraScreens {

    /**
     * The session's four clips in drawing order; their .info names are the tags the pins carry.
     */
    static final List<String> SESSION = List.of("20240315_081000A.info", "20240315_081100A.info", "20240315_081200A.info", "20240315_081300A.info");

    /** The distinct valid fixes of a clip's GPS file on the camera stand-in's card. */
    static List<LatLng> fixesOnCard(String info) throws IOException {
        // Drops the "A" before the extension, so "20240315_081000A.info" becomes
        // "20240315_081000.info"; the normal folder is tried first, then event.
        String name = info.replace("A.", ".");
        File normal = new File(DashcamStandIn.DEFAULT_CLIPS, "normal/" + name);
        List<String> lines = Files.readAllLines((normal.exists() ? normal : new File(DashcamStandIn.DEFAULT_CLIPS, "event/" + name)).toPath());
        // Field 3 equal to "1" marks a valid fix, and fields 1 and 2 give latitude and longitude.
        // distinct keeps the first of each repeated fix, in file order.
        return lines.stream().map(line -> line.split(",")).filter(f -> f[3].equals("1"))
                .map(f -> new LatLng(Double.parseDouble(f[1]), Double.parseDouble(f[2]))).distinct().collect(Collectors.toList());
    }

    /**
     * One line and one start pin per clip of the route, through the GPS fixes of its file; the view fits them all.
     * The pin of the clip that plays beside the map (null: none) is hidden.
     */
    static void assertDrawn(FakeMap map, String playing) throws IOException {
        // Tags must appear in session order with only the playing clip left out; with null, all
        // four are expected.
        assertEquals(SESSION.stream().filter(tag -> !tag.equals(playing)).collect(Collectors.toList()), map.shownTags());
        assertEquals(SESSION.size(), map.lines.size());
        // The last camera move is taken as the fit, and the factory delegate makes its first
        // argument the bounds.
        LatLngBounds fit = (LatLngBounds) map.moves.get(map.moves.size() - 1)[0];
        for (int i = 0; i < SESSION.size(); i++) {
            List<LatLng> fixes = fixesOnCard(SESSION.get(i));
            assertEquals(fixes, map.lines.get(i).getPoints());
            assertEquals(fixes.get(0), map.pins.get(i).position);
            // Only each clip's start fix is checked against the fitted bounds.
            assertTrue(fit.contains(fixes.get(0)));
        }
    }

    @Test
    public void allThreeMapsDrawTheTrackAndAMarkerOpensItsClip() throws Exception {
        joinCamera();
        VideoListActivity list = open(VideoListActivity.class, new Intent());
        // The map layout is only worth opening once at least one clip has a valid GPS path.
        waitFor(() -> list.mapIndications != null && list.mapIndications.stream().anyMatch(m -> m.isPathValidate));
        list.layoutToggleMode.performClick();
        // Idling 20 ms lets the toggled layout bind its rows before the adapter and view holders
        // are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        assertTrue(list.recyclerView.getAdapter() instanceof VideoListMapViewAdapter);
        // The row of the first clip with a valid path is the one whose map holder is fetched
        // below.
        int row = list.mapIndications.indexOf(list.mapIndications.stream().filter(m -> m.isPathValidate).findFirst().get());
        FakeMap listMap = new FakeMap();
        VideoListMapViewAdapter.MapViewHolder holder =
                (VideoListMapViewAdapter.MapViewHolder) list.recyclerView.findViewHolderForAdapterPosition(row);
        holder.onMapReady(listMap.map);
        listMap.loaded();
        assertDrawn(listMap, null);

        // The row's click overlay opens the map detail screen, whose intent is replayed to open it
        // here.
        holder.itemView.findViewById(R.id.view_click).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(VideoMapDetailActivity.class.getName(), intent.getComponent().getClassName());
        VideoMapDetailActivity screen = open(VideoMapDetailActivity.class, intent);
        FakeMap map = new FakeMap();
        screen.onMapReady(map.map);
        map.loaded();
        assertDrawn(map, null);
        // Pins follow session order, so pin 1 belongs to 20240315_081100A and must open that clip.
        map.tap(map.pins.get(1));
        Intent detail = shadowOf(screen).getNextStartedActivity();
        List<VideoIndication> clips = detail.getParcelableArrayListExtra("video_indication_list");
        // The index extra points into the clip list sent along, so together they must name the
        // tapped clip.
        assertEquals("20240315_081100A.MP4", clips.get(detail.getIntExtra("video_indication_index", -1)).name);

        VideoDetailActivity clip = open(VideoDetailActivity.class, detail);
        FakeMap clipMap = new FakeMap();
        clip.onMapReady(clipMap.map);
        clipMap.loaded();
        // The clip screen draws only after the player is ready and the layout settles, so this
        // waits for the first line too.
        waitFor(() -> clip.isReady && clip.isMapLayoutDone && !clipMap.lines.isEmpty());
        // The playing clip's pin is the one hidden beside the map.
        assertDrawn(clipMap, "20240315_081100A.info");
    }
}
