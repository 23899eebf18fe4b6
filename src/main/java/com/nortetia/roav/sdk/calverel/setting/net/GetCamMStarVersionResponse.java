/*
 * MStar version reply whose Value packs several parts separated by semicolons. toCameraVersion
 * pulls out the firmware, hardware and serial parts, runs the same-device check on the serial, and
 * builds a CameraVersion from them.
 */
package com.nortetia.roav.sdk.calverel.setting.net;

import app.camera.storage.VersionUtils;

import com.nortetia.roav.sdk.calverel.setting.model.CameraVersion;

public class GetCamMStarVersionResponse extends BaseVersionResponse {

    public int Status;
    public String Property;
    public String Value;

    public CameraVersion camVersion;

    public static CameraVersion toCameraVersion(GetCamMStarVersionResponse response) {

        String sn = "";
        String fwValue = "";
        String hwValue = "";


        // Each part is tested for VER:, then HW:, then SN:, so a part fills at most one field, and
        // the text after the tag is kept. For example, "VER:1.2;SN:AB" gives fwValue "1.2" and sn
        // "AB", while hwValue stays the empty string. A null Value throws here.
        String[] values = response.Value.split(";");
        for (String value : values) {
            if (value.contains("VER:")) {
                fwValue = value.substring(value.indexOf("VER:") + 4);
            } else if (value.contains("HW:")) {
                hwValue = value.substring(value.indexOf("HW:") + 3);
            } else if (value.contains("SN:")) {
                sn = value.substring(value.indexOf("SN:") + 3);
            }
        }

        /**
         * 通过SN检测连接的是不是同一个相机
         **/
        response.checkIsSameDevice(sn);

        CameraVersion entry = new CameraVersion();
        entry.version = VersionUtils.parseVersion(fwValue);
        entry.versionSWName = fwValue;
        entry.versionCode = VersionUtils.parseVersionCode(entry.version);
        entry.roavSN = sn;
        entry.hwVer = hwValue;
        return entry;
    }

    @Override
    public boolean isSuccess() {
        // Only Status is checked; a success reply can still carry an empty Value.
        return Status == 0;
    }

}
