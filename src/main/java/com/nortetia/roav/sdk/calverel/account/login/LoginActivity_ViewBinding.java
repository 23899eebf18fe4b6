/*
 * Binds LoginActivity's view fields to views looked up by id under a source view and sends clicks
 * on five of them to onViewClicked. Each clickable view is also kept in this object so that unbind
 * can detach its listener. The butterknife Utils helpers look up and cast each view, and the
 * descriptive string names the field in the error raised when the view is missing or has the wrong
 * type. Clicks pass through butterknife's DebouncingOnClickListener. unbind nulls every field and
 * listener, and a second call throws.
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

public class LoginActivity_ViewBinding implements Unbinder {

    /**
     * Non-null from construction until unbind, where null serves as the marker that the bindings
     * are already cleared.
     */
    private LoginActivity target;

    /**
     * Held only so unbind can remove the click listeners; the target's own fields are nulled
     * separately.
     */
    private View loginFacebookView;
    private View loginGoogleView;
    private View loginWithEmailView;
    private View loginSignUpView;
    private View tvSkipView;

    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        View view;
        // Each clickable view follows the same four steps: find it, cast it into the target field,
        // remember it, then attach a listener that calls onViewClicked.
        view = Utils.findRequiredView(source, R.id.login_facebook, "field 'loginFacebook' and method 'onViewClicked'");
        target.loginFacebook = Utils.castView(view, R.id.login_facebook, "field 'loginFacebook'",
                LinearLayout.class);
        loginFacebookView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.login_google, "field 'loginGoogle' and method 'onViewClicked'");
        target.loginGoogle = Utils.castView(view, R.id.login_google, "field 'loginGoogle'",
                LinearLayout.class);
        loginGoogleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.login_with_email_tv, "field 'loginWithEmailTv' and method 'onViewClicked'");
        target.loginWithEmailTv = Utils.castView(view, R.id.login_with_email_tv, "field 'loginWithEmailTv'",
                TextView.class);
        loginWithEmailView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.login_sign_up, "field 'loginSignUp' and method 'onViewClicked'");
        target.loginSignUp = Utils.castView(view, R.id.login_sign_up, "field 'loginSignUp'",
                TextView.class);
        loginSignUpView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        // Views without a click handler are found and cast in one step and are not remembered
        // here, because there is no listener to remove later.
        target.llLoginOrCreate = Utils.findRequiredViewAsType(source, R.id.ll_login_or_create,
                "field 'llLoginOrCreate'", LinearLayout.class);
        target.loginBottomTip = Utils.findRequiredViewAsType(source, R.id.login_bottom_tip, "field 'loginBottomTip'",
                TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_skip, "field 'tvSkip' and method 'onViewClicked'");
        target.tvSkip = Utils.castView(view, R.id.tv_skip, "field 'tvSkip'", TextView.class);
        tvSkipView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        target.layoutLoading = Utils.findRequiredViewAsType(source, R.id.layout_loading,
                "field 'layoutLoading'", FrameLayout.class);
        target.barCircle = Utils.findRequiredViewAsType(source, R.id.bar_circle,
                "field 'barCircle'", ProgressWheel.class);
    }


    @Override
    public void unbind() {
        LoginActivity target = this.target;
        // Reading and nulling the target first makes unbind usable once: a second call finds null
        // and throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.loginFacebook = null;
        target.loginGoogle = null;
        target.loginWithEmailTv = null;
        target.loginSignUp = null;

        target.llLoginOrCreate = null;
        target.loginBottomTip = null;
        target.tvSkip = null;
        target.layoutLoading = null;
        target.barCircle = null;

        // Removing each listener releases the anonymous listener that points back at the target
        // activity.
        loginFacebookView.setOnClickListener(null);
        loginFacebookView = null;
        loginGoogleView.setOnClickListener(null);
        loginGoogleView = null;
        loginWithEmailView.setOnClickListener(null);
        loginWithEmailView = null;
        loginSignUpView.setOnClickListener(null);
        loginSignUpView = null;
        tvSkipView.setOnClickListener(null);
        tvSkipView = null;
    }
}
