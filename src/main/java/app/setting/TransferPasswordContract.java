/*
 * Contract for changing the camera's Wi-Fi password for a given network SSID.
 */
package app.setting;

import presenter.BasePresenter2;
import app.setting.view.SetPasswordView;

/**
 * 修改密码的Contract
 *
 */
public interface TransferPasswordContract extends BasePresenter2<SetPasswordView> {
    void transferPassword(String ssid, String password);
}
