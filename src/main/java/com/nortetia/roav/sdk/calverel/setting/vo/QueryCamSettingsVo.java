/*
 * Carries a SettingEntry for a settings query; getSettingEntry lazily creates an empty entry, so
 * that getter never returns null even after setEntry(null).
 */
package com.nortetia.roav.sdk.calverel.setting.vo;

import com.nortetia.roav.base.vo.BaseVo;
import com.nortetia.roav.sdk.calverel.setting.model.SettingEntry;

public class QueryCamSettingsVo extends BaseVo {
    SettingEntry entry;

    public SettingEntry getSettingEntry() {
        if (entry == null) {
            entry = new SettingEntry();
        }
        return entry;
    }

    public void setEntry(SettingEntry entry) {
        this.entry = entry;
    }
}
