/*
 * Tests the list, selection and map rules beneath the clip screens, using a bare VideoListActivity
 * only for selection. clip builds one clip record of type 3 from a start stamp and a length. list
 * builds four such clips into day and session sections, then flattens them as the normal or locked
 * list. rows renders each flattened row as a short string, so whole lists can be compared at once.
 * The GPS tests parse drive lines into fixes, build one route per session, mark the clips that
 * have GPS and fetch a route's clips.
 */
package com.nortetia.roav.sdk.calverel.video.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.nortetia.roav.sdk.calverel.jxw.driveinfo.model.DriveInfo;
import com.nortetia.roav.sdk.calverel.jxw.driveinfo.model.DriveInfoDetail;
import com.nortetia.roav.sdk.calverel.video.model.MapIndication;
import com.nortetia.roav.sdk.calverel.video.model.VideoIndication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.calverel.video.MapUtil;
import app.calverel.video.VideoUtil;

/** The rules under the clip screens: grouping into days and sessions, selection, GPS lines and routes. */
@RunWith(RobolectricTestRunner.class)
public class ClipRulesTest {

    static VideoIndication clip(String start, int seconds, boolean locked) throws Exception {
        // The stamp is parsed in the default time zone, so start and end times follow from the
        // name alone.
        long t = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).parse(start).getTime();
        // The end time is the start plus seconds times 1000L; the long multiply keeps the sum in
        // milliseconds without int overflow, so 60 seconds adds 60000.
        return new VideoIndication(3, 1, locked, start + "A.MP4", "/tmp/SD0/NORMAL/" + start + "A.MP4", 100, t, t + seconds * 1000L);
    }

    /** Clips 08:00 and 08:05, 08:30 (locked) after a break, and one the next day, in time order, flattened as the list shows them. */
    static List<VideoIndication> list(boolean locked) throws Exception {
        List<VideoIndication> clips = new ArrayList<>(List.of(clip("20240315_080000", 60, false), clip("20240315_080500", 60, false),
                clip("20240315_083000", 60, true), clip("20240316_090000", 60, false)));
        return locked ? VideoUtil.toLockVideoList(VideoUtil.toVideoSections(clips)) : VideoUtil.toNormalVideoList(VideoUtil.toVideoSections(clips));
    }

    static List<String> rows(List<VideoIndication> list) {
        List<String> rows = new ArrayList<>();
        for (VideoIndication v : list) {
            // For names of the form yyyyMMdd_HHmmssA.MP4, characters 9 to 12 are HHmm, so one
            // stamp ending 080500 shows as "0805". Header names have U+202F replaced with a space,
            // so the check holds whichever space the time formatter puts before AM or PM.
            rows.add(v.type == 3 ? v.name.substring(9, 13) : v.type + ":" + v.name.replaceAll("[\\s\\u202f]", " "));
        }
        return rows;
    }

    @Test
    public void clipsGroupByDayAndBySessionsBrokenAfterTenMinutes() throws Exception {
        // Clip 0805 ends at 8:06 and clip 0830 starts 24 minutes later, past the ten-minute break,
        // so it opens a new session. Each day gets a header, and the list ends with a type-4 row
        // that has an empty name.
        assertEquals(List.of("1:March 15, 2024", "2:8:00 AM - 8:06 AM", "0800", "0805", "2:8:30 AM - 8:31 AM", "0830",
                "1:March 16, 2024", "2:9:00 AM - 9:01 AM", "0900", "4:"), rows(list(false)));
        // The locked list keeps only the locked clip, together with its own day and session
        // headers.
        assertEquals(List.of("1:March 15, 2024", "2:8:30 AM - 8:31 AM", "0830", "4:"), rows(list(true)));
    }

    @Test
    public void aDayHeaderSelectsItsClipsAndIsSelectedOnlyWithAllOfThem() throws Exception {
        // The activity is created directly, not through Robolectric; only the fields set below are
        // used by the selection helper.
        VideoListActivity screen = new VideoListActivity();
        screen.normalList = list(false);
        screen.selectMode = true;
        VideoListSelectionHelper selection = new VideoListSelectionHelper(screen);
        selection.toggleDaySelection(0);
        assertEquals(List.of("0800", "0805", "0830"), rows(selection.getSelectedVideos()));
        // Row 3 is clip 0805. Unselecting it and toggling its session leaves the day without all
        // its clips, so the day header drops its selection.
        assertEquals(0, selection.onItemClick(3));
        assertEquals(0, selection.toggleSessionSelection(3));
        assertFalse(screen.normalList.get(0).isSelect);
        // Row 1 is a session header, and tapping it through onItemClick returns -1.
        assertEquals(-1, selection.onItemClick(1));
        selection.onItemClick(3);
        selection.toggleSessionSelection(3);
        // Reselecting row 3 and toggling its session again selects every clip of the day, so the
        // header is selected again.
        assertTrue(screen.normalList.get(0).isSelect);
        // Toggling a day whose clips are all selected clears every clip, so the count goes back to
        // zero.
        selection.toggleDaySelection(0);
        assertEquals(0, selection.getSelectedCount());
    }

    @Test
    public void gpsLinesParseIntoFixesAndMalformedOnesAreDropped() {
        // A line with all eleven comma-separated fields parses, even with a trailing space.
        DriveInfoDetail fix = DriveInfoDetail.parseLine("20240315_08:10:10.000,47.607400,-122.331300,1,9,49.0,0.02,-0.02,0.98,0.10,-0.10 ");
        assertEquals(47.6074, fix.latitude, 1e-9);
        assertEquals(-122.3313, fix.longitude, 1e-9);
        assertEquals(1, fix.status);
        assertEquals(49.0, fix.speed, 0);
        assertEquals(0.02f, fix.accelX, 0);
        assertEquals(-0.02f, fix.accelY, 0);
        // Dropped lines: one has only ten fields, one has a word for latitude, and one has a time
        // with no date part.
        assertNull(DriveInfoDetail.parseLine("20240315_08:10:10.000,47.607400,-122.331300,1,9,49.0,0.02,-0.02,0.98,0.10"));
        assertNull(DriveInfoDetail.parseLine("20240315_08:10:10.000,north,-122.331300,1,9,49.0,0.02,-0.02,0.98,0.10,-0.10"));
        assertNull(DriveInfoDetail.parseLine("08:10:10,47.607400,-122.331300,1,9,49.0,0.02,-0.02,0.98,0.10,-0.10"));
    }

    @Test
    public void eachSessionIsOneRouteOfItsClipsGpsAndClipsWithoutGpsAreMarked() throws Exception {
        List<VideoIndication> clips = list(false);
        DriveInfoDetail fix = DriveInfoDetail.parseLine("20240315_08:00:01.000,47.6,-122.3,1,9,49.0,0.02,-0.02,0.98,0.10,-0.10");
        // Only the 0800 drive has a fix and a true flag; the 0830 drive has neither.
        List<DriveInfo> drives = List.of(new DriveInfo("20240315_080000A.info", true, List.of(fix)),
                new DriveInfo("20240315_083000A.info", false, new ArrayList<>()));
        List<MapIndication> maps = MapUtil.buildMapIndicationsWithDrives(clips, drives);
        List<String> routes = new ArrayList<>();
        for (MapIndication m : maps) {
            if (m.type == 3) {
                List<String> names = new ArrayList<>();
                m.driveList.forEach(d -> names.add(d.name.substring(9, 13)));
                routes.add(names + (m.isPathValidate ? " drawn" : " none"));
            }
        }
        // The 0800 and 0805 session forms one route and is drawn because one of its clips has a
        // fix. The 0830 session has no fixes, and 0900 has no drive at all.
        assertEquals(List.of("[0800, 0805] drawn", "[0830] none", "[0900] none"), routes);
        MapUtil.markVideoGpsFromMaps(maps, clips);
        // Only clip 0800 has a matching drive with a fix, so it alone is marked as having GPS.
        assertEquals(List.of("0800"), rows(clips.stream().filter(v -> v.type == 3 && v.hasGps).toList()));
        // Entry 2 of the map list is the first session's route, and it returns that session's two
        // clips.
        assertEquals(List.of("0800", "0805"), rows(MapUtil.getVideosForMap(maps.get(2), clips)));
    }
}
