/*
 * Gives ResultCallback a handler for a login result; the overrides for the result, messages and
 * errors take no action.
 */
package app.login;

import com.facebook.login.LoginResult;

import presenter.ResultCallback;

public class LoginCallback extends ResultCallback<LoginResult> {

    @Override
    protected void handleResult(LoginResult loginResult) {

    }

    @Override
    protected void onMessage(String info) {

    }

    @Override
    protected void onError(Exception e) {

    }
}
