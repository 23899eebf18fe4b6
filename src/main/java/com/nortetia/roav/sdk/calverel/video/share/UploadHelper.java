package com.nortetia.roav.sdk.calverel.video.share;

import android.content.Context;
import android.content.Intent;

/**
 * The YouTube upload runs in UploadService; cancelling it stops the service.
 */
public class UploadHelper {

    public static void cancelUpload(Context context) {
        context.stopService(new Intent(context, UploadService.class));
    }
}
