/*
 * Formatting and small helper functions: human-readable sizes, speeds and durations, an MD5 file
 * digest, empty-string checks, and a rapid-repeat guard that keeps one shared timestamp. The
 * methods are independent except isEmpty, which forwards to isEmptyString.
 */
package app.camera.storage;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;

public class FormatUtils {

    /**
     * Divides by powers of 1024 with two decimals: 512 gives "512.00B", 1536 gives "1.50K".
     * DecimalFormat uses the default locale, so the separator may be a comma.
     */
    public static String formatSize(long size) {
        DecimalFormat df = new DecimalFormat("0.00");
        String filesize = "";
        if (size < 1024) {
            filesize = df.format((double) size) + "B";
        } else if (size < 1048576) {
            filesize = df.format((double) size / 1024) + "K";
        } else if (size < 1073741824) {
            filesize = df.format((double) size / 1048576) + "M";
        } else {
            filesize = df.format((double) size / 1073741824) + "G";
        }
        return filesize;
    }

    /**
     * Below 1024 the count is printed as a whole number, above it with two decimals, so 1536 gives
     * "1.50KB/s".
     */
    public static String formatSpeed(long speed) {
        DecimalFormat df = new DecimalFormat("#.00");
        String speedstr = "";
        if (speed < 1024) {
            speedstr = speed + "B/s";
        } else if (speed < 1048576) {
            speedstr = df.format((double) speed / 1024) + "KB/s";
        } else {
            speedstr = df.format((double) speed / 1048576) + "MB/s";
        }
        return speedstr;
    }

    public static String formatDurationHours(long duration) {
        DecimalFormat df = new DecimalFormat("#.0");
        String durationstr = "";
        if (duration < 60) {
            durationstr = duration + "s";
        } else if (duration < 3600) {
            durationstr = df.format((double) duration / 60) + "min";
        } else {
            durationstr = df.format((double) duration / 3600) + "h";
        }
        return durationstr;
    }

    /**
     * duration is in seconds. Under an hour zero seconds are kept ("2min 0s"); from an hour on,
     * zero parts are dropped, so 3600 gives "1h " with a trailing space and 3661 gives "1h 1min
     * 1s".
     */
    public static String formatDuration(long duration) {
        String durationstr = "";
        if (duration < 60) {
            durationstr = duration + "s";
        } else if (duration < 3600) {
            durationstr = (duration / 60) + "min " + (duration % 60) + "s";
        } else {
            int hour = (int) (duration / 3600);
            int min = (int) ((duration % 3600) / 60);
            int sec = (int) ((duration % 3600) % 60);
            String hourstr = "";
            String minstr = "";
            String secstr = "";
            if (hour > 0) {
                hourstr = hour + "h ";
            }
            if (min > 0) {
                minstr = min + "min ";
            }

            if (sec > 0) {
                secstr = sec + "s";
            }
            durationstr = hourstr + minstr + secstr;
        }
        return durationstr;
    }

    public static boolean isNotEmptyArray(int[] array) {
        return (array != null && array.length != 0);
    }

    public static String getFileMd5(File file) throws NoSuchAlgorithmException, IOException {
        // Returns null for a directory or missing file; read and digest errors propagate to the
        // caller.
        if (!file.isFile()) {
            return null;
        }
        MessageDigest digest;
        FileInputStream in;
        byte buffer[] = new byte[1024];
        int len;
        digest = MessageDigest.getInstance("MD5");
        in = new FileInputStream(file);
        try {
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
        } finally {
            in.close();
        }
        BigInteger bigInt = new BigInteger(1, digest.digest());
        // %032x restores leading zeros that BigInteger drops, so the hex string is always 32
        // characters.
        return String.format("%032x", bigInt);
    }

    public static boolean isEmptyString(String s) {
        return (s == null || s.equals(""));
    }

    public static boolean isEmpty(String s) {
        return isEmptyString(s);
    }

    /**
     *  判断距上次调用是否不足1.2秒
     */
    private static long lastCallTime = 0L;
    public static boolean isRapidRepeat() {
        long nowTime = System.currentTimeMillis();
        // One timestamp is shared by every caller. The first call compares against 0 and returns
        // false; each call resets the timestamp, so taps every second keep returning true.
        boolean result = (nowTime - lastCallTime) < 1200;
        lastCallTime = nowTime;
        return result;
    }
}
