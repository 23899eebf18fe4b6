/*
 * Wires the activity's build-VPN button to connectVpn through a debouncing click listener, and
 * removes that listener again in unbind. unbind throws if it is called a second time.
 */
package com.nortetia.roav.sdk.calverel.home.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nortetia.roav.sdk.calverel.R;

public class VPNActivity_ViewBinding implements Unbinder {
  private VPNActivity target;

  /**
   * Kept only so unbind can detach the listener.
   */
  private View viewButtonBuildVpn;

  public VPNActivity_ViewBinding(final VPNActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.button_build_vpn, "method 'connectVpn'");
    viewButtonBuildVpn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.connectVpn();
      }
    });
  }

  @Override
  public void unbind() {
    VPNActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    viewButtonBuildVpn.setOnClickListener(null);
    viewButtonBuildVpn = null;
  }
}
