package com.nortetia.roav.sdk.calverel.firmware.vo;

import com.nortetia.roav.base.vo.BaseVo;
import com.nortetia.roav.sdk.calverel.firmware.net.CheckFWUpdateResponse;

/**
 * Every getter casts response to CheckFWUpdateResponse, so any other response type throws
 * ClassCastException.
 */
public class CheckFWUpdateVo extends BaseVo {
    public Boolean getCompareVersion(){
        // Equal versions count as up to date; only a current_version below app_version gives
        // false.
        return ((CheckFWUpdateResponse) response).current_version >= ((CheckFWUpdateResponse) response).app_version;
    }


    public String getFWTitle(){
        return ((CheckFWUpdateResponse) response).title;
    }

    /**
     * 是否强制升级
     */
    public boolean getForce_upgrade() {
        return ((CheckFWUpdateResponse) response).force_upgrade;
    }

    /**
     * 检测设备固件是否需要更新，如果需要更新返回值为 true，否则返回值为 false。
     */
    public boolean isUpdate() {
        return ((CheckFWUpdateResponse) response).upgrade_flag == 1;
    }

    /**
     * 获取设备固件新版本名称
     *
     * @return 设备固件新版本名称
     */
    public String getNewVerName() {
        // Keeps the text after the first "_V", so "X_V1.2" gives "1.2". A name without "_V" is
        // kept whole. An empty name gives "" and a null name
        // throws.
        String versionName = ((CheckFWUpdateResponse) response).app_version_name;
        String showPart="";
        if (!versionName.isEmpty()) {
             showPart = versionName.substring(versionName.contains("_V") ? versionName.indexOf("_V") + 2 : 0);
        }
        return showPart;
    }

    /**
     * 获取设备固件新版本rom大小
     *
     * @return 返回固件大小
     */
    public int getRomSize() {
        // full_package must be present, or this getter and the next three throw
        // NullPointerException.
        return ((CheckFWUpdateResponse) response).full_package.file_size;
    }

    /**
     * 获取设备固件新版本下载路径
     */
    public String getRomUrl() {
        return ((CheckFWUpdateResponse) response).full_package.file_path;
    }

    /**
     * The ROM's file name, which the download is stored under.
     */
    public String getRomName() {
        return ((CheckFWUpdateResponse) response).full_package.file_name;
    }

    /**
     * 获取设备固件新版本MD5
     */
    public String getMD5() {
        return ((CheckFWUpdateResponse) response).full_package.file_md5;
    }

    /**
     * 获取设备固件新版本的另一种MD5字符串
     */
    public String getMD5EX() {
        return ((CheckFWUpdateResponse) response).full_package.file_md5_ex;
    }

    /**
     * rom包的What's New文本
     */
    public String getWhatsNew() {
        return ((CheckFWUpdateResponse) response).introduction;
    }
}
