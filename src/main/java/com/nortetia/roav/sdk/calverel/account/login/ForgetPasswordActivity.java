/*
 * Runs the password reset screen, where the user enters an email that is prefilled from the
 * "email" intent extra. Submitting passes the text to a ForgetPasswordPresenter. The
 * ForgotPasswordView callbacks are how results come back: format and network checks, the loading
 * overlay, error text, and a success dialog whose OK button closes this screen. onDestroy
 * dismisses that dialog and cancels any pending request.
 */
package com.nortetia.roav.sdk.calverel.account.login;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.camera.storage.EmailUtils;

import account.ForgetPasswordContract;
import account.ForgetPasswordPresenter;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dortevex.base.infra.log.Logger;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.nortetia.roav.sdk.calverel.R;
import com.nortetia.roav.sdk.calverel.R2;
import com.nortetia.roav.sdk.calverel.base.ui.BaseRoavHeaderActivity;
import com.nortetia.roav.widget.edittext.AutoClearEditText;
import com.nortetia.roav.widget.edittext.SimpleTextWatcher;

import app.util.LocationUtils;

import login.ForgotPasswordView;

/**
 * 忘记密码界面
 */
public class ForgetPasswordActivity extends BaseRoavHeaderActivity<ForgetPasswordContract> implements ForgotPasswordView {
    @BindView(R2.id.retrieve_password_email_input)
    AutoClearEditText retrievePasswordEmailInput;
    @BindView(R2.id.retrieve_password_error_msg)
    TextView retrievePasswordErrorMsg;
    @BindView(R2.id.retrieve_password_submit)
    TextView retrievePasswordSubmit;
    @BindView(R2.id.bar_circle)
    ProgressWheel barCircle;
    @BindView(R2.id.layout_loading)
    FrameLayout layoutLoading;
    @BindView(R2.id.ll_forget_password)
    LinearLayout scrollForgetPassword;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forgetpassword;
    }

    /**
     * Enables submit only while the email field has text, and hides any shown error on each edit.
     */
    private TextWatcher emailTextWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            retrievePasswordSubmit.setEnabled(!getEmailText().isEmpty());
            hideErrorMsg();
        }
    };


    private String getEmailText() {
        return retrievePasswordEmailInput.getText().toString();
    }

    private void hideErrorMsg() {
        retrievePasswordErrorMsg.setVisibility(View.INVISIBLE);
    }


    @Override
    public void hideLoading() {
        Logger.log(tag, "hide loading");
        layoutLoading.setVisibility(View.GONE);
        barCircle.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
        Logger.log(tag, "show loading");
        layoutLoading.setVisibility(View.VISIBLE);
        barCircle.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields, which are used just below.
        ButterKnife.bind(this);
        // An optional "title" extra replaces the header title; without it, the default title
        // stays.
        if (getIntent() != null && getIntent().getStringExtra("title") != null) {
            setTitle(getIntent().getStringExtra("title"));
        }
        retrievePasswordEmailInput.setIcon(R.drawable.delete);
        // The watcher is added before the email is prefilled, so setting a non-empty passed email
        // fires it and enables submit.
        retrievePasswordEmailInput.addTextChangedListener(emailTextWatcher);

        /**
         * 获取上一个页面传递过来的email
         */
        retrievePasswordEmailInput.setText(getIntent().getStringExtra("email"));
        // Making the container focusable in touch mode lets a tap on it take focus away from the
        // email field.
        scrollForgetPassword.setFocusable(true);
        scrollForgetPassword.setFocusableInTouchMode(true);
    }

    /**
     * Built on the first reset success and then reused. It is dismissed in onDestroy so its window
     * is not left behind.
     */
    MaterialDialog dialog;

    @Override
    protected void onDestroy() {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
        // Stops any pending presenter request before teardown.
        if (presenter != null) {
            presenter.cancelRequest();
        }
        super.onDestroy();
    }

    @Override
    public void showError(String error) {
        // Unlike the login screen, showing an error here leaves the loading overlay as it is.
        retrievePasswordErrorMsg.setVisibility(View.VISIBLE);
        retrievePasswordErrorMsg.setText(error);
    }

    @Override
    public ForgetPasswordContract createPresenter() {
        return new ForgetPasswordPresenter();
    }


    @Override
    public boolean validateEmail(String email) {
        // Checks run in order and only the first failure is shown. An invalid format is reported
        // even when offline, and the network check runs only for a well-formed email. Returns true
        // only when both checks pass.
        boolean isValidate = true;
        if (!EmailUtils.isValidEmail(email)) {
            isValidate = false;
            showError(getString(R.string.account_error_mail_invalid));
        } else if (!LocationUtils.isNetworkAvailable(getBaseContext())) {
            isValidate = false;
            showError(getString(R.string.network_tip));
        }
        return isValidate;
    }

    @Override
    public void onResetEmailSent() {
        // Built once; later calls reuse the same dialog and just show it again.
        if (this.dialog == null) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
            // The dialog is not cancelable, ignores outside touches and does not auto-dismiss.
            // Only the OK button closes it, and that button also finishes this screen.
            builder.content(R.string.account_retrieve_password_success)
                    .cancelable(false)
                    .canceledOnTouchOutside(false)
                    .autoDismiss(false)
                    .positiveText(R.string.ok)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            dialog.dismiss();
                            ForgetPasswordActivity.this.finish();
                        }
                    });
            this.dialog = builder.build();
        }
        this.dialog.show();
    }


    @OnClick({R2.id.ll_forget_password, R2.id.retrieve_password_submit})
    void submitEmail(View view) {
        // A tap on the background container only hides the keyboard.
        if (view.getId() == R.id.ll_forget_password) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } else if (view.getId() == R.id.retrieve_password_submit) {
            // No format or network check runs here before the raw text goes to the presenter.
            presenter.forgotPassword(getEmailText());
        }
    }
}
