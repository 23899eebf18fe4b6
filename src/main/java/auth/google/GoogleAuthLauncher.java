/*
 * Signs in with a Google account for the LoginProvider base. The constructor builds a
 * GoogleApiClient that requests an id token, a server auth code, email, profile and a Drive
 * appdata scope, then registers a broadcast receiver. setCallback starts
 * TranslucentGoogleLaunchActivity with the pieces of the sign-in intent. The result comes back as
 * a broadcast, and handleSignInResult passes either the account to notifyResult or an error to
 * notifyError. release must run to unregister the receiver.
 */
package auth.google;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.nortetia.roav.auth.google.TranslucentGoogleLaunchActivity;

import presenter.LoginProvider;
import presenter.ResultCallback;

public class GoogleAuthLauncher extends LoginProvider<GoogleSignInAccount> implements GoogleApiClient.OnConnectionFailedListener
{
	private GoogleApiClient apiClient;
	/**
	 * Reads the GoogleSignInResult out of the broadcast intent; broadcasts with any other action
	 * are ignored.
	 */
	private BroadcastReceiver resultReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive (Context context, Intent intent)
		{
			if ("com.nortetia.roav.auth.google.ACTION_RESULT".equals(intent.getAction()))
			{
				handleSignInResult(Auth.GoogleSignInApi.getSignInResultFromIntent(intent));
			}
		}
	};

	public GoogleAuthLauncher (Activity activity, GoogleAuthConfig clientConfig)
	{
		super(activity);

		String clientId = clientConfig.getClientId();
		// With an empty clientId, apiClient stays null, so supportsCallback returns false.
		if (TextUtils.isEmpty(clientId))
		{
			Log.e("GoogleAuthLauncher", "Google auth must have a clientId!");
		}
		else if (activity instanceof FragmentActivity)
		{
			GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
					.requestScopes(new Scope("https://www.googleapis.com/auth/drive.appdata"))
					.requestIdToken(clientId)
					.requestEmail()
					.requestProfile()
					.requestServerAuthCode(clientId)
					.build();

			// Connection failures are reported to onConnectionFailed.
			apiClient = new GoogleApiClient.Builder(this.activity)
					.addOnConnectionFailedListener(this)
					.addApi(Auth.GOOGLE_SIGN_IN_API, options)
					.build();
		}
		else
		{
			Log.e("GoogleAuthLauncher", "Google auth must attach a FragmentActivity");
		}

		// Reached on every path; release unregisters it. From API 33 an app-only receiver is named
		// so (required when targeting 34); the result comes from this app's own launch activity.
		IntentFilter filter = new IntentFilter("com.nortetia.roav.auth.google.ACTION_RESULT");
		if (Build.VERSION.SDK_INT >= 33)
		{
			this.activity.registerReceiver(resultReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		}
		else
		{
			this.activity.registerReceiver(resultReceiver, filter);
		}
	}

	private void handleSignInResult (GoogleSignInResult result)
	{
		// A null result, a failed result and a success without an account are all reported as the
		// same "Auth Error!" exception.
		if (result != null && result.isSuccess() && result.getSignInAccount() != null)
		{
			notifyResult(result.getSignInAccount());
		}
		else
		{
			notifyError(new Exception("Auth Error!"));
		}
	}

	@Override
	protected boolean supportsCallback ()
	{
		return apiClient != null;
	}

	@Override
	protected void setCallback (ResultCallback callback)
	{
		super.setCallback(callback);

		// getSignInIntent needs a non-null apiClient, which is exactly what supportsCallback
		// reports.
		Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(apiClient);

		Intent jump = new Intent(activity, TranslucentGoogleLaunchActivity.class);
		// The sign-in intent is passed to the launch activity as separate extras: its own extras,
		// its action and its component.
		jump.putExtras(signInIntent.getExtras());
		jump.putExtra("action", signInIntent.getAction());
		jump.putExtra("componentName", signInIntent.getComponent());
		activity.startActivity(jump);
	}

	@Override
	protected void release ()
	{
		// Unregistering first means no result broadcast reaches handleSignInResult after release.
		// A second release would make unregisterReceiver throw, because the receiver is no longer
		// registered.
		activity.unregisterReceiver(resultReceiver);
		super.release();
	}

	@Override
	public void onConnectionFailed (ConnectionResult connectionResult)
	{
		//nothing
	}
}
