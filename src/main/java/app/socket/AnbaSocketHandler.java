/*
 * Turns one JSON message from the camera into state changes and handles teardown. handleAction
 * trims the text after the first closing brace, parses it with Gson and, for a successful
 * response, maps the type to a DvrStateController or CamServiceRouter call. A null or unsuccessful
 * response resets the DVR state. onDisconnect closes the current socket through SocketManager,
 * disconnects the device and resets the DVR state, in that order.
 */
package app.socket;

import app.camera.storage.FormatUtils;

import app.calverel.cam.CamServiceRouter;

import app.device.DeviceManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.dortevex.base.infra.log.Logger;
import com.nortetia.roav.sdk.calverel.R;
import com.nortetia.roav.sdk.calverel.core.net.AnbaSocketResponse;

import dvr.DvrStateController;

import upgrade.state.AppUpgradeState;

class AnbaSocketHandler {

    private static final String TAG = "AnbaSocketHandler";
    /**
     * Created on the first getInstance call, with a check inside the class lock so only one
     * instance is built.
     */
    private static AnbaSocketHandler instance;

    public static AnbaSocketHandler getInstance() {
        if (instance == null) {
            synchronized (AnbaSocketHandler.class) {
                if (instance == null) {
                    instance = new AnbaSocketHandler();
                }
            }
        }
        return instance;
    }

    public void handleAction(String action) {
        if (FormatUtils.isEmptyString(action)) {
            return;
        }

        // Drops anything after the first closing brace. For example, {"type":"a"}xyz becomes
        // {"type":"a"}.
        int i = action.indexOf("}");
        if (i != action.length() - 1) {
            action = action.substring(0, i + 1);
        }

        Gson gson = new GsonBuilder().create();
        AnbaSocketResponse socketResponse = null;

        try {
            socketResponse = gson.fromJson(action, AnbaSocketResponse.class);
        } catch (JsonSyntaxException e) {
            // Malformed JSON leaves socketResponse null, so the else branch resets the DVR state.
            e.printStackTrace();
        }

        Logger.verbose(TAG, "to gson:" + socketResponse);

        if (socketResponse != null && socketResponse.isSuccesss()) {
            if (socketResponse.type.equals("disconnect")) {
                onDisconnect("AnbaSocketHandler->handleAction->WIFI_DISCONNECT");

            } else if (socketResponse.type.equals("fw_check_result") && socketResponse.param.equals("ok")) {
                DvrStateController.onFirmwareCheckPassed();

            } else if (socketResponse.type.equals("power_disconnect")) {
                Logger.warn(TAG, "upload fail: unchanger");
                DvrStateController.onUpgradeFailed(R.string.update_connect_charger_tip);

            } else if (socketResponse.type.equals("video_stopped")) {
                // Clock sync is skipped while ROM data is uploading.
                if (!AppUpgradeState.getInstance().isRomUploading()) {
                    Logger.debug(TAG, "video stopped, and sync time");
                    CamServiceRouter.getInstance().syncCameraClock();

                } else {
                    Logger.debug(TAG, "DVR is uploading, do not sync time");
                }

            } else {
                DvrStateController.onUnhandledAction();
            }

        } else {
            DvrStateController.reset();
        }
    }

    public void onDisconnect(String from) {
        Logger.warn("jdoe", "AnbaSocketHandler->onDisconnect->from " + from);

        // The socket is closed first, so no more messages arrive while the device and state are
        // torn down.
        SocketManager.getInstance().close();
        DeviceManager.getInstance().disconnectDevice("AnbaSocketHandler.onDisconnect");
        DvrStateController.reset();
    }
}
