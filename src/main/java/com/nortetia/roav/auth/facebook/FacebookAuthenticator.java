/*
 * Runs Facebook login as a LoginProvider. The constructor sets up the SDK with the id and
 * permissions from the LoginInfoSource, then registers this object as the callback on a static
 * CallbackManager. setCallback opens a translucent launcher activity. The static startLogin and
 * dispatchActivityResult let code in this package start the login and pass activity results to the
 * SDK without holding an instance. The SDK's onSuccess, onCancel and onError calls are passed on
 * through the provider's notify methods. The manager and the permissions are static, so each new
 * instance replaces them for all instances, and release clears them.
 */
package com.nortetia.roav.auth.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Collection;

import app.login.LoginInfoSource;
import presenter.LoginProvider;
import presenter.ResultCallback;

public class FacebookAuthenticator extends LoginProvider<LoginResult> implements FacebookCallback<LoginResult> {
    private static CallbackManager callbackManager;
    private static Collection<String> permissions;
    private LoginManager loginManager;

    public FacebookAuthenticator(Activity activity, LoginInfoSource loginInfoSource) {
        super(activity);
        FacebookSdk.setApplicationId(loginInfoSource.getToken());
        FacebookSdk.sdkInitialize(activity.getApplicationContext());
        // Overwrites the static permissions that startLogin reads, for every instance.
        permissions = loginInfoSource.getPermissions();
        callbackManager = CallbackManager.Factory.create();
        loginManager = LoginManager.getInstance();
        loginManager.registerCallback(callbackManager, this);
    }


    /**
     * Does nothing once release has set the manager to null, so results that arrive after release
     * are dropped.
     */
    static void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        if (callbackManager != null) callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    static void startLogin(Activity activity) {
        LoginManager.getInstance().logInWithReadPermissions(activity, permissions);
    }

    @Override protected void setCallback(ResultCallback callback) {
        super.setCallback(callback);
        Intent intent = new Intent(activity, TranslucentFacebookLaunchActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void release() {
        super.release();
        loginManager.unregisterCallback(callbackManager);
        callbackManager = null;
        permissions = null;
    }

    @Override
    protected boolean supportsCallback() {
        // Returns false after release, because release sets both statics to null.
        return activity != null && callbackManager != null && permissions != null;
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        notifyResult(loginResult);
    }

    @Override
    public void onCancel() {
        notifyMessage("Auth cancelled.");
    }

    @Override
    public void onError(FacebookException e) {
        // Only an authorization error while a token is stored gets logged out and relaunched. Any
        // other error, or the same error with no stored token, goes to notifyError.
        if (e instanceof FacebookAuthorizationException) {
            if (AccessToken.getCurrentAccessToken() != null) {
                //log out the saved token and start the login again
                LoginManager.getInstance().logOut();
                Intent intent = new Intent(activity, TranslucentFacebookLaunchActivity.class);
                activity.startActivity(intent);
                return;
            }
        }
        notifyError(e);
    }
}
