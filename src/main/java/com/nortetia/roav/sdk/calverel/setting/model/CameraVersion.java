/*
 * Version details of a connected camera, filled in by the toCameraVersion helpers of the version
 * responses. versionCode is always derived from version through VersionUtils.parseVersionCode.
 */
package com.nortetia.roav.sdk.calverel.setting.model;

public class CameraVersion {

    public int versionCode;
    public String version;
    public String versionSWName;
    public String roavSN; //序列号
    public String hwVer;

    @Override
    public String toString() {
        return "CameraVersion{" +
                "versionCode=" + versionCode +
                ", version='" + version + '\'' +
                ", versionSWName='" + versionSWName + '\'' +
                ", roavSN='" + roavSN + '\'' +
                ", hwVer='" + hwVer + '\'' +
                '}';
    }
}
