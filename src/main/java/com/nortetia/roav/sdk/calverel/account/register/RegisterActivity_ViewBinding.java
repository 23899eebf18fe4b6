/*
 * Assigns RegisterActivity's annotated fields from views found under the given root and attaches
 * its click handlers. Each required lookup throws if the id is missing or the view has the wrong
 * type, naming the field in the message. The three clickable views are also kept here so unbind
 * can detach their listeners. unbind nulls all bound fields and may run only once.
 */
package com.nortetia.roav.sdk.calverel.account.register;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pnikosis.materialishprogress.ProgressWheel;
import com.nortetia.roav.sdk.calverel.R;
import com.nortetia.roav.widget.edittext.AutoClearEditText;
import com.nortetia.roav.widget.edittext.AutoPwdEditText;

public class RegisterActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which marks this binding as released.
     */
    private RegisterActivity target;
    
    /**
     * Kept only so unbind can remove the listeners set in the constructor.
     */
    private View passwordDeleteView;
    private View signUpSubmitView;
    private View forgetPasswordView;
    
    public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
        this.target = target;
        
        target.signUpEmailInput = Utils.findRequiredViewAsType(source, R.id.sign_up_email_input, "field 'signUpEmailInput'", AutoClearEditText.class);
        target.signUpPasswordInput = Utils.findRequiredViewAsType(source, R.id.sign_up_password_input, "field 'signUpPasswordInput'", AutoPwdEditText.class);
        // Views that are both fields and click targets use findRequiredView plus castView, so a
        // failure message can name the method too.
        View view = Utils.findRequiredView(source, R.id.sign_up_password_delete, "field 'signUpPasswordDelete' and method 'onPasswordDeleteClicked'");
        target.signUpPasswordDelete = Utils.castView(view, R.id.sign_up_password_delete, "field 'signUpPasswordDelete'", ImageView.class);
        passwordDeleteView = view;
        // DebouncingOnClickListener drops taps that arrive before the main thread has run again
        // after an accepted one, so a quick double tap runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPasswordDeleteClicked();
            }
        });
        
        target.signUpErrorMsg = Utils.findRequiredViewAsType(source, R.id.sign_up_error_msg, "field 'signUpErrorMsg'", TextView.class);
        view = Utils.findRequiredView(source, R.id.sign_up_submit, "field 'signUpSubmit' and method 'onViewClicked'");
        target.signUpSubmit = Utils.castView(view, R.id.sign_up_submit, "field 'signUpSubmit'", TextView.class);
        signUpSubmitView = view;
        // Submit and forgot-password share onViewClicked, which tells them apart by the passed
        // view's id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        
        target.signUpPolicy = Utils.findRequiredViewAsType(source, R.id.sign_up_policy, "field 'signUpPolicy'", TextView.class);
        target.barCircle = Utils.findRequiredViewAsType(source, R.id.bar_circle, "field 'barCircle'", ProgressWheel.class);
        target.layoutLoading = Utils.findRequiredViewAsType(source, R.id.layout_loading, "field 'layoutLoading'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.Rl_forget_password, "field 'RlForgetPassword' and method 'onViewClicked'");
        target.RlForgetPassword = Utils.castView(view, R.id.Rl_forget_password, "field 'RlForgetPassword'", RelativeLayout.class);
        forgetPasswordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        
    }
    
    @Override
    public void unbind() {
        RegisterActivity target = this.target;
        if (target == null) {
            // A second unbind fails fast instead of clearing again.
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.signUpEmailInput = null;
            target.signUpPasswordInput = null;
            target.signUpPasswordDelete = null;
            target.signUpErrorMsg = null;
            target.signUpSubmit = null;
            target.signUpPolicy = null;
            target.barCircle = null;
            target.layoutLoading = null;
            target.RlForgetPassword = null;
            // Listeners are removed as well, since the views otherwise keep referring back to
            // target through them.
            passwordDeleteView.setOnClickListener(null);
            passwordDeleteView = null;
            signUpSubmitView.setOnClickListener(null);
            signUpSubmitView = null;
            forgetPasswordView.setOnClickListener(null);
            forgetPasswordView = null;
        }
    }
}
