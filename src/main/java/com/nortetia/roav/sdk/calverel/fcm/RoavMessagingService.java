/*
 * Receives Firebase Cloud Messaging callbacks for the app. A new registration token is passed
 * straight to the CloudService singleton. An incoming message is always logged, but a system
 * notification is posted only when the message carries a notification payload. Tapping that
 * notification opens CamHomeActivity with the message's data entries as string extras. A message
 * with data alone is logged and goes no further. The class keeps no state between callbacks.
 */
package com.nortetia.roav.sdk.calverel.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.dortevex.base.infra.log.Logger;
import com.nortetia.roav.sdk.calverel.R;
import com.nortetia.roav.sdk.calverel.home.ui.CamHomeActivity;

import app.calverel.cam.CloudService;

import java.util.Map;

public class RoavMessagingService extends FirebaseMessagingService {
    private static final String TAG = RoavMessagingService.class.getSimpleName();

    /**
     * Copies every data entry into a Bundle as a string extra. A null map yields an empty bundle
     * rather than an error.
     */
    private Bundle toBundle(Map<String, String> data) {
        Bundle bundle = new Bundle();
        if (data != null) {
            for (Map.Entry<String, String> entry : data.entrySet()) {
                bundle.putString(entry.getKey(), entry.getValue());
            }
        }
        return bundle;
    }

    /**
     * Called only when getNotification() is non-null, which the title and body reads below rely
     * on.
     */
    private void showNotification(RemoteMessage remoteMessage) {
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        Map<String, String> data = remoteMessage.getData();
        // Tapping the notification opens the home screen with the message data as extras
        Intent intent = new Intent(this, CamHomeActivity.class);
        intent.putExtras(toBundle(data));
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Every notification uses request code 0 with FLAG_ONE_SHOT, so the pending intent can be
        // sent only once; FLAG_UPDATE_CURRENT puts this message's extras in a pending intent that an
        // earlier, untapped notification left; FLAG_IMMUTABLE is required from Android 12.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);


        // The same resource id names both the builder's channel and the channel created below, so
        // the two must stay in step.
        String channelId = getString(R.string.default_notification_channel_id);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(notification.getTitle())
                        .setContentText(notification.getBody())
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists is allowed and keeps the user's settings
            // for it, so repeating this on every message changes nothing.
            NotificationChannel channel = new NotificationChannel(channelId,
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        // The fixed id 0 means each new notification replaces the one still showing instead of
        // stacking beside it.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }

    private void saveFcmToken(String fcmToken) {
        CloudService.getInstance().setFcmToken(fcmToken);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Logger.log(TAG, "fcm_From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData() != null && remoteMessage.getData().size() > 0) {
            // The data payload is only logged here. It reaches the user only as extras on a
            // notification's tap intent.
            Logger.log(TAG, "fcm_Message data payload: " + remoteMessage.getData());

        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Logger.log(TAG, "fcm_Message Notification Body: " + remoteMessage.getNotification().getBody());
            showNotification(remoteMessage);
        }

    }

    @Override
    public void onNewToken(String fcmToken) {
        // Only the event is logged, not the token value, before the token is stored.
        super.onNewToken(fcmToken);
        Logger.log(TAG, "fcm_newToken");
        saveFcmToken(fcmToken);
    }
}
