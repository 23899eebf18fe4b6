package com.nortetia.roav.sdk.calverel.video.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;
import android.os.Looper;

import com.nortetia.roav.playersdk.R;
import com.nortetia.roav.playersdk.videoplayer.RoavVideoPlayer;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.io.File;
import java.net.Proxy;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowVpnService;
import org.robolectric.util.ReflectionHelpers;

import app.calverel.gps.GpsInfo;
import com.google.android.gms.maps.model.LatLng;

import app.camera.storage.CameraStorage;
import com.nortetia.roav.sdk.calverel.home.ui.Rig;
import com.nortetia.roav.vpnservice.LocalVPNService;
import com.nortetia.roav.vpnservice.NetworkMonitor;
import com.nortetia.roav.vpnservice.VpnProxy;

@RunWith(RobolectricTestRunner.class)
public class VideoDetailScreenTest extends CameraScreens {

    @Test
    public void aClipPlaysThenNextPreviousFullscreenAndBack() throws Exception {
        // Position 6 opens 20240315_081100A, the second of a four-clip session.
        VideoDetailActivity detail = detailOf(6);
        assertEquals(4, detail.videoIndications.size());
        waitPlaying(detail, "/tmp/SD0/NORMAL/20240315_081100A.MP4");

        // Fast forward moves one clip on; rewinding twice from there lands on the first clip,
        // index 0.
        detail.player.findViewById(R.id.btn_fast_forward_full).performClick();
        waitPlaying(detail, "/tmp/SD0/NORMAL/20240315_081200A.MP4");
        detail.player.findViewById(R.id.btn_fast_rewind_full).performClick();
        detail.player.findViewById(R.id.btn_fast_rewind_full).performClick();
        waitPlaying(detail, "/tmp/SD0/NORMAL/20240315_081000A.MP4");
        assertEquals(0, detail.currentIndex);

        // Fullscreen plays through a second player instance, which becomes the controller's active
        // one.
        detail.player.getFullscreenButton().performClick();
        RoavVideoPlayer full = detail.playerController.getActivePlayer();
        assertNotSame(detail.player, full);
        assertTrue(full.isFullscreen());
        waitPlaying(detail, "/tmp/SD0/NORMAL/20240315_081000A.MP4");
        // Back from fullscreen returns to the inline player and detaches the fullscreen one,
        // without finishing the screen.
        detail.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(detail.player, detail.playerController.getActivePlayer());
        assertNull(full.getParent());
        assertFalse(detail.isFinishing());
        waitPlaying(detail, "/tmp/SD0/NORMAL/20240315_081000A.MP4");
    }

    @Test
    public void downloadSaveAndShareOneClip() throws Exception {
        VideoDetailActivity detail = detailOf(2);
        waitPlaying(detail, "/tmp/SD0/NORMAL/20240316_174500A.MP4");
        detail.btnDownload.performClick();
        // A progress dialog shows while the download runs and must be gone once it ends.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        File phone = new File(CameraStorage.getVideoFilePath("20240316_174500A.MP4"));
        waitFor(() -> detail.getCurrentVideo().isDownloaded && !progress.isShowing());
        assertEquals(cam.clips().get(3).data().length, phone.length());
        assertTrue(detail.canShare);

        shadowOf(Looper.getMainLooper()).idle();
        // Pressed again on a clip already on the phone, the button asks for confirmation and then
        // saves a copy under Movies/RoavMovie.
        detail.btnDownload.performClick();
        confirm();
        File gallery = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "RoavMovie/20240316_174500A.MP4");
        waitFor(gallery::exists);

        // Share opens the share screen on the phone copy, not on the camera's path.
        detail.onOptionsItemSelected(new RoboMenuItem(com.nortetia.roav.sdk.calverel.R.id.action_share));
        Intent share = shadowOf(detail).getNextStartedActivity();
        assertEquals(VideoShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(phone.getPath(), share.getStringExtra("VIDEO_PATH"));
    }

    @Test
    public void deleteOneClip() throws Exception {
        VideoDetailActivity detail = detailOf(6);
        waitPlaying(detail, "/tmp/SD0/NORMAL/20240315_081100A.MP4");
        // action_delect is the delete item; confirming it removes the clip on the camera.
        detail.onOptionsItemSelected(new RoboMenuItem(com.nortetia.roav.sdk.calverel.R.id.action_delect));
        confirm();
        waitFor(() -> detail.videoIndications.size() == 3);
        // The camera's list must no longer name the deleted clip.
        assertEquals(4, cam.clips().size());
        assertTrue(cam.clips().stream().noneMatch(c -> c.name.equals("20240315_081100A.MP4")));
        // The deleted clip is also recorded in CameraStorage's remove list.
        assertEquals("20240315_081100A.MP4", CameraStorage.getRemoveTmpList().get(0).name);
        // Playback moves on to the clip after the deleted one.
        waitPlaying(detail, "/tmp/SD0/NORMAL/20240315_081200A.MP4");

        // a recreated screen keeps the clips left and the deletion
        VideoDetailActivity again = (VideoDetailActivity) screens.get(screens.size() - 1).recreate().get();
        assertEquals(3, again.videoIndications.size());
        assertEquals("20240315_081100A.MP4", CameraStorage.getRemoveTmpList().get(0).name);
    }

    @Test
    public void gaugesFollowTheClipsGpsSamplesAndTheSpeedUnitToggles() throws Exception {
        joinCamera();
        // Position 5 opens 20240315_081000A, the session's first clip, whose GPS file the heading
        // check reads.
        VideoDetailActivity detail = detailOf(5);
        // the gauges' animations follow the clock instead of pushing it on frame by frame
        ShadowChoreographer.setPaused(true);
        waitPlaying(detail, "/tmp/SD0/NORMAL/20240315_081000A.MP4");
        waitFor(() -> detail.isReady);
        View gauges = detail.player.findViewById(R.id.g_info_view);
        View speed = gauges.findViewById(R.id.progress_speed);
        TextView clock = gauges.findViewById(R.id.tv_time);
        // Seeking to 2 s and advancing the clock 400 ms lets the gauges pick up the sample for
        // 08:10:02.
        detail.player.seekToPlaybackPosition(2000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // the 3rd sample, 08:10:02: 49 km/h, accelerations 0.02/-0.02, heading from the 2nd sample
        assertEquals(View.VISIBLE, gauges.getVisibility());
        assertEquals("08:10:02", clock.getText().toString().substring(0, 8));
        String mph = detail.getString(com.nortetia.roav.sdk.calverel.R.string.speed_mph);
        // The gauge shows mph by default: 49 km/h times 0.6213712 is about 30.45.
        assertEquals(49.0 * 0.6213712, (float) ReflectionHelpers.getField(speed, "currentValue"), 0.01);
        assertEquals(mph, ReflectionHelpers.getField(speed, "unit"));
        GpsInfo gps = detail.playerController.playerInfoListener.getFormat();
        assertEquals(0.02f, gps.getGforceX(), 1e-6);
        assertEquals(-0.02f, gps.getGforceY(), 1e-6);
        // heading: from the 2nd sample to the 3rd (the 1st and 2nd fixes), as the GPS file holds them: the car drives north-north-east
        List<LatLng> fixes = RouteScreenTest.fixesOnCard("20240315_081000A.info");
        // Heading uses a flat-earth step: north is the latitude change, and east is the longitude
        // change scaled by the cosine of latitude. atan2 then gives degrees from north, within 1.5
        // degrees.
        double north = fixes.get(1).latitude - fixes.get(0).latitude;
        double east = (fixes.get(1).longitude - fixes.get(0).longitude) * Math.cos(Math.toRadians(fixes.get(1).latitude));
        assertEquals(Math.toDegrees(Math.atan2(east, north)), gps.getDirection(), 1.5);
        // A heading above 10 degrees rules out a gauge that just reads due north.
        assertTrue(gps.getDirection() > 10);

        // One more second of clock moves the gauges to the next sample, 08:10:03.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals("08:10:03", clock.getText().toString().substring(0, 8));
        detail.btnSpeedSettings.performClick();
        // The unit toggle reaches the gauge asynchronously, so the test waits for the km/h label
        // first.
        waitFor(() -> detail.getString(com.nortetia.roav.sdk.calverel.R.string.speed_kmh).equals(ReflectionHelpers.getField(speed, "unit")));
        // After the toggle the gauge holds 50.5 in km/h.
        assertEquals(50.5, (float) ReflectionHelpers.getField(speed, "currentValue"), 0.01);
    }

    @Test
    public void theListsVpnButtonHandsThePlayerTheRelay() throws Exception {
        joinCamera();
        // mobile data beside the camera's Wi-Fi: the phone routes over it, and the list asks for the VPN first
        ReflectionHelpers.setField(NetworkMonitor.getInstance(), "mobileNetwork", ShadowNetwork.newInstance(8));
        // Any non-null prepare result means the system must ask for consent, which the list starts
        // for a result.
        Intent consent = new Intent("vpn consent");
        ShadowVpnService.setPrepareResult(consent);
        VideoListActivity list = open(VideoListActivity.class, new Intent());
        // With mobile data routing, the list shows its VPN prompt before it loads clips.
        assertEquals(View.VISIBLE, list.vpnConnectContainer.getVisibility());
        Rig.click(list, com.nortetia.roav.sdk.calverel.R.id.button_build_vpn);
        assertSame(consent, shadowOf(list).getNextStartedActivityForResult().intent);
        // Approving consent makes the list start LocalVPNService, which is built from that intent
        // and started here.
        shadowOf(list).receiveResult(consent, Activity.RESULT_OK, null);
        ServiceController<LocalVPNService> vpn = Robolectric.buildService(LocalVPNService.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1);
        try {
            // The list fills only once the VPN is up; tapping row 6 then opens the clip screen.
            waitFor(() -> !list.videoAdapter.getData().isEmpty());
            VideoListScreenTest.tap(list, 6);
            // the gauges' animations follow the clock instead of pushing it on frame by frame
            ShadowChoreographer.setPaused(true);
            VideoDetailActivity detail = open(VideoDetailActivity.class, shadowOf(list).getNextStartedActivity());
            waitPlaying(detail, "/tmp/SD0/NORMAL/20240315_081100A.MP4");
            // The relay is an HTTP proxy, and the player's network proxy must be that same relay.
            assertEquals(Proxy.Type.HTTP, VpnProxy.get().type());
            assertEquals(VpnProxy.get(), GSYVideoManager.instance().getNetProxy());
        } finally {
            // The VPN service is destroyed even if an assertion fails, so no relay is left
            // running.
            vpn.destroy();
        }
    }

    @Test
    public void aClipWithoutGpsSaysSo() throws Exception {
        joinCamera();
        VideoListActivity list = open(VideoListActivity.class, new Intent());
        // Rows show the no-GPS label only after the list has read the clips' info, and idling
        // binds them.
        waitFor(() -> list.hasReadInfo);
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.recyclerView.findViewHolderForAdapterPosition(2).itemView;
        assertEquals(View.VISIBLE, row.findViewById(com.nortetia.roav.sdk.calverel.R.id.tv_nogps).getVisibility());
        VideoListScreenTest.tap(list, 2);
        VideoDetailActivity detail = open(VideoDetailActivity.class, shadowOf(list).getNextStartedActivity());
        // The clip screen shows its own no-GPS text once it finds that the clip has no fixes.
        waitFor(() -> detail.tvNoGPS.getVisibility() == View.VISIBLE);
        assertEquals(detail.getString(com.nortetia.roav.sdk.calverel.R.string.no_gps_data), detail.tvNoGPS.getText().toString());
    }
}
