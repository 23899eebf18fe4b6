/*
 * Part of the plain stand-in for GSYVideoPlayer (com.shuyu:gsyVideoPlayer), which no registry here
 * serves: what the media manager tells the player view that owns the playback.
 */
package com.shuyu.gsyvideoplayer.listener;

public interface GSYMediaPlayerListener {
    void onPrepared();

    void onAutoCompletion();

    /** Another view takes over the playback. */
    void onCompletion();

    void onError(int what, int extra);

    void onBufferingUpdate(int percent);
}
