/*
 * Part of the plain stand-in for GSYVideoPlayer (com.shuyu:gsyVideoPlayer), which no registry here
 * serves: the playback events a screen may follow; url is the address given to setUp, objects the
 * title.
 */
package com.shuyu.gsyvideoplayer.listener;

public interface StandardVideoAllCallBack {
    default void onStartPrepared(String url, Object... objects) {
    }

    default void onPrepared(String url, Object... objects) {
    }

    default void onPlayError(String url, Object... objects) {
    }

    default void onAutoComplete(String url, Object... objects) {
    }

    default void onEnterFullscreen(String url, Object... objects) {
    }

    default void onQuitFullscreen(String url, Object... objects) {
    }

    default void onClickStartIcon(String url, Object... objects) {
    }

    default void onClickStartError(String url, Object... objects) {
    }

    default void onClickStop(String url, Object... objects) {
    }

    default void onClickStopFullscreen(String url, Object... objects) {
    }

    default void onClickResume(String url, Object... objects) {
    }

    default void onClickResumeFullscreen(String url, Object... objects) {
    }
}
