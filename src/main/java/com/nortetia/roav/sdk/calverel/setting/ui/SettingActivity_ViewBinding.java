/*
 * Binds SettingActivity to its layout. The constructor looks up each view by id, stores it in the
 * activity's fields, and attaches click listeners that call the matching click method, and unbind
 * reverses all of this. Container views that carry only a click handler are held in fields here so
 * unbind can detach their listeners. unbind may run only once, and a second call throws.
 */
package com.nortetia.roav.sdk.calverel.setting.ui;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nortetia.roav.sdk.calverel.R;

public class SettingActivity_ViewBinding implements Unbinder {
    /**
     * Non-null between construction and unbind. unbind clears it and uses the null to detect a
     * second call.
     */
    private SettingActivity target;

    /**
     * These views are kept only so unbind can remove their listeners.
     */
    private View loadingView;
    private View videoQualityContainer;
    private View sensitiveContainer;
    private View parkingContainer;
    private View loopRecordingContainer;
    private View screenOffContainer;
    private View passwordContainer;
    private View formatContainer;

    /**
     * findRequiredView and findRequiredViewAsType throw if the id is absent from source, naming
     * the field or method from the given string in the message. The AsType variant also casts the
     * view to the given class.
     */
    public SettingActivity_ViewBinding(SettingActivity target, View source) {
        this.target = target;

        View view;
        target.vDVRSettings = Utils.findRequiredView(source, R.id.v_dvr_setting, "field 'vDVRSettings'");
        target.vPasswordWithivider = Utils.findRequiredView(source, R.id.v_password_container_with_divider, "field 'vPasswordWithivider'");
        target.tvVideoQuality = Utils.findRequiredViewAsType(source, R.id.tv_video_quality, "field 'tvVideoQuality'", TextView.class);
        target.switchAudio = Utils.findRequiredViewAsType(source, R.id.switch_audio, "field 'switchAudio'", SwitchCompat.class);
        target.tvSensitive = Utils.findRequiredViewAsType(source, R.id.tv_sensitive, "field 'tvSensitive'", TextView.class);
        target.tvParkingMonitoring = Utils.findRequiredViewAsType(source, R.id.tv_parking, "field 'tvParkingMonitoring'", TextView.class);
        target.tvLoopRecording = Utils.findRequiredViewAsType(source, R.id.tv_loop_recording, "field 'tvLoopRecording'", TextView.class);
        target.tvScreenOff = Utils.findRequiredViewAsType(source, R.id.tv_screen_off, "field 'tvScreenOff'", TextView.class);
        target.switchWatermark = Utils.findRequiredViewAsType(source, R.id.switch_watermark, "field 'switchWatermark'", SwitchCompat.class);
        // layout_loading is both a field and a click target, so the same view is stored in the
        // activity and in loadingView.
        view = Utils.findRequiredView(source, R.id.layout_loading, "field 'viewLoading' and method 'clickLoading'");
        target.viewLoading = view;
        loadingView = view;
        // DebouncingOnClickListener drops further clicks posted in the same frame, so a double tap
        // runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickLoading();
            }
        });
        target.barCircle = Utils.findRequiredView(source, R.id.bar_circle, "field 'barCircle'");
        // Containers bound only for their click method have no activity field, and the field in
        // this class takes that role.
        view = Utils.findRequiredView(source, R.id.v_video_quality_container, "method 'clickVideoQuality'");
        videoQualityContainer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickVideoQuality();
            }
        });
        view = Utils.findRequiredView(source, R.id.v_sensitive_container, "method 'clickSensitive'");
        sensitiveContainer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickSensitive();
            }
        });
        view = Utils.findRequiredView(source, R.id.v_parking_container, "method 'clickParkingMonitor'");
        parkingContainer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickParkingMonitor();
            }
        });
        view = Utils.findRequiredView(source, R.id.v_loop_recording_container, "method 'clickLoopRecording'");
        loopRecordingContainer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickLoopRecording();
            }
        });
        view = Utils.findRequiredView(source, R.id.v_screen_off_container, "method 'clickScreenOff'");
        screenOffContainer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickScreenOff();
            }
        });
        view = Utils.findRequiredView(source, R.id.v_password_container, "method 'clickPassword'");
        passwordContainer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickPassword();
            }
        });
        view = Utils.findRequiredView(source, R.id.v_format_container, "method 'clickFormatTFCard'");
        formatContainer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickFormatTFCard();
            }
        });
    }

    @Override
    public void unbind() {
        SettingActivity target = this.target;
        // Nulling target first makes any later unbind call throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vDVRSettings = null;
        target.vPasswordWithivider = null;
        target.tvVideoQuality = null;
        target.switchAudio = null;
        target.tvSensitive = null;
        target.tvParkingMonitoring = null;
        target.tvLoopRecording = null;
        target.tvScreenOff = null;
        target.switchWatermark = null;
        target.viewLoading = null;
        target.barCircle = null;

        // Detaching the listeners removes the anonymous listeners' hold on the activity, which
        // they reference through target.
        loadingView.setOnClickListener(null);
        loadingView = null;
        videoQualityContainer.setOnClickListener(null);
        videoQualityContainer = null;
        sensitiveContainer.setOnClickListener(null);
        sensitiveContainer = null;
        parkingContainer.setOnClickListener(null);
        parkingContainer = null;
        loopRecordingContainer.setOnClickListener(null);
        loopRecordingContainer = null;
        screenOffContainer.setOnClickListener(null);
        screenOffContainer = null;
        passwordContainer.setOnClickListener(null);
        passwordContainer = null;
        formatContainer.setOnClickListener(null);
        formatContainer = null;
    }


}
