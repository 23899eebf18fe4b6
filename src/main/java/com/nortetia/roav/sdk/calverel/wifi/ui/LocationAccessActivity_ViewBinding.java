/*
 * Wires LocationAccessActivity's annotated fields and click handlers to the views in its layout.
 * The constructor looks up each view by id, casts it and stores it on the target. For the two
 * buttons it also installs a DebouncingOnClickListener that calls the matching handler. unbind
 * clears the fields and listeners, and it may run only once.
 */
package com.nortetia.roav.sdk.calverel.wifi.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nortetia.roav.sdk.calverel.R;

public class LocationAccessActivity_ViewBinding implements Unbinder {
  private LocationAccessActivity target;

  /**
   * The two buttons are kept here so unbind can remove their listeners after the target's fields
   * are cleared.
   */
  private View view2846;

  private View view2843;

  public LocationAccessActivity_ViewBinding(final LocationAccessActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method, and it is used in the error if the view
    // cannot be found or cast.
    view = Utils.findRequiredView(source, R.id.btn_allow_access, "field 'mAllowAccessButton' and method 'allowLocationAccess'");
    target.mAllowAccessButton = Utils.castView(view, R.id.btn_allow_access, "field 'mAllowAccessButton'", Button.class);
    view2846 = view;
    // The debouncing listener ignores taps that follow one another too closely, so the handler
    // does not start the device list twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.allowLocationAccess(clicked);
      }
    });
    target.mDesView = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'mDesView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_access_no, "field 'mLocationAccessDenied' and method 'locationAccessDenied'");
    target.mLocationAccessDenied = Utils.castView(view, R.id.btn_access_no, "field 'mLocationAccessDenied'", Button.class);
    view2843 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.locationAccessDenied();
      }
    });
  }

  @Override
  public void unbind() {
    LocationAccessActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws instead of clearing things
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAllowAccessButton = null;
    target.mDesView = null;
    target.mLocationAccessDenied = null;

    view2846.setOnClickListener(null);
    view2846 = null;
    view2843.setOnClickListener(null);
    view2843 = null;
  }
}
