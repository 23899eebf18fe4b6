package app.driveinfo.key;

import java.util.Objects;

/**
 * Identifies a GPS info file on the camera by its name and download url; two keys with the same
 * name and url are equal, so the key can be used in sets and maps.
 */
public class DriveInfoKey {
    public final String name;
    public final String url;

    public DriveInfoKey(String name, String url) {
        this.name = name;
        this.url = url;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DriveInfoKey)) return false;
        DriveInfoKey other = (DriveInfoKey) o;
        return Objects.equals(name, other.name) && Objects.equals(url, other.url);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, url);
    }
}
