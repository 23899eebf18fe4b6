/*
 * Drives the connection screen's widgets, which are all fields on the owning DeviceListActivity.
 * Each show* method stands for one screen state. It calls the same five private helpers (tips,
 * action button, device pager, GPS views, title) with a full set of flags, so each area is set
 * again on every state change. setScanResults builds one pager page per scan result.
 * updateSelectedDevice then reads activity.scanResults at the pager position, so that list must
 * match the pages shown. initViews loads the connection animation into its image view.
 */
package com.nortetia.roav.sdk.calverel.wifi.ui;

import android.net.wifi.ScanResult;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.dortevex.base.infra.log.Logger;
import com.nortetia.roav.sdk.calverel.R;

import adapter.ViewListPagerAdapter;
import app.device.DeviceManager;

import java.util.ArrayList;
import java.util.List;

//连接界面状态数据更新
public class DeviceListViewUpdater {

    /**
     * Every view and flag this class touches is read from this activity; the updater keeps no view
     * references of its own.
     */
    private DeviceListActivity activity;

    public DeviceListViewUpdater(DeviceListActivity activity) {
        this.activity = activity;
    }

    //提示头部
    private void updateTips(boolean showInfo, boolean showTips, boolean showWarn, String warn) {
        // Tip texts are set even when the container is hidden. The stolen-connection wording needs
        // both showTips and activity.isConnectStolen; in every other case the charger wording is
        // used and the third tip row is made visible.
        activity.vAnimTipContainer.setVisibility(showInfo ? View.VISIBLE : View.GONE);
        if (showTips && activity.isConnectStolen) {
            activity.layoutLastTip.setVisibility(View.GONE);
            activity.tvFirstTip.setText(activity.getString(R.string.smart_network_switch_alert));
            activity.tvSecondTip.setText(activity.getString(R.string.both_phone_and_dvr_are_wifi_open));
            activity.tvLastTip.setText(activity.getString(R.string.no_other_device_connect_confirm));
        } else {
            activity.layoutLastTip.setVisibility(View.VISIBLE);
            activity.tvFirstTip.setText(activity.getString(R.string.calverel_connect_charger_confirm));
            activity.tvSecondTip.setText(activity.getString(R.string.calverel_open_charger_confirm));
            activity.tvLastTip.setText(activity.getString(R.string.no_other_device_connect_confirm));
        }
        activity.tvWarn.setVisibility(showWarn ? View.VISIBLE : View.GONE);
        // The warning text is only replaced when the warning is shown, so passing null with
        // showWarn false is fine and a hidden warning keeps its old text.
        if (showWarn) {
            activity.tvWarn.setText(warn);
        }
    }

    //gps相关信息
    private void updateGpsViews(boolean showLocationOk) {
        // INVISIBLE rather than GONE keeps the space of these views reserved in the layout when
        // they are hidden.
        activity.imgGpsCalverel.setVisibility(showLocationOk ? View.VISIBLE : View.INVISIBLE);
        activity.tvGpsCalverel.setVisibility(showLocationOk ? View.VISIBLE : View.INVISIBLE);
        activity.tvGpsTip.setVisibility(showLocationOk ? View.VISIBLE : View.INVISIBLE);
    }

    //Wifi信息展示
    private void updateDeviceViews(boolean showDeviceViews) {
        activity.viewpager.setVisibility(showDeviceViews ? View.VISIBLE : View.INVISIBLE);
        activity.tvCalveRel.setVisibility(showDeviceViews ? View.VISIBLE : View.INVISIBLE);
        activity.tvDeviceName.setVisibility(showDeviceViews ? View.VISIBLE : View.INVISIBLE);
        // The arrows are only ever hidden here; showing them is left to updateSelectedDevice,
        // which decides from the current position.
        if (!showDeviceViews) {
            activity.btnLeft.setVisibility(View.INVISIBLE);
            activity.btnRight.setVisibility(View.INVISIBLE);
        }
    }

    //设置按钮状态
    private void updateActionButton(boolean showProgress, String btnTip) {
        // While progress is shown the button container stops taking clicks, so taps are ignored
        // until a later state clears the spinner.
        activity.vBtnProgressContainer.setClickable(!showProgress);
        activity.barCircle.setVisibility(showProgress ? View.VISIBLE : View.GONE);
        activity.btnAction.setText(btnTip);
    }

    //左上角的标题变换
    private void updateTitle(boolean useDeleteIcon, String title) {
        activity.setTitle(title);
        // States before a device is chosen use the delete icon; the GPS and device list states use
        // the back arrow.
        activity.setHeaderLeftIcon(useDeleteIcon ? R.drawable.icon_delete_page : R.drawable.common_btn_back);
    }

    //加载连接动画
    void initViews() {
        // DrawableImageViewTarget accepts any Drawable, so the raw animation resource can play in
        // imgAnim.
        DrawableImageViewTarget gifTarget = new DrawableImageViewTarget(activity.imgAnim);
        Glide.with(activity)
                .load(R.raw.device_connect)
                .into(gifTarget);
    }

    //设置Wifi列表
    void setScanResults(List<ScanResult> scanResults) {
        // Inflates one page per result with no parent and sets its camera icon from DeviceManager
        // by SSID. An empty list gives an adapter with no pages.
        int deviceCount = scanResults.size();
        LayoutInflater inflater = LayoutInflater.from(activity);
        List<View> viewList = new ArrayList<>(deviceCount);
        for( int i = 0 ; i < deviceCount ; i++ ) {
            View view = inflater.inflate(R.layout.wifi_device_list_viewer_pager_item, null);
            ImageView imgCam = (ImageView) view.findViewById(R.id.img_cam);
            imgCam.setImageResource(DeviceManager.getInstance().getIconForSsid(scanResults.get(i).SSID));
            viewList.add(view);
        }
        // The new adapter replaces any earlier one and is also stored on the activity as
        // deviceInfo.
        activity.deviceInfo = new ViewListPagerAdapter(viewList);

        activity.viewpager.setAdapter(activity.deviceInfo);
    }

    void showConnectNotif() {
        updateTips(true, false, false, null);
        updateActionButton(false, activity.getString(R.string.connect));
        updateDeviceViews(false);
        updateGpsViews(false);
        updateTitle(true, activity.getString(R.string.connect));
    }

    void showConnectFail() {
        // Shows the tips with the failure warning and a retry button. The tip wording switches
        // when the connection was taken by another network.
        Logger.debug(activity.tag, "show connect fail");
        updateTips(true, true, true, activity.getString(R.string.connect_fail));
        updateActionButton(false, activity.getString(R.string.try_again));
        updateDeviceViews(false);
        updateGpsViews(false);
        updateTitle(true, activity.getString(R.string.connect));
    }

    /**
     * Same layout as a failure, but the button points to the wifi settings and the caller decides
     * whether the warning appears.
     */
    void showConnectManual(boolean showWarn) {
        updateTips(true, true, showWarn, activity.getString(R.string.connect_fail));
        updateActionButton(false, activity.getString(R.string.go_to_wifi_settings));
        updateDeviceViews(false);
        updateGpsViews(false);
        updateTitle(true, activity.getString(R.string.connect));
    }

    void showConnecting() {
        updateTips(true, false, false, null);
        updateActionButton(true, activity.getString(R.string.connecting));
        updateDeviceViews(false);
        updateGpsViews(false);
        updateTitle(true, activity.getString(R.string.connect));
    }

    /**
     * The only state that shows the GPS views. The tips are hidden and the back arrow is used.
     */
    void showGpsNotif() {
        updateTips(false, false, false, null);
        updateActionButton(false, activity.getString(R.string.location_service_ok));
        updateDeviceViews(false);
        updateGpsViews(true);
        updateTitle(false, activity.getString(R.string.connect_device));
    }

    /**
     * The only state that shows the pager and device name; the arrows are set afterwards by
     * updateSelectedDevice.
     */
    void showDeviceList() {
        updateTips(false, false, false, null);
        updateActionButton(false, activity.getString(R.string.select));
        updateDeviceViews(true);
        updateGpsViews(false);
        updateTitle(false, activity.getString(R.string.select_device));
    }

    /**
     * Keeps the scanning title but shows the no-device warning and sends the user to the wifi
     * settings.
     */
    void showNoDeviceFound() {
        updateTips(true, true, true, activity.getString(R.string.no_calverel_found));
        updateActionButton(false, activity.getString(R.string.go_to_wifi_settings));
        updateDeviceViews(false);
        updateGpsViews(false);
        updateTitle(true, activity.getString(R.string.scanning));
    }

    /**
     * The spinner makes the action button unclickable while the scan runs.
     */
    void showScanning() {
        updateTips(true, false, false, null);
        updateActionButton(true, activity.getString(R.string.scanning));
        updateDeviceViews(false);
        updateGpsViews(false);
        updateTitle(true, activity.getString(R.string.scanning));
    }


    /**
     * position must be a valid index into activity.scanResults. Example: with 3 devices, position
     * 0 shows only the right arrow and position 2 shows only the left; with 1 device, position 0
     * hides both.
     */
    void updateSelectedDevice(int position, int deviceCount) {
        activity.tvDeviceName.setText(activity.scanResults.get(position).SSID);
        activity.btnLeft.setVisibility(deviceCount > 1 && position > 0 ? View.VISIBLE : View.INVISIBLE);
        activity.btnRight.setVisibility(position >= (deviceCount - 1) ? View.INVISIBLE : View.VISIBLE);
    }
}
