/*
 * Anba version reply with rval, fw_ver, hw_ver and sn fields. toCameraVersion runs the same-device
 * check on sn and then builds a CameraVersion from the firmware and hardware strings.
 */
package com.nortetia.roav.sdk.calverel.setting.net;

import android.text.TextUtils;

import app.camera.storage.FormatUtils;
import app.camera.storage.VersionUtils;

import com.nortetia.roav.sdk.calverel.setting.model.CameraVersion;

public class GetCamAnbaVersionResponse extends BaseVersionResponse {
    public int rval;
    public String fw_ver;
    public String hw_ver;
    public String sn;

    public CameraVersion camVersion;

    public static CameraVersion toCameraVersion(GetCamAnbaVersionResponse response) {
        CameraVersion entry = new CameraVersion();
        String sn = response.sn;
        /**
         * 通过SN检测连接的是不是同一个相机
         **/
        response.checkIsSameDevice(sn);
        // version must be parsed before versionCode, because versionCode is computed from the
        // parsed version rather than from fw_ver.
        entry.version = VersionUtils.parseVersion(response.fw_ver);
        entry.versionSWName = response.fw_ver;
        entry.versionCode = VersionUtils.parseVersionCode(entry.version);
        entry.roavSN = sn;
        // An empty hw_ver falls back to a fixed default hardware name.
        entry.hwVer = FormatUtils.isEmptyString(response.hw_ver) ? "RoavC2Pro_HW_V1.0" : response.hw_ver;
        return entry;
    }

    @Override
    public boolean isSuccess() {
        // Success needs both a zero rval and a non-empty firmware string.
        return rval == 0 && !TextUtils.isEmpty(fw_ver);
    }

}
