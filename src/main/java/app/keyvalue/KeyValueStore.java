/*
 * Contract for a key-value backend: init with a config, then put, get with a fallback, and remove.
 */
package app.keyvalue;

import android.content.Context;

public interface KeyValueStore {

  <T> boolean put(final String key, final T value);

  /// init
  void init(final Context context, final KeyValueConfig config);

  <T> T get(final String key, final T defaultValue);

  boolean remove(final String key);
}
