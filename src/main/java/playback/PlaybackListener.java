/*
 * Callbacks for seek requests, play and seek flags, and GPS info.
 */
package playback;

import app.calverel.gps.GpsInfo;

public interface PlaybackListener {
    boolean trySeek(int index,long position);
    void setFlags(boolean playing,boolean seeking);
    GpsInfo getFormat();
}
