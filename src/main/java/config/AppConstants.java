/*
 * Shared constants: permission groups requested together, a clip file-name time length, a list of
 * device model identifiers and a minimum version value. As interface fields, all of them are
 * implicitly public static final.
 */
package config;

import android.Manifest;

public interface AppConstants {

    /**
     * Permissions for account features: reading and changing Wi-Fi state, writing external storage
     * and listing accounts.
     */
    String[] accountPermissions = new String[]{
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.CHANGE_WIFI_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.GET_ACCOUNTS
    };
    // 存储位置权限
    String[] storageLocationPermissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION
    };
    // 位置权限
    String[] locationPermissions = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    //wifi的授权
    String[] wifiPermissions = new String[]{
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.CHANGE_WIFI_STATE
    };

    // 相册的读写权限
    String[] storagePermissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    // 读取手机状态权限
    String[] phoneStatePermissions = new String[]{
            Manifest.permission.READ_PHONE_STATE
    };

    // Length of the "yyyy_MMdd_HHmmss" start time that begins a JXW clip's file name.
    int FILE_NAME_TIME_LENGTH = 16;

    String[] deviceModels = new String[]{
            "SM-G950",
            "SM-G955",
    };

    /**
     * Set from a method call when the interface initializes, so it is not a compile-time constant.
     * Callers read it at run time instead of having it inlined.
     */
    int minVersion = initMinVersion();

    static int initMinVersion() {
        return 16;
    }
}
