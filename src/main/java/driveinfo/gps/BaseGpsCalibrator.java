/*
 * Cleans up a list of drive-info files in place. correctDriveInfos sorts them, picks a base
 * position from the raw status-1 points and estimates a starting g-sensor offset. It then walks
 * every detail once to reclassify its status against the base, optionally convert its coordinates,
 * snap standing points to a shared reference and subtract the offset. The reference point and the
 * current offset carry from one file to the next, and empty files or 11-minute gaps in first
 * timestamps reset them. Every file ends with selected set true and detailsEmpty set from its
 * count of status-1 points.
 */
package driveinfo.gps;

import com.dortevex.base.infra.log.Logger;
import com.nortetia.roav.base.ui.BaseApplication;
import com.nortetia.roav.sdk.calverel.jxw.driveinfo.model.DriveInfo;
import com.nortetia.roav.sdk.calverel.jxw.driveinfo.model.DriveInfoDetail;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaseGpsCalibrator {

   private static final String TAG = "BaseGpsCalibrator";

   /**
    * Pair of averages that applyGSensorOffset subtracts from each detail: offsetX from accelZ and
    * offsetY from gyroX.
    */
   private static final class GSensorOffset {

      public float offsetX;
      public float offsetY;

      public GSensorOffset(
          float offsetX,
          float offsetY) {
         this.offsetX = offsetX;
         this.offsetY = offsetY;
      }
   }

   private static final class BasePosition {

      public double latitude;
      public double longitude;

      public BasePosition(
          double latitude,
          double longitude) {
         this.latitude = latitude;
         this.longitude = longitude;
      }
   }

   /**
    * Scans status-1 points in file order, using their raw status because classifyDetail has not
    * run yet, and batches them in one list that spans files. Once the batch reaches the current
    * file's threshold, it asks findStableDetail for a clustered point and returns it on success;
    * otherwise it empties the batch and starts again. Without a stable point it falls back to the
    * first status-1 point seen, or 0.0, 0.0 when there is none.
    */
   private static BasePosition calibrateBasePosition(List<DriveInfo> driveInfos) {
      List<DriveInfoDetail> detailListForCalibrate = new ArrayList<>(10);

      // 纠正基准经纬度
      Logger.log(TAG, "start calibrate base gps position");

      double baseLat = 0.0;
      double baseLong = 0.0;
      boolean hasSetBaseLatLong = false;

      for (DriveInfo driveInfo : driveInfos) {
         int size = driveInfo.details == null ? 0 : driveInfo.details.size();
         if (size == 0) {
            continue;
         }

         // Example: a file of 7 details gives (7+1)/2 = 4; above 20 details the threshold is
         // capped at 10.
         int threshold;
         if (size > 20) {
            threshold = 10;
         } else {
            threshold = (size + 1) / 2;
         }

         for (DriveInfoDetail e : driveInfo.details) {
            if (e.status != 1) {
               continue;
            }

            if (!hasSetBaseLatLong) {
               baseLat = e.latitude;
               baseLong = e.longitude;
               hasSetBaseLatLong = true;
            }

            detailListForCalibrate.add(e);

            int totalNum = detailListForCalibrate.size();
            if (totalNum < threshold) {
               // 未达到 threshold 前需等收集完
               continue;
            }

            DriveInfoDetail stableDetail = findStableDetail(detailListForCalibrate);
            if (stableDetail != null) {
               Logger.log(TAG, "calibrate base gps success:(" +
                   stableDetail.latitude + "," +
                   stableDetail.longitude + ")");
               return new BasePosition(stableDetail.latitude, stableDetail.longitude);
            } else {
               // A failed batch is discarded whole, so the next attempt uses only newer points.
               detailListForCalibrate.clear();
            }
         }
      }
      Logger.log(TAG, "calibrate base gps fail to use default:(" + baseLat + "," + baseLong + ")");
      return new BasePosition(baseLat, baseLong);
   }

   // 排序后校正每条记录的经纬度和 g-sensor 偏移
   public static List<DriveInfo> correctDriveInfos(List<DriveInfo> driveInfos) {
      // Null or empty input returns null rather than an empty list.
      if (driveInfos == null || driveInfos.size() == 0) return null;

      Logger.log(TAG, "sort");
      // Sorting must come first because the reference carry-over and the time-gap checks below
      // compare each file with the one before it.
      Collections.sort(driveInfos);

      BasePosition basePosition = calibrateBasePosition(driveInfos);
      Logger.log(TAG, "base pos: (" + basePosition.latitude + ", " + basePosition.longitude + ")");

      // Estimated from raw sensor values before any detail is corrected, since applyGSensorOffset
      // below changes them in place.
      GSensorOffset currentGSensorOffset = estimateGSensorOffset(driveInfos);
      Logger.log(TAG, "correct g-sensor: x="
              + currentGSensorOffset.offsetX + ", y="
              + currentGSensorOffset.offsetY);

      // 选择一个第一个 status = 1 的元素作为参考
      DriveInfoDetail refDetailForCorrection = null;
      // Last file that had details; empty files never become it, so the gap check compares against
      // the previous non-empty file.
      DriveInfo lastDriveInfo = null;
      for (DriveInfo headDriveInfo : driveInfos) {
         // 默认全选
         headDriveInfo.selected = true;

         int size = headDriveInfo.details == null ? 0 : headDriveInfo.details.size();
         // headDriveInfo.details 全空: 标记为不可用, 清除参考点后跳过
         if (size == 0) {
            headDriveInfo.detailsEmpty = false;
            refDetailForCorrection = null;
            continue;
         }
         long detailFirstTimestamp = DriveInfoUtils.getFirstTimestamp(headDriveInfo);

         // 与参考点时间相差过大, 则清除参考点
         if (refDetailForCorrection != null && !DriveInfoUtils.isWithinWindow(
            refDetailForCorrection.timeMillis,
            detailFirstTimestamp)) {
            refDetailForCorrection = null;
         }

         // A new offset is estimated when this file starts 11 minutes or more after the previous
         // one, or when either first timestamp is 0. This file's details are still raw here
         // because the loop below has not touched them yet, and if none qualifies the current
         // offset is kept.
         if (lastDriveInfo != null && !DriveInfoUtils.isCloseInTime(lastDriveInfo, headDriveInfo)) {
            GSensorOffset gSensorOffset = estimateSingleGSensorOffset(headDriveInfo);
            if (gSensorOffset != null) {
               currentGSensorOffset = gSensorOffset;
            }
         }

         int validNum = 0;
         for (DriveInfoDetail detail : headDriveInfo.details) {
            // Rewrites status (0 stays 0, others become 1 or 2), so validNum counts the new
            // status, not the one calibrateBasePosition saw.
            classifyDetail(detail, basePosition);
            if (detail.status == 1) {
               validNum++;
            }
            if (detail.status == 1) {
               // 经纬度改正
               if (!BaseApplication.getConfig().isEnabled()) {
                  convertCoordinate(detail);
               }
               // The reference holds converted coordinates. Later standing points inside the
               // 11-minute window are overwritten with them, across file boundaries too.
               refDetailForCorrection = pickRepresentativeDetail(detail, refDetailForCorrection);
            }
            // Applied to every detail, whatever its status.
            applyGSensorOffset(detail, currentGSensorOffset);
         }

         // Same rule as in calibrateBasePosition, here compared against this file's count after
         // reclassification.
         int threshold;
         if (size > 20) {
            threshold = 10;
         } else {
            threshold = (size + 1) / 2;
         }
         // 状态为1的记录少于阈值 就不要这个文件了
         headDriveInfo.detailsEmpty = validNum >= threshold;
         lastDriveInfo = headDriveInfo;
      }

      return driveInfos;
   }

   /**
    * Mutates the detail in place, so calling it twice on one detail subtracts twice.
    */
   private static void applyGSensorOffset(DriveInfoDetail detail, GSensorOffset offset) {
      detail.accelZ -= offset.offsetX;
      detail.gyroX -= offset.offsetY;
   }

   /**
    * Averages the first 50 details with accelX below 3.0, taken across files in order. With none
    * found, it returns the fixed fallback offset.
    */
   private static GSensorOffset estimateGSensorOffset(List<DriveInfo> driveInfos) {
      List<DriveInfoDetail> details = new ArrayList<>(50);
      for (DriveInfo driveInfo : driveInfos) {
         if (driveInfo.details == null) {
            continue;
         }
         for (DriveInfoDetail detail : driveInfo.details) {
            if (detail.accelX < 3.0f) {
               details.add(detail);
               if (details.size() >= 50) {
                  break;
               }
            }
         }
         if (details.size() >= 50) {
            break;
         }
      }

      if (details.size() > 0) {
         return averageOffset(details);
      } else {
         return new GSensorOffset(3.31f, 0.7f);
      }
   }

   /**
    * Same sampling over a single file, but it returns null instead of a fallback so the caller
    * keeps its current offset. details is non-null here because the caller skips empty files
    * first.
    */
   private static GSensorOffset estimateSingleGSensorOffset(DriveInfo driveInfo) {
      List<DriveInfoDetail> details = new ArrayList<>(50);
      for (DriveInfoDetail detail : driveInfo.details) {
         if (detail.accelX < 3.0f) {
            details.add(detail);
            if (details.size() >= 50) {
               break;
            }
         }
      }
      if (details.size() > 0) {
         return averageOffset(details);
      }
      return null;
   }

   /**
    * Example with base (30.0, 120.0): (31.5, 121.9) becomes 1, while (32.0, 120.0) becomes 2
    * because the difference must be strictly under 2. Any point with latitude or longitude within
    * 0.000001 of zero also becomes 2.
    */
   private static void classifyDetail(DriveInfoDetail detail, BasePosition basePosition) {
      if (detail.status == 0) {
         return;
      }
      boolean faultOrNot = !(isOrigin(detail)); // 接近原点的坐标视为无效
      faultOrNot = faultOrNot && Math.abs(
          detail.latitude - basePosition.latitude) < 2; // 纬度差不能大于2
      faultOrNot = faultOrNot && Math.abs(
          detail.longitude - basePosition.longitude) < 2; // 经度差不能大于2
      detail.status = faultOrNot ? 1 : 2;
   }

   /**
    * Returns the reference to carry forward. A moving point (speed above 3) ends the reference and
    * keeps its own coordinates. The next standing point becomes the new reference, and the
    * standing points after it are snapped to it.
    */
   private static DriveInfoDetail pickRepresentativeDetail(DriveInfoDetail detail,
                                                     DriveInfoDetail refDetailForCorrection) {
      // A moving point clears the reference
      if (detail.speed > 3) {
         return null;
      }
      // A speed of exactly 3 counts as standing. With no reference, the point is returned
      // unchanged and becomes the reference.
      if (refDetailForCorrection == null) {
         return detail;
      }
      // Overwrites this detail's already-converted coordinates with the reference's.
      detail.latitude = refDetailForCorrection.latitude;
      detail.longitude = refDetailForCorrection.longitude;
      return refDetailForCorrection;
   }

   /**
    * Replaces the detail's coordinates with CoordinateConverter's result; points outside its
    * bounding box come back unchanged.
    */
   private static void convertCoordinate(DriveInfoDetail detail) {
      double latitude = detail.latitude;
      double longitude = detail.longitude;
      CoordinateConverter.LatLng2 correctedLatLng = CoordinateConverter.convert(
             new CoordinateConverter.LatLng2(latitude, longitude));

      detail.latitude = correctedLatLng.lat;
      detail.longitude = correctedLatLng.lng;
   }

   /**
    * detail 的纬度或经度是否接近 0
    */
   private static boolean isOrigin(DriveInfoDetail detail) {
      return (detail.latitude > -0.000001 && detail.latitude < 0.000001) ||
          (detail.longitude > -0.000001 && detail.longitude < 0.000001);
   }

   /**
    * Both differences must be under 0.1 degree; only findStableDetail uses this, for clustering.
    */
   private static boolean isNearby(DriveInfoDetail ref, DriveInfoDetail target) {
      return Math.abs(ref.latitude - target.latitude) < 0.1 &&
             Math.abs(ref.longitude - target.longitude) < 0.1;
   }

   /**
    * Tests candidates at even indices 0, 2, 4 and so on, and returns the first non-origin one with
    * at least size/2 (integer division) other points nearby. Example: 5 points and 4 points both
    * need 2 neighbours. A single point is returned without the origin check, and a null or empty
    * list gives null.
    */
   private static DriveInfoDetail findStableDetail(List<DriveInfoDetail> detailsForCalibrate) {
      int size = detailsForCalibrate == null ? 0 : detailsForCalibrate.size();
      if (size == 0) {
         return null;
      }
      if (size == 1) {
         return detailsForCalibrate.get(0);
      }

      for (int i = 0; i < size; i += 2) {
         DriveInfoDetail ref = detailsForCalibrate.get(i);
         if (isOrigin(ref)) {
            // 本身是原点的跳过
            continue;
         }

         int closeCount = 0;
         for (int j = 0; j < size; j++) {
            if (i == j) {
               continue;
            }
            if (i == j) {
               continue;
            }
            DriveInfoDetail target = detailsForCalibrate.get(j);
            if (isNearby(ref, target)) {
               closeCount++;
            }
         }

         if (closeCount >= (size / 2)) {
            return ref;
         }
      }

      Logger.log(TAG, "try calibrate base gps fail");

      return null;
   }

   /**
    * Averages accelZ into offsetX and gyroX into offsetY; both callers pass only non-empty lists,
    * so num is never 0.
    */
   private static GSensorOffset averageOffset(List<DriveInfoDetail> details) {
      double sumOffsetX = 0.0;
      double sumOffsetY = 0.0;

      int num = details.size();
      for (DriveInfoDetail detail : details) {
         sumOffsetX += detail.accelZ;
         sumOffsetY += detail.gyroX;
      }

      return new GSensorOffset((float) sumOffsetX / num, (float) sumOffsetY / num);
   }
}
