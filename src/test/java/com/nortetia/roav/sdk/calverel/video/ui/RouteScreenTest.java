package com.nortetia.roav.sdk.calverel.video.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.nortetia.roav.sdk.calverel.R;
import com.nortetia.roav.sdk.calverel.jxw.driveinfo.model.DriveInfoDetail;
import com.nortetia.roav.sdk.calverel.video.model.MapIndication;
import com.nortetia.roav.sdk.calverel.video.model.VideoIndication;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RouteScreenTest extends CameraScreens {

    static final List<String> SESSION = List.of("20240315_081000A.info", "20240315_081100A.info", "20240315_081200A.info", "20240315_081300A.info");

    /** One line and one start pin per clip of the route, through the GPS fixes the app holds; the view fits them all. */
    static void assertDrawn(MapIndication route, FakeMap map) {
        assertEquals(SESSION, map.shownTags());
        assertEquals(SESSION.size(), map.lines.size());
        LatLngBounds fit = (LatLngBounds) map.moves.get(map.moves.size() - 1)[0];
        for (int i = 0; i < SESSION.size(); i++) {
            List<LatLng> fixes = new ArrayList<>();
            for (DriveInfoDetail fix : route.driveList.get(i).details) {
                if (fix.status == 1) {
                    fixes.add(new LatLng(fix.latitude, fix.longitude));
                }
            }
            assertEquals(fixes, map.lines.get(i).getPoints());
            assertEquals(fixes.get(0), map.pins.get(i).position);
            assertTrue(fit.contains(fixes.get(0)));
        }
        // the first clip starts where its .info file's first valid sample is
        assertEquals(new LatLng(47.6068, -122.3317), map.pins.get(0).position);
    }

    @Test
    public void theListsMapModeAndTheMapScreenDrawTheTrackAndAMarkerOpensItsClip() throws Exception {
        joinCamera();
        VideoListActivity list = open(VideoListActivity.class, new Intent());
        waitFor(() -> list.mapIndications != null && list.mapIndications.stream().anyMatch(m -> m.isPathValidate));
        list.layoutToggleMode.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        assertTrue(list.recyclerView.getAdapter() instanceof VideoListMapViewAdapter);
        int row = list.mapIndications.indexOf(list.mapIndications.stream().filter(m -> m.isPathValidate).findFirst().get());
        MapIndication route = list.mapIndications.get(row);
        FakeMap listMap = new FakeMap();
        VideoListMapViewAdapter.MapViewHolder holder =
                (VideoListMapViewAdapter.MapViewHolder) list.recyclerView.findViewHolderForAdapterPosition(row);
        holder.onMapReady(listMap.map);
        listMap.loaded();
        assertDrawn(route, listMap);

        holder.itemView.findViewById(R.id.view_click).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(VideoMapDetailActivity.class.getName(), intent.getComponent().getClassName());
        VideoMapDetailActivity screen = open(VideoMapDetailActivity.class, intent);
        FakeMap map = new FakeMap();
        screen.onMapReady(map.map);
        map.loaded();
        assertDrawn(route, map);
        map.tap(map.pins.get(1));
        Intent detail = shadowOf(screen).getNextStartedActivity();
        List<VideoIndication> clips = detail.getParcelableArrayListExtra("video_indication_list");
        assertEquals("20240315_081100A.MP4", clips.get(detail.getIntExtra("video_indication_index", -1)).name);
    }
}
