package app.setting.view;

/**
 * Feedback screen as FeedbackPresenter sees it.
 */
public interface FeedbackView {
    void onFeedbackResult(boolean result);
}
