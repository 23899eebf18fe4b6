/*
 * Acts as a pass-through activity. onCreate builds a new intent from the action, component and
 * extras it was started with, and starts it for a result. onActivityResult then broadcasts that
 * result's extras to this app's own package and finishes.
 */
package com.nortetia.roav.auth.google;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;

/**
 * Starts the sign-in intent described by the incoming extras and broadcasts its result.
 */
public class TranslucentGoogleLaunchActivity extends Activity {
    private static final int RC_SIGN_IN = 9001;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Broadcast the sign-in result.
        if (requestCode == RC_SIGN_IN) {
            // A null result intent still produces a broadcast, just one with no extras.
            final Bundle extras = data != null ? data.getExtras() : null;
            Intent intent = new Intent("com.nortetia.roav.auth.google.ACTION_RESULT");
            // Limits the broadcast to receivers in this app.
            intent.setPackage(getPackageName());
            if (extras != null) {
                intent.putExtras(extras);
            }
            sendBroadcast(intent);
            finish();
        }
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The orientation is not fixed on Android 8.0 (API 26).
        if (Build.VERSION.SDK_INT != 26) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        Intent incoming = getIntent();
        Intent intent = new Intent();
        intent.setAction(incoming.getStringExtra("action"));
        intent.setComponent(incoming.getParcelableExtra("componentName"));
        // Copies every incoming extra, including action and componentName themselves, onto the
        // outgoing intent.
        intent.putExtras(incoming.getExtras());
        startActivityForResult(intent, RC_SIGN_IN);
    }
}
