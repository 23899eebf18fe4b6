package com.nortetia.roav.sdk.calverel.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nortetia.roav.sdk.calverel.R;
import com.nortetia.roav.sdk.calverel.RoavCamConfig;
import com.nortetia.roav.sdk.calverel.account.login.EmailLoginActivity;
import com.nortetia.roav.sdk.calverel.account.login.ForgetPasswordActivity;
import com.nortetia.roav.sdk.calverel.account.login.LoginActivity;
import com.nortetia.roav.sdk.calverel.account.register.RegisterActivity;
import com.nortetia.roav.sdk.calverel.home.ui.CamHomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import app.camera.storage.CameraStorage;
import cloud.CloudServer;

/**
 * The e-mail screens against the cloud stand-in: sign up, log in, reset mail, and skipping login.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInScreensTest {

    /** The cloud stand-in, pointed at by the address setting; no session is stored before or after a test. */
    public static class Cloud extends ExternalResource {
        /**
         * Public so tests can ask the server which users exist and which requests it recorded.
         */
        public CloudServer server;

        @Override
        protected void before() throws Exception {
            // Port 0 lets the system pick a free port, so server.url() is only meaningful after
            // start returns.
            server = CloudServer.start(0);
            // Set before any screen is built, so every request the screens make for the cloud host
            // reaches this server.
            System.setProperty(RoavCamConfig.HOSTS_PROPERTY, "https://cloud.example=" + server.url());
            // An empty string is what the skip-login test reads back as having no session.
            CameraStorage.saveAccountInfo("");
        }

        @Override
        protected void after() {
            // Clearing the session and the property before stopping the server keeps the next test
            // from seeing either.
            CameraStorage.saveAccountInfo("");
            System.clearProperty(RoavCamConfig.HOSTS_PROPERTY);
            server.stop();
        }
    }

    @Rule
    public final Cloud cloud = new Cloud();

    /**
     * Polls until the condition holds or 10000 ms pass. Each round idles the main looper so
     * callbacks posted from network threads run, then sleeps 10 ms to give those threads time. If
     * the condition is already true, it returns without idling.
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            // The deadline is checked only while the condition is still false, so a condition met
            // late but before the deadline still passes.
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** The screen an activity opened last and that no test took yet (one list for all activities). */
    public static String next(Activity activity) {
        // peekNextStartedActivity leaves the intent in place, so await(() -> next(screen) != null)
        // and the assertion after it see the same intent.
        Intent intent = shadowOf(activity).peekNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /**
     * setText fires the field's text watchers, which is how a corrected address hides the error
     * already shown in the sign-up test.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Taps a view; butterknife ignores any later tap (in any test) until the main looper has run. */
    public static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String error(Activity activity, int id) {
        TextView view = activity.findViewById(id);
        // A hidden error view counts as no error, even if it still holds text from an earlier
        // message.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }

    /** Signs up through the sign-up screen, leaving the new session stored. */
    public static void signUp(String email) throws InterruptedException {
        RegisterActivity screen = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(screen, R.id.sign_up_email_input, email);
        type(screen, R.id.sign_up_password_input, "password1");
        tap(screen, R.id.sign_up_submit);
        // getNextStartedActivity removes the intent it returns, so the home start is consumed once
        // the sign-up answer arrives.
        await(() -> shadowOf(screen).getNextStartedActivity() != null);
    }

    @Test
    public void signUpChecksTheAddressAndPasswordOnTheScreenThenOpensHome() throws Exception {
        RegisterActivity screen = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // Submit stays disabled while both fields are empty.
        assertFalse(screen.findViewById(R.id.sign_up_submit).isEnabled());

        type(screen, R.id.sign_up_email_input, "dora.example.org");
        type(screen, R.id.sign_up_password_input, "password1");
        tap(screen, R.id.sign_up_submit);
        // An address without "@" is refused on the screen itself.
        assertEquals(screen.getString(R.string.account_error_mail_invalid), error(screen, R.id.sign_up_error_msg));

        type(screen, R.id.sign_up_email_input, "dora@example.org");
        assertNull(error(screen, R.id.sign_up_error_msg));
        // "short7c" is 7 characters, and it is refused with the password tip before any request:
        // the server has no such user afterwards.
        type(screen, R.id.sign_up_password_input, "short7c");
        tap(screen, R.id.sign_up_submit);
        assertEquals(screen.getString(R.string.account_password_tip), error(screen, R.id.sign_up_error_msg));
        assertFalse(cloud.server.hasUser("dora@example.org"));

        type(screen, R.id.sign_up_password_input, "password1");
        tap(screen, R.id.sign_up_submit);
        // The home start comes only after the server's answer, so the test waits for it before
        // asserting.
        await(() -> next(screen) != null);
        assertEquals(CamHomeActivity.class.getName(), next(screen));
        assertTrue(cloud.server.hasUser("dora@example.org"));
        // The stored account JSON includes the new address, showing the session was saved before
        // home opened.
        assertTrue(CameraStorage.getAccountInfo().contains("dora@example.org"));
    }

    @Test
    public void emailLoginKeepsThePasswordHiddenRefusesOneOver20CharsOnTheScreenAndShowsTheServersAnswer() throws Exception {
        signUp("eve@example.org");

        EmailLoginActivity screen = Robolectric.buildActivity(EmailLoginActivity.class).setup().get();
        // The login screen arrives filled with the address signUp just used.
        assertEquals("eve@example.org", ((EditText) screen.findViewById(R.id.login_email_input)).getText().toString());
        // This password is 9 + 9 + 3 = 21 characters, one over the limit of 20, so the tap below
        // is refused locally and no screen is started.
        type(screen, R.id.login_password_input, "paesztnh6fbfqeqfr2kv0");
        assertTrue(((EditText) screen.findViewById(R.id.login_password_input)).getTransformationMethod() instanceof PasswordTransformationMethod);
        tap(screen, R.id.login_submit);
        assertEquals(screen.getString(R.string.account_password_tip), error(screen, R.id.login_error_msg));
        assertNull(next(screen));

        type(screen, R.id.login_password_input, "password2");
        tap(screen, R.id.login_submit);
        // A wrong password is only refused by the server, so the error appears after the
        // asynchronous answer, with the server's own wording.
        await(() -> error(screen, R.id.login_error_msg) != null);
        assertEquals("The e-mail or the password is wrong.", error(screen, R.id.login_error_msg));
        // The loading overlay is hidden again once the error is shown.
        assertEquals(View.GONE, screen.findViewById(R.id.layout_loading).getVisibility());

        type(screen, R.id.login_password_input, "password1");
        tap(screen, R.id.login_submit);
        await(() -> next(screen) != null);
        assertEquals(CamHomeActivity.class.getName(), next(screen));
    }

    @Test
    public void forgotPasswordSendsTheResetMailAndItsDialogClosesTheScreen() throws Exception {
        signUp("fay@example.org");

        EmailLoginActivity login = Robolectric.buildActivity(EmailLoginActivity.class).setup().get();
        tap(login, R.id.login_forget_password);
        // The reset screen's intent is taken off the list and carries the address already typed on
        // the login screen as the "email" extra.
        Intent reset = shadowOf(login).getNextStartedActivity();
        assertEquals("fay@example.org", reset.getStringExtra("email"));

        // Building from that intent lets the reset screen read the "email" extra it was started
        // with.
        ForgetPasswordActivity screen = Robolectric.buildActivity(ForgetPasswordActivity.class, reset).setup().get();
        type(screen, R.id.retrieve_password_email_input, "fay.example.org");
        tap(screen, R.id.retrieve_password_submit);
        assertEquals(screen.getString(R.string.account_error_mail_invalid), error(screen, R.id.retrieve_password_error_msg));

        type(screen, R.id.retrieve_password_email_input, "fay@example.org");
        tap(screen, R.id.retrieve_password_submit);
        await(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        // Exactly one reset mail was recorded, so the invalid address before it never reached the
        // server.
        assertEquals(1, cloud.server.records("reset_mail").size());
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // The dialog's positive button finishes the screen through posted work, which the idle
        // lets run.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void skippingLoginOpensHomeWithoutASession() {
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(screen, R.id.tv_skip);
        assertEquals(CamHomeActivity.class.getName(), next(screen));
        assertTrue(screen.isFinishing());
        // No session is stored: the value is still the empty string the Cloud rule set.
        assertEquals("", CameraStorage.getAccountInfo());
    }
}
