/*
 * Declares the presenter calls behind the upgrade-check screen: device sync, app and firmware
 * update checks, and push queries and records.
 */
package home;

import presenter.BasePresenter2;
import app.home.UpgradeCheckView;

public interface HomeView extends BasePresenter2<UpgradeCheckView> {
    void syncDvrInfo();

    void checkAppUpgrade();

    void requestPushIsLikeApp(boolean isPush);
    
    void requestCampaignPushRecord(String eventCode, int pType, boolean isPush, String extend);

    void checkFirmwareUpdate();

    void requestAppPush();

    void requestAppPushStatus();
}
