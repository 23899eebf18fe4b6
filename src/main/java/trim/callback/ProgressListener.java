package trim.callback;

/**
 * Receives progress as an int percent, an int progress and a float duration.
 */
public interface ProgressListener {
  void onProgressChanged(int percent, int progress, float duration);
}
