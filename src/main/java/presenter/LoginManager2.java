/*
 * Keeps one sign-in provider at a time. login releases the previous one, asks the factory for a
 * provider for the platform, and either hands it the callback, which starts the sign-in, or
 * reports that the platform is unavailable.
 */
package presenter;

import android.app.Activity;

import login.AuthProviderFactory;

/**
 * Runs one sign-in at a time: each login releases the provider of the one before.
 */
public class LoginManager2 {

    private final AuthProviderFactory factory;
    private LoginProvider provider;

    public LoginManager2(AuthProviderFactory factory) {
        this.factory = factory;
    }

    @SuppressWarnings("unchecked")
    public void login(Activity activity, String platform, ResultCallback callback) {
        clear();
        provider = factory.create(activity, platform);
        // A null provider, or one without an activity, is reported at once. A rejected provider
        // stays stored until the next clear or login.
        if (provider == null || !provider.supportsCallback()) {
            callback.onError(new Exception("Login with " + platform + " is not available"));
            return;
        }
        provider.setCallback(callback);
    }

    public void clear() {
        if (provider != null) {
            provider.release();
            provider = null;
        }
    }
}
