/*
 * A host activity for the Facebook login: it starts the login when created, then passes the
 * returned activity result to FacebookAuthenticator.
 */
package com.nortetia.roav.auth.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Starts the Facebook login and hands its activity result back to FacebookAuthenticator.
 */
public class TranslucentFacebookLaunchActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FacebookAuthenticator.startLogin(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FacebookAuthenticator.dispatchActivityResult(requestCode, resultCode, data);
        // Finishes once the result is passed on, so this screen never stays behind after login.
        finish();
    }
}
