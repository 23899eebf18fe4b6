/*
 * XML version reply under a Function root, which Simple XML maps into Cmd, Status and an optional
 * String element. toCameraVersion derives the serial, version, version name and hardware version
 * from that one String through VersionUtils. It also runs the same-device check on the serial.
 */
package com.nortetia.roav.sdk.calverel.setting.net;

import android.text.TextUtils;

import app.camera.storage.VersionUtils;

import com.nortetia.roav.sdk.calverel.setting.model.CameraVersion;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Function")
public class GetCamVersionResponse extends BaseVersionResponse {

    @Element
    public int Cmd;
    @Element
    public int Status;
    /**
     * Marked optional so that a reply without this element still deserializes; isSuccess then
     * returns false.
     */
    @Element(required = false)
    public String String;
    /**
     * This field has no Simple XML annotation, so the XML mapping does not fill it.
     */
    public CameraVersion camVersion;

    public static CameraVersion toCameraVersion(GetCamVersionResponse response) {
        CameraVersion entry = new CameraVersion();
        String sn = VersionUtils.parseSn(response.String);
        /**
         * 通过SN检测连接的是不是同一个相机
         **/
        response.checkIsSameDevice(sn);
        // versionCode on the next lines is derived from this parsed version, so version has to be
        // set first.
        entry.version = VersionUtils.parseVersion(response.String);
        entry.versionSWName = VersionUtils.parseVersionName(response.String);
        entry.versionCode = VersionUtils.parseVersionCode(entry.version);
        entry.roavSN = sn;
        entry.hwVer = VersionUtils.parseHwVersion(response.String);
        return entry;
    }

    @Override
    public boolean isSuccess() {
        return Status == 0 && !TextUtils.isEmpty(String);
    }

    @Override
    public String toString() {
        return "{" +
                "Cmd=" + Cmd +
                ", Status=" + Status +
                ", String='" + String + '\'' +
                '}';
    }
}
