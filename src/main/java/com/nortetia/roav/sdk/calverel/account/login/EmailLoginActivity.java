/*
 * Runs the email login screen, where the user types an email and password and the screen hands
 * them to a LoginPresenter. The presenter reports back through the SessionView callbacks, which
 * show or hide loading, show an error or open the camera home screen. onCreate wires two text
 * watchers. One enables submit only while both fields have text and clears any error; the other
 * shows the password clear icon only while that field has text and focus. The email field is
 * prefilled from stored account info, every click goes through onViewClicked, and onDestroy
 * cancels any pending presenter request.
 */
package com.nortetia.roav.sdk.calverel.account.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.camera.storage.CameraStorage;

import account.LoginContract;
import account.LoginPresenter;

import com.google.gson.Gson;
import com.dortevex.base.infra.log.Logger;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.nortetia.roav.sdk.calverel.R;
import com.nortetia.roav.sdk.calverel.R2;
import com.nortetia.roav.sdk.calverel.account.model.AccountModel;
import com.nortetia.roav.sdk.calverel.base.ui.BaseRoavHeaderActivity;
import com.nortetia.roav.sdk.calverel.home.ui.CamHomeActivity;
import com.nortetia.roav.widget.edittext.AutoClearEditText;
import com.nortetia.roav.widget.edittext.AutoPwdEditText;
import com.nortetia.roav.widget.edittext.SimpleTextWatcher;

import login.SessionView;

/**
 * <h1>邮箱登录页面</h1>
 */
public class EmailLoginActivity extends BaseRoavHeaderActivity<LoginContract> implements SessionView {
    /**
     * The overlay and its wheel are always shown and hidden together by showLoading and
     * hideLoading.
     */
    @BindView(R2.id.bar_circle)
    ProgressWheel barCircle;
    @BindView(R2.id.layout_loading)
    FrameLayout layoutLoading;
    @BindView(R2.id.login_email_input)
    AutoClearEditText loginEmailInput;
    @BindView(R2.id.login_password_input)
    AutoPwdEditText loginPasswordInput;
    /**
     * This clear icon's visibility is set only by updatePasswordDeleteVisibility.
     */
    @BindView(R2.id.login_password_delete)
    ImageView loginPasswordDelete;
    @BindView(R2.id.login_forget_password)
    TextView loginForgetPassword;
    @BindView(R2.id.login_error_msg)
    TextView loginErrorMsg;
    @BindView(R2.id.login_submit)
    TextView loginSubmit;
    @BindView(R2.id.ll_email_login)
    LinearLayout llEmailLogin;

    @Override
    protected int getLayoutId() {
        return R.layout.emaillogin_activity;
    }

    @Override
    public LoginContract createPresenter() {
        return new LoginPresenter();
    }

    public void openForgetPassword(String email) {
        Intent intent = new Intent(getBaseContext(), ForgetPasswordActivity.class);
        intent.putExtra("email", email);
        startActivity(intent);
    }


    /**
     * 监听editText输入变化，设置登录按钮是否可用
     */
    private TextWatcher loginTextWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            // Runs for edits in either field, since onCreate adds this watcher to both. For
            // example, a filled email with an empty password leaves submit disabled. Any edit also
            // hides a shown error.
            loginSubmit.setEnabled(!getEmailText().isEmpty() && !getPasswordText().isEmpty());
            hideErrorMsg();
        }
    };

    /**
     * 监听输入的密码，控制删除按钮什么时候显示
     */
    private TextWatcher passwordTextWatcher = new SimpleTextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            super.beforeTextChanged(s, start, count, after);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only this callback does anything; the other two overrides add nothing.
            updatePasswordDeleteVisibility();
        }
    };


    private String getEmailText() {
        return loginEmailInput.getText().toString();
    }

    private String getPasswordText() {
        return loginPasswordInput.getText().toString();
    }

    private void hideErrorMsg() {
        loginErrorMsg.setVisibility(View.INVISIBLE);
    }

    private void updatePasswordDeleteVisibility() {
        // Both conditions must hold. An empty password hides the icon, and so does losing focus
        // even when text remains. INVISIBLE keeps the icon's layout space.
        loginPasswordDelete.setVisibility((!getPasswordText().isEmpty() && loginPasswordInput.isFocused()) ? View.VISIBLE : View.INVISIBLE);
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
    public void showError(String error) {
        loginErrorMsg.setText(error);
        loginErrorMsg.setVisibility(View.VISIBLE);

        // Hiding the loader here means an error also ends the loading state without a separate
        // hideLoading call.
        hideLoading();
    }


    @Override
    public void onLoginSuccess() {
        // This screen is not finished here, so it stays on the back stack under the home screen.
        Intent intent = new Intent(EmailLoginActivity.this, CamHomeActivity.class);
        startActivity(intent);
    }



    //=================== 生命周期===================
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginEmailInput.setIcon(R.drawable.delete);
        loginEmailInput.addTextChangedListener(loginTextWatcher);

        // A password input type with suggestions turned off keeps the text masked and out of the
        // keyboard's suggestion strip.
        loginPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        loginPasswordInput.setPlainIcon(R.drawable.no_visible);
        loginPasswordInput.setCipherIcon(R.drawable.visible);
        // The same watcher is also on the email field, so the submit state tracks both inputs.
        loginPasswordInput.addTextChangedListener(loginTextWatcher);


        loginPasswordInput.addTextChangedListener(passwordTextWatcher);
        // A focus change doesn't alter the text, so the clear icon must be re-evaluated here.
        // Otherwise it would stay visible after the field loses focus.
        loginPasswordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                updatePasswordDeleteVisibility();
            }
        });

        // The stored account info is a JSON string parsed into AccountModel. When that string is
        // empty, or the account holds no email, the field is left blank.
        String strInfo = CameraStorage.getAccountInfo();
        if (!TextUtils.isEmpty(strInfo)) {
            AccountModel account = new Gson().fromJson(strInfo, AccountModel.class);
            if (TextUtils.isEmpty(account.getEmail())) {
                return;
            }
            loginEmailInput.setText(account.getEmail());
        }

    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            // Stops any pending presenter request before the screen is torn down.
            presenter.cancelRequest();
        }
        super.onDestroy();
    }


    @OnClick({R2.id.login_password_delete, R2.id.login_submit, R2.id.login_forget_password,R2.id.ll_email_login})
    public void onViewClicked(View view) {
        // The annotation uses R2 ids and these checks use R ids; in a ButterKnife library module
        // both name the same views.
        if (view.getId() == R.id.login_password_delete) {
            loginPasswordInput.setText("");
        } else if (view.getId() == R.id.login_submit) {
            // Length is checked only on submit, from 8 to 20 inclusive. A password of 7 or 21
            // characters shows the tip and sends nothing, while 8 or 20 passes. The email format
            // is not checked here.
            if (getPasswordText().length() < 8 || getPasswordText().length() > 20) {
                showError(getString(R.string.account_password_tip));
                return;
            }
            // Hides the keyboard before the presenter starts its login request.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            presenter.login(getEmailText(), getPasswordText());
        } else if (view.getId() == R.id.login_forget_password) {
            // Passes the current email text, which may be empty, so the reset screen can prefill
            // it.
            openForgetPassword(getEmailText());
        } else if(view.getId() == R.id.ll_email_login) {
            // A tap on the background container only dismisses the keyboard.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

}
