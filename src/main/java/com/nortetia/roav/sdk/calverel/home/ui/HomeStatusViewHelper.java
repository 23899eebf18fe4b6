/*
 * Keeps the home screen's status views in step with connection and device state by writing into
 * views owned by CamHomeActivity and reading DeviceManager. refreshStatus is the full pass: it
 * sets the info container, the connection icon and settings availability from
 * activity.roavConnected, then the device text and image, and finally clears the connecting
 * spinner. updateConnecting always cancels the activity's connect timeout and schedules a new one
 * only when connecting starts.
 */
package com.nortetia.roav.sdk.calverel.home.ui;

import android.view.View;

import com.dortevex.base.infra.log.Logger;
import com.nortetia.roav.sdk.calverel.R;

import app.device.DeviceManager;

public class HomeStatusViewHelper {

    private CamHomeActivity activity;
    /**
     * Mirrors the last value passed to setFirmwareUpdateIcon, so other code can read whether the
     * red icon is showing.
     */
    public boolean firmwareUpdateHighlighted;

    public HomeStatusViewHelper(CamHomeActivity context) {
        this.activity = context;
    }

    /**
     * Every call cancels the pending connect timeout. Only connecting=true schedules a new one, so
     * a call with false leaves no timeout started here.
     */
    void updateConnecting(boolean connecting) {
        updateConnectionViews(connecting, R.string.connecting_loading);
        activity.cancelConnectTimeout();

        if (connecting) {
            Logger.info(activity.tag, "start dismiss connectting task");
            activity.scheduleConnectTimeout();
        }
    }

    /**
     * The loading circle and the connection icon are toggled oppositely: while connecting only the
     * circle shows, otherwise only the icon.
     */
    void updateConnectionViews(boolean connecting, int resId) {
        int display = connecting ? View.VISIBLE : View.GONE;
        activity.imgConnectionStatus.setVisibility(connecting ? View.GONE : View.VISIBLE);
        activity.loadingCircle.setVisibility(display);
    }

    void updateDeviceInfo() {
        // update calverel info
        String calverelInfo = activity.getResources().getString(DeviceManager.getInstance().getDeviceNameRes()) + (DeviceManager.getInstance().isConnected() ? "" : (" - " + activity.getResources().getString(R.string.disconnected)));
        activity.tvDeviceType.setText(calverelInfo);

        // update calverel image
        activity.imgCalveRel.setImageResource(DeviceManager.getInstance().getDeviceImageRes());
    }

    /**
     * The info container uses INVISIBLE, not GONE, so it keeps its layout space. The header's
     * right icon gets 0 when no device is known.
     */
    void updateInfoContainer() {
        boolean connected = DeviceManager.getInstance().hasDevice();
        activity.vInfoContainter.setVisibility(connected ? View.VISIBLE : View.INVISIBLE);
        activity.vInfoContainterAdd.setVisibility(connected ? View.GONE : View.VISIBLE);

        activity.getHeaderView().setRightIcon(connected ? R.drawable.btn_add : 0);
    }

    void setFirmwareUpdateIcon(boolean update) {
        firmwareUpdateHighlighted = update;
        if (update) {
            activity.ivFwUpdate.setImageResource(R.drawable.icon_home_update_red);
        } else {
            activity.ivFwUpdate.setImageResource(R.drawable.icon_home_update);
        }
    }

    void refreshStatus() {
        updateInfoContainer();
        boolean connected = activity.roavConnected;
        activity.imgConnectionStatus.setImageResource(connected ? R.drawable.btn_connected : R.drawable.btn_disconnected);
        activity.vSetting.setEnabled(connected);
        // Disabled settings are dimmed to 0.2 alpha, so the enabled state is also visible.
        activity.vSetting.setAlpha(connected ? 1.0f : 0.2f);

        updateDeviceInfo();
        updateConnecting(false);
    }
}
