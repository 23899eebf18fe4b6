/*
 * Stores values through the Paper library in a single book named "global". put, get and remove map
 * to private write, read and delete helpers, which synchronize on this instance. init keeps the
 * first non-null config and initializes Paper once; repeat calls only log. Read and write failures
 * go to the config's listener and become the default value or false. Logging stays silent until a
 * config with a listener has been set.
 */
package app.keyvalue;

import android.content.Context;

import io.paperdb.Paper;

class PaperKeyValueStore implements KeyValueStore {
  //// data members
  private KeyValueConfig config;

  /// read
  private synchronized <T> T read(final String schema, final String key, final T defaultValue) {
    try {
      return Paper.book(schema).read(key, defaultValue);
    } catch (Exception e) {
      this.logError("KVStorage", "key-value storage read failed! schema=" + schema + ", key=" + key + ", defaultValue=" + defaultValue, e);
      e.printStackTrace();
      return defaultValue;
    }
  }

  // logInfo
  private void logInfo(final String tag, final String info) {
    if (null == this.config) {
      return;
    }
    if (null == this.config.logger) {
      return;
    }
    this.config.logger.info(tag, info);
  }

  // logError
  private void logError(final String tag, final String error, final Throwable throwable) {
    if (null == this.config) {
      return;
    }
    if (null == this.config.logger) {
      return;
    }
    this.config.logger.error(tag, error, throwable);
  }

  /// write
  private synchronized <T> boolean write(final String schema, final String key, final T value) {
    try {
      // A non-null result from Paper's write counts as success.
      return Paper.book(schema).write(key, value) != null;
    } catch (Exception e) {
      this.logError("KVStorage", "key-value storage write failed! schema=" + schema + ", key=" + key + ", value=" + value, e);
      e.printStackTrace();
      return false;
    }
  }

  // delete
  private synchronized boolean delete(final String schema, final String key) {
    // Unlike read and write, exceptions from Paper are not caught here and reach the caller; when
    // it returns normally the result is always true.
    Paper.book(schema).delete(key);
    return true;
  }

  @Override
  public <T> boolean put(final String key, final T value) {
    return this.write("global", key, value);
  }

  @Override
  public synchronized void init(final Context context, final KeyValueConfig config) {
    // check init
    if (this.config != null) {
      this.logInfo("KVStorage", "key-value storage is initialized already!");
      return;
    }

    // check arguments
    if (config == null) {
      throw new IllegalArgumentException("key-value storage init failed! config is empty.");
    }

    // save config to data members
    this.config = config;

    // init Paper.io
    Paper.init(context);

    // tips
    this.logInfo("KVStorage", "key-value storage init succeed! config=" + config);
  }

  @Override
  public <T> T get(final String key, final T defaultValue) {
    return this.read("global", key, defaultValue);
  }

  @Override
  public boolean remove(final String key) {
    return this.delete("global", key);
  }
}
