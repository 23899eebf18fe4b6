/*
 * Read-only view over the upgrade reply held in the inherited response field. Each accessor casts
 * that field to CheckAppUpgradeResponse, so it must hold that type before any call: a null field
 * throws NullPointerException and another type throws ClassCastException.
 */
package com.nortetia.roav.sdk.calverel.appupgrade.vo;

import com.nortetia.roav.base.vo.BaseVo;
import com.nortetia.roav.sdk.calverel.appupgrade.net.AppUpgradeInfo;
import com.nortetia.roav.sdk.calverel.appupgrade.net.CheckAppUpgradeResponse;

import java.util.Locale;

public class CheckAppUpgradeVo extends BaseVo {
    public boolean needUpgrade() {
        return ((CheckAppUpgradeResponse) response).is_need_upgrade;
    }

    public boolean isForceUpgrade() {
        return ((CheckAppUpgradeResponse) response).is_forced;
    }

    public String upgradeDescription() {
        return ((CheckAppUpgradeResponse) response).description;
    }

    public String upgradeTitle() {
        return ((CheckAppUpgradeResponse) response).title;
    }

    public String upgradeUrl() {
        return ((CheckAppUpgradeResponse) response).url;
    }

    /**
     * Copies forced, need, latest Android version, description, title and url into a fresh
     * AppUpgradeInfo; app_type and ios_latest_version are dropped.
     */
    public AppUpgradeInfo appUpgradeInfo() {
        AppUpgradeInfo info = new AppUpgradeInfo();
        info.is_forced = ((CheckAppUpgradeResponse) response).is_forced;
        info.is_need_upgrade = ((CheckAppUpgradeResponse) response).is_need_upgrade;
        info.android_latest_version = ((CheckAppUpgradeResponse) response).android_latest_version;
        info.description = ((CheckAppUpgradeResponse) response).description;
        info.title = ((CheckAppUpgradeResponse) response).title;
        info.url = ((CheckAppUpgradeResponse) response).url;
        // Language comes from the JVM default locale at call time, e.g. "en", not from the reply.
        info.language = Locale.getDefault().getLanguage();
        return info;
    }
}
