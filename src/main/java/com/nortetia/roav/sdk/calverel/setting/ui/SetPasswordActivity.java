/*
 * Lets the user send a new Wi-Fi password for the camera network to the presenter, and tracks the
 * outcome as a small state machine in status. resetPassword validates the entry, moves to Changing
 * and calls transferPassword. The presenter answers through onPasswordChangeState, whose codes set
 * Reconnecting, Success, FailChange or FailReconnect. Every status change is followed by
 * updateViews, which locks or unlocks the input, shows the spinner, and picks the button label and
 * the visible container. In FailReconnect the button opens the system Wi-Fi settings instead, and
 * the screen closes once a connection is seen on return.
 */
package com.nortetia.roav.sdk.calverel.setting.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnEditorAction;

import app.camera.storage.CameraStorage;
import app.camera.storage.StringFormatUtils;
import app.camera.storage.WifiUtils;
import app.setting.TransferPasswordContract;
import app.setting.TransferPasswordPresenter;
import app.setting.view.SetPasswordView;
import app.statistics.Statistics;
import app.util.ToastUtils;

import com.dortevex.base.infra.log.Logger;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.nortetia.roav.sdk.calverel.R;
import com.nortetia.roav.sdk.calverel.R2;
import com.nortetia.roav.sdk.calverel.base.ui.BaseRoavHeaderActivity;
import com.nortetia.roav.widget.edittext.AutoPwdEditText;
import com.nortetia.roav.widget.edittext.SimpleTextWatcher;

public class SetPasswordActivity extends BaseRoavHeaderActivity<TransferPasswordContract> implements SetPasswordView {
    @BindView(R2.id.set_password_error_msg)
    TextView setPasswordErrorMsg;
    @BindView(R2.id.et_password)
    AutoPwdEditText etPassword;
    @BindView(R2.id.tv_wifi_ssid)
    TextView tvWifiSsid;
    @BindView(R2.id.v_change_container)
    View vChangeContainer;
    @BindView(R2.id.v_reconnect_container)
    View vReconnectContainer;
    @BindView(R2.id.v_btn_progress_container)
    View vBtnProgressContainer;
    @BindView(R2.id.btn_action)
    TextView tvAction;
    @BindView(R2.id.bar_circle)
    ProgressWheel barCircle;



    private String ssid;
    private String password;
    /**
     * Apart from the label, Success and FailChange render the same as Init; FailReconnect is the
     * only status that swaps the visible container and repurposes the button.
     */
    private enum  PwdStatus {
        Init,               // 初始状态
        Changing,           // 修改密码中
        Reconnecting,       // 重新连接中
        Success,            // 修改/重连接成功后
        FailReconnect,      // 尝试重新连接，但失败
        FailChange,         // 尝试修改密码，失败
    }

    /**
     * Starts at Init; every assignment in this class is followed by updateViews, so the views
     * always match it.
     */
    private PwdStatus status = PwdStatus.Init;

    /**
     * Any edit hides and clears a previous error message; the button container is enabled only
     * while the field holds at least one character, and the real password rules are left to
     * resetPassword.
     */
    private TextWatcher textWatcher = new SimpleTextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            super.beforeTextChanged(s, start, count, after);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            setPasswordErrorMsg.setVisibility(View.GONE);
            setPasswordErrorMsg.setText("");
            if (TextUtils.isEmpty(s.toString())) {
                vBtnProgressContainer.setEnabled(false);
            } else {
                vBtnProgressContainer.setEnabled(true);
            }
        }
    };

    //通过InputMethodManager隐藏软键盘
    private void hideKeyboard(IBinder token) {
        // getWindowToken is null when the view is not attached to a window, and in that case
        // nothing is hidden.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    //触摸位置是否在当前焦点 EditText 的区域之外
    private boolean isTouchOutsideEditText(View v, MotionEvent event) {
        if ((v != null) && (v instanceof EditText)) {
            // Bounds are taken in window coordinates; for an EditText at (40, 200) sized 300x60, a
            // touch at (100, 230) is inside and (100, 300) is outside. The strict comparisons
            // treat a touch exactly on an edge as outside.
            int[] location = {0, 0};
            v.getLocationInWindow(location);
            int left = location[0], top = location[1], bottom = top + v.getHeight(), right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的位置是 EditText的区域
                // 保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        // When nothing has focus, or the focused view is not an EditText, the keyboard is never
        // hidden.
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the start of a gesture is checked, and the event is always passed on, so the tap
        // still reaches whatever was touched.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isTouchOutsideEditText(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.set_password_activity;
    }

    @Override
    public TransferPasswordContract createPresenter() {
        return new TransferPasswordPresenter();
    }

    // 0: 成功, 1: 重新连接中, 2: 修改失败, 3: 重新连接失败
    @Override
    public void onPasswordChangeState(int type) {
        Logger.log(tag, "on change password complete, retCode=" + type);
        // Codes outside 0 to 3 match no case and leave the status unchanged.
        switch (type) {
            case 0: {
                // On success the screen closes right after the toast.
                status = PwdStatus.Success;
                updateViews();
                ToastUtils.showLongToast(getApplicationContext(), getString(R.string.reset_password_success));
                onBackPressed();
                break;
            }
            case 2: {
                // FailChange is rendered first. If Wi-Fi has dropped, it is replaced by
                // FailReconnect, which hides the change form and turns the button into a link to
                // Wi-Fi settings; otherwise the change form stays and shows a failure message.
                status = PwdStatus.FailChange;
                updateViews();
                if (!WifiUtils.isWifiConnected()) {
                    status = PwdStatus.FailReconnect;
                    updateViews();
                } else {
                    setPasswordErrorMsg.setText(getString(R.string.reset_password_fail));
                    setPasswordErrorMsg.setVisibility(View.VISIBLE);
                }
                break;
            }
            case 3: {
                status = PwdStatus.FailReconnect;
                updateViews();
                break;
            }

            case 1: {
                status = PwdStatus.Reconnecting;
                updateViews();
                break;
            }
        }
    }

    @OnEditorAction(R2.id.et_password)
    boolean passwordEditorAction(int actionId) {
        // Only the Done key submits, and returning true consumes it; other IME actions return
        // false and get the default handling.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            Logger.log(tag, "password editor action");
            resetPassword();
            return true;
        }
        return false;
    }

    @OnClick(R2.id.v_btn_progress_container)
    void resetPassword() {
        // After a failed reconnect the same button opens the system Wi-Fi settings; request code
        // 101 is not checked when the result comes back.
        if (status == PwdStatus.FailReconnect) {
            Intent intentOpenWiFiSettings = new Intent(Settings.ACTION_WIFI_SETTINGS);
            startActivityForResult(intentOpenWiFiSettings, 101);
            return;
        }

        Statistics.reportEvent("WiFi setting", "WiFi setting-confirm");
        String wifiPwd = etPassword.getText().toString();

        // An invalid password shows an error and returns with the status unchanged, so the form
        // stays editable.
        if (!WifiUtils.isValidPassword(wifiPwd)) {
            Logger.log(tag, "reset password fail! password=***");
            setPasswordErrorMsg.setText(getString(R.string.incorrect_password));
            setPasswordErrorMsg.setVisibility(View.VISIBLE);
            return;
        }

        setPasswordErrorMsg.setVisibility(View.GONE);
        setPasswordErrorMsg.setText("");

        // The SSID sent is read from CameraStorage here, not from the connected-network fallback
        // that showWifiSsid may have displayed.
        ssid = CameraStorage.getWifiSsid();
        password = wifiPwd;
        // Setting Changing before the call locks the input and the button through updateViews
        // until the presenter answers.
        status = PwdStatus.Changing;
        updateViews();
        Logger.log(tag, "do send wifi password to camera command");
        presenter.transferPassword(ssid, password);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return lands here, whatever the request or result code, and the activity finishes
        // once a connection is reported.
        if (WifiUtils.isConnected()) {
            Logger.log(tag, "connect to roav cam success!");
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The password variation masks the text, and the no-suggestions flag keeps it out of the
        // keyboard's suggestion strip.
        etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD
                | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        etPassword.setPlainIcon(R.drawable.no_visible);
        etPassword.setCipherIcon(R.drawable.visible);

        showWifiSsid();
        updateViews();

        etPassword.addTextChangedListener(textWatcher);
        // This must come after updateViews, which enables the button for Init; the field is still
        // empty here, so the watcher's rule that no text means disabled is applied up front.
        vBtnProgressContainer.setEnabled(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Covers returning from Wi-Fi settings: if the reconnect failure was resolved meanwhile,
        // the screen closes.
        if (status == PwdStatus.FailReconnect && WifiUtils.isConnected()) {
            onBackPressed();
        }
    }

    private void showWifiSsid() {
        String savedSsid = CameraStorage.getWifiSsid();

        // If no SSID is stored, the currently connected network's SSID is shown instead.
        if (TextUtils.isEmpty(savedSsid) && WifiUtils.isConnected()) {
            savedSsid = WifiUtils.getConnectionInfo().getSSID();
        }

        if (TextUtils.isEmpty(savedSsid)) {
            tvWifiSsid.setVisibility(View.GONE);
        } else {
            tvWifiSsid.setVisibility(View.VISIBLE);
            // Android may report an SSID wrapped in double quotes, so "\"Cam\"" is shown as Cam; a
            // name without quotes passes through unchanged.
            tvWifiSsid.setText(StringFormatUtils.format(getString(R.string.set_wifi_ssid), savedSsid.replaceAll("\"", "")));
        }
    }

    private void updateViews() {
        // modify password container
        boolean editEnable = !(status == PwdStatus.Changing || status == PwdStatus.Reconnecting);
        etPassword.setEnabled(editEnable);
        vBtnProgressContainer.setEnabled(editEnable);
        barCircle.setVisibility(editEnable ? View.GONE : View.VISIBLE);

        // The change container shows in every status but FailReconnect, the reconnect one only there.
        vChangeContainer.setVisibility(status == PwdStatus.FailReconnect ? View.GONE : View.VISIBLE);
        vReconnectContainer.setVisibility(status != PwdStatus.FailReconnect ? View.GONE : View.VISIBLE);

        // Init, Success and FailChange all show the confirm label.
        switch (status) {
            case Init: {
                tvAction.setText(R.string.confirm);
                break;
            }

            case Changing: {
                tvAction.setText(R.string.reseting);
                break;
            }

            case Reconnecting: {
                tvAction.setText(R.string.reconnecting);
                break;
            }

            case Success: {
                tvAction.setText(R.string.confirm);
                break;
            }

            case FailChange: {
                tvAction.setText(R.string.confirm);
                break;
            }

            case FailReconnect: {
                tvAction.setText(R.string.go_to_wifi_settings);
                break;
            }
        }
    }
}
