/*
 * Connects UserCenterFragment's fields and click handler to its layout, and later undoes that. The
 * constructor looks up each required view in the source view, casts it to the field's type and
 * stores it on the fragment. The five clickable views also get a debouncing listener that forwards
 * to onViewClicked, and they are kept here so unbind can detach them. unbind may be called only
 * once: it clears the fragment's fields and this object's references and removes the listeners.
 */
package com.nortetia.roav.sdk.calverel.home.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nortetia.roav.sdk.calverel.R;

public class UserCenterFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null to detect a second call.
   */
  private UserCenterFragment target;

  /**
   * Clickable views are kept only so unbind can remove their listeners.
   */
  private View viewTvRate;

  private View viewTvAbout;

  private View viewAccountLayout;

  private View viewBtnLoginout;

  private View viewLlCleanCache;

  public UserCenterFragment_ViewBinding(final UserCenterFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, naming the field and method, when the id is missing from the
    // layout; castView does the same on a type mismatch.
    view = Utils.findRequiredView(source, R.id.tv_rate, "field 'tvRate' and method 'onViewClicked'");
    target.tvRate = Utils.castView(view, R.id.tv_rate, "field 'tvRate'", TextView.class);
    viewTvRate = view;
    // DebouncingOnClickListener filters rapid repeat clicks, so a double tap does not start an
    // activity or dialog twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_about, "field 'tvAbout' and method 'onViewClicked'");
    target.tvAbout = Utils.castView(view, R.id.tv_about, "field 'tvAbout'", TextView.class);
    viewTvAbout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Non-clickable views are looked up and cast in one step and need no listener cleanup later.
    target.accountUsername = Utils.findRequiredViewAsType(source, R.id.account_username, "field 'accountUsername'", TextView.class);
    view = Utils.findRequiredView(source, R.id.account_layout, "field 'accountLayout' and method 'onViewClicked'");
    target.accountLayout = Utils.castView(view, R.id.account_layout, "field 'accountLayout'", RelativeLayout.class);
    viewAccountLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.headContentRL = Utils.findRequiredViewAsType(source, R.id.rl_head_content, "field 'headContentRL'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_loginout, "field 'btnLoginout' and method 'onViewClicked'");
    target.btnLoginout = Utils.castView(view, R.id.btn_loginout, "field 'btnLoginout'", TextView.class);
    viewBtnLoginout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvWelcome = Utils.findRequiredViewAsType(source, R.id.tv_welcome, "field 'tvWelcome'", TextView.class);
    target.tvCacheSize = Utils.findRequiredViewAsType(source, R.id.tv_cache_size, "field 'tvCacheSize'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_clean_cache, "field 'llCleanCache' and method 'onViewClicked'");
    target.llCleanCache = Utils.castView(view, R.id.ll_clean_cache, "field 'llCleanCache'", LinearLayout.class);
    viewLlCleanCache = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    UserCenterFragment target = this.target;
    // A second unbind throws instead of running again on already cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields lets the destroyed view hierarchy be collected while the
    // fragment object lives on.
    target.tvRate = null;
    target.tvAbout = null;
    target.accountUsername = null;
    target.accountLayout = null;
    target.headContentRL = null;
    target.btnLoginout = null;
    target.tvWelcome = null;
    target.tvCacheSize = null;
    target.llCleanCache = null;

    // The listeners hold the fragment, so they are removed from the views before the references
    // are dropped.
    viewTvRate.setOnClickListener(null);
    viewTvRate = null;
    viewTvAbout.setOnClickListener(null);
    viewTvAbout = null;
    viewAccountLayout.setOnClickListener(null);
    viewAccountLayout = null;
    viewBtnLoginout.setOnClickListener(null);
    viewBtnLoginout = null;
    viewLlCleanCache.setOnClickListener(null);
    viewLlCleanCache = null;
  }
}
