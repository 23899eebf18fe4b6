/*
 * Matches the platform name exactly and builds the sign-in provider with its app id read from
 * string resources on each call.
 */
package login;

import android.app.Activity;

import com.nortetia.roav.auth.facebook.FacebookAuthenticator;
import com.nortetia.roav.sdk.calverel.R;

import java.util.Arrays;
import java.util.Collection;

import app.login.LoginInfoSource;
import auth.google.GoogleAuthConfig;
import auth.google.GoogleAuthLauncher;
import presenter.LoginProvider;

/**
 * Makes the sign-in provider for a platform name ("google" or "facebook"); the app ids come from
 * the string resources google_client_id and facebook_app_id.
 */
public class AuthProviderFactory {

    public LoginProvider create(final Activity activity, String platform) {
        if ("google".equals(platform)) {
            return new GoogleAuthLauncher(activity, new GoogleAuthConfig(activity.getString(R.string.google_client_id)));
        }
        if ("facebook".equals(platform)) {
            // Facebook gets its app id as the token, along with the public profile and email
            // permissions.
            return new FacebookAuthenticator(activity, new LoginInfoSource() {
                @Override
                public String getToken() {
                    return activity.getString(R.string.facebook_app_id);
                }

                @Override
                public Collection<String> getPermissions() {
                    return Arrays.asList("public_profile", "email");
                }
            });
        }
        // Any other name, including null or a different case such as "Google", gets no provider,
        // so callers must check for null.
        return null;
    }
}
