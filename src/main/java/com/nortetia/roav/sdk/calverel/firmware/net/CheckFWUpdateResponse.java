/*
 * Response type with public fields for version data, introduction text, title and upgrade flags,
 * plus AppUpgradeFile describing one package file by digest, size, path and name; nothing here
 * fills or checks them.
 */
package com.nortetia.roav.sdk.calverel.firmware.net;

import com.nortetia.roav.base.netnew.BaseResponse;

public class CheckFWUpdateResponse extends BaseResponse {
    public int current_version;
    public String introduction;
    public AppUpgradeFile full_package;

    public int upgrade_flag;
    public boolean force_upgrade;
    public int app_version;
    public String app_version_name;
    public String current_version_name;
    public String app_name;

    public String title;

    public int upgrade_type;


    public static class AppUpgradeFile {
        public String file_md5;
        public int file_size;
        public String file_md5_ex;
        public String file_path;
        public String file_name;
    }
}
