/*
 * Receives the store's log messages; error also carries the caught exception.
 */
package app.keyvalue;

public interface KeyValueListener {
  void info(final String tag, final String info);
  void error(final String tag, final String error, final Throwable throwable);
}
