/*
 * Snapshot of an upgrade-check result with value equality so two snapshots can be compared. equals
 * and hashCode use is_forced, is_need_upgrade, android_latest_version, description, title and url
 * but not language, so snapshots that differ only in language are equal and hash alike, while
 * toString still prints language.
 */
package com.nortetia.roav.sdk.calverel.appupgrade.net;

import com.nortetia.roav.base.netnew.BaseResponse;

public class AppUpgradeInfo extends BaseResponse {
    public boolean is_forced;
    public boolean is_need_upgrade;
    public int android_latest_version;
    public String description;
    public String title;
    public String url;
    public String language;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        // Exact class match is required, so an instance of a subclass never equals an
        // AppUpgradeInfo.
        if (o == null || getClass() != o.getClass()) return false;

        AppUpgradeInfo appUpgradeInfo = (AppUpgradeInfo) o;

        if (is_forced != appUpgradeInfo.is_forced) return false;

        if (is_need_upgrade != appUpgradeInfo.is_need_upgrade) return false;

        if (android_latest_version != appUpgradeInfo.android_latest_version) return false;

        // Null-safe string comparison: two null values count as equal, a null and a non-null one
        // do not; title and url follow the same rule.
        if (description != null ? !description.equals(appUpgradeInfo.description) : appUpgradeInfo.description != null)
            return false;

        if (title != null ? !title.equals(appUpgradeInfo.title) : appUpgradeInfo.title != null)
            return false;

        return url != null ? url.equals(appUpgradeInfo.url) : appUpgradeInfo.url == null;
    }

    @Override
    public int hashCode() {
        // 31-multiplier hash over the same fields equals uses, in the same order, keeping equal
        // objects' hashes equal; e.g. forced true, need true, version 5, all strings null gives 1,
        // 32, 997, 30907, 958117, then 29701627.
        int result = (is_forced ? 1 : 0);
        result = 31 * result + (is_need_upgrade ? 1 : 0);
        result = 31 * result + android_latest_version;
        result = 31 * result + (description != null ? description.hashCode() : 0);
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (url != null ? url.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "AppUpgradeInfo{" +
                "is_forced=" + is_forced +
                ", is_need_upgrade=" + is_need_upgrade +
                ", android_latest_version=" + android_latest_version +
                ", description='" + description + '\'' +
                ", title='" + title + '\'' +
                ", url='" + url + '\'' +
                ", language='" + language + '\'' +
                '}';
    }
}
