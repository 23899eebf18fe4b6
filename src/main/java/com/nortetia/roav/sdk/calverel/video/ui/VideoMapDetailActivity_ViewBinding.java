/*
 * Binds the root_view view into the activity's mRootView field and clears that field on unbind; a
 * second unbind throws IllegalStateException.
 */
package com.nortetia.roav.sdk.calverel.video.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nortetia.roav.sdk.calverel.R;

public class VideoMapDetailActivity_ViewBinding implements Unbinder {
  private VideoMapDetailActivity target;

  public VideoMapDetailActivity_ViewBinding(VideoMapDetailActivity target, View source) {
    this.target = target;

    // findRequiredView throws if the layout has no root_view.
    target.mRootView = Utils.findRequiredView(source, R.id.root_view, "field 'mRootView'");
  }

  @Override
  public void unbind() {
    VideoMapDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootView = null;
  }
}
