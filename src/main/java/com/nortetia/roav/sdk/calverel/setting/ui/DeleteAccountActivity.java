/*
 * Lets the user confirm account deletion. The delete button checks connectivity and asks
 * DestroyUserPresenter to destroy the user, while the presenter drives showLoading, hideLoading,
 * showError and onDestroyUserSuccess. On success the local account data is cleared, result code 11
 * is set for the caller, and the login screen opens.
 */
package com.nortetia.roav.sdk.calverel.setting.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import permission.AppPermissionHelper;
import app.setting.DestroyUserContract;
import app.setting.DestroyUserPresenter;
import app.setting.view.DestroyUserView;
import app.camera.storage.CameraStorage;
import app.util.LocationUtils;
import app.util.ToastUtils;

import com.dortevex.base.infra.log.Logger;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.nortetia.roav.sdk.calverel.R;
import com.nortetia.roav.sdk.calverel.account.login.LoginActivity;
import com.nortetia.roav.sdk.calverel.base.ui.BaseRoavHeaderActivity;

public class DeleteAccountActivity extends BaseRoavHeaderActivity<DestroyUserContract> implements DestroyUserView {

    @BindView(2851)
    TextView btnDelete;

    @BindView(2828)
    ProgressWheel barCircle;

    @BindView(3083)
    FrameLayout layoutLoading;

    @Override
    public DestroyUserPresenter createPresenter() {

        return new DestroyUserPresenter();
    }

    /**
     * setResult must come before finish for AccountActivity to receive 11 and close. Saving an
     * empty string leaves the stored account JSON empty, which AccountActivity treats as no
     * account.
     */
    @Override
    public void onDestroyUserSuccess() {
        AppPermissionHelper.resetPermissions(this);
        CameraStorage.saveAccountInfo("");
        setResult(11);
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }


    @Override
    public void hideLoading() {
        Logger.d(tag, "hide loading");
        layoutLoading.setVisibility(View.GONE);
        barCircle.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
        Logger.d(tag, "show loading");
        layoutLoading.setVisibility(View.VISIBLE);
        barCircle.setVisibility(View.VISIBLE);
    }

    @Override
    public void showError(String error) {
        // Null or empty messages are dropped without a toast.
        if (!TextUtils.isEmpty(error))
            ToastUtils.showShortToast(getApplicationContext(), error);
    }

    /**
     * Returns true after showing the network tip toast when no connection is reported, so the
     * caller only needs to skip its work.
     */
    public boolean isNetworkUnavailable() {
        if (!LocationUtils.isNetworkConnected(getBaseContext())) {
            ToastUtils.showShortToast(getApplicationContext(), getString(com.nortetia.roav.sdk.calverel.R.string.network_tip));
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_delete_account;
    }

    @Override
    protected void onDestroy() {
        // The null check covers a presenter that was never created; cancelRequest runs before the
        // base class tears down.
        if (presenter != null) {
            presenter.cancelRequest();
        }
        super.onDestroy();
    }


    @OnClick(2851)
    public void onViewClicked() {
        if (!isNetworkUnavailable()) {
            presenter.destroyUser();
        }
    }
}
