/*
 * Part of the plain stand-in for GSYVideoPlayer (com.shuyu:gsyVideoPlayer), which no registry here
 * serves: the one media player of the process, run on the platform MediaPlayer, and the player view
 * that currently owns it.
 */
package com.shuyu.gsyvideoplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;

import java.io.File;
import java.net.Proxy;

import org.greenrobot.eventbus.EventBus;

import cache.ProxyCache;
import model.OverTimeErrorEvent;
import tv.danmaku.ijk.media.player.AndroidMediaPlayer;

public class GSYVideoManager {
    private static GSYVideoManager instance;
    private static ProxyCache proxyCache;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AndroidMediaPlayer mediaPlayer;
    private GSYMediaPlayerListener listener;
    private Proxy proxy;
    private int timeOut;
    private boolean timeOutEvent;
    private boolean prepared;
    private int currentVideoWidth;
    private int currentVideoHeight;
    private Surface surface;

    private final Runnable timeOutRunnable = new Runnable() {
        @Override
        public void run() {
            // On timeout this stub posts this app's OverTimeErrorEvent on the default EventBus and
            // does not call the listener; the library itself has no such event.
            if (!prepared && timeOutEvent) {
                EventBus.getDefault().post(new OverTimeErrorEvent());
            }
        }
    };

    public static synchronized GSYVideoManager instance() {
        if (instance == null) {
            instance = new GSYVideoManager();
        }
        return instance;
    }

    /** The cache of played remote videos, in cacheDir or, when null, the app's cache folder. */
    public static synchronized ProxyCache getProxy(Context context, File cacheDir) {
        File dir = cacheDir != null ? cacheDir : new File(context.getApplicationContext().getCacheDir(), "video-cache");
        if (proxyCache == null || !proxyCache.getCacheDir().equals(dir)) {
            proxyCache = new ProxyCache(dir);
        }
        return proxyCache;
    }

    /** Deletes the cached videos of the default cache folder. */
    public static void clearAllDefaultCache(Context context) {
        File[] files = getProxy(context, null).getCacheDir().listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    public AndroidMediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public GSYMediaPlayerListener listener() {
        return listener;
    }

    public void setListener(GSYMediaPlayerListener listener) {
        this.listener = listener;
    }

    public boolean hasProxy() {
        return proxy != null && proxy.type() != Proxy.Type.DIRECT;
    }

    public Proxy getNetProxy() {
        return proxy;
    }

    /** The proxy through which remote videos are fetched into the cache. */
    public void setProxy(Proxy proxy) {
        this.proxy = proxy;
    }

    /** With timeOutEvent, an OverTimeErrorEvent is posted when preparing takes longer than ms. */
    public void setTimeOut(int ms, boolean timeOutEvent) {
        this.timeOut = ms;
        this.timeOutEvent = timeOutEvent;
    }

    public int getCurrentVideoWidth() {
        return currentVideoWidth;
    }

    public int getCurrentVideoHeight() {
        return currentVideoHeight;
    }

    public boolean isPrepared() {
        return prepared;
    }

    public void setDisplay(Surface surface) {
        this.surface = surface;
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    /** Loads url; the owner hears onPrepared, or onError when it can't be played. */
    public void prepare(Context context, String url) {
        // This stub prepares right here on the calling thread with the platform MediaPlayer, while
        // the library's manager sends prepare to its own media thread and plays through IjkPlayer
        // by default.
        releaseMediaPlayer();
        mediaPlayer = new AndroidMediaPlayer();
        final AndroidMediaPlayer player = mediaPlayer;
        MediaPlayer mp = player.getInternalMediaPlayer();
        mp.setOnPreparedListener(m -> {
            if (player != mediaPlayer) return;
            prepared = true;
            mainHandler.removeCallbacks(timeOutRunnable);
            if (listener != null) listener.onPrepared();
        });
        mp.setOnCompletionListener(m -> {
            if (player == mediaPlayer && listener != null) listener.onAutoCompletion();
        });
        mp.setOnErrorListener((m, what, extra) -> {
            if (player == mediaPlayer && listener != null) listener.onError(what, extra);
            return true;
        });
        mp.setOnBufferingUpdateListener((m, percent) -> {
            if (player == mediaPlayer && listener != null) listener.onBufferingUpdate(percent);
        });
        mp.setOnVideoSizeChangedListener((m, w, h) -> {
            currentVideoWidth = w;
            currentVideoHeight = h;
        });
        try {
            if (url.startsWith("/")) {
                mp.setDataSource(url);
            } else {
                mp.setDataSource(context.getApplicationContext(), Uri.parse(url));
            }
            if (surface != null) {
                mp.setSurface(surface);
            }
            mp.prepareAsync();
            if (timeOut > 0) {
                mainHandler.postDelayed(timeOutRunnable, timeOut);
            }
        } catch (Exception e) {
            mainHandler.post(() -> {
                if (player == mediaPlayer && listener != null) listener.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            });
        }
    }

    public void releaseMediaPlayer() {
        // This stub releases at once on the calling thread; the library's releaseMediaPlayer posts
        // the release to its media thread.
        mainHandler.removeCallbacks(timeOutRunnable);
        prepared = false;
        currentVideoWidth = 0;
        currentVideoHeight = 0;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
