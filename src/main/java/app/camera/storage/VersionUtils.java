/*
 * Parses the camera's semicolon-separated version report into version, version name, SN and
 * hardware version, matches hardware strings against model markers, and turns dotted versions into
 * integers for comparison. parseVersionCode weighs the major part by 10000 and the minor by 1;
 * isUploadVersionNewer, isVersionAbove72 and isVersionAtLeast80 all compare through it, the last
 * two against the version CameraStorage holds. It also reports the Android level and whether the
 * update prompt is due or blocked.
 */
package app.camera.storage;

import android.os.Build;

import com.dortevex.base.infra.log.Logger;

import upgrade.state.AppUpgradeState;

public class VersionUtils {

    private static final String logTag = "VersionUtils";

    public static boolean isModelA0(String hwVersion) {
        return !FormatUtils.isEmptyString(hwVersion) && hwVersion.contains("A0_");
    }

    public static boolean isModelA1(String hwVersion) {
        return !FormatUtils.isEmptyString(hwVersion) && hwVersion.contains("A1_");
    }

    public static boolean isModelA2(String hwVersion) {
        return !FormatUtils.isEmptyString(hwVersion) && hwVersion.contains("A2_");
    }

    public static boolean isAndroid10OrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public static boolean isModelC1(String hwVersion) {
        // Substring match: "C1Pro_" contains no "C1_", so C1 Pro strings aren't taken as C1.
        return !FormatUtils.isEmptyString(hwVersion) && hwVersion.contains("C1_");
    }

    public static boolean isModelC1Pro(String hwVersion) {
        return !FormatUtils.isEmptyString(hwVersion) && hwVersion.contains("C1Pro_");
    }

    public static boolean isModelC2Pro(String hwVersion) {
        // Unlike the other markers this one has no underscore, so any string containing "C2Pro"
        // matches.
        return !FormatUtils.isEmptyString(hwVersion) && hwVersion.contains("C2Pro");
    }

    public static boolean isModelS1(String hwVersion) {
        return !FormatUtils.isEmptyString(hwVersion) && hwVersion.contains("S1_");
    }

    public static String parseHwVersion(String raw_vers) {
        String hw_version = "";
        String temp = raw_vers;
        // The hardware version is the text after the first colon of the third ';'-separated part.
        // With fewer than three parts temp stays the whole raw string, so the C1 fallback below
        // checks all of it.
        String[] parts = raw_vers.split(";");
        if (parts.length > 2) {
            temp = parts[2];
            int index = temp.indexOf(":");
            if (index > -1) {
                hw_version = temp.substring(index + 1);
            }
        }
        // 未解析出硬件版本时，C1 使用默认值
        if (FormatUtils.isEmptyString(hw_version) && isModelC1(temp)) {
            hw_version = "RoavC1_HW_V1.0";
        }
        Logger.debug(logTag, "build hwVer:" + hw_version);
        return hw_version;
    }

    public static String parseVersion(String raw_version) {
        String version = "0.0";
        String temp = "";
        String[] parts = raw_version.split(";");
        if (parts.length > 0) {
            temp = parts[0];
            // Takes everything after the first "_V" in the first part: "ab_V8.1;sn:1" gives "8.1",
            // and "0.0" is kept when there is no "_V".
            int index = temp.indexOf("_V");
            if (index > -1) {
                 version = temp.substring(index + 2);
            }
        }
        Logger.debug(logTag, "build version:" + version);
        return version;
    }

    public static String parseVersionName(String raw_version) {
        String version_name = raw_version;
        String temp = "";
        String[] parts = raw_version.split(";");
        if (parts.length > 0) {
            temp = parts[0];
            version_name = temp;
            // Without a colon the whole first part is the name.
            int index = temp.indexOf(":");
            if (index > -1) {
                version_name = temp.substring(index + 1);
            }
        }
        Logger.debug(logTag, "build version name:" + version_name);
        return version_name;
    }

    public static String parseSn(String raw_version) {
        String sn = "";
        String temp = "";
        String[] parts = raw_version.split(";");
        // The SN follows the first colon of the second part; empty when there are fewer than two
        // parts or no colon.
        if (parts.length > 1) {
            temp = parts[1];
            int index = temp.indexOf(":");
            if (index > -1) {
                sn = temp.substring(index + 1);
            }
        }
        Logger.debug(logTag, "build SN:" + sn);
        return sn;
    }

    public static boolean isVersionAbove72() {
        String cur_version = CameraStorage.getCameraVersion();
        // Strictly above 70002; because the third part weighs 0, "7.2.9" also yields 70002 and is
        // not above.
        return parseVersionCode(cur_version) > parseVersionCode("7.2");
    }

    public static boolean isVersionAtLeast80() {
        String cur_version = CameraStorage.getCameraVersion();
        return parseVersionCode(cur_version) >= parseVersionCode("8.0");
    }

    /**
     * 比较上传的版本是否比当前版本更新
     */
    public static boolean isUploadVersionNewer(String upload_version, String curr_version) {
        int upload_code = parseVersionCode(upload_version);
        int curr_code = parseVersionCode(curr_version);
        Logger.debug(logTag, "compare version code upload:" + upload_code + ",localCode:" + curr_code);
        return upload_code > curr_code;
    }

    /**
     * The firmware update dialog is due again when no showing of it is recorded for the camera's
     * current offer (see CameraStorage.getPromptRecord).
     */
    public static boolean isPromptRequired(String promptRecord) {
        return FormatUtils.isEmptyString(promptRecord);
    }

    /**
     * No update dialog while a firmware upgrade is being checked or uploaded.
     */
    public static boolean isPromptDisabled() {
        return AppUpgradeState.getInstance().isRomUploading();
    }

    /**
     * 数组长度和位数,组成权重
     */
    private static int[] getVersionCodeWeights() {
        // Weights for major, minor and patch; patch weighs 0 so it never changes a comparison, and
        // the length 3 must match the split limit in parseVersionCode.
        return new int[]{10000,1,0};
    }

    /**
     * 【将版本号字符串转换为可比较的整型数字】
     */
    public static int parseVersionCode(String versionStr) {
        boolean isEmpty = FormatUtils.isEmptyString(versionStr);
        if (isEmpty) return 0;
        String[] parts = versionStr.split("\\.", 3);
        int versionCode = 0;
        try {
            if (parts.length > 0) {
                for(int i = 0; i < parts.length; ++i) {
                    // A non-numeric part stops the sum at whatever was added so far: "8.a" yields
                    // 80000, while "8.1" yields 80001.
                    versionCode += getVersionCodeWeights()[i] * Integer.valueOf(parts[i]);
                }
            } else {
                Logger.debug(logTag, "build version code error:" + versionStr);
            }
        } catch (NumberFormatException e) {
            Logger.error(logTag, "build version code failed, ver=" + versionStr, e);
        }
        Logger.debug(logTag, "build version code:" + versionCode);
        return versionCode;
    }
}
