/*
 * Two static helpers for setting up the file printer: one makes sure a log directory exists, the
 * other checks that external storage is mounted.
 */
package com.dortevex.base.infra.log;

import android.os.Environment;

import java.io.File;

class StorageUtils {
    public static boolean createDir(String dirName) {
        File folder = new File(dirName);
        return folder.exists() || folder.mkdirs();
    }

    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
