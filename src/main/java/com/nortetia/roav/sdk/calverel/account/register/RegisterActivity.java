/*
 * Sign-up screen that collects an email and password and hands valid input to a
 * RegistrationContract presenter. Text watchers re-evaluate the submit button after each edit,
 * enabling it only while both fields hold text, and hide the error line. Submit checks email
 * format, an 8–20 character password and network availability in that order, shows the first
 * failing message, then calls register with the SIM country code. The presenter drives the loading
 * overlay and error text through the VideoView methods.
 */
package com.nortetia.roav.sdk.calverel.account.register;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import account.RegistrationContract;
import account.RegistrationPresenter;

import butterknife.BindView;
import butterknife.OnClick;

import com.dortevex.base.infra.log.Logger;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.nortetia.roav.sdk.calverel.R;
import com.nortetia.roav.sdk.calverel.R2;
import com.nortetia.roav.sdk.calverel.base.ui.BaseRoavHeaderActivity;
import com.nortetia.roav.sdk.calverel.home.ui.CamHomeActivity;
import com.nortetia.roav.widget.edittext.AutoClearEditText;
import com.nortetia.roav.widget.edittext.AutoPwdEditText;
import com.nortetia.roav.widget.edittext.SimpleTextWatcher;

import app.util.LocationUtils;

import app.camera.storage.EmailUtils;
import app.camera.storage.FormatUtils;

import app.video.view.VideoView;

public class RegisterActivity extends BaseRoavHeaderActivity<RegistrationContract> implements VideoView {
    private final String uriKey = "uri";
    @BindView(R2.id.sign_up_email_input)
    AutoClearEditText signUpEmailInput;
    @BindView(R2.id.sign_up_password_input)
    AutoPwdEditText signUpPasswordInput;
    @BindView(R2.id.sign_up_password_delete)
    ImageView signUpPasswordDelete;
    @BindView(R2.id.sign_up_error_msg)
    TextView signUpErrorMsg;
    @BindView(R2.id.sign_up_submit)
    TextView signUpSubmit;
    @BindView(R2.id.sign_up_policy)
    TextView signUpPolicy;
    @BindView(R2.id.bar_circle)
    ProgressWheel barCircle;
    @BindView(R2.id.layout_loading)
    FrameLayout layoutLoading;
    @BindView(R2.id.Rl_forget_password)
    RelativeLayout RlForgetPassword;
    private TextWatcher emailWatcher;
    private TextWatcher passwordWatcher;
    private ClickableSpan termsSpan;
    private ClickableSpan privacySpan;
    
    /**
     * Watchers and spans are created before views are bound and attached later in initViews. The
     * spans keep this activity to reach its presenter and resources.
     */
    public RegisterActivity() {
        this.emailWatcher = new SignUpTextWatcher(this);
        this.passwordWatcher = new SimpleTextWatcher() {
            public void afterTextChanged(Editable s) {
                RegisterActivity.this.updatePasswordDeleteVisibility();
            }
        };
        this.termsSpan = new TermsOfServiceSpan(this);
        this.privacySpan = new PrivacyPolicySpan(this);
    }
    
    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }
    
    /**
     * Package-private so SignUpTextWatcher can read the fields; both read bound views, so they
     * work only after binding.
     */
    final String getEmailText() {
        return this.signUpEmailInput.getText().toString();
    }
    
    final String getPasswordText() {
        return this.signUpPasswordInput.getText().toString();
    }
    
    final void hideErrorMessage() {
        this.signUpErrorMsg.setVisibility(View.INVISIBLE);
    }
    
    private void initViews() {
        this.signUpEmailInput.setIcon(R.drawable.delete);
        this.signUpEmailInput.addTextChangedListener(this.emailWatcher);
        this.signUpPasswordInput.setPlainIcon(R.drawable.no_visible);
        this.signUpPasswordInput.setCipherIcon(R.drawable.visible);
        // The email watcher is attached to the password field too, so editing either field
        // re-evaluates submit and hides the error.
        this.signUpPasswordInput.addTextChangedListener(this.emailWatcher);
        this.signUpPasswordInput.addTextChangedListener(this.passwordWatcher);
        this.signUpPasswordInput.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        // Focus changes also refresh the clear button, since its visibility depends on focus as
        // well as content.
        this.signUpPasswordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                RegisterActivity.this.updatePasswordDeleteVisibility();
            }
        });
        // The policy line links the Terms of Service and the Privacy Policy to their spans.
        String terms = getString(R.string.terms_of_service);
        String privacy = getString(R.string.privacy_policy);
        String policy = getString(R.string.sign_up_policy_text, terms, privacy);
        SpannableString text = new SpannableString(policy);
        // Terms takes its first occurrence and privacy its last. If either string is absent,
        // indexOf gives -1 and setSpan throws. For example, in "By signing up you agree to Terms
        // and Privacy", "Terms" spans 27 to 32.
        text.setSpan(this.termsSpan, policy.indexOf(terms), policy.indexOf(terms) + terms.length(), 0);
        text.setSpan(this.privacySpan, policy.lastIndexOf(privacy), policy.lastIndexOf(privacy) + privacy.length(), 0);
        this.signUpPolicy.setText(text);
        // Without LinkMovementMethod the spans are drawn but taps never reach their onClick.
        this.signUpPolicy.setMovementMethod(LinkMovementMethod.getInstance());
    }
    
    private void updatePasswordDeleteVisibility() {
        // "isEmpty() ^ true" equals !isEmpty(), so the clear icon shows only when the password has
        // text and the field has focus. INVISIBLE keeps its layout space.
        this.signUpPasswordDelete.setVisibility(this.getPasswordText().isEmpty() ^ true && this.signUpPasswordInput.isFocused() ? View.VISIBLE : View.INVISIBLE);
    }
    
    @Override
    public RegistrationContract createPresenter() {
        return new RegistrationPresenter();
    }
    
    @Override
    public void hideLoading() {
        Logger.log(this.tag, "hide loading");
        this.layoutLoading.setVisibility(View.GONE);
        this.barCircle.setVisibility(View.GONE);
    }
    
    @Override
    public void showLoading() {
        Logger.log(this.tag, "show loading");
        this.layoutLoading.setVisibility(View.VISIBLE);
        this.barCircle.setVisibility(View.VISIBLE);
    }
    
    @Override
    public void showError(String errorText) {
        this.signUpErrorMsg.setText(errorText);
        this.signUpErrorMsg.setVisibility(View.VISIBLE);
    }
    
    @Override
    public void onRetry() {
        // Opens CamHomeActivity on top; this activity is not finished here.
        startActivity(new Intent(this.getBaseContext(), CamHomeActivity.class));
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.initViews();
    }
    
    @Override
    protected void onDestroy() {
        // Cancels any pending presenter request before teardown; the null check covers a presenter
        // that was never assigned.
        RegistrationContract contract = this.presenter;
        if (contract != null) {
            contract.cancelRequest();
        }
        
        super.onDestroy();
    }
    
    @OnClick(R2.id.sign_up_password_delete)
    public void onPasswordDeleteClicked() {
        // Setting empty text fires both password watchers, which disable submit and hide the clear
        // button.
        this.signUpPasswordInput.setText("");
    }
    
    @OnClick({R2.id.sign_up_submit, R2.id.Rl_forget_password})
    public void onViewClicked(View view) {
        int viewId = view.getId();
        if (viewId == R.id.sign_up_submit) {
            if (!EmailUtils.isValidEmail(this.getEmailText())) {
                this.showError(this.getString(R.string.account_error_mail_invalid));
                return;
            }
            
            // Length counts chars, so 8 and 20 pass while 7 and 21 fail.
            if (this.getPasswordText().length() < 8 || this.getPasswordText().length() > 20) {
                this.showError(this.getString(R.string.account_password_tip));
                return;
            }
            
            if (!LocationUtils.isNetworkAvailable(this.getBaseContext())) {
                this.showError(this.getString(R.string.network_tip));
                return;
            }
            
            // When FormatUtils.isEmptyString reports the SIM country ISO empty, "" is sent
            // instead. The third register argument is always "".
            TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
            String simCountryIso = telephonyManager.getSimCountryIso();
            String countryCode = FormatUtils.isEmptyString(simCountryIso) ? "" : simCountryIso;
            presenter.register(this.getEmailText(), this.getPasswordText(), "", countryCode);
        } else if (viewId == R.id.Rl_forget_password) {
            // The forgot-password row only dismisses the soft keyboard, using the clicked view's
            // window token.
            InputMethodManager im = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        
    }
    
    
    /**
     * Base for both policy spans: links still respond to clicks but are drawn in the org_f4 color
     * without an underline. As an inner class, each subclass must be built with an enclosing
     * RegisterActivity.
     */
    abstract class NoUnderlineClickableSpan extends ClickableSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            // super applies the default link color and underline; the next two lines replace both.
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            ds.setColor(RegisterActivity.this.getResources().getColor(R.color.org_f4));
        }
    }
}
