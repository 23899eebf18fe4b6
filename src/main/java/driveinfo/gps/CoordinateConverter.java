/*
 * Converts WGS84 latitude and longitude into GCJ02 by adding an empirical offset. Polynomial and
 * sine terms, evaluated at the point shifted relative to longitude 105 and latitude 35, give
 * offsets in metres. offsetCoordinate then scales those into degrees using the ellipsoid's
 * curvature at that latitude. Points outside a fixed latitude/longitude box are returned
 * unchanged, and each call builds a new LatLng2 and keeps no state.
 */
package driveinfo.gps;

/**
 * 坐标转换工具类
 * 调用 {@link #convert(LatLng2)} 即可由 WGS84 坐标获得 GCJ02 坐标。
 */
public class CoordinateConverter {

   // 长半轴 a
   private static double semiMajorAxis = 6378245.0;
   /**
    * Square of the eccentricity, used with semiMajorAxis for the curvature radii in
    * offsetCoordinate.
    */
   private static double eccentricitySq = 0.006693421622965943;

   public static class LatLng2 {
      public double lat;
      public double lng;

      public LatLng2(double lat,
                    double lng) {
         this.lat = lat;
         this.lng = lng;
      }

      public LatLng2() {

      }
   }

   /**
    * Bounding box checked by isOutOfChina; values equal to a bound count as inside.
    */
   private static double maxLng = 137.8347;
   private static double minLng = 72.004;
   private static double maxLat = 55.8271;
   private static double minLat = 0.8293;

   /**
    * 计算纬度 offset
    */
   private static final double transformLat(double x, double y) {
      return -100 + 2 * x + 3 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
   }

   private static final double latSineX(double x, double y) {
      double sinX = 20 * Math.sin(6 * x * Math.PI) + 20 * Math.sin(2 * x * Math.PI);
      return sinX * 2 / 3;
   }

   private static final double latSineY(double x, double y) {
      double sinY = 20 * Math.sin(y * Math.PI) + 40 * Math.sin(y / 3 * Math.PI);
      return sinY * 2 / 3;
   }

   private static final double latSineLarge(double x, double y) {
      double sinY1 = 160 * Math.sin(y / 12 * Math.PI) + 320 * Math.sin(y * Math.PI / 30);
      return sinY1 * 2 / 3;
   }

   /**
    * Polynomial part of the longitude offset, quadratic in x where transformLat is quadratic in y.
    */
   private static final double transformLng(double x, double y) {
      return 300 + x + 2 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
   }

   private static final double lngSineX(double x, double y) {
      double sinX = 20 * Math.sin(6 * x * Math.PI) + 20 * Math.sin(2 * x * Math.PI);
      return sinX * 2 / 3;
   }

   private static final double lngSineY(double x, double y) {
      double sinY = 20 * Math.sin(x * Math.PI) + 40 * Math.sin(x / 3 * Math.PI);
      return sinY * 2 / 3;
   }

   private static final double lngSineLarge(double x, double y) {
      double sinY1 = 150 * Math.sin(x / 12 * Math.PI) + 300 * Math.sin(x / 30 * Math.PI);
      return sinY1 * 2 / 3;
   }

   /**
    * 通过 WGS84 坐标 计算出 GCJ02 坐标
    * @param lat WGS84 纬度
    * @param lng WGS84 经度
    * @return GCJ02 对象
    */
   public static LatLng2 offsetCoordinate(double lat, double lng) {
      LatLng2 gcjLatLng = new LatLng2();

      if (isOutOfChina(lat, lng)) {
         gcjLatLng.lat = lat;
         gcjLatLng.lng = lng;

         return gcjLatLng;
      }
      // Offsets are evaluated in coordinates shifted so that longitude 105, latitude 35 maps to
      // (0, 0).
      double coordLng = lng - 105.0;
      double coordLat = lat - 35.0;
      double dLat = calcLatOffset(coordLng, coordLat);
      double dLng = calcLngOffset(coordLng, coordLat);
      double radLat = lat / 180.0 * Math.PI;
      double magic = Math.sin(radLat);
      // magic = 1 - e²·sin²(lat); sqrtMagic and magic·sqrtMagic supply the denominators of the
      // curvature radii.
      magic = 1 - eccentricitySq * magic * magic;
      double sqrtMagic = Math.sqrt(magic);
      // Divides the metre offset by the meridian radius of curvature a(1-e²)/magic^1.5, then
      // converts radians to degrees.
      dLat = (dLat * 180.0) / ((semiMajorAxis * (1 - eccentricitySq)) / (magic * sqrtMagic) * Math.PI);
      // Longitude uses the radius of the parallel, a/sqrt(magic)·cos(lat), so the same metre
      // offset spans more degrees at higher latitudes.
      dLng = (dLng * 180.0) / (semiMajorAxis / sqrtMagic * Math.cos(radLat) * Math.PI);

      gcjLatLng.lat = lat + dLat;
      gcjLatLng.lng = lng + dLng;

      return gcjLatLng;
   }

   public static boolean isOutOfChina(double lat, double lng) {
      return lng < minLng || lng > maxLng || lat < minLat || lat > maxLat;
   }

   public static double calcLatOffset(double coordLng, double coordLat) {
      return transformLat(coordLng, coordLat) + latSineX(coordLng, coordLat) +
             latSineY(coordLng, coordLat)  + latSineLarge(coordLng, coordLat);
   }

   public static double calcLngOffset(double coordLng, double coordLat) {
      return transformLng(coordLng, coordLat) + lngSineX(coordLng, coordLat) +
             lngSineY(coordLng, coordLat)  + lngSineLarge(coordLng, coordLat);
   }

   /**
    * Unpacks the LatLng2 and returns a new object without modifying the argument.
    */
   public static LatLng2 convert(LatLng2 wgsLatLng) {
      return CoordinateConverter.offsetCoordinate(wgsLatLng.lat,
                                                  wgsLatLng.lng);
   }
}
