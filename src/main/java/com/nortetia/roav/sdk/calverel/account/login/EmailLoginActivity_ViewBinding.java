/*
 * Binds EmailLoginActivity's views with ButterKnife. The constructor finds each required view in
 * the source view by id and stores it in the activity's fields. For the four clickable views it
 * also keeps its own reference and installs a click listener that forwards to onViewClicked.
 * unbind is meant to run once after binding: it nulls the activity's fields, removes the listeners
 * from the kept views and drops them, and a second call throws.
 */
package com.nortetia.roav.sdk.calverel.account.login;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pnikosis.materialishprogress.ProgressWheel;
import com.nortetia.roav.sdk.calverel.R;
import com.nortetia.roav.widget.edittext.AutoClearEditText;
import com.nortetia.roav.widget.edittext.AutoPwdEditText;

public class EmailLoginActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; null afterwards marks the binding as released.
   */
  private EmailLoginActivity target;

  /**
   * These are kept apart from the activity's fields so unbind can still remove the listeners after
   * it has nulled those fields.
   */
  private View viewPasswordDelete;

  private View viewForgetPassword;

  private View viewSubmit;

  private View viewEmailLogin;

  public EmailLoginActivity_ViewBinding(final EmailLoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type. The string names the field in that error message.
    target.loginEmailInput = Utils.findRequiredViewAsType(source, R.id.login_email_input, "field 'loginEmailInput'", AutoClearEditText.class);
    target.loginPasswordInput = Utils.findRequiredViewAsType(source, R.id.login_password_input, "field 'loginPasswordInput'", AutoPwdEditText.class);
    // Clickable views are first found as plain Views and then cast, so the same object both gets
    // the listener and is kept for unbind.
    view = Utils.findRequiredView(source, R.id.login_password_delete, "field 'loginPasswordDelete' and method 'onViewClicked'");
    target.loginPasswordDelete = Utils.castView(view, R.id.login_password_delete, "field 'loginPasswordDelete'", ImageView.class);
    viewPasswordDelete = view;
    // DebouncingOnClickListener drops a rapid repeat click, so a double tap doesn't fire
    // onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_forget_password, "field 'loginForgetPassword' and method 'onViewClicked'");
    target.loginForgetPassword = Utils.castView(view, R.id.login_forget_password, "field 'loginForgetPassword'", TextView.class);
    viewForgetPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.loginErrorMsg = Utils.findRequiredViewAsType(source, R.id.login_error_msg, "field 'loginErrorMsg'", TextView.class);
    view = Utils.findRequiredView(source, R.id.login_submit, "field 'loginSubmit' and method 'onViewClicked'");
    target.loginSubmit = Utils.castView(view, R.id.login_submit, "field 'loginSubmit'", TextView.class);
    viewSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.barCircle = Utils.findRequiredViewAsType(source, R.id.bar_circle, "field 'barCircle'", ProgressWheel.class);
    target.layoutLoading = Utils.findRequiredViewAsType(source, R.id.layout_loading, "field 'layoutLoading'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_email_login, "field 'llEmailLogin' and method 'onViewClicked'");
    target.llEmailLogin = Utils.castView(view, R.id.ll_email_login, "field 'llEmailLogin'", LinearLayout.class);
    viewEmailLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    EmailLoginActivity target = this.target;
    // Checked before anything else, so a second unbind fails instead of touching views that were
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loginEmailInput = null;
    target.loginPasswordInput = null;
    target.loginPasswordDelete = null;
    target.loginForgetPassword = null;
    target.loginErrorMsg = null;
    target.loginSubmit = null;
    target.barCircle = null;
    target.layoutLoading = null;
    target.llEmailLogin = null;

    // Removing the listeners drops their captured reference to the activity.
    viewPasswordDelete.setOnClickListener(null);
    viewPasswordDelete = null;
    viewForgetPassword.setOnClickListener(null);
    viewForgetPassword = null;
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
    viewEmailLogin.setOnClickListener(null);
    viewEmailLogin = null;
  }
}
