package splash;

/**
 * Implemented by the screen that hosts the guide pages: a page's button asks it for the next step.
 */
public interface SplashListener {
    void onNextClicked();
}
