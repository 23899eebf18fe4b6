/*
 * Declares the callbacks a home view receives from an upgrade check. These cover no update found,
 * failure, loading state, hiding the dialog, and showing an app, firmware or campaign prompt, the
 * first two with a force flag.
 */
package app.home;

import com.nortetia.roav.sdk.calverel.appupgrade.net.AppUpgradeInfo;
import com.nortetia.roav.sdk.calverel.firmware.vo.CheckFWUpdateVo;
import com.nortetia.roav.sdk.calverel.home.model.CampaignPushCheckData;

import app.mvp.MvpView;
import home.HomeView;

public interface UpgradeCheckView extends MvpView<HomeView> {
    void onNoUpdateFound();
    void onCheckFailed();
    void hideUpgradeDialog();
    void setUpgradeLoading(boolean loading);
    void showAppUpgrade(boolean isForce, AppUpgradeInfo appUpgradeInfo);
    void showFirmwareUpdate(boolean isForce, CheckFWUpdateVo firmwareUpdateInfo);
    void showCampaignPush(CampaignPushCheckData data);
}
