/*
 * Feeds Firebase message intents straight into RoavMessagingService under Robolectric and follows
 * what they cause. Two notification messages in a row must leave one notification, the later one.
 * Its content intent is then replayed into CamHomeActivity, which must open the campaign page and
 * send a campaign record to the rig's cloud. A new-token intent must end with that token among the
 * cloud's push_token records.
 */
package com.nortetia.roav.sdk.calverel.fcm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.nortetia.roav.sdk.calverel.base.ui.CommonWebActivity;
import com.nortetia.roav.sdk.calverel.home.ui.CamHomeActivity;
import com.nortetia.roav.sdk.calverel.home.ui.Rig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import dashcam.DashcamStandIn;

/** Push: the newest message becomes a notification that opens home, which acts on it; new tokens reach the cloud. */
@RunWith(RobolectricTestRunner.class)
public class RoavMessagingServiceTest {
    Rig rig;

    @Before
    public void setUp() throws Exception {
        rig = new Rig(DashcamStandIn.Chip.JXW);
        rig.connect();
    }

    @After
    public void tearDown() throws Exception {
        rig.stop();
    }

    /**
     * Builds a new service instance around the intent, creates it and runs one start command with
     * flags 0 and start id 1, as for a single delivered message.
     */
    static void deliver(Intent intent) {
        Robolectric.buildService(RoavMessagingService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void theNewestMessageIsNotifiedAndOpensHomeOnItsPage() throws Exception {
        // an update message, not tapped before the next one comes: the next one's notification takes its place
        deliver(new Intent().putExtra("gcm.notification.title", "New firmware").putExtra("gcm.notification.body", "Update now")
                .putExtra("msg_type", "ota"));
        deliver(new Intent().putExtra("gcm.notification.title", "Summer survey").putExtra("gcm.notification.body", "Tell us")
                .putExtra("msg_type", "activity").putExtra("campaign_name", "summer").putExtra("url", "https://cloud.example/campaigns/survey"));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // One notification after two deliveries: the survey message replaced the firmware one
        // instead of adding a second.
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Summer survey", shadowOf(notification).getContentTitle().toString());

        // The saved intent is what a tap on the notification would send, so building home from it
        // plays the tap.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(CamHomeActivity.class.getName(), open.getComponent().getClassName());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        CamHomeActivity home = Robolectric.buildActivity(CamHomeActivity.class, open).setup().get();
        Intent page = Rig.started(home);
        assertEquals(CommonWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://cloud.example/campaigns/survey", page.getStringExtra("url"));
        // The record reaches the cloud asynchronously, so the test polls through Rig.await, which
        // fails after ten seconds.
        Rig.await(() -> !rig.cloud.records("campaign_push_record").isEmpty());
        assertEquals("summer", rig.cloud.records("campaign_push_record").get(0).get("campaign_name").getAsString());
    }

    @Test
    public void aNewTokenIsUploaded() throws Exception {
        // The action Firebase uses for a refreshed token; the wait passes only once some
        // push_token record carries tok-2.
        deliver(new Intent(FirebaseMessagingService.ACTION_NEW_TOKEN).putExtra("token", "tok-2"));
        Rig.await(() -> rig.cloud.records("push_token").stream().anyMatch(r -> "tok-2".equals(r.get("token").getAsString())));
    }
}
