/*
 * Drives Google and Facebook sign-in from LoginActivity without the providers' own apps. Tapping a
 * button makes the login screen start a translucent launch activity. provider() builds that
 * activity from the intent, so it starts the provider's screen for a result, and returns that
 * request. The test then hands the launch activity the result a provider would return, and the
 * CloudServer from the Cloud rule turns it into a session. assertSignedInAtHome checks that the
 * launch activity finished, that the login screen opened CamHomeActivity, and that the stored
 * account records the sign-in method.
 */
package com.nortetia.roav.sdk.calverel.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.FacebookLoginResults;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.nortetia.roav.auth.facebook.TranslucentFacebookLaunchActivity;
import com.nortetia.roav.auth.google.TranslucentGoogleLaunchActivity;
import com.nortetia.roav.sdk.calverel.R;
import com.nortetia.roav.sdk.calverel.account.login.LoginActivity;
import com.nortetia.roav.sdk.calverel.home.ui.CamHomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import app.camera.storage.CameraStorage;

/**
 * Facebook and Google sign-in from the login screen: the provider's screen is started, its result
 * is fed back as the provider returns it, and the cloud stand-in turns it into a session.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialSignInTest {

    /**
     * Shares the rule from SignInScreensTest, so sign-in requests reach its server and no session
     * carries over between tests.
     */
    @Rule
    public final SignInScreensTest.Cloud cloud = new SignInScreensTest.Cloud();

    /** Starts the launch screen the login screen asked for and returns the provider screen it starts. */
    private static <T extends Activity> ShadowActivity.IntentForResult provider(Activity login, Class<T> launcher, Activity[] started) {
        // Takes the login screen's started intent off its list so it is not seen again.
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(launcher.getName(), intent.getComponent().getClassName());
        // The launch activity goes out through the one-element array because the caller needs both
        // it, to feed the result, and the request this method returns.
        started[0] = Robolectric.buildActivity(launcher, intent).setup().get();
        // The plain started entry is taken off and dropped; only the for-result record, which
        // carries the request the result must answer, is returned.
        shadowOf(started[0]).getNextStartedActivity();
        return shadowOf(started[0]).getNextStartedActivityForResult();
    }

    /** The provider's screen is gone, and the session the cloud gave for its result is stored before home opens. */
    private static void assertSignedInAtHome(Activity launcher, Activity login, String method) throws InterruptedException {
        assertTrue(launcher.isFinishing());
        // Trading the provider result for a session is an exchange with the server, so the home
        // start is awaited.
        SignInScreensTest.await(() -> SignInScreensTest.next(login) != null);
        assertEquals(CamHomeActivity.class.getName(), SignInScreensTest.next(login));
        // The stored account JSON must hold "sign_in_method" set to the given method, for example
        // "google" or "facebook".
        assertTrue(CameraStorage.getAccountInfo().contains("\"sign_in_method\":\"" + method + "\""));
    }

    @Test
    public void googleSignInTradesTheServerAuthCodeForASessionAndOpensHome() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        SignInScreensTest.tap(login, R.id.login_google);

        Activity[] launcher = new Activity[1];
        ShadowActivity.IntentForResult signIn = provider(login, TranslucentGoogleLaunchActivity.class, launcher);
        // The launch activity asks for the standard Google sign-in action.
        assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN", signIn.intent.getAction());

        // Builds the account from JSON with an expiration of now in seconds plus 3600, one hour
        // ahead. It carries serverAuthCode "auth-code-1", which the sign-in trades for a session.
        GoogleSignInAccount account = GoogleSignInAccount.zaa("{\"id\":\"g-1\",\"email\":\"gus@example.org\","
                + "\"serverAuthCode\":\"auth-code-1\",\"expirationTime\":" + (System.currentTimeMillis() / 1000 + 3600)
                + ",\"obfuscatedIdentifier\":\"g-1\",\"grantedScopes\":[]}");
        // The account and a success Status go in the extras under which the Google sign-in result
        // is read back.
        Intent result = new Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
        // Passing the same intent as the request ties this result to the launch activity's pending
        // for-result call.
        shadowOf(launcher[0]).receiveResult(signIn.intent, Activity.RESULT_OK, result);
        assertSignedInAtHome(launcher[0], login, "google");
    }

    @Test
    public void aCancelledGoogleSignInClosesItsScreen() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        SignInScreensTest.tap(login, R.id.login_google);

        Activity[] launcher = new Activity[1];
        ShadowActivity.IntentForResult signIn = provider(login, TranslucentGoogleLaunchActivity.class, launcher);
        // A cancel with no data only closes the launch activity; nothing here checks the login
        // screen.
        shadowOf(launcher[0]).receiveResult(signIn.intent, Activity.RESULT_CANCELED, null);
        assertTrue(launcher[0].isFinishing());
    }

    @Test
    public void facebookSignInSendsTheAccessTokenAndOpensHome() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        SignInScreensTest.tap(login, R.id.login_facebook);

        Activity[] launcher = new Activity[1];
        ShadowActivity.IntentForResult signIn = provider(login, TranslucentFacebookLaunchActivity.class, launcher);
        // The Facebook request targets the SDK's own FacebookActivity.
        assertEquals("com.facebook.FacebookActivity", signIn.intent.getComponent().getClassName());

        shadowOf(launcher[0]).receiveResult(signIn.intent, Activity.RESULT_OK,
                FacebookLoginResults.tokenResult(signIn.intent, "fb-token-1"));
        assertSignedInAtHome(launcher[0], login, "facebook");
    }
}
