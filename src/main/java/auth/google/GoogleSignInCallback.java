package auth.google;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import presenter.ResultCallback;

/**
 * Empty hooks; a subclass overrides handleResult, onMessage and onError to react to sign-in.
 */
public class GoogleSignInCallback extends ResultCallback<GoogleSignInAccount>
{
    @Override
    protected void handleResult (GoogleSignInAccount account)
    {
    }

    @Override
    protected void onMessage (String message)
    {
    }

    @Override
    protected void onError (Exception error)
    {
    }
}
