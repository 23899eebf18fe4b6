/*
 * Drives the signed-in account screen end to end under Robolectric. After a sign-up against the
 * rule's cloud, it checks the shown user name. It then checks that the change-password text and
 * the row around it both start the password-reset screen, with the email and the change-password
 * title as extras. Confirming deletion starts the delete screen for a result, and that screen is
 * then run from the same intent. Its delete tap must lead to login, remove the user from the
 * cloud's server and empty the stored account info, and passing its result code back makes the
 * account screen finish.
 */
package com.nortetia.roav.sdk.calverel.setting.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nortetia.roav.sdk.calverel.R;
import com.nortetia.roav.sdk.calverel.account.SignInScreensTest;
import com.nortetia.roav.sdk.calverel.account.login.ForgetPasswordActivity;
import com.nortetia.roav.sdk.calverel.account.login.LoginActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.camera.storage.CameraStorage;

/**
 * The account screen of a signed-in user: the name, change password, and deleting the account.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountScreenTest {

    /**
     * JUnit applies rules only from public fields; the cloud's server is queried by the last
     * assertions to prove the account is gone.
     */
    @Rule
    public final SignInScreensTest.Cloud cloud = new SignInScreensTest.Cloud();

    @Test
    public void showsTheUserOpensThePasswordResetAndDeletesTheAccountBackToLogin() throws Exception {
        // The sign-up comes before the activity is built, so the name asserted right after setup
        // is already there to show.
        SignInScreensTest.signUp("hal@example.org");
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        assertEquals("hal@example.org", ((TextView) account.findViewById(R.id.tv_username)).getText().toString());
        assertEquals(View.VISIBLE, account.findViewById(R.id.ll_change_password).getVisibility());

        SignInScreensTest.tap(account, R.id.tv_changepassword);
        // Reading the intent removes it from Robolectric's queue, so the row tap below is checked
        // against an entry of its own.
        Intent reset = shadowOf(account).getNextStartedActivity();
        assertEquals(ForgetPasswordActivity.class.getName(), reset.getComponent().getClassName());
        assertEquals("hal@example.org", reset.getStringExtra("email"));
        assertEquals(account.getString(R.string.change_password), reset.getStringExtra("title"));
        // the row around the two texts opens it too
        SignInScreensTest.tap(account, R.id.ll_change_password);
        assertEquals(ForgetPasswordActivity.class.getName(), shadowOf(account).getNextStartedActivity().getComponent().getClassName());

        SignInScreensTest.tap(account, R.id.tv_delete_count);
        MaterialDialog ask = (MaterialDialog) ShadowDialog.getLatestDialog();
        ask.getActionButton(DialogAction.POSITIVE).performClick();
        // Idling the main looper runs the work that the dialog's click posted, so the started
        // activity is recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent delete = shadowOf(account).getNextStartedActivityForResult().intent;
        // The plain started-activity queue is popped as well, so no entry from this start is left
        // over.
        shadowOf(account).getNextStartedActivity();
        assertEquals(DeleteAccountActivity.class.getName(), delete.getComponent().getClassName());

        // The delete screen is built from the exact intent that the account screen sent, so it
        // gets every extra that intent carries.
        DeleteAccountActivity screen = Robolectric.buildActivity(DeleteAccountActivity.class, delete).setup().get();
        SignInScreensTest.tap(screen, R.id.btn_delete);
        // Deletion is not finished when the tap returns, so the test polls until the screen has
        // started its next activity.
        SignInScreensTest.await(() -> SignInScreensTest.next(screen) != null);
        assertEquals(LoginActivity.class.getName(), SignInScreensTest.next(screen));
        assertTrue(screen.isFinishing());
        assertEquals(11, shadowOf(screen).getResultCode());
        assertFalse(cloud.server.hasUser("hal@example.org"));
        assertEquals("", CameraStorage.getAccountInfo());

        // The same intent and result code 11 that the delete screen set are passed back, and that
        // is what closes the account screen.
        shadowOf(account).receiveResult(delete, 11, null);
        assertTrue(account.isFinishing());
    }
}
