/*
 * Binds VideoSettingsActivity's views and click handlers on top of the base header binding. The
 * constructor looks up the two check-mark views and the two unit rows in source, and gives each
 * row a debouncing listener that calls onMPHSelect or onKMHSelect. unbind reverses this and can
 * run only once per binding.
 */
package com.nortetia.roav.sdk.calverel.video.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nortetia.roav.sdk.calverel.R;
import com.nortetia.roav.sdk.calverel.base.ui.CamHeaderBaseActivity_ViewBinding;

public class VideoSettingsActivity_ViewBinding extends CamHeaderBaseActivity_ViewBinding {
  /**
   * Doubles as the bound flag: non-null until unbind clears it.
   */
  private VideoSettingsActivity target;

  /**
   * Kept only so unbind can detach the listener from the MPH row.
   */
  private View viewMphContainer;

  /**
   * Kept only so unbind can detach the listener from the KMH row.
   */
  private View viewKmhContainer;

  public VideoSettingsActivity_ViewBinding(final VideoSettingsActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredView fails with the given description if the id is absent from the layout, so
    // each id must exist in video_settings.
    target.vSelectedMPH = Utils.findRequiredView(source, R.id.v_selected_mph, "field 'vSelectedMPH'");
    target.vSelectedKMH = Utils.findRequiredView(source, R.id.v_selected_kmh, "field 'vSelectedKMH'");
    View view;
    view = Utils.findRequiredView(source, R.id.v_speed_mph_container, "method 'onMPHSelect'");
    viewMphContainer = view;
    // ButterKnife's debouncing listener drops clicks that arrive in quick succession, so a double
    // tap calls onMPHSelect once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMPHSelect();
      }
    });
    view = Utils.findRequiredView(source, R.id.v_speed_kmh_container, "method 'onKMHSelect'");
    viewKmhContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onKMHSelect();
      }
    });
  }

  @Override
  public void unbind() {
    VideoSettingsActivity target = this.target;
    // A second unbind throws instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vSelectedMPH = null;
    target.vSelectedKMH = null;

    // Listeners are removed before the view references are dropped so the rows no longer hold the
    // activity.
    viewMphContainer.setOnClickListener(null);
    viewMphContainer = null;
    viewKmhContainer.setOnClickListener(null);
    viewKmhContainer = null;

    // The base binding is released last, after this class's own fields.
    super.unbind();
  }
}
