/*
 * Connects AboutActivity's layout to its fields and click handlers. The constructor finds each
 * view by resource id in source, assigns the ones the activity keeps, and attaches debouncing
 * listeners that forward to onViewClicked, onClickService or onClickPolicy. The private view
 * fields keep references so unbind can detach those listeners later. A binding can be unbound only
 * once.
 */
package com.nortetia.roav.sdk.calverel.setting.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AboutActivity_ViewBinding implements Unbinder {
    private AboutActivity target;

    /**
     * Kept only so unbind can remove the click listener; the activity has no access to these
     * references.
     */
    private View viewLlGoroav;

    private View viewLlGoroavFacebook;

    private View viewLlGoroavTwitter;

    private View viewTvService;

    private View viewTvPolicy;

    /**
     * Every lookup is required, so a layout missing any of these ids fails here rather than
     * leaving a null field. tv_service and tv_policy get listeners but no activity field.
     */
    public AboutActivity_ViewBinding(AboutActivity target, View source) {
        this.target = target;

        View view;
        target.tvCamVersion = Utils.findRequiredViewAsType(source, com.nortetia.roav.sdk.calverel.R.id.tv_cam_version, "field 'tvCamVersion'", TextView.class);
        view = Utils.findRequiredView(source, com.nortetia.roav.sdk.calverel.R.id.ll_goroav, "field 'llGoroav' and method 'onViewClicked'");
        target.llGoroav = Utils.castView(view, com.nortetia.roav.sdk.calverel.R.id.ll_goroav, "field 'llGoroav'", LinearLayout.class);
        viewLlGoroav = view;
        // The debouncing listener ignores further clicks until the main thread has moved past the
        // accepted one, so a quick double tap triggers the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, com.nortetia.roav.sdk.calverel.R.id.ll_goroav_facebook, "field 'llGoroavFacebook' and method 'onViewClicked'");
        target.llGoroavFacebook = Utils.castView(view, com.nortetia.roav.sdk.calverel.R.id.ll_goroav_facebook, "field 'llGoroavFacebook'", LinearLayout.class);
        viewLlGoroavFacebook = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, com.nortetia.roav.sdk.calverel.R.id.ll_goroav_twitter, "field 'llGoroavTwitter' and method 'onViewClicked'");
        target.llGoroavTwitter = Utils.castView(view, com.nortetia.roav.sdk.calverel.R.id.ll_goroav_twitter, "field 'llGoroavTwitter'", LinearLayout.class);
        viewLlGoroavTwitter = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, com.nortetia.roav.sdk.calverel.R.id.tv_service, "method 'onClickService'");
        viewTvService = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickService();
            }
        });
        view = Utils.findRequiredView(source, com.nortetia.roav.sdk.calverel.R.id.tv_policy, "method 'onClickPolicy'");
        viewTvPolicy = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickPolicy();
            }
        });
    }

    /**
     * A second call throws because target is nulled on the first. The activity's fields are
     * cleared before the listeners are detached, and each stored view is nulled after its listener
     * is removed, so the binding holds no views afterwards.
     */
    @Override
    public  void unbind() {
        AboutActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvCamVersion = null;
        target.llGoroav = null;
        target.llGoroavFacebook = null;
        target.llGoroavTwitter = null;

        viewLlGoroav.setOnClickListener(null);
        viewLlGoroav = null;
        viewLlGoroavFacebook.setOnClickListener(null);
        viewLlGoroavFacebook = null;
        viewLlGoroavTwitter.setOnClickListener(null);
        viewLlGoroavTwitter = null;
        viewTvService.setOnClickListener(null);
        viewTvService = null;
        viewTvPolicy.setOnClickListener(null);
        viewTvPolicy = null;
    }
}
