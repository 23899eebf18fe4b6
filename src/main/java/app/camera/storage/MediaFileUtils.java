/*
 * Creates folders under the public Movies directory and asks the system media scanner to index a
 * file, after first checking that the file exists.
 */
package app.camera.storage;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import app.util.FileUtils;
import com.dortevex.base.infra.log.Logger;

import java.io.File;

public class MediaFileUtils {
    public static final String TAG = "MediaFileUtils";

    private static boolean fileExists(String path) {
        boolean exists = FileUtils.fileExists(path);
        if (!exists) {
            Logger.e(TAG, "文件不存在 path = " + path);
        }
        return exists;
    }

    /**
     * The File is returned even when mkdirs fails, which is only logged, so callers must check
     * that it exists.
     */
    public static File createMoviesDirectory(String dir) {
        File f = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_MOVIES), dir);
        if (!f.exists()) {
            if (!f.mkdirs()){
                Logger.e(TAG, "Directory not created");
            }
        } else {
            Logger.i(TAG, "Directory is exit");
        }
        return f;
    }

    public static void scanMediaFile(Context context, String path) {
        boolean exists = fileExists(path);

        // For a missing file fileExists has already logged the path, and no broadcast is sent.
        if (!exists) {
            return;
        }

        // The scan broadcast with a file Uri asks the media scanner to add this file to the media
        // store.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(new File(path));
        mediaScanIntent.setData(contentUri);
        context.sendBroadcast(mediaScanIntent);
    }
}
