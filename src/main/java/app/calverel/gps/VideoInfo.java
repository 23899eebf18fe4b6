package app.calverel.gps;

/**
 * Plain mutable holder. resolution is its own field and is never derived from width and height.
 */
public class VideoInfo {
    public int width;
    public int height;
    public String resolution;
    public int fps;
    /** Why the video can't be played; null when it can. */
    public String reason;
    @Override
    public String toString() {
        return "VideoInfo{" +
                "width=" + width +
                ", height=" + height +
                ", resolution='" + resolution + '\'' +
                ", fps=" + fps +
                '}';
    }
}
