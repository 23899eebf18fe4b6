/*
 * Binds SetPasswordActivity's views from the given source view and attaches two listeners: editor
 * actions on the password field go to passwordEditorAction, and clicks on the button container go
 * to resetPassword. unbind nulls every bound field and detaches both listeners, and it throws if
 * called twice. Every lookup is required and typed, so a missing id or an unexpected view class
 * fails in the constructor.
 */
package com.nortetia.roav.sdk.calverel.setting.ui;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pnikosis.materialishprogress.ProgressWheel;
import com.nortetia.roav.sdk.calverel.R;
import com.nortetia.roav.widget.edittext.AutoPwdEditText;

public class SetPasswordActivity_ViewBinding implements Unbinder {
  private SetPasswordActivity target;

  private View viewEtPassword;

  private View viewBtnProgressContainer;

  public SetPasswordActivity_ViewBinding(final SetPasswordActivity target, View source) {
    this.target = target;

    View view;
    target.setPasswordErrorMsg = Utils.findRequiredViewAsType(source, R.id.set_password_error_msg, "field 'setPasswordErrorMsg'", TextView.class);
    view = Utils.findRequiredView(source, R.id.et_password, "field 'etPassword' and method 'passwordEditorAction'");
    target.etPassword = Utils.castView(view, R.id.et_password, "field 'etPassword'", AutoPwdEditText.class);
    viewEtPassword = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        return target.passwordEditorAction(p1);
      }
    });
    target.tvWifiSsid = Utils.findRequiredViewAsType(source, R.id.tv_wifi_ssid, "field 'tvWifiSsid'", TextView.class);
    target.vChangeContainer = Utils.findRequiredView(source, R.id.v_change_container, "field 'vChangeContainer'");
    target.vReconnectContainer = Utils.findRequiredView(source, R.id.v_reconnect_container, "field 'vReconnectContainer'");
    view = Utils.findRequiredView(source, R.id.v_btn_progress_container, "field 'vBtnProgressContainer' and method 'resetPassword'");
    // The whole container is the click target and is kept as a plain View, while the label inside
    // it is bound separately as tvAction.
    target.vBtnProgressContainer = view;
    viewBtnProgressContainer = view;
    // Debouncing keeps a quick double tap from sending the password twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.resetPassword();
      }
    });
    target.tvAction = Utils.findRequiredViewAsType(source, R.id.btn_action, "field 'tvAction'", TextView.class);
    // The bar_circle view must be a ProgressWheel in the layout; the typed lookup throws
    // otherwise.
    target.barCircle = Utils.findRequiredViewAsType(source, R.id.bar_circle, "field 'barCircle'", ProgressWheel.class);
  }

  @Override
  public void unbind() {
    SetPasswordActivity target = this.target;
    // Because target is nulled below, a second call lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.setPasswordErrorMsg = null;
    target.etPassword = null;
    target.tvWifiSsid = null;
    target.vChangeContainer = null;
    target.vReconnectContainer = null;
    target.vBtnProgressContainer = null;
    target.tvAction = null;
    target.barCircle = null;

    ((TextView) viewEtPassword).setOnEditorActionListener(null);
    viewEtPassword = null;
    viewBtnProgressContainer.setOnClickListener(null);
    viewBtnProgressContainer = null;
  }
}
