/*
 * Collects a free-text suggestion and a reply email, and hands both, trimmed, to the presenter
 * built in createPresenter. The commit button is enabled only while both fields hold text. Two
 * text watchers share that button state: the suggestion watcher also updates the length counter,
 * and the email watcher caches the trimmed address that onViewClicked later validates. While a
 * send is in flight the inputs are disabled and a loading view shows. onFeedbackResult undoes that
 * and leaves the screen only on success.
 */
package com.nortetia.roav.sdk.calverel.setting.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.camera.storage.EmailUtils;
import app.camera.storage.NavigationUtils;
import app.setting.FeedbackContract;
import app.setting.FeedbackPresenter;
import app.setting.view.FeedbackView;
import app.statistics.Statistics;
import app.util.ToastUtils;

import com.dortevex.base.infra.log.Logger;
import com.nortetia.roav.sdk.calverel.R;
import com.nortetia.roav.sdk.calverel.R2;
import com.nortetia.roav.sdk.calverel.base.ui.BaseRoavHeaderActivity;

/**
 * Screen for sending a suggestion with a reply email. The presenter sends it and reports back
 * through onFeedbackResult.
 */
public class FeedbackActivity extends BaseRoavHeaderActivity<FeedbackContract> implements FeedbackView {

    @BindView(R2.id.tv_count)
    TextView tvCount;
    @BindView(R2.id.et_suggest)
    EditText etSuggest;
    @BindView(R2.id.et_email)
    EditText etEmail;
    @BindView(R2.id.v_loading_container)
    View vLoadingContainer;
    @BindView(R2.id.bar_circle)
    View barCircle;
    @BindView(R2.id.btn_commit)
    TextView btnCommit;

    @Override
    protected int getLayoutId() {
        return R.layout.feedback_activity;
    }

    @Override
    public FeedbackContract createPresenter() {
        return new FeedbackPresenter();
    }

    /**
     * Trimmed copy of the email field, refreshed by the email watcher on every edit and read by
     * onViewClicked; it is null before the first email edit.
     */
    private String email;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts disabled because both fields begin empty; only the watchers below turn it on.
        btnCommit.setEnabled(false);
        etSuggest.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter counts trimmed characters, so a suggestion of "  hi " shows 2/1000.
                int len = s.toString().trim().length();
                Logger.log(tag, "on text change, len=" + len);
                tvCount.setText(len + "/1000");
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-checks both fields after every suggestion edit, so clearing either one
                // disables the button again; this check reads the raw email text, whereas the
                // email watcher tests the trimmed value.
                if (!TextUtils.isEmpty(etEmail.getText().toString()) && !TextUtils.isEmpty(etSuggest.getText().toString())) {
                    btnCommit.setEnabled(true);
                } else {
                    btnCommit.setEnabled(false);
                }
            }
        });

        etEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Caching the trimmed address here means onViewClicked validates and sends exactly
                // what this watcher last saw.
                email = s.toString().trim();
                if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(etSuggest.getText().toString())) {
                    btnCommit.setEnabled(true);
                } else {
                    btnCommit.setEnabled(false);
                }
            }
        });
    }

    @OnClick(R2.id.btn_commit)
    public void onViewClicked() {
        Statistics.reportEvent("Feedback", "Feedback-Send");
        // Non-empty is not enough: the address must pass isValidEmail, otherwise focus moves to
        // the email field, a toast explains, and nothing is sent.
        if (!EmailUtils.isValidEmail(email)) {
            Logger.log(tag, "invalidate email:" + email);
            etEmail.requestFocus();
            ToastUtils.showShortToast(getApplicationContext(), getString(R.string.invalidate_email));
            return;
        }

        // Either field may hold focus at this point, so the keyboard is hidden for both.
        NavigationUtils.toggleKeyboard(etSuggest, false);
        NavigationUtils.toggleKeyboard(etEmail, false);
        // Both fields stay disabled while sending. onFeedbackResult re-enables them on success and on
        // failure.
        vLoadingContainer.setVisibility(View.VISIBLE);
        etEmail.setEnabled(false);
        etSuggest.setEnabled(false);
        barCircle.setVisibility(View.VISIBLE);
        // The suggestion is trimmed before sending, matching how the counter measures it.
        String content = etSuggest.getText().toString().trim();
        Logger.log(tag, "send feedback failed, email=" + email + ", content=" + content);

        presenter.sendFeedback(email, content);
    }

    @Override
    public void onFeedbackResult(boolean result) {
        Logger.log(tag, "on send feedback complete, success=" + result);
        vLoadingContainer.setVisibility(View.INVISIBLE);
        barCircle.setVisibility(View.INVISIBLE);
        etEmail.setEnabled(true);
        etSuggest.setEnabled(true);
        // A long toast is shown for either outcome; on failure the screen stays open with the
        // typed text so the user can retry.
        ToastUtils.showLongToast(getApplicationContext(), getString(result ? R.string.send_feedback_success : R.string.send_feedback_fail));
        if (result) {
            onBackPressed();
        }
    }

}
