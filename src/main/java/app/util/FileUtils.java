/*
 * Static file and external-storage helpers that report failure with null or false return values
 * instead of exceptions.
 */
package app.util;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;

public class FileUtils {

    /**
     * Overwrites the target, and both streams close even on failure. Any exception, or a target
     * missing afterwards, returns null.
     */
    public static File copyFile(File sourceFile, String targetFileName) {
        try (FileInputStream inputStream = new FileInputStream(sourceFile);
             FileOutputStream outputStream = new FileOutputStream(targetFileName)) {
            FileChannel inputChannel = inputStream.getChannel();
            FileChannel outputChannel = outputStream.getChannel();
            inputChannel.transferTo(0, inputChannel.size(), outputChannel);
        } catch (Exception e) {
            Log.d("File Util", "copy file failed!", e);
            return null;
        }
        File newFile = new File(targetFileName);
        if (!newFile.exists()) {
            return null;
        }
        return newFile;
    }

    public static boolean createDirs(String path) {
        final File dirFile = new File(path);
        // Returns true for any existing path. Otherwise mkdirs also creates missing parent
        // directories.
        if (dirFile.exists()) {
            return true;
        }
        return dirFile.mkdirs();
    }

    public static boolean deleteFile(File file) {
        boolean ret = true;
        // A null or missing file counts as deleted.
        if (file != null && file.exists()) {
            ret = file.delete();
        }
        return ret;
    }

    public static boolean deletePath(String path) {
        // A null path counts as deleted.
        if (null == path || path == "") {
            return true;
        }
        File file = new File(path);
        if (!file.exists()) {
            return true;
        }
        // File.delete removes only files and empty directories.
        return file.delete();
    }

    /**
     * 获得SD卡下目标文件夹的路径，没有会创建
     *
     * @param dirName 目标文件夹路径
     */
    public static File getExternalSubDir(String dirName) {
        // Returns null when storage is not mounted or the directory cannot be created.
        File storageDir = getExternalStorageDir();

        if (storageDir == null) {
            return null;

        } else {
            File dir = new File(storageDir, dirName);

            if (dir.exists() || dir.mkdirs()) {
                return dir;

            } else {
                return null;
            }
        }
    }

    /**
     * 获取外部存储目录，外部存储不可用时返回 null
     */
    public static File getExternalStorageDir() {
        if (!isExternalStorageMounted()) {
            return null;
        }

        return Environment.getExternalStorageDirectory();
    }

    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 判断文件是否存在
     */
    public static boolean fileExists(String filePath) {
        return new File(filePath).exists();
    }

    public static File[] listFiles(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }

        // File.listFiles also returns null when the path is not a directory.
        return file.listFiles();
    }
}
