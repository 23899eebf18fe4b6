package trim.callback;

import android.graphics.Bitmap;
import android.util.LongSparseArray;

/**
 * Receives the loaded thumbnails as bitmaps keyed by long values.
 */
public interface ThumbnailCallback {
  void onThumbnailsLoaded(LongSparseArray<Bitmap> thumbnails);
}
