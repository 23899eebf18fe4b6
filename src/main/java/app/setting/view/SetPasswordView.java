package app.setting.view;

/**
 * Camera Wi-Fi password screen as TransferPasswordPresenter sees it.
 */
public interface SetPasswordView {
    /**
     * 0: changed and reconnected, 1: reconnecting, 2: change failed, 3: reconnect failed.
     */
    void onPasswordChangeState(int state);
}
