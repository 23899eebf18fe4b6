/*
 * Parsed upgrade-check reply; the Android version is an int while the iOS one is a String, and
 * CheckAppUpgradeVo reads these fields.
 */
package com.nortetia.roav.sdk.calverel.appupgrade.net;

import com.nortetia.roav.base.netnew.BaseResponse;

public class CheckAppUpgradeResponse extends BaseResponse {
    public boolean is_forced;
    public boolean is_need_upgrade;
    public String app_type;
    public int android_latest_version;
    public String ios_latest_version;
    public String description;
    public String title;
    public String url;
}
