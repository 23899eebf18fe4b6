/*
 * Builds and shows the home screen's dialogs and handles their buttons: the app upgrade prompt,
 * the like-app and review chain, campaign and push-message links, disconnect confirmations and the
 * firmware update dialog. It keeps only the owning CamHomeActivity and reads and writes that
 * activity's state directly, namely the weak references reviewDialogRef and upgradeDialogRef,
 * firmwareUpdateDialog and the red-dot flag. The review flow runs in this order:
 * showLikeAppDialog, then handleReviewChoice, which closes that dialog and opens either the
 * store-review dialog or the feedback dialog. Campaign links from push extras and from
 * CampaignPushCheckData follow the same rule. An empty url_ex opens the in-app web page. Otherwise
 * openAppStoreUrl tries an external view intent and falls back to the web page.
 */
package com.nortetia.roav.sdk.calverel.home.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.camera.storage.FormatUtils;
import app.camera.storage.TimeParser;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dortevex.base.infra.log.Logger;
import com.nortetia.roav.sdk.calverel.R;
import com.nortetia.roav.sdk.calverel.appupgrade.net.AppUpgradeInfo;
import com.nortetia.roav.sdk.calverel.base.ui.CommonWebActivity;
import com.nortetia.roav.sdk.calverel.base.ui.LiveChatWebActivity;
import com.nortetia.roav.sdk.calverel.firmware.ui.FWUpdateActivity;
import com.nortetia.roav.sdk.calverel.home.model.CampaignPushCheckData;

import app.calverel.autoconnect.AutoConnectCallbacks;
import app.calverel.cam.CloudService;

import app.util.ToastUtils;
import app.util.DeviceUtils;

import app.statistics.Statistics;

import app.keyvalue.KeyValueFacade;

import upgrade.state.AppUpgradeState;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Must be built with the activity whose dialog fields it manages, because every method
 * dereferences that activity without a null check.
 */
public class HomeDialogController {

    public static final String TAG = "HomeDialogController";

    /**
     * Serves as the context for every dialog built here and as the place where dialog handles are
     * stored, so it owns their lifetime.
     */
    private CamHomeActivity activity;

    public HomeDialogController(CamHomeActivity context) {
        this.activity = context;
    }

    /**
     * Reached only through handleReviewChoice(true). It logs a launch event. With
     * autoDismiss(false), each callback must dismiss the dialog itself, and the Yes path closes it
     * before leaving for the store.
     */
    private void showAppReviewDialog() {
        Statistics.reportEventWithAction("Review", "AppReview2", "AppReviewLaunch");
        new MaterialDialog.Builder(activity)
                .content(activity.getResources().getString(R.string.app_review_content))
                .autoDismiss(false)
                .cancelable(false)
                .negativeText(activity.getString(R.string.no_thanks)).onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                Statistics.reportEventWithAction("Review", "AppReview2", "AppReview-No");
                dialog.dismiss();
            }
        }).positiveText(activity.getString(R.string.ok_sure)).onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                dialog.dismiss();
                Statistics.reportEventWithAction("Review", "AppReview2", "AppReview-Yes");
                openGooglePlay();
            }
        }).build().show();
    }

    /**
     * Reached through handleReviewChoice(false). The positive button opens live chat at the URL
     * that CloudService returns for this activity, with the feedback_chat string as its title.
     */
    private void showFeedbackDialog() {
        new MaterialDialog.Builder(activity)
                .content(activity.getResources().getString(R.string.feedback_review))
                .autoDismiss(false)
                .cancelable(false)
                .negativeText(activity.getString(R.string.no_thanks)).onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                dialog.dismiss();
                Statistics.reportEventWithAction("Review", "AppReview2", "AppReview-NoFeedback");
            }
        }).positiveText(activity.getString(R.string.ok_sure)).onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                dialog.dismiss();
                Statistics.reportEventWithAction("Review", "AppReview2", "AppReview-Feedback");
                LiveChatWebActivity.start(CloudService.getInstance().getLiveChatUrl(activity),
                        activity.getResources().getString(R.string.feedback_chat), activity);
            }
        }).build().show();
    }

    /**
     * Shows the prompt from the cached "app_upgrade_info" only when all of these hold: the info
     * exists, it is flagged as needing an upgrade, its android_latest_version is above the
     * installed version code, its language is null or matches the device language, and it is not
     * equal to the last shown info. For example, installed 120 and latest 121 with language "en"
     * on a "de" device returns without a dialog.
     */
    void checkAppUpgrade() {

        int versionCode = DeviceUtils.getVersionCode(activity);
        AppUpgradeInfo latestInfo = KeyValueFacade.get("app_upgrade_info", null);
        AppUpgradeInfo prevInfo = AppUpgradeState.getInstance().getLastShownInfo();
        String currentLanguage = Locale.getDefault().getLanguage();
        Logger.info(activity.tag, "check show app upgrade, currVersionCode=" + versionCode + ", prevShowInfo=" + prevInfo + ", latestInfo=" + latestInfo +",currentLanguage:" + currentLanguage);
        // Equal versions also stop here. Latest 120 against installed 120 returns, because the
        // test is <=.
        if (latestInfo == null || !latestInfo.is_need_upgrade || latestInfo.android_latest_version <= versionCode) {
            return;
        }
        if (latestInfo.language != null && !latestInfo.language.equals(currentLanguage)) {
            return;
        }
        // An info that equals the one recorded on the previous showing is skipped, so the prompt
        // appears once per distinct info.
        if (prevInfo != null && prevInfo.equals(latestInfo)) {
            return;
        }

        // remember this info so the same prompt is not shown again
        AppUpgradeState.getInstance().setLastShownInfo(latestInfo);

        // 应用升级弹窗
        final AppUpgradeInfo finalLatestInfo = latestInfo;
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        // Forced prompts cannot be closed with back, because cancelable takes the negation of
        // is_forced. Touching outside never closes either kind.
        builder.title(latestInfo.title)
                .content(latestInfo.description)
                .cancelable(!latestInfo.is_forced)
                .canceledOnTouchOutside(false)
                .autoDismiss(false)
                .cancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        Logger.info(activity.tag, "cancel upgrade");
                        dismissUpgradeDialog();
                    }
                })
                .positiveText(activity.getString(R.string.update_now))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // On a forced update, Update Now leaves the dialog open, so it is still
                        // there when the user returns from the store. Only the normal variant
                        // closes it first.
                        if (!finalLatestInfo.is_forced) {
                            Statistics.reportEventWithAction("FirmwareUpdate",
                                    "NormalUpdate",
                                    "UpdateNow");
                            dismissUpgradeDialog();
                        }else {
                            Statistics.reportEventWithAction("FirmwareUpdate",
                                    "ForceUpdate",
                                    "UpdateNow");
                        }
                        openGooglePlay();
                    }
                });
        // Only non-forced prompts get a Cancel button. A forced prompt offers no way out except
        // the store.
        if (!latestInfo.is_forced) {
            Statistics.reportEventWithAction("FirmwareUpdate",
                    "NormalUpdate",
                    "Show");
            builder.negativeText(activity.getString(R.string.cancel))
                    .negativeColorRes(R.color.gray_FF999999)
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            dismissUpgradeDialog();
                        }
                    });
        }else {
            Statistics.reportEventWithAction("FirmwareUpdate",
                    "ForceUpdate",
                    "Show");
        }
        // Any earlier upgrade dialog that is still showing is closed before its weak reference is
        // overwritten, so two prompts never stack.
        dismissUpgradeDialog();
        MaterialDialog dialog = builder.build();
        // The handle is kept weakly so the activity does not hold the dialog alive.
        // dismissUpgradeDialog reads it back.
        activity.upgradeDialogRef = new WeakReference<>(dialog);
        dialog.show();
    }

    /**
     * The answer goes to the activity before any dialog changes. Both branches close the like-app
     * dialog first, so the follow-up dialog replaces it rather than stacking on it.
     */
    void handleReviewChoice(boolean choose) {
        activity.onLikeAppAnswered(choose);
        if (choose) {
            dismissReviewDialog();
            showAppReviewDialog();
        } else {
            dismissReviewDialog();
            showFeedbackDialog();
        }
    }

    /**
     * Does nothing when the reference is null or its dialog has been collected. The reference is
     * cleared and nulled only when the dialog is showing, so a hidden dialog keeps its reference.
     */
    void dismissReviewDialog() {
        MaterialDialog dialog = activity.reviewDialogRef != null ? activity.reviewDialogRef.get() : null;
        if (dialog == null) {
            return;
        }
        if (dialog.isShowing()) {
            dialog.dismiss();
            activity.reviewDialogRef.clear();
            activity.reviewDialogRef = null;
        }
    }

    /**
     * Follows the same rules as dismissReviewDialog for the upgrade reference. checkAppUpgrade
     * calls it before showing a new prompt.
     */
    void dismissUpgradeDialog() {
        MaterialDialog dialog = activity.upgradeDialogRef != null ? activity.upgradeDialogRef.get() : null;
        if (dialog == null) {
            return;
        }
        if (dialog.isShowing()) {
            dialog.dismiss();
            activity.upgradeDialogRef.clear();
            activity.upgradeDialogRef = null;
        }
    }

    /**
     * Assumes firmwareUpdateDialog has been set; its own buttons call this. It re-shows the red
     * dot so the pending update stays flagged after the dialog closes.
     */
    public void dismissFirmwareUpdateDialog() {
        activity.firmwareUpdateDialog.dismiss();
        activity.setRedDotVisible(true);
    }

    /**
     * Formats the current moment as "yyyy-MM-dd HH:mm:ss" in the default locale and time zone.
     * isDateExpired parses that string back with TimeParser to get "now".
     */
    protected String getCurrentTime() {
        SimpleDateFormat dataFormate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return dataFormate.format(new Date(System.currentTimeMillis()));
    }

    /**
     * Handles push-message extras. A null bundle or an empty msg_type does nothing. "ota" opens
     * the firmware update screen, "activity" opens a link, and any other type is ignored.
     * campaign_name stays "" when the key is absent.
     */
    void handleFcmMessage(Bundle extras) {
        if (extras == null) {
            return;
        }
        String msgType = extras.getString("msg_type");

        if (FormatUtils.isEmptyString(msgType)) {
            return;
        }
        String campaignName = "";
        if (extras.containsKey("campaign_name")) {
            campaignName = extras.getString("campaign_name");
        }
        Logger.info(TAG, "fcm_Message campaignName: " + campaignName);

        if (msgType.equals("ota")) {
            activity.reportCampaign(campaignName, true, "InternalWebview");
            activity.startActivity(new Intent(activity, FWUpdateActivity.class));
        } else if (msgType.equals("activity")) {
            String url = null;
            if (extras.containsKey("url")) {
                url = extras.getString("url");
            }

            // A missing url_ex key leaves urlEx null, and that value goes straight to
            // FormatUtils.isEmptyString to pick the in-app or external branch.
            String urlEx = null;
            if (extras.containsKey("url_ex")) {
                urlEx = extras.getString("url_ex");
            }

            String title = "";
            if (extras.containsKey("title")) {
                title = extras.getString("title");
            }

            if (FormatUtils.isEmptyString(urlEx)) {
                activity.reportCampaign(campaignName, true, "InternalWebview");
                CommonWebActivity.start(url, title, activity, 10, System.currentTimeMillis(), campaignName);
            } else {
                openAppStoreUrl(campaignName, url, urlEx, title);
            }
        }
    }

    /**
     * date must not be null, because isEmpty is called on it. An empty date counts as expired.
     * Otherwise whole days between now and the date are taken by integer division, so 30 days 23
     * hours gives 30 and is not expired, while 31 days is. A future date gives a negative count
     * and is not expired. A parse failure leaves day at 0, which also counts as not expired.
     */
    protected boolean isDateExpired(String date) {
        if (date.isEmpty()) {
            return true;
        }
        long day = 0;
        try {
            Date current = TimeParser.parse(getCurrentTime());
            Date upDate = TimeParser.parse(date);
            day = (current.getTime() - upDate.getTime()) / (24 * 60 * 60 * 1000);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (day > 30) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Opens urlEx with an ACTION_VIEW intent. Timing and the external-app report happen only after
     * startActivity returns without throwing. Any exception, such as no app being able to handle
     * the link, reports the in-app route instead and opens url in CommonWebActivity.
     */
    void openAppStoreUrl(String campaignName, String url, String urlEx, String title) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlEx));
            activity.startActivity(intent);
            activity.startRecordTime(campaignName, true);
            activity.reportCampaign(campaignName, true, "AmazonApp");
        } catch (Exception e) {
            Logger.error(TAG, "start review urlEx error!" + e.getMessage());
            activity.reportCampaign(campaignName, true, "InternalWebview");
            CommonWebActivity.start(url, title, activity, 10, System.currentTimeMillis(), campaignName);
        }
    }

    /**
     * Tries the market: URI first, then the Play Store web page, then a toast. Each step runs only
     * if the previous startActivity threw.
     */
    void openGooglePlay() {
        final String appPackageName = activity.getPackageName();
        try {
            Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+appPackageName));
            activity.startActivity(marketIntent);
        } catch (Exception e) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id="+appPackageName)));
            } catch (Exception ex) {
                ToastUtils.showLongToast(activity.getApplicationContext(), activity.getString(R.string.google_play_not_found));
                Logger.error(TAG, "start google play failed!", ex);
            }
        }
    }

    /**
     * Shows nothing when the description is empty, and sets a title only when it is non-empty.
     * Every getter used here must return non-null, because isEmpty is called on each.
     */
    public void showCampaignDialog(final CampaignPushCheckData data) {
        if (data.getDescription().isEmpty()) {
            return;
        }
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        if (!data.getTitle().isEmpty()) {
            builder.title(data.getTitle());
        }
        builder.content(data.getDescription())
                .autoDismiss(false)
                .cancelable(false)
                .negativeText(activity.getString(R.string.no_thanks)).onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                dialog.dismiss();
                activity.reportCampaign(data.getCampaign_name(), false, "");
            }
        }).positiveText(activity.getString(R.string.ok_sure)).onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                dialog.dismiss();
                // With both links empty, OK only closes the dialog and reports nothing. No thanks,
                // by contrast, always reports the campaign with false and an empty channel.
                if (data.getUrl_ex().isEmpty() && data.getUrl().isEmpty()) {
                    return;
                }
                if (data.getUrl_ex().isEmpty()) {
                    activity.reportCampaign(data.getCampaign_name(), true, "InternalWebview");
                    CommonWebActivity.start(data.getUrl(), data.getTitle(), activity, 10, System.currentTimeMillis(), data.getCampaign_name());
                } else {
                    openAppStoreUrl(data.getCampaign_name(), data.getUrl(), data.getUrl_ex(), data.getTitle());
                }
            }
        }).build().show();
    }

    /**
     * OK disconnects before dismissing. Unlike showDisconnectTipDialog, it leaves
     * AutoConnectCallbacks.isPrevConnected untouched.
     */
    void showDisconnectDialog() {
        new MaterialDialog.Builder(activity)
                .content(activity.getResources().getString(R.string.content_disconnect_calverel))
                .autoDismiss(false)
                .cancelable(false)
                .negativeText(activity.getString(R.string.cancel)).onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                dialog.dismiss();
            }
        }).positiveText(activity.getString(R.string.ok)).onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                activity.disconnectWifi();
                dialog.dismiss();
            }
        }).build().show();
    }

    /**
     * Offers the same confirmation as showDisconnectDialog, with a title added, and it also clears
     * the auto-connect flag on OK.
     */
    void showDisconnectTipDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        builder.title(R.string.home_tip_disconnect_title)
                .content(R.string.home_tip_disconnect_content)
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .autoDismiss(false)
                .negativeText(R.string.cancel)
                .positiveText(R.string.ok)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                        // Cleared before the disconnect, so the next return to the foreground does
                        // not reconnect on its own.
                        AutoConnectCallbacks.isPrevConnected = false;
                        activity.disconnectWifi();
                    }
                });
        builder.build().show();
    }

    /**
     * Returns at once while a firmware dialog is already showing, so repeated calls do not stack.
     * When update is true, only Update Now is offered. When false, Remind later and a cancel
     * listener are added. updateTitle and failDesc must be non-null, because isEmpty is called on
     * both.
     */
    protected void showFirmwareUpdateDialog(final String targetRelease,
                                            boolean update,
                                            final String failDesc,
                                            String updateTitle) {
        Dialog dialog = activity.firmwareUpdateDialog;
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        if (update) {
            activity.firmwareUpdateDialog = new MaterialDialog.Builder(activity)
                    .backgroundColorRes(R.color.white)
                    .customView(R.layout.home_cam_firmwareup, false)
                    .autoDismiss(false)
                    .cancelable(false)
                    .positiveText(R.string.Update_Now)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            dismissFirmwareUpdateDialog();
                            activity.startActivity(new Intent(activity, FWUpdateActivity.class));
                        }
                    }).show();
        } else {
            activity.firmwareUpdateDialog = new MaterialDialog.Builder(activity)
                    .backgroundColorRes(R.color.white)
                    .customView(R.layout.home_cam_firmwareup, false)
                    .autoDismiss(false)
                    .cancelable(false)
                    .cancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            activity.setRedDotVisible(true);
                        }
                    })
                    .negativeText(R.string.remind_later)
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            dismissFirmwareUpdateDialog();
                        }
                    })
                    .positiveText(R.string.Update_Now)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            dismissFirmwareUpdateDialog();
                            activity.startActivity(new Intent(activity, FWUpdateActivity.class));
                        }
                    }).show();
        }

        // Runs after show() on whichever dialog the branch stored, so both variants share the
        // custom layout's title and failure-text handling. An empty title hides its view, while an
        // empty failDesc leaves the layout's text as it is.
        if (!updateTitle.isEmpty()) {
            activity.firmwareUpdateDialog.findViewById(R.id.tv_update_title).setVisibility(View.VISIBLE);
            ((TextView) activity.firmwareUpdateDialog.findViewById(R.id.tv_update_title)).setText(updateTitle);
        } else {
            activity.firmwareUpdateDialog.findViewById(R.id.tv_update_title).setVisibility(View.GONE);
        }

        if (!failDesc.isEmpty()) {
            ((TextView) activity.firmwareUpdateDialog.findViewById(R.id.tv_fail_desc)).setText(failDesc);
        }
    }

    /**
     * First step of the review flow. The weak reference lets handleReviewChoice close this dialog
     * through dismissReviewDialog. Neither back nor an outside touch closes it, so the user must
     * answer.
     */
    void showLikeAppDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
        builder.title(R.string.like_app)
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .autoDismiss(false)
                .positiveText(R.string.absolutely)
                .negativeText(R.string.not_really)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        handleReviewChoice(false);
                    }
                })
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        handleReviewChoice(true);
                    }
                });
        MaterialDialog dialog = builder.build();
        activity.reviewDialogRef = new WeakReference<>(dialog);
        dialog.show();
    }

}
