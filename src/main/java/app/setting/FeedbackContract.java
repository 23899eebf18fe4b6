/*
 * Presenter contract for sending user feedback, made of a reply email and message text, to the
 * feedback view.
 */
package app.setting;

import presenter.BasePresenter2;
import app.setting.view.FeedbackView;

public interface FeedbackContract extends BasePresenter2<FeedbackView> {
    void sendFeedback(String email, String content);
}
