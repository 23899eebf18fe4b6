package com.nortetia.roav.cam;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.nortetia.roav.sdk.calverel.home.ui.CamHomeActivity;
import com.nortetia.roav.sdk.calverel.splash.ui.LicenceActivity;
import com.nortetia.roav.sdk.calverel.splash.ui.SplashActivity;

import app.keyvalue.KeyValueFacade;

/**
 * The app's entry: opens the licence until it is accepted, then the guide until it has been seen
 * (STORAGE_VERSION_CODE is still -1), then the home screen.
 */
public class LauncherActivity extends Activity {

    static Class<? extends Activity> nextScreen() {
        if (!KeyValueFacade.get("STORAGE_WHEATHER_ACCECPT_LICENCE", false)) {
            return LicenceActivity.class;
        }
        if (KeyValueFacade.get("STORAGE_VERSION_CODE", -1) == -1) {
            return SplashActivity.class;
        }
        return CamHomeActivity.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, nextScreen()));
        finish();
    }
}
