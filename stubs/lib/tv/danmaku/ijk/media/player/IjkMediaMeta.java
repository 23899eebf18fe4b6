/*
 * Stand-in for ijkplayer's IjkMediaMeta (tv.danmaku.ijk.media:ijkplayer-java), which no registry
 * here serves: only the members this app reads.
 */
package tv.danmaku.ijk.media.player;

import android.os.Bundle;

/** Stream properties of the loaded media, read by key. */
public class IjkMediaMeta {
    public static final String IJKM_KEY_WIDTH = "width";
    public static final String IJKM_KEY_HEIGHT = "height";

    public IjkStreamMeta mVideoStream;

    public static class IjkStreamMeta {
        public final Bundle mMeta = new Bundle();

        /** 0 when the key is absent. */
        public int getInt(String key) {
            return mMeta.getInt(key, 0);
        }
    }
}
