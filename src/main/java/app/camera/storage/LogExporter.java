/*
 * Dumps the logcat buffer into a new file under a given directory, preceded by four header lines
 * with the Android version, device name, and the app's version code and package name. The Context
 * passed to the constructor is used only to look up this app's PackageInfo. Each export is named
 * after the current time to the second, so two exports in the same second into the same directory
 * share one file name. Failures along the way return null instead of a path.
 */
package app.camera.storage;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import app.util.FileUtils;
import com.dortevex.base.infra.log.Logger;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Utility class for exporting logs to file.
 * <p>
 * You can export logs with following steps
 * <ul>
 *     <li>Call {@link LogExporter#LogExporter(Context)} to create a new LogExporter.</li>
 *     <li>Call  {@link LogExporter#exportLog(String)} to export logs to a file.</li>
 * </ul>
 * </p>
 */
public class LogExporter {
    private static final String TAG = "LogExporter";
    private Context context;

    public LogExporter(Context context){
        this.context=context;
    }

    /**
     * Produces hyphen-separated year-month-day-hour-minute-second in the default time zone, with
     * no extension; this string is the file name.
     */
    private String formatTimestamp() {
        SimpleDateFormat f1 = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        f1.setTimeZone(TimeZone.getDefault());
        return f1.format(new Date(System.currentTimeMillis()));
    }

    /**
     * Uses logcat to dump the device's console logs into a file
     *
     * @param logDir Directory to store log files
     * @return Absolute path of the log file, or null on failure
     */
    public String exportLog(String logDir){
        // Returns null before any process is started if the log directory cannot be created.
        if(!FileUtils.createDirs(logDir)){
            return null;
        }

        PackageInfo pinfo;
        PackageManager packageManager = context.getPackageManager();
        try {
            pinfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup leaves pinfo null, and the header then prints "(null)" for both app
            // fields.
            pinfo = null;
        }

        String device = Build.MODEL;
        String manufacture = Build.MANUFACTURER;

        // The manufacturer is prefixed only when the model does not already start with it: model
        // "M1" with manufacturer "Maker" becomes "Maker M1".
        if(!device.startsWith(manufacture)){
            device = manufacture+" "+device;
        }

        String timestamp = formatTimestamp();
        File outputFile = new File(logDir,timestamp);

        InputStreamReader reader = null;
        FileWriter writer = null;
        try {
            String cmd;
            // On API 15 and below only three tags are kept at verbose and all others are silenced
            // by *:s; newer levels dump every tag. The -d flag makes logcat exit after dumping,
            // which is what lets the read loop end.
            if(Build.VERSION.SDK_INT<=15){
                cmd = "logcat -d -v time MyApp:v dalvikvm:v System.err:v *:s";
            }else{
                cmd = "logcat -d -v time";
            }

            // 获取本地日志
            Process process = null;
            try {
                process = Runtime.getRuntime().exec(cmd);
            } catch (IOException e) {
                e.printStackTrace();
                // The rethrown exception lands in the outer catch, which logs it and returns null.
                throw e;
            }
            reader = new InputStreamReader(process.getInputStream());
            writer = new FileWriter(outputFile);

            //输出设备信息
            writer.write("Android version: " + Build.VERSION.SDK_INT + "\n");
            writer.write("Device: " + device + "\n");
            writer.write("App version: " + (pinfo == null ? "(null)" : pinfo.versionCode) + "\n");
            writer.write("App package name: " + (pinfo == null ? "(null)" : pinfo.packageName) + "\n");

            // 从流中读取日志并写入文件
            char[] buffer = new char[10000];
            // Copies in chunks of up to 10000 characters until read returns -1 at the end of
            // logcat's output.
            do {
                int n = reader.read(buffer, 0, buffer.length);
                if (n == -1)
                    break;
                writer.write(buffer, 0, n);
            } while (true);

            reader.close();
            writer.close();

        } catch (IOException e) {
            // Closes whichever streams were opened, ignoring close errors; a partly written file
            // can remain in logDir.
            if (writer != null)
                try {
                    writer.close();
                } catch (IOException e1) {
                }
            if (reader != null)
                try {
                    reader.close();
                } catch (IOException e1) {
                }

            Logger.e(TAG,e.getMessage());
            e.printStackTrace();
            return null;
        }

        return outputFile.getAbsolutePath();
    }

}
