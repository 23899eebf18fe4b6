/*
 * Drives the account page, which shows either a login prompt or the signed-in user's name and
 * sign-in icon, the size of the camera cache folder, and entries for rating the app, the about
 * page, account details, logout and cache cleanup. initState rebuilds the page from the stored
 * login state and account JSON. It runs when the view is created, on resume while the fragment is
 * not hidden, and whenever the fragment is shown again. Clicks arrive through onViewClicked, which
 * dispatches on the view id. Logout goes through a confirmation dialog before the stored login
 * state is cleared and the header is reset.
 */
package com.nortetia.roav.sdk.calverel.home.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.camera.storage.CameraStorage;
import app.camera.storage.StorageFileUtils;
import app.camera.storage.StringFormatUtils;
import app.mvp.BaseMvpFragment;
import app.statistics.Statistics;
import app.util.FileUtils;
import app.util.ToastUtils;
import upgrade.state.AppUpgradeState;
import permission.AppPermissionHelper;
import presenter.BasePresenter2;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.dortevex.base.infra.log.Logger;
import com.nortetia.roav.sdk.calverel.R;
import com.nortetia.roav.sdk.calverel.R2;
import com.nortetia.roav.sdk.calverel.account.login.LoginActivity;
import com.nortetia.roav.sdk.calverel.account.model.AccountModel;
import com.nortetia.roav.sdk.calverel.setting.ui.AboutActivity;
import com.nortetia.roav.sdk.calverel.setting.ui.AccountActivity;

public class UserCenterFragment extends BaseMvpFragment {

    @BindView(R2.id.btn_loginout)
    TextView btnLoginout;
    @BindView(R2.id.tv_cache_size)
    TextView tvCacheSize;
    @BindView(R2.id.tv_welcome)
    TextView tvWelcome;
    @BindView(R2.id.account_username)
    TextView accountUsername;
    @BindView(R2.id.tv_rate)
    TextView tvRate;
    @BindView(R2.id.tv_about)
    TextView tvAbout;
    @BindView(R2.id.account_layout)
    RelativeLayout accountLayout;
    @BindView(R2.id.rl_head_content)
    RelativeLayout headContentRL;
    @BindView(R2.id.ll_clean_cache)
    LinearLayout llCleanCache;

    /**
     * Holds the logout dialog most recently built by showLogoutDialog; each call replaces it with
     * a new instance.
     */
    MaterialDialog logoutDialog;

    /**
     * Clears the stored login state, then puts the header into the same logged-out layout
     * initState uses: logout button and username hidden, login prompt text, content centred. The
     * username text and icon are left as they were, only hidden.
     */
    private void logout() {
        AppPermissionHelper.clearLoginState(getContext());
        btnLoginout.setVisibility(View.GONE);
        accountUsername.setVisibility(View.GONE);
        tvWelcome.setText(getString(R.string.login));
        setHeadContentRule(RelativeLayout.CENTER_IN_PARENT);
    }

    /**
     * Uses the drawable's minimum size as its bounds because setCompoundDrawables, unlike the
     * WithIntrinsicBounds variant, draws nothing without bounds. The icon goes on the left, and
     * any other compound drawables on the view are removed.
     */
    private void setCompoundIcon(TextView textView, int resId) {
        Drawable drawable = getResources().getDrawable(resId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        textView.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * Builds fresh WRAP_CONTENT params with a single rule instead of editing the existing ones, so
     * switching between CENTER_IN_PARENT and CENTER_VERTICAL never leaves the old rule active; any
     * other params the header had are replaced as well.
     */
    private void setHeadContentRule(int rule) {
        RelativeLayout.LayoutParams accLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        accLayoutParams.addRule(rule);
        headContentRL.setLayoutParams(accLayoutParams);
    }

    private void initState() {
        // Logged-out branch: everything account-specific is hidden and the header is centred both
        // ways.
        if (!AppPermissionHelper.isLoggedIn(getContext())) {
            btnLoginout.setVisibility(View.GONE);
            accountUsername.setVisibility(View.GONE);
            tvWelcome.setText(getString(R.string.login));
            setHeadContentRule(RelativeLayout.CENTER_IN_PARENT);
            refreshCacheSize();
        } else {
            // Logged-in branch: the header is only vertically centred and the logout button is
            // shown; the username appears only if stored account JSON parses to a model.
            setHeadContentRule(RelativeLayout.CENTER_VERTICAL);
            tvWelcome.setText(getString(R.string.Welcome));
            btnLoginout.setVisibility(View.VISIBLE);
            String accountInfo = CameraStorage.getAccountInfo();
            // With empty account info the username view keeps whatever visibility it had before.
            if (!TextUtils.isEmpty(accountInfo)) {
                AccountModel accountModel = new Gson().fromJson(accountInfo, AccountModel.class);

                if (accountModel != null) {
                    accountUsername.setText(TextUtils.isEmpty(accountModel.getNick_name()) ?
                            accountModel.getEmail() : accountModel.getNick_name());
                    // Login platform values 0, 1 and 2 each pick their own icon resource; any
                    // other value falls back to the same icon as 0.
                    switch (accountModel.getLogin_platform()) {
                        case 0:
                            setCompoundIcon(accountUsername, R.drawable.icon_email_login);
                            break;
                        case 1:
                            setCompoundIcon(accountUsername, R.drawable.icon_small_facebook);
                            break;
                        case 2:
                            setCompoundIcon(accountUsername, R.drawable.googleplus);
                            break;
                        default:
                            setCompoundIcon(accountUsername, R.drawable.icon_email_login);
                            break;
                    }
                    accountUsername.setVisibility(View.VISIBLE);
                }
            }
            refreshCacheSize();
        }
    }

    /**
     * Builds and shows a confirmation dialog. autoDismiss is off, so each button callback must
     * dismiss the dialog itself; only the positive button goes on to logout.
     */
    private void showLogoutDialog() {
        logoutDialog = new MaterialDialog.Builder(getActivity())
                .backgroundColorRes(R.color.white)
                .title(getString(R.string.logout))
                .content(getString(R.string.logout_warn))
                .autoDismiss(false)
                .cancelable(false)
                .canceledOnTouchOutside(true)
                .negativeText(R.string.cancel)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .positiveText(R.string.ok)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                        logout();
                    }
                })
                .show();
    }

    @Override
    public BasePresenter2 createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_user_center;
    }

    /**
     * Creates the cache directory if needed and updates the label only when that reports success,
     * so on failure the previous text stays. The size is formatted to one decimal and the mb
     * string appended, so 12.345 becomes "12.3" followed by the unit.
     */
    private void refreshCacheSize() {
        boolean ret = FileUtils.createDirs(CameraStorage.getCachePath());
        if (ret) {
            double cache_size = StorageFileUtils.getFileSize(CameraStorage.getCachePath(), 3);
            tvCacheSize.setText(StringFormatUtils.format("%.1f", cache_size) + getString(R.string.mb));
        }
    }

    protected final boolean isPackageInstalled(String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed,
            // which is turned into false.
            getContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Refresh hook for the page; here it simply reruns initState.
     */
    protected void refreshLoginState() {
        initState();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View cv = super.onCreateView(inflater, container, savedInstanceState);
        // initState reads the bound view fields, so it must run only after the base class has
        // built the view.
        initState();
        return cv;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Shown again after a hide: rebuild from the current login state, since a login or logout
        // may have happened on another screen.
        if (!hidden) {
            refreshLoginState();
        } else {
            onUserHidden();
        }
    }

    /**
     * Empty hook called when the fragment is hidden, or paused while visible; subclasses can
     * override it.
     */
    protected void onUserHidden() {
    }

    @Override
    public void onPause() {
        // Only a visible fragment reports being hidden here, so a pause while already hidden does
        // not fire the hook a second time.
        if (isVisible()) {
            onUserHidden();
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hidden fragments skip the refresh here; they get it from onHiddenChanged when shown.
        if (isAdded() && !isHidden()) {
            refreshLoginState();
        }
    }

    void openAppStore() {
        if (AppUpgradeState.getInstance().isEnabled()) {
            return;
        }
        final String appPackageName = getContext().getPackageName();
        try {
            if (isPackageInstalled("com.google.market")) {
                getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
            } else {
                try {
                    getContext().startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                } catch (Exception e) {
                    ToastUtils.showLongToast(getContext().getApplicationContext(), getContext().getString(R.string.google_play_not_found));
                    Logger.error(tag, "start google play failed!", e);
                }
            }
        } catch (Exception anfe) {
            try {
                getContext().startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
            } catch (Exception e) {
                ToastUtils.showLongToast(getContext().getApplicationContext(), getContext().getString(R.string.google_play_not_found));
                Logger.error(tag, "start google play failed!", e);
            }
        }
    }

    /**
     * The annotation uses R2 ids while the comparisons below use R ids; both must name the same
     * five views.
     */
    @OnClick({R2.id.tv_rate, R2.id.tv_about, R2.id.account_layout, R2.id.btn_loginout, R2.id.ll_clean_cache})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.tv_rate) {
            openAppStore();
        } else if (id == R.id.tv_about) {
            Statistics.reportEvent("account", "account-about");
            getActivity().startActivity(new Intent(getActivity(), AboutActivity.class));
        } else if (id == R.id.account_layout) {
            // An existing login opens account details; otherwise the login screen is opened and a
            // login event is reported.
            if (AppPermissionHelper.isLoggedIn(getContext())) {
                getActivity().startActivity(new Intent(getActivity(), AccountActivity.class));
            } else {
                Statistics.reportEvent("account", "account-login");
                getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
            }
        } else if (id == R.id.btn_loginout) {
            Statistics.reportEvent("account", "account-logout");
            showLogoutDialog();
        } else if (id == R.id.ll_clean_cache) {
            // Clears the cache path through StorageFileUtils and recounts at once, so the label
            // shows the new size.
            StorageFileUtils.deleteFiles(CameraStorage.getCachePath(), false);
            refreshCacheSize();
        }
    }
}
