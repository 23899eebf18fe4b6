/*
 * Static helpers for drive-info lists: filtering file names in place, reading a file's first
 * detail timestamp, comparing times against an 11-minute (660,000 ms) window, picking the first or
 * last status-1 detail, and finding a file by name.
 */
package driveinfo.gps;

import app.camera.storage.FileNameUtils;

import com.nortetia.roav.sdk.calverel.jxw.driveinfo.model.DriveInfo;
import com.nortetia.roav.sdk.calverel.jxw.driveinfo.model.DriveInfoDetail;

import java.util.Iterator;
import java.util.List;

public class DriveInfoUtils {

   /**
    * Removes in place every name FileNameUtils rejects, so the list must support Iterator.remove.
    */
   public static void retainValidNames(List<String> filenames) {
      if (filenames == null || filenames.size() == 0) return;

      Iterator<String> iter = filenames.iterator();
      while (iter.hasNext()) {
         boolean valid = FileNameUtils.isInfoFile(iter.next());
         if (!valid) iter.remove();
      }
   }

   /**
    * Returns 0 for a null file or one with no details, which isCloseInTime reads as never close.
    */
   public static long getFirstTimestamp(DriveInfo driveInfo) {
      int size = driveInfo == null || driveInfo.details == null ? 0 : driveInfo.details.size();
      if (size == 0) return 0;

      return driveInfo.details.get(0).timeMillis;
   }

   public static boolean isCloseInTime(DriveInfo ref, DriveInfo target) {
      long refT = getFirstTimestamp(ref);
      long targetT = getFirstTimestamp(target);
      return refT != 0 && targetT != 0 && Math.abs(targetT - refT) < 11 * 60 * 1000; // 差在 11 分钟以内
   }

   /**
    * Takes raw millisecond values with no 0 check; the bound is strict, so values exactly 660,000
    * ms apart fall outside.
    */
   public static boolean isWithinWindow(long ref, long target) {
      return Math.abs(target - ref) < 11 * 60 * 1000; // 差在 11 分钟以内
   }

   public static DriveInfoDetail firstValidDetail(List<DriveInfoDetail> details) {
      if (details == null) return null;
      for (DriveInfoDetail detail : details) {
         if (detail.status == 1) return detail;
      }
      return null;
   }

   public static DriveInfoDetail lastValidDetail(List<DriveInfoDetail> details) {
      int size = details == null ? 0 : details.size();
      if (size == 0) return null;
      for (int i = size - 1; i > -1; i--) {
         DriveInfoDetail detail = details.get(i);
         if (detail.status == 1) return detail;
      }

      return null;
   }

   /**
    * Returns the first match, so any later file with the same name is never found.
    */
   public static DriveInfo findByFileName(List<DriveInfo> all, String filename) {
      if (all == null || filename == null) return null;

      for (DriveInfo info : all) {
         if (info.name.equals(filename)) return info;
      }
      return null;
   }
}
