/*
 * Deletes file trees and measures the size of a file or directory, both by recursive depth-first
 * walks. Sizes are summed in bytes and then converted by a unit code for B, KB, MB or GB.
 */
package app.camera.storage;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;

public class StorageFileUtils {
    /**
     * Units are powers of 1024: 5,242,880 bytes with code 3 gives 5.0, and an unknown code gives
     * 0.
     */
    private static double convertSize(long bytes, int sizeUnit) {
        double convertedSize = 0;

        /*
         * 单位: 1 = B，2 = KB，3 = MB，4 = GB，其他返回 0
         */
        switch (sizeUnit) {
        case 1:
            convertedSize = Double.valueOf(bytes);
            break;
        case 2:
            convertedSize = Double.valueOf(bytes / 1024.0);
            break;
        case 3:
            convertedSize = Double.valueOf(bytes / (1024.0 * 1024.0));
            break;
        case 4:
            convertedSize = Double.valueOf(bytes / (1024.0 * 1024.0 * 1024.0));
            break;
        default:
            break;
        }

        return convertedSize;
    }

    /**
     * 删除文件或者文件夹
     */
    public static void deleteFiles(String filePath, boolean deleteThisPath) {
        // A null or empty path does nothing.
        if (!TextUtils.isEmpty(filePath)) {
            try {
                File file = new File(filePath);
                // Children are deleted even when deleteThisPath is false, so false empties a
                // directory but keeps the directory itself.
                if (file.isDirectory()) {// 如果下面还有文件
                    File files[] = file.listFiles();
                    for (int i = 0; i < files.length; i++) {
                        deleteFiles(files[i].getAbsolutePath(), true);
                    }
                }
                if (deleteThisPath) {
                    if (!file.isDirectory()) {
                        file.delete();
                    } else {
                        // A directory is removed only once it is empty, so a child that failed to
                        // delete keeps its parent in place.
                        if (file.listFiles().length == 0) {
                            file.delete();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static double getFileSize(String path, int sizeUnit) {
        long size = 0;
        File file = new File(path);

        try {
            if (file.isDirectory()) {
                size = getDirectoryLength(file);
            } else {
                size = getFileLength(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertSize(size, sizeUnit);
    }

    /**
     * 得到文件大小
     */
    private static long getFileLength(File file) throws Exception {
        long size = 0;
        // A missing file counts as 0 bytes.
        if (file.exists()) {
            // Size comes from File.length(); the stream only checks that the file opens.
            try (FileInputStream fis = new FileInputStream(file)) {
                size = file.length();
            }
        } else {
            size = 0;
        }
        return size;
    }

    /**
     * 得到文件夹大小
     */
    private static long getDirectoryLength(File f) throws Exception {
        long size = 0;
        File flist[] = f.listFiles();
        // Adds up the regular files below f at any depth; directory entries themselves add
        // nothing.
        for (int i = 0; i < flist.length; i++) {
            if (flist[i].isDirectory()) {
                size = size + getDirectoryLength(flist[i]);
            } else {
                size = size + getFileLength(flist[i]);
            }
        }
        return size;
    }
}
