package account;

import login.ThirdPartyLoginView;
import presenter.BasePresenter2;

public interface IThirdPartyLoginPresenter extends BasePresenter2<ThirdPartyLoginView> {

    void startFacebookLogin();

    void startGoogleLogin();

    /**
     * Trades the server auth code of a Google sign-in for an access token, then signs in with it.
     */
    void exchangeGoogleAuthCode(String authCode, String countryCode);

    void loginWithThirdParty(String platform, String accessToken, String countryCode);

    void cancelRequest();
}
