/*
 * Butter Knife binding that looks up VideoListActivity's views, assigns fifteen activity fields
 * and attaches five debounced click listeners for mode toggling, downloading, deleting, checking
 * videos and connecting the VPN. Construction must come before any use of those fields. unbind
 * reverses it once, nulling each field and detaching each listener.
 */
package com.nortetia.roav.sdk.calverel.video.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pnikosis.materialishprogress.ProgressWheel;
import com.nortetia.roav.sdk.calverel.R;

/**
 * Butter knife video list view description
 *
 */
public class VideoListActivity_ViewBinding implements Unbinder {

    /**
     * Set here and cleared by unbind, where null signals that the bindings were already released.
     */
    private VideoListActivity target;

    /**
     * One reference per view that has a listener, so unbind can detach each one. viewSource5 is
     * the only holder of the VPN button.
     */
    private View viewSource;
    private View viewSource2;
    private View viewSource3;
    private View viewSource4;
    private View viewSource5;

    public VideoListActivity_ViewBinding(VideoListActivity target, View source) {
        this.target = target;

        // The toggle layout serves both as a field and as the click target for onHeaderSwingClick,
        // so the same view is stored twice.
        target.layoutToggleMode = Utils.findRequiredView(source, R.id.layout_toggle_mode,
                "field 'layoutToggleMode' and method 'onHeaderSwingClick'");
        viewSource = target.layoutToggleMode;
        viewSource.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onHeaderSwingClick();
            }
        });
        // Required lookups throw when an id is absent, so every id bound here must exist in the
        // activity's layout.
        target.tvToggleMap = Utils.findRequiredView(source, R.id.tv_toggle_mode_map, "field 'tvToggleMap'");
        target.tvToggleList = Utils.findRequiredView(source, R.id.tv_toggle_mode_list, "field 'tvToggleList'");
        target.layoutOpt = Utils.findRequiredView(source, R.id.layout_opt, "field 'layoutOpt'");
        target.btnDownload = Utils.findRequiredView(source, R.id.btn_download, "field 'btnDownload' and method 'downloadVideos'");
        viewSource2 = target.btnDownload;
        viewSource2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.downloadVideos();
            }
        });
        // Typed lookups also check the class; img_download, for example, must be an ImageView or
        // binding fails.
        target.imgDownload = Utils.findRequiredViewAsType(source, R.id.img_download, "field 'imgDownload'", ImageView.class);
        target.btnDelete = Utils.findRequiredView(source, R.id.btn_delete, "field 'btnDelete' and method 'delectVideos'");
        viewSource3 = target.btnDelete;
        viewSource3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.delectVideos();
            }
        });
        target.imgDelete = Utils.findRequiredViewAsType(source, R.id.img_delete, "field 'imgDelete'", ImageView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.bar_circle, "field 'progressBar'", ProgressWheel.class);
        target.progressContainer = Utils.findRequiredView(source, R.id.v_loading_container, "field 'progressContainer'");
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.imgLoadFail = Utils.findRequiredViewAsType(source, R.id.img_load_fail, "field 'imgLoadFail'", ImageView.class);
        target.tvFailInfo = Utils.findRequiredViewAsType(source, R.id.tv_fail_info, "field 'tvFailInfo'", TextView.class);
        // tvCheckVideo is found untyped for its listener, then cast to TextView before it is
        // stored.
        target.tvCheckVideo = Utils.castView(Utils.findRequiredView(source, R.id.tv_check_video, "field 'tvCheckVideo' and method 'onClickCheckVideo'"),
                R.id.tv_check_video, "field 'tvCheckVideo'", TextView.class);
        viewSource4 = target.tvCheckVideo;
        viewSource4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickCheckVideo();
            }
        });
        target.vpnConnectContainer = Utils.findRequiredViewAsType(source, R.id.vpn_connect_container, "field 'vpnConnectContainer'", RelativeLayout.class);
        // The VPN button gets a listener but no activity field.
        viewSource5 = Utils.findRequiredView(source, R.id.button_build_vpn, "method 'connectVpn'");
        viewSource5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Because of debouncing, rapid repeated taps on the button call connectVpn only
                // once.
                target.connectVpn();
            }
        });
    }

    @Override
    public void unbind() {
        VideoListActivity target = this.target;
        // Calling unbind twice throws IllegalStateException, because the first call nulled target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Fields are nulled on the activity captured in the local variable, since this.target is
        // already null.
        target.layoutToggleMode = null;
        target.tvToggleMap = null;
        target.tvToggleList = null;
        target.layoutOpt = null;
        target.btnDownload = null;
        target.imgDownload = null;
        target.btnDelete = null;
        target.imgDelete = null;
        target.progressBar = null;
        target.progressContainer = null;
        target.recyclerView = null;
        target.imgLoadFail = null;
        target.tvFailInfo = null;
        target.tvCheckVideo = null;
        target.vpnConnectContainer = null;

        // Detaching the listeners drops each anonymous listener's hold on the activity; without
        // this, a view that outlives the unbind would still call into it.
        viewSource.setOnClickListener(null);
        viewSource = null;
        viewSource2.setOnClickListener(null);
        viewSource2 = null;
        viewSource3.setOnClickListener(null);
        viewSource3 = null;
        viewSource4.setOnClickListener(null);
        viewSource4 = null;
        viewSource5.setOnClickListener(null);
        viewSource5 = null;
    }
}
