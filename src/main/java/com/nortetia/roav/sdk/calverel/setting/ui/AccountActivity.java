/*
 * Shows the signed-in account from the JSON stored by CameraStorage and offers a change-password
 * entry and a delete-account flow. onCreate parses the stored account into accountModel, which the
 * click handler reads for the email it passes on. Deleting goes through a confirmation dialog,
 * then DeleteAccountActivity with request code 10. When that screen returns result code 11, this
 * activity finishes.
 */
package com.nortetia.roav.sdk.calverel.setting.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import presenter.BasePresenter2;
import app.statistics.Statistics;
import app.camera.storage.CameraStorage;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.nortetia.roav.sdk.calverel.account.login.ForgetPasswordActivity;
import com.nortetia.roav.sdk.calverel.account.model.AccountModel;
import com.nortetia.roav.sdk.calverel.base.ui.BaseRoavHeaderActivity;

public class AccountActivity extends BaseRoavHeaderActivity {

    @BindView(com.nortetia.roav.sdk.calverel.R.id.tv_username)
    TextView tvUsername;
    @BindView(com.nortetia.roav.sdk.calverel.R.id.tv_changepassword)
    TextView tvChangepassword;
    @BindView(com.nortetia.roav.sdk.calverel.R.id.ll_change_password)
    LinearLayout llChangePassword;
    @BindView(com.nortetia.roav.sdk.calverel.R.id.tv_changepassword_label)
    TextView tvChangepasswordLabel;
    /**
     * Stays null when no account JSON is stored, so readers must check it, as onViewClicked does.
     */
    AccountModel accountModel;
    /**
     * Holds the confirmation dialog; its button callbacks dismiss through this field rather than
     * through the dialog passed to them.
     */
    MaterialDialog dialog;

    @Override
    public BasePresenter2 createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return com.nortetia.roav.sdk.calverel.R.layout.account_activity;
    }

    private void initViews() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        String accountJson = CameraStorage.getAccountInfo();
        // With empty stored JSON nothing is parsed: the username view keeps its layout text and
        // the change-password row keeps its layout visibility.
        if (!TextUtils.isEmpty(accountJson)) {
            Gson gson = new Gson();
            accountModel = gson.fromJson(accountJson, AccountModel.class);
            // The nickname is shown when non-empty; otherwise the email is shown.
            tvUsername.setText(TextUtils.isEmpty(accountModel.getNick_name()) ? accountModel.getEmail() : accountModel.getNick_name());
            // Only login_platform 0 shows the change-password row; every other value hides it.
            if (accountModel.getLogin_platform() == 0) {
                llChangePassword.setVisibility(View.VISIBLE);
            } else {
                llChangePassword.setVisibility(View.GONE);
            }
        }

    }

    /**
     * The three password views all open ForgetPasswordActivity with the same title. The email
     * extra is added only when an account with a non-empty email was parsed, so the next screen
     * may receive none.
     */
    @OnClick({com.nortetia.roav.sdk.calverel.R.id.tv_username, com.nortetia.roav.sdk.calverel.R.id.tv_changepassword, com.nortetia.roav.sdk.calverel.R.id.ll_change_password, com.nortetia.roav.sdk.calverel.R.id.tv_changepassword_label})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == com.nortetia.roav.sdk.calverel.R.id.tv_username) {
            // Clicking the user name does nothing
        } else if (id == com.nortetia.roav.sdk.calverel.R.id.tv_changepassword) {
            Intent intent = new Intent(getBaseContext(), ForgetPasswordActivity.class);
            intent.putExtra("title",getString(com.nortetia.roav.sdk.calverel.R.string.change_password));
            if (accountModel!=null&& !TextUtils.isEmpty(accountModel.getEmail())){
                intent.putExtra("email",accountModel.getEmail());
            }
            startActivity(intent);
        } else if (id == com.nortetia.roav.sdk.calverel.R.id.ll_change_password) {
            Intent intent = new Intent(getBaseContext(), ForgetPasswordActivity.class);
            intent.putExtra("title",getString(com.nortetia.roav.sdk.calverel.R.string.change_password));
            if (accountModel!=null&& !TextUtils.isEmpty(accountModel.getEmail())){
                intent.putExtra("email",accountModel.getEmail());
            }
            startActivity(intent);
        } else if (id == com.nortetia.roav.sdk.calverel.R.id.tv_changepassword_label) {
            Intent intent = new Intent(getBaseContext(), ForgetPasswordActivity.class);
            intent.putExtra("title",getString(com.nortetia.roav.sdk.calverel.R.string.change_password));
            if (accountModel!=null&& !TextUtils.isEmpty(accountModel.getEmail())){
                intent.putExtra("email",accountModel.getEmail());
            }
            startActivity(intent);
        }
    }


    /**
     * autoDismiss(false) means the buttons do not close the dialog themselves, so each callback
     * calls dismiss. The callbacks use the dialog field, which is assigned as soon as show()
     * returns on the main thread, before any button press can be handled.
     */
    private void showDeleteDialog() {
        dialog = new MaterialDialog.Builder(this)
                .backgroundColorRes(com.nortetia.roav.sdk.calverel.R.color.white)
                .title(getString(com.nortetia.roav.sdk.calverel.R.string.delete_account_title))
                .content(getString(com.nortetia.roav.sdk.calverel.R.string.delete_account_warn))
                .autoDismiss(false)
                .cancelable(false)
                .canceledOnTouchOutside(true)
                .cancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog1) {
                        dialog.dismiss();
                    }
                })
                .negativeText(com.nortetia.roav.sdk.calverel.R.string.cancel)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog1, DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .positiveText(com.nortetia.roav.sdk.calverel.R.string.delete)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog1, DialogAction which) {
                        // Request code 10 is the value onActivityResult matches.
                        dialog.dismiss();
                        Intent intent = new Intent(AccountActivity.this, DeleteAccountActivity.class);
                        startActivityForResult(intent, 10, null);
                    }
                }).show();
    }

    /**
     * Reports the statistics event before asking for confirmation, so the event is counted even
     * when the user cancels.
     */
    @OnClick(com.nortetia.roav.sdk.calverel.R.id.tv_delete_count)
    public void deleteAccount() {
        Statistics.reportEvent("account", "account-delete account");
        showDeleteDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match. 11 is the result DeleteAccountActivity sets after a successful
        // deletion, so leaving that screen without deleting keeps this one open.
        if ((requestCode == 10) && (resultCode == 11)) {
            finish();
        }
    }
}
