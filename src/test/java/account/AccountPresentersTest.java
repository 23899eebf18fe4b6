/*
 * Drives the registration, login, password-reset, third-party and delete-account presenters
 * against the Cloud rule's server. It checks what each presenter tells a recording screen and what
 * lands in CameraStorage's account info. Each screen class implements a presenter's view interface
 * and appends one tag per call, so a test uses await until a tag or call count appears and then
 * checks the calls. session parses the stored account JSON, so tests read the current session from
 * storage rather than from a presenter.
 */
package account;

import static com.nortetia.roav.sdk.calverel.account.SignInScreensTest.await;

import com.nortetia.roav.sdk.calverel.account.SignInScreensTest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import com.google.gson.Gson;
import com.nortetia.roav.sdk.calverel.account.model.AccountModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.camera.storage.CameraStorage;
import app.setting.DestroyUserPresenter;
import app.setting.view.DestroyUserView;
import app.video.view.VideoView;
import login.ForgotPasswordView;
import login.SessionView;
import login.ThirdPartyLoginView;

/**
 * The account jobs through the presenters the screens use, against the cloud stand-in, on the
 * paths the screen tests (SignInScreensTest, SocialSignInTest, AccountScreenTest) leave out: a
 * taken e-mail, the stored session of a login, an unknown reset address, a reused Google auth
 * code and no network, a deleted account's token.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountPresentersTest {

    /**
     * As a JUnit rule it wraps each test, and tests read cloud.server for the mail records and
     * users it holds.
     */
    @Rule
    public final SignInScreensTest.Cloud cloud = new SignInScreensTest.Cloud();

    /** Records what a presenter tells its screen. */
    static class Screen {
        /**
         * Tags in arrival order. The failure tests wait for more than two entries and read the
         * third as the error.
         */
        final List<String> calls = new ArrayList<>();

        public void showLoading() {
            calls.add("loading");
        }

        public void hideLoading() {
            calls.add("loaded");
        }

        public void showError(String error) {
            calls.add("error:" + error);
        }

        boolean has(String call) {
            return calls.contains(call);
        }
    }

    /**
     * onRetry is recorded as home, and register waits for that tag as the end of a sign-up.
     */
    static class SignUpScreen extends Screen implements VideoView {
        public void onRetry() {
            calls.add("home");
        }
    }

    static class LoginScreen extends Screen implements SessionView {
        public void onLoginSuccess() {
            calls.add("home");
        }
    }

    static class ResetScreen extends Screen implements ForgotPasswordView {
        /**
         * Any address with @ passes, so the reset test's address reaches the server.
         */
        public boolean validateEmail(String email) {
            return email.contains("@");
        }

        public void onResetEmailSent() {
            calls.add("sent");
        }
    }

    static class HubScreen extends Screen implements ThirdPartyLoginView {
        boolean offline;

        public void onLoginSuccess() {
            calls.add("home");
        }

        public void onGoogleLogin() {
            calls.add("google");
        }

        public void onFacebookLogin() {
            calls.add("facebook");
        }

        /**
         * offline is what the presenter reads as no network; only the last third-party test sets
         * it.
         */
        public boolean isNetworkUnavailable() {
            return offline;
        }
    }

    static class DeleteScreen extends Screen implements DestroyUserView {
        public void onDestroyUserSuccess() {
            calls.add("deleted");
        }
    }

    /**
     * Returns null for a missing or empty stored string, so saving "" is how a test drops the
     * session.
     */
    private static AccountModel session() {
        String json = CameraStorage.getAccountInfo();
        return json == null || json.isEmpty() ? null : new Gson().fromJson(json, AccountModel.class);
    }

    /**
     * Leaves that account's session stored, which the tests read right after.
     */
    private void register(String email, String password) throws InterruptedException {
        SignUpScreen screen = new SignUpScreen();
        RegistrationPresenter presenter = new RegistrationPresenter();
        presenter.attachView(screen);
        presenter.register(email, password, "", "de");
        await(() -> screen.has("home"));
        presenter.detachView();
    }

    @Test
    public void theSameEmailTwiceIsRefusedWithTheServersMessageAndTheSessionKept() throws Exception {
        register("ann@example.org", "password1");
        // The first sign-up's token, used to show that the refused second sign-up leaves the
        // session as it was.
        String token = session().getAuth_token();

        SignUpScreen again = new SignUpScreen();
        RegistrationPresenter presenter = new RegistrationPresenter();
        presenter.attachView(again);
        presenter.register("ann@example.org", "password2", "", "de");
        await(() -> again.calls.size() > 2);
        assertEquals("error:This e-mail is already registered.", again.calls.get(2));
        assertFalse(again.has("home"));
        assertEquals(token, session().getAuth_token());
    }

    @Test
    public void aLoginStoresItsOwnSessionAndAWrongPasswordStoresNone() throws Exception {
        register("bob@example.org", "password1");
        String signUpToken = session().getAuth_token();
        // Clears the sign-up's session, so the wrong-password attempt can be shown to store
        // nothing.
        CameraStorage.saveAccountInfo("");

        LoginScreen screen = new LoginScreen();
        LoginPresenter presenter = new LoginPresenter();
        presenter.attachView(screen);
        presenter.login("bob@example.org", "password2");
        // loaded marks the end of the failed attempt, since no home tag comes.
        await(() -> screen.has("loaded"));
        assertNull(session());

        presenter.login("bob@example.org", "password1");
        await(() -> screen.has("home"));
        AccountModel account = session();
        assertEquals("bob@example.org", account.getEmail());
        assertEquals("email", account.getSign_in_method());
        // Each login gets a new token rather than the sign-up's one.
        assertNotEquals(signUpToken, account.getAuth_token());
    }

    @Test
    public void aResetMailForAnUnknownAddressIsRefused() throws Exception {
        ResetScreen screen = new ResetScreen();
        ForgetPasswordPresenter presenter = new ForgetPasswordPresenter();
        presenter.attachView(screen);
        presenter.forgotPassword("nobody@example.org");
        await(() -> screen.calls.size() > 2);
        assertEquals("error:No account uses this e-mail.", screen.calls.get(2));
        assertFalse(screen.has("sent"));
        // The refused address leaves no reset_mail record on the server.
        assertTrue(cloud.server.records("reset_mail").isEmpty());
    }

    @Test
    public void aGoogleAuthCodeIsGoodOnceAndNoFlowStartsOffline() throws Exception {
        HubScreen screen = new HubScreen();
        ThirdPartyLoginPresenter presenter = new ThirdPartyLoginPresenter();
        presenter.attachView(screen);
        presenter.exchangeGoogleAuthCode("google-code", "de");
        await(() -> screen.has("home"));
        AccountModel google = session();
        assertEquals(2, google.getLogin_platform());

        screen.calls.clear();
        // The same code a second time ends loading without home, shows a toast, and keeps the
        // first session.
        presenter.exchangeGoogleAuthCode("google-code", "de");
        await(() -> screen.has("loaded"));
        assertFalse(screen.has("home"));
        assertEquals("The Google sign-in could not be verified.", ShadowToast.getTextOfLatestToast());
        assertEquals(google.getAuth_token(), session().getAuth_token());

        screen.calls.clear();
        screen.offline = true;
        presenter.startGoogleLogin();
        presenter.startFacebookLogin();
        // Offline, neither start call reaches the screen at all, not even loading.
        assertTrue(screen.calls.isEmpty());
    }

    @Test
    public void aDeletedAccountsTokenIsRefused() throws Exception {
        register("dee@example.org", "password1");
        DeleteScreen screen = new DeleteScreen();
        DestroyUserPresenter presenter = new DestroyUserPresenter();
        presenter.attachView(screen);
        presenter.destroyUser();
        await(() -> screen.has("deleted"));
        assertFalse(cloud.server.hasUser("dee@example.org"));

        // A fresh screen on the same presenter. The second delete, for an account the server no
        // longer holds, gets the re-login message.
        DeleteScreen again = new DeleteScreen();
        presenter.attachView(again);
        presenter.destroyUser();
        await(() -> again.calls.size() > 2);
        assertEquals("error:Please log in again.", again.calls.get(2));
    }
}
