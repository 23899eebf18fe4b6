/*
 * Posts runnables to the main thread, optionally grouped by a string key. An empty key posts a
 * plain delayed task. Any other key gets a shared reference-counted object as its message token,
 * so every pending post under one key carries the same token. The map and the counts change only
 * while holding the map's lock.
 */
package app.media;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

public final class KeyedMainHandler {
  private static final Handler mainHandler = new Handler(Looper.getMainLooper());
  private static final Map<String, KeyedMainHandler.RefCountedKey> pendingTasks = new HashMap<>();

  private static void release(KeyedMainHandler.RefCountedKey refKey) {
    synchronized(pendingTasks) {
      --refKey.refCount;
      // Example: two posts under "a" raise the count to 2; after both run it reaches 0 and the key
      // leaves the map, so the next post creates a fresh token.
      if (refKey.refCount == 0) {
        RefCountedKey removed = pendingTasks.remove(refKey.key);
        if (removed != refKey) {
          pendingTasks.put(refKey.key, removed);
        }
      }

    }
  }

  private static RefCountedKey acquire(String key){
    synchronized(pendingTasks) {
      KeyedMainHandler.RefCountedKey refKey = pendingTasks.get(key);
      if (refKey == null) {
        refKey = new KeyedMainHandler.RefCountedKey(key);
        pendingTasks.put(key, refKey);
      }

      ++refKey.refCount;
      return refKey;
    }
  }

  public static void post(String key, Runnable task, long moment) {
    if ("".equals(key)) {
      mainHandler.postDelayed(task, moment);
    } else {
      long uptimeMillis = SystemClock.uptimeMillis() + moment;
      // The RefCountedKey is passed as the message token and released once the task has run.
      final RefCountedKey refKey = acquire(key);
      mainHandler.postAtTime(new Runnable() {
        @Override
        public void run() {
          try {
            task.run();
          } finally {
            KeyedMainHandler.release(refKey);
          }
        }
      }, refKey, uptimeMillis);
    }
  }

  private static final class RefCountedKey {
    int refCount;
    final String key;

    private RefCountedKey(String key) {
      this.refCount = 0;
      this.key = key;
    }
  }
}
