/*
 * The calls a sign-up screen makes: register, cancel the pending request, and open the two legal
 * pages.
 */
package account;

import android.content.Context;

import app.video.view.VideoView;
import presenter.BasePresenter2;

public interface RegistrationContract extends BasePresenter2<VideoView> {

    void register(String email, String password, String nickName, String countryCode);

    void cancelRequest();

    void openPrivacyPolicy(String title, Context context);

    void openTermsOfService(String title, Context context);
}
