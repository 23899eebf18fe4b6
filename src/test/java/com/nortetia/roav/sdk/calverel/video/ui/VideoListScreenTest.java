/*
 * Drives the clip list screen under Robolectric, for the camera's clips and for clips already
 * saved on the phone, and checks the rows it shows after listing, switching tabs, selecting,
 * deleting, downloading and saving to the gallery. The helpers open the screen with a "local_mode"
 * extra, wait until it has a normal list, flatten the adapter's rows into strings and click rows
 * by adapter position. Phone-side tests first write clip files and register them with
 * CameraStorage, and only then open the list. Camera-side tests read the camera's clips through
 * the inherited cam field.
 */
package com.nortetia.roav.sdk.calverel.video.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.nortetia.roav.sdk.calverel.R;
import com.nortetia.roav.sdk.calverel.video.model.VideoIndication;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import app.camera.storage.CameraStorage;
import app.keyvalue.KeyValueFacade;

@RunWith(RobolectricTestRunner.class)
public class VideoListScreenTest extends CameraScreens {

    /**
     * Turns each adapter row into one string. Type 3 rows, the type phoneClip gives to clips, keep
     * their name. Type 4 rows become "end". Every other row, such as a day or session header, has
     * each whitespace character and each U+202F narrow no-break space replaced by a plain space.
     * That way a header such as "8:10 AM - 8:13 AM" compares equal whether or not the time format
     * put U+202F before "AM".
     */
    static List<String> shown(VideoListActivity list) {
        List<String> rows = new ArrayList<>();
        for (VideoIndication v : list.videoAdapter.getData()) {
            rows.add(v.type == 3 ? v.name : v.type == 4 ? "end" : v.name.replaceAll("[\\s\u202f]", " "));
        }
        return rows;
    }

    /**
     * Unlike list, this returns as soon as the activity is built, without waiting for any listing,
     * so a caller can watch for the empty-list state instead.
     */
    VideoListActivity open(boolean local) {
        return open(VideoListActivity.class, new Intent().putExtra("local_mode", local));
    }

    /** Opens the phone's (local) or the camera's clip list and waits until it is listed. */
    VideoListActivity list(boolean local) throws InterruptedException {
        VideoListActivity list = open(local);
        // The row assertions read the adapter only once normalList is set, so every test that
        // calls list starts from a finished listing.
        waitFor(() -> list.normalList != null);
        return list;
    }

    static void tap(VideoListActivity list, int position) {
        // Idles the main looper for 20 ms of virtual time first, so pending layout has run.
        // Without it, findViewHolderForAdapterPosition can return null for a row that is not yet
        // bound, and the click then throws a NullPointerException.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        list.recyclerView.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void cameraClipsByDayAndSessionAndTheEmergencyTabOnlyLocked() throws Exception {
        VideoListActivity list = list(false);
        // Rows run newest day first: a day header, then the session's time span, then that
        // session's clips, with one closing "end" row after all days. The four clips from 081000
        // to 081300 form a single session, headed "8:10 AM - 8:13 AM".
        assertEquals(List.of("March 16, 2024", "5:45 PM - 5:46 PM", "20240316_174500A.MP4",
                "March 15, 2024", "8:10 AM - 8:13 AM", "20240315_081000A.MP4", "20240315_081100A.MP4",
                "20240315_081200A.MP4", "20240315_081300A.MP4", "end"), shown(list));

        // tv_tab_sec is the second tab in the action bar's custom view. After it is clicked,
        // exactly one .MP4 row remains, the 081300 clip, which the test name marks as the only
        // locked clip.
        list.getSupportActionBar().getCustomView().findViewById(R.id.tv_tab_sec).performClick();
        List<String> rows = shown(list);
        assertTrue(rows.toString(), rows.contains("20240315_081300A.MP4"));
        assertEquals(rows.toString(), 1, rows.stream().filter(r -> r.endsWith(".MP4")).count());
    }

    @Test
    public void selectSeveralCameraClipsAndDelete() throws Exception {
        VideoListActivity list = list(false);
        list.onOptionsItemSelected(new RoboMenuItem(R.id.action_select));
        // Positions 5 and 6 are the 081000 and 081100 clips, counting from 0: date, session,
        // 174500A, date, session, 081000A, 081100A.
        tap(list, 5);
        tap(list, 6);
        list.btnDelete.performClick();
        confirm();
        // Both the camera's clip count and the closed loading dialog are awaited. Only then has
        // the list been rebuilt, and its session header shrinks to "8:12 AM - 8:13 AM".
        waitFor(() -> cam.clips().size() == 3 && list.loadingDialog == null);
        assertEquals(List.of("March 16, 2024", "5:45 PM - 5:46 PM", "20240316_174500A.MP4",
                "March 15, 2024", "8:12 AM - 8:13 AM", "20240315_081200A.MP4", "20240315_081300A.MP4", "end"), shown(list));
    }

    @Test
    public void selectSeveralCameraClipsAndDownload() throws Exception {
        VideoListActivity list = list(false);
        list.onOptionsItemSelected(new RoboMenuItem(R.id.action_select));
        // Positions 2 and 5 are the 174500A clip and the 081000A clip, on different days.
        tap(list, 2);
        tap(list, 5);
        list.btnDownload.performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // The progress text ends in "(1/2)" while the first of the two selected clips is being
        // fetched.
        assertTrue(((TextView) progress.findViewById(R.id.tv_progress_desc)).getText().toString().endsWith("(1/2)"));
        // Select mode ending and the progress dialog closing together mark the end of both
        // downloads. Only after that is the directory listing complete.
        waitFor(() -> !list.selectMode && !progress.isShowing());
        File dir = new File(CameraStorage.getVideoDirPath());
        assertEquals(Set.of("20240316_174500A.MP4", "20240315_081000A.MP4"), Set.of(dir.list()));
        // Checks that the saved copy has the same length as the data of the camera's clip at index
        // 3.
        assertEquals(cam.clips().get(3).data().length, new File(dir, "20240316_174500A.MP4").length());
    }

    /** A clip downloaded earlier: its file and its entry in the phone's clip list. */
    static void phoneClip(String name, boolean locked) throws Exception {
        // Parses the first 15 characters of the name as the start time in the default time zone.
        // The end is set 59 000 ms later, so 081000A to 081300A yields the header span "8:10 AM -
        // 8:13 AM".
        long start = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).parse(name.substring(0, 15)).getTime();
        File file = new File(CameraStorage.getVideoFilePath(name));
        file.getParentFile().mkdirs();
        // The file's content is the name's own bytes, so its length equals the size name.length()
        // passed to VideoIndication below.
        Files.write(file.toPath(), name.getBytes());
        CameraStorage.addLocalVideo(new VideoIndication(3, 2, locked, name, file.getPath(), name.length(), start, start + 59_000));
    }

    @Test
    public void phoneClipsAreListedAndAnEmptyListOffersTheCameras() throws Exception {
        phoneClip("20240315_081000A.MP4", false);
        phoneClip("20240315_081300A.MP4", true);
        VideoListActivity list = list(true);
        // Both registered clips fall in one session, and the list shows them under a single date
        // and time-span header.
        assertEquals(List.of("March 15, 2024", "8:10 AM - 8:13 AM", "20240315_081000A.MP4", "20240315_081300A.MP4", "end"), shown(list));

        // Once the "video_list" key is removed, the phone list opened below has no clips, and
        // tvFailInfo becomes visible.
        KeyValueFacade.remove("video_list");
        // joinCamera gives tvCheckVideo a camera to turn to. Tapping it switches the same screen
        // out of local mode (localMode becomes false) and lists the camera's clips there.
        joinCamera();
        VideoListActivity empty = open(true);
        waitFor(() -> empty.tvFailInfo.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, empty.tvCheckVideo.getVisibility());
        empty.tvCheckVideo.performClick();
        waitFor(() -> shown(empty).contains("20240316_174500A.MP4"));
        assertFalse(empty.localMode);

        // so does a phone list's empty emergency tab, which then lists the camera's locked clip
        phoneClip("20240315_081000A.MP4", false);
        VideoListActivity phone = list(true);
        phone.getSupportActionBar().getCustomView().findViewById(R.id.tv_tab_sec).performClick();
        // tvCheckVideo also appears when the phone list's second tab is empty, because the only
        // stored phone clip is not locked.
        waitFor(() -> phone.tvCheckVideo.getVisibility() == View.VISIBLE);
        phone.tvCheckVideo.performClick();
        waitFor(() -> shown(phone).contains("20240315_081300A.MP4"));
    }

    @Test
    public void selectSeveralPhoneClipsAndDelete() throws Exception {
        phoneClip("20240315_081000A.MP4", false);
        phoneClip("20240315_081100A.MP4", false);
        phoneClip("20240315_081200A.MP4", false);
        VideoListActivity list = list(true);
        list.onOptionsItemSelected(new RoboMenuItem(R.id.action_select));
        // Positions 2 and 3 are the 081000A and 081100A clips. After deletion, 4 rows remain:
        // date, session, 081200A and "end".
        tap(list, 2);
        tap(list, 3);
        list.btnDelete.performClick();
        confirm();
        waitFor(() -> shown(list).contains("20240315_081200A.MP4") && shown(list).size() == 4);
        // The stored phone list must also shrink to one entry. A freshly opened list then shows
        // exactly the rows the old screen shows.
        waitFor(() -> CameraStorage.getLocalVideoList().size() == 1);
        VideoListActivity again = list(true);
        assertEquals(shown(list), shown(again));
    }

    @Test
    public void savePhoneClipsToTheGallery() throws Exception {
        phoneClip("20240315_081000A.MP4", false);
        phoneClip("20240315_081100A.MP4", false);
        VideoListActivity list = list(true);
        list.onOptionsItemSelected(new RoboMenuItem(R.id.action_select));
        tap(list, 2);
        tap(list, 3);
        list.btnDownload.performClick();
        confirm();
        // The gallery copies go to a "RoavMovie" folder under the public Movies directory, not to
        // CameraStorage's video directory.
        File movies = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "RoavMovie");
        // The end of select mode is taken as the signal that saving has finished.
        waitFor(() -> !list.selectMode);
        assertEquals(Set.of("20240315_081000A.MP4", "20240315_081100A.MP4"), Set.of(movies.list()));
    }
}
