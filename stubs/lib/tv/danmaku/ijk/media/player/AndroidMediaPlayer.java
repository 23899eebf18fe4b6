/*
 * Stand-in for ijkplayer's AndroidMediaPlayer (tv.danmaku.ijk.media:ijkplayer-java), which no
 * registry here serves: the platform MediaPlayer under the members this app calls.
 */
package tv.danmaku.ijk.media.player;

import android.media.MediaPlayer;
import android.view.Surface;

public class AndroidMediaPlayer {
    private final MediaPlayer mediaPlayer = new MediaPlayer();

    public MediaPlayer getInternalMediaPlayer() {
        return mediaPlayer;
    }

    public void start() {
        mediaPlayer.start();
    }

    public void pause() {
        mediaPlayer.pause();
    }

    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    public void seekTo(long msec) {
        mediaPlayer.seekTo((int) msec);
    }

    public long getCurrentPosition() {
        return mediaPlayer.getCurrentPosition();
    }

    public long getDuration() {
        return mediaPlayer.getDuration();
    }

    public void setSurface(Surface surface) {
        mediaPlayer.setSurface(surface);
    }

    public void release() {
        mediaPlayer.release();
    }

    /** The video stream's width and height as the platform player reports them. */
    public MediaInfo getMediaInfo() {
        MediaInfo info = new MediaInfo();
        info.mMeta = new IjkMediaMeta();
        info.mMeta.mVideoStream = new IjkMediaMeta.IjkStreamMeta();
        info.mMeta.mVideoStream.mMeta.putInt(IjkMediaMeta.IJKM_KEY_WIDTH, mediaPlayer.getVideoWidth());
        info.mMeta.mVideoStream.mMeta.putInt(IjkMediaMeta.IJKM_KEY_HEIGHT, mediaPlayer.getVideoHeight());
        return info;
    }
}
