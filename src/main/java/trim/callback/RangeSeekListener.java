package trim.callback;

import com.nortetia.roav.playersdk.trim.view.RangeSeekBarView;

/**
 * Callbacks from a RangeSeekBarView for left and right thumb moves and releases, each passing the
 * view, the thumb int and the x position.
 */
public interface RangeSeekListener {
  void onLeftThumbMoved(RangeSeekBarView rangeSeekBarView, int thumb, float x);

  void onRightThumbMoved(RangeSeekBarView rangeSeekBarView, int thumb, float x);

  void onLeftThumbReleased(RangeSeekBarView rangeSeekBarView, int thumb, float x);

  void onRightThumbReleased(RangeSeekBarView rangeSeekBarView, int thumb, float x);
}
