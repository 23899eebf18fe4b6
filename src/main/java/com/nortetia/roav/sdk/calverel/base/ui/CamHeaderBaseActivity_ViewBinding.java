/*
 * ButterKnife binding for CamHeaderBaseActivity. The constructor looks up the three header text
 * views and the header container in the given source view, assigns them to the activity's fields
 * and wires each text view's clicks to the matching handler. The clickable views are kept so that
 * unbind can detach their listeners and null the fields.
 */
package com.nortetia.roav.sdk.calverel.base.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nortetia.roav.sdk.calverel.R;

public class CamHeaderBaseActivity_ViewBinding implements Unbinder {
  private CamHeaderBaseActivity target;

  private View viewHeaderLeft;

  private View viewHeaderTitle;

  private View viewHeaderRight;

  public CamHeaderBaseActivity_ViewBinding(final CamHeaderBaseActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, naming the quoted field and
    // method in its message; DebouncingOnClickListener debounces repeated clicks before calling
    // the handler.
    view = Utils.findRequiredView(source, R.id.tv_header_left, "field 'tvHeaderLeft' and method 'onHeaderLeftClick'");
    target.tvHeaderLeft = Utils.castView(view, R.id.tv_header_left, "field 'tvHeaderLeft'", TextView.class);
    viewHeaderLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHeaderLeftClick();
      }
    });
    // Same pattern as the left view: look up, cast to TextView, keep the view for unbind and route
    // its clicks to onHeaderTitleClick.
    view = Utils.findRequiredView(source, R.id.tv_header_title, "field 'tvHeaderTitle' and method 'onHeaderTitleClick'");
    target.tvHeaderTitle = Utils.castView(view, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
    viewHeaderTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHeaderTitleClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_header_right, "field 'tvHeaderRight' and method 'onHeaderRightClick'");
    target.tvHeaderRight = Utils.castView(view, R.id.tv_header_right, "field 'tvHeaderRight'", TextView.class);
    viewHeaderRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHeaderRightClick();
      }
    });
    // The container gets no click handler, so it is not kept for unbind.
    target.vHeaderContainer = Utils.findRequiredViewAsType(source, R.id.header_bar, "field 'vHeaderContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    CamHeaderBaseActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHeaderLeft = null;
    target.tvHeaderTitle = null;
    target.tvHeaderRight = null;
    target.vHeaderContainer = null;

    // Each listener is removed before the view reference is dropped, so the views no longer point
    // at the activity through a click handler.
    viewHeaderLeft.setOnClickListener(null);
    viewHeaderLeft = null;
    viewHeaderTitle.setOnClickListener(null);
    viewHeaderTitle = null;
    viewHeaderRight.setOnClickListener(null);
    viewHeaderRight = null;
  }
}
