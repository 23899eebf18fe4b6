/*
 * ButterKnife binding for CommonWebActivity. The constructor assigns the progress wheel, loading
 * layout, WebView and error text from the source view; each lookup throws if the id is missing or
 * has the wrong type. unbind nulls the four fields and throws if it is called a second time.
 */
package com.nortetia.roav.sdk.calverel.base.ui;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pnikosis.materialishprogress.ProgressWheel;
import com.nortetia.roav.sdk.calverel.R;

public class CommonWebActivity_ViewBinding implements Unbinder {
  private CommonWebActivity target;

  public CommonWebActivity_ViewBinding(CommonWebActivity target, View source) {
    this.target = target;

    target.barCircle = Utils.findRequiredViewAsType(source, R.id.bar_circle, "field 'barCircle'", ProgressWheel.class);
    target.layoutLoading = Utils.findRequiredViewAsType(source, R.id.layout_loading, "field 'layoutLoading'", FrameLayout.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
    target.tvError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'tvError'", TextView.class);
  }

  @Override
  public void unbind() {
    CommonWebActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call throw instead of touching the fields
    // again.
    this.target = null;

    target.barCircle = null;
    target.layoutLoading = null;
    target.webView = null;
    target.tvError = null;
  }
}
