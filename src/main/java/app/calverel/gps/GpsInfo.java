/*
 * Holds one GPS sample. It stores an update flag, month, day and time as strings, a speed with its
 * unit text, two g-force axes and a direction. The constructor sets every field, and the class has
 * getters but no setters.
 */
package app.calverel.gps;

public class GpsInfo {
    /**
     * Fields are package-private, so other classes in app.calverel.gps can read or change them
     * directly without going through the getters.
     */
    boolean isUpdateGps;
    String month;
    String day;
    String time;
    float speed;
    String unit;
    float gforceX;
    float gforceY;
    int direction;

    public GpsInfo(boolean isUpdateGps, String month, String day, String time, float speed, String unit, float gforceX, float gforceY, int direction) {
        this.isUpdateGps = isUpdateGps;
        this.month = month;
        this.day = day;
        this.time = time;
        this.speed = speed;
        this.unit = unit;
        this.gforceX = gforceX;
        this.gforceY = gforceY;
        this.direction = direction;
    }

    public String getDay() {
        return day;
    }

    public int getDirection() {
        return direction;
    }

    public float getGforceX() {
        return gforceX;
    }

    public float getGforceY() {
        return gforceY;
    }

    public String getMonth() {
        return month;
    }

    public float getSpeed() {
        return speed;
    }

    public String getTime() {
        return time;
    }

    public String getUnit() {
        return unit;
    }

    public boolean isUpdateGps() {
        return isUpdateGps;
    }

    /**
     * Builds a debug string. The month is printed under the key mouth, and the g-force values are
     * printed under lowercase gforcex and gforcey.
     */
    @Override
    public String toString() {
        return "GpsInfo{" +
                "isUpdateGps=" + isUpdateGps +
                ", mouth='" + month + '\'' +
                ", day='" + day + '\'' +
                ", time='" + time + '\'' +
                ", speed=" + speed +
                ", unit='" + unit + '\'' +
                ", gforcex=" + gforceX +
                ", gforcey=" + gforceY +
                ", direction=" + direction +
                '}';
    }
}
