/*
 * Butter Knife binding that looks up VideoDetailActivity's views in a source view, assigns them to
 * the activity's fields and attaches debounced click listeners that call download, switchMode,
 * onSpeedSettings and toggleGPS. The constructor must run before the activity uses those fields.
 * unbind nulls the fields and detaches the four listeners, and it may be called only once.
 */
package com.nortetia.roav.sdk.calverel.video.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nortetia.roav.playersdk.videoplayer.RoavVideoPlayer;
import com.nortetia.roav.sdk.calverel.R;

/**
 * Butter knife video detail view description
 *
 */
public class VideoDetailActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value marks the bindings as already released.
     */
    private VideoDetailActivity target;

    /**
     * Views that hold listeners, kept so unbind can detach them. The img_gps view is held only
     * here and has no activity field.
     */
    private View viewSource;
    private View viewSource2;
    private View viewSource3;
    private View viewSource4;

    public VideoDetailActivity_ViewBinding(VideoDetailActivity target, View source) {
        this.target = target;

        // Each required lookup throws if the id is missing from the layout or the view has the
        // wrong type, so the layout must contain every view bound here.
        target.player = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'player'", RoavVideoPlayer.class);
        // The download view is fetched once as a plain View. It is cast to ImageView for the
        // field, while the uncast reference takes the listener.
        View view = Utils.findRequiredView(source, R.id.btn_download, "field 'btnDownload' and method 'download'");
        target.btnDownload = Utils.castView(view, R.id.btn_download, "field 'btnDownload'", ImageView.class);
        viewSource = view;
        viewSource.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // DebouncingOnClickListener drops clicks that arrive right after an accepted one,
                // so a double tap calls download only once.
                target.download();
            }
        });
        target.tvVideoTimes = Utils.findRequiredViewAsType(source, R.id.tv_video_time, "field 'tvVideoTimes'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.layoutMap = Utils.findRequiredView(source, R.id.layout_map, "field 'layoutMap'");
        target.layoutMapDefault = Utils.findRequiredView(source, R.id.layout_default, "field 'layoutMapDefault'");
        target.imgMapDefault = Utils.findRequiredView(source, R.id.img_map_default, "field 'imgMapDefault'");
        target.tvNoGPS = Utils.findRequiredViewAsType(source, R.id.tv_no_gps, "field 'tvNoGPS'", TextView.class);
        target.vSwitchMode = Utils.findRequiredView(source, R.id.switch_mode, "field 'vSwitchMode' and method 'switchMode'");
        viewSource2 = target.vSwitchMode;
        viewSource2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.switchMode();
            }
        });
        target.btnSpeedSettings = Utils.castView(Utils.findRequiredView(source, R.id.btn_speed_settings, "field 'btnSpeedSettings' and method 'onSpeedSettings'"), R.id.btn_speed_settings, "field 'btnSpeedSettings'", TextView.class);
        viewSource3 = target.btnSpeedSettings;
        viewSource3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSpeedSettings();
            }
        });
        viewSource4 = Utils.findRequiredView(source, R.id.img_gps, "method 'toggleGPS'");
        viewSource4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toggleGPS();
            }
        });
    }

    @Override
    public void unbind() {
        VideoDetailActivity target = this.target;
        // A second call throws IllegalStateException because the first call cleared target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.player = null;
        target.btnDownload = null;
        target.tvVideoTimes = null;
        target.recyclerView = null;
        target.layoutMap = null;
        target.layoutMapDefault = null;
        target.imgMapDefault = null;
        target.tvNoGPS = null;
        target.vSwitchMode = null;
        target.btnSpeedSettings = null;

        // Removing the listeners stops the views from reaching the activity through the anonymous
        // listeners.
        viewSource.setOnClickListener(null);
        viewSource = null;
        viewSource2.setOnClickListener(null);
        viewSource2 = null;
        viewSource3.setOnClickListener(null);
        viewSource3 = null;
        viewSource4.setOnClickListener(null);
        viewSource4 = null;
    }
}
