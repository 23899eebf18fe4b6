/*
 * Stand-in for ijkplayer's MediaInfo (tv.danmaku.ijk.media:ijkplayer-java), which no registry here
 * serves: only the members this app reads.
 */
package tv.danmaku.ijk.media.player;

/** What the player knows of the loaded media. */
public class MediaInfo {
    public IjkMediaMeta mMeta;
}
