/*
 * Binds ForgetPasswordActivity's views with ButterKnife. The constructor looks up each required
 * view by id and stores it in the activity's fields. For the submit button and the background
 * container, it also keeps a reference and installs a debounced click listener that forwards to
 * submitEmail. unbind releases everything once and throws if called again.
 */
package com.nortetia.roav.sdk.calverel.account.login;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pnikosis.materialishprogress.ProgressWheel;
import com.nortetia.roav.sdk.calverel.R;
import com.nortetia.roav.widget.edittext.AutoClearEditText;

public class ForgetPasswordActivity_ViewBinding implements Unbinder {
  private ForgetPasswordActivity target;

  /**
   * Kept so unbind can remove the listener after it has nulled the activity's field.
   */
  private View viewForgetPassword;

  private View viewSubmit;

  public ForgetPasswordActivity_ViewBinding(final ForgetPasswordActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view has another type; the text names the
    // field in that message.
    target.retrievePasswordEmailInput = Utils.findRequiredViewAsType(source, R.id.retrieve_password_email_input, "field 'retrievePasswordEmailInput'", AutoClearEditText.class);
    target.retrievePasswordErrorMsg = Utils.findRequiredViewAsType(source, R.id.retrieve_password_error_msg, "field 'retrievePasswordErrorMsg'", TextView.class);
    view = Utils.findRequiredView(source, R.id.retrieve_password_submit, "field 'retrievePasswordSubmit' and method 'submitEmail'");
    target.retrievePasswordSubmit = Utils.castView(view, R.id.retrieve_password_submit, "field 'retrievePasswordSubmit'", TextView.class);
    viewSubmit = view;
    // Both clickable views forward to submitEmail, which tells them apart by id. The debounced
    // listener drops a rapid repeat click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submitEmail(v);
      }
    });
    target.barCircle = Utils.findRequiredViewAsType(source, R.id.bar_circle, "field 'barCircle'", ProgressWheel.class);
    target.layoutLoading = Utils.findRequiredViewAsType(source, R.id.layout_loading, "field 'layoutLoading'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_forget_password, "field 'scrollForgetPassword' and method 'submitEmail'");
    target.scrollForgetPassword = Utils.castView(view, R.id.ll_forget_password, "field 'scrollForgetPassword'", LinearLayout.class);
    viewForgetPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submitEmail(v);
      }
    });
  }

  @Override
  public void unbind() {
    ForgetPasswordActivity target = this.target;
    // Guards against a second unbind before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.retrievePasswordEmailInput = null;
    target.retrievePasswordErrorMsg = null;
    target.retrievePasswordSubmit = null;
    target.barCircle = null;
    target.layoutLoading = null;
    target.scrollForgetPassword = null;

    // Removing the listeners drops their captured reference to the activity.
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
    viewForgetPassword.setOnClickListener(null);
    viewForgetPassword = null;
  }
}
