/*
 * Wires the activity's write-setting button to gotoWriteSetting through a debouncing click
 * listener, and keeps the view so unbind can remove that listener. unbind clears its references
 * and throws if the bindings were already cleared.
 */
package com.nortetia.roav.sdk.calverel.home.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nortetia.roav.sdk.calverel.R;

public class WriteSettingActivity_ViewBinding implements Unbinder {
  private WriteSettingActivity target;

  private View viewButtonWriteSetting;

  public WriteSettingActivity_ViewBinding(final WriteSettingActivity target, View source) {
    this.target = target;

    View view;
    // Throws, naming the bound method, when the layout has no button with this id.
    view = Utils.findRequiredView(source, R.id.button_write_setting, "method 'gotoWriteSetting'");
    viewButtonWriteSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoWriteSetting();
      }
    });
  }

  @Override
  public void unbind() {
    WriteSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    viewButtonWriteSetting.setOnClickListener(null);
    viewButtonWriteSetting = null;
  }
}
