/*
 * Static entry point that forwards every call to one shared PaperKeyValueStore created when the
 * class loads, so all callers share its state and its first init. putString behaves exactly like
 * put with a String value.
 */
package app.keyvalue;

import android.content.Context;

public final class KeyValueFacade {
  private static final KeyValueStore store = new PaperKeyValueStore();

  /// get
  public static <T> T get(final String key, final T defaultValue) {
    return store.get(key, defaultValue);
  }

  /// init
  public static void init(final Context context, final KeyValueConfig config) {
    store.init(context, config);
  }

  /// put
  public static <T> boolean put(final String key, final T value) {
    return store.put(key, value);
  }

  public static boolean putString(final String key, final String value) {
    return store.put(key, value);
  }

  /// remove
  public static boolean remove(final String key) {
    return store.remove(key);
  }
}
