/*
 * Binds the views of CamHomeActivity's layout to that activity and routes their taps to its
 * handler methods. The constructor first lets the base binding wire the header views. It then
 * looks up each required view by id and stores it in a target field, and for clickable views it
 * keeps its own reference so the listener can be removed later. unbind undoes this work once: it
 * clears the target fields and listeners, then calls the base unbind, and a second call throws.
 */
package com.nortetia.roav.sdk.calverel.home.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nortetia.roav.sdk.calverel.R;
import com.nortetia.roav.sdk.calverel.base.ui.CamHeaderBaseActivity_ViewBinding;

public class CamHomeActivity_ViewBinding extends CamHeaderBaseActivity_ViewBinding {
    /**
     * Activity being bound, set to null by unbind, which is how a repeated unbind is detected.
     */
    private CamHomeActivity target2;
    /**
     * The eight View fields below hold only the views that received listeners, so unbind can
     * detach them without searching the layout again.
     */
    private View calverelContaintView;
    private View connectionButton;
    private View localItemView;
    private View guideItemView;
    private View updateItemView;
    private View feedbackItemView;
    private View settingButton;
    private View addDeviceButton;

    public CamHomeActivity_ViewBinding(final CamHomeActivity target, View source) {
        // Called first so the base binding's views are in place before this class adds its own.
        super(target, source);

        target2 = target;

        // findRequiredViewAsType fails with an exception quoting the given description if the id
        // is missing or the view is not of the requested class. The description strings serve only
        // that error message.
        target.ivFwUpdate = Utils.findRequiredViewAsType(source, R.id.iv_fw_update, "field 'ivFwUpdate'", ImageView.class);
        target.imgConnectionStatus = Utils.findRequiredViewAsType(source, R.id.img_connection_status, "field 'imgConnectionStatus'", ImageView.class);
        // This view is both a target field and a click source, so it is stored twice: once on the
        // activity and once here for unbind.
        View view_v_calverel_containt = Utils.findRequiredView(source, R.id.v_calverel_containt, "field 'vCalverelContaint' and method 'clickCamVideo'");
        target.vCalverelContaint = view_v_calverel_containt;
        this.calverelContaintView = view_v_calverel_containt;
        // DebouncingOnClickListener drops further taps until the main thread has finished handling
        // the current one, so a quick double tap does not call clickCamVideo twice.
        view_v_calverel_containt.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.clickCamVideo();
            }
        });
        target.vInfoContainter = Utils.findRequiredView(source, R.id.v_intro_container, "field 'vInfoContainter'");
        target.vInfoContainterAdd = Utils.findRequiredView(source, R.id.v_intro_container_add, "field 'vInfoContainterAdd'");
        target.tvDeviceType = Utils.findRequiredViewAsType(source, R.id.tv_device_type, "field 'tvDeviceType'", TextView.class);
        target.loadingCircle = Utils.findRequiredView(source, R.id.bar_circle, "field 'loadingCircle'");
        target.imgCalveRel = Utils.findRequiredViewAsType(source, R.id.img_calverel, "field 'imgCalveRel'", ImageView.class);
        target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
        // img_setting is only stored as a field, and the tappable setting control is the separate
        // btn_setting bound below.
        target.vSetting = Utils.findRequiredView(source, R.id.img_setting, "field 'vSetting'");
        // Views bound only for a method are not written to the activity, so the local field here
        // is their sole reference.
        View view_btn_connection = Utils.findRequiredView(source, R.id.btn_connection, "method 'clickDisconnection'");
        this.connectionButton = view_btn_connection;
        view_btn_connection.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.clickDisconnection();
            }
        });
        View view_v_item_local = Utils.findRequiredView(source, R.id.v_item_local, "method 'clickLocalVideo'");
        this.localItemView = view_v_item_local;
        view_v_item_local.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.clickLocalVideo();
            }
        });
        View view_v_item_guide = Utils.findRequiredView(source, R.id.v_item_guide, "method 'clickGuide'");
        this.guideItemView = view_v_item_guide;
        view_v_item_guide.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.clickGuide();
            }
        });
        View view_v_item_update = Utils.findRequiredView(source, R.id.v_item_update, "method 'clickUpdate'");
        this.updateItemView = view_v_item_update;
        view_v_item_update.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.clickUpdate();
            }
        });
        View view_v_item_feedback = Utils.findRequiredView(source, R.id.v_item_feedback, "method 'clickFeedback' and method 'testMonkey'");
        this.feedbackItemView = view_v_item_feedback;
        view_v_item_feedback.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.clickFeedback();
            }
        });
        // The result of testMonkey is returned to Android. True marks the long press as consumed,
        // so no ordinary click follows when the finger lifts.
        view_v_item_feedback.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View source) {
                return target.testMonkey();
            }
        });
        View view_btn_setting = Utils.findRequiredView(source, R.id.btn_setting, "method 'clickSetting'");
        this.settingButton = view_btn_setting;
        view_btn_setting.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.clickSetting();
            }
        });
        View view_btn_add_device = Utils.findRequiredView(source, R.id.btn_add_device, "method 'addDevice'");
        this.addDeviceButton = view_btn_add_device;
        view_btn_add_device.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.addDevice();
            }
        });
    }

    @Override
    public void unbind() {
        CamHomeActivity target = target2;
        // target2 is null only after an earlier unbind, so a second call throws instead of
        // touching cleared fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target2 = null;

        target.ivFwUpdate = null;
        target.imgConnectionStatus = null;
        target.vCalverelContaint = null;
        target.vInfoContainter = null;
        target.vInfoContainterAdd = null;
        target.tvDeviceType = null;
        target.loadingCircle = null;
        target.imgCalveRel = null;
        target.mDrawerLayout = null;
        target.vSetting = null;

        // Each anonymous listener captures target, so detaching the listeners stops these views
        // from reaching the activity.
        this.calverelContaintView.setOnClickListener(null);
        this.calverelContaintView = null;
        this.connectionButton.setOnClickListener(null);
        this.connectionButton = null;
        this.localItemView.setOnClickListener(null);
        this.localItemView = null;
        this.guideItemView.setOnClickListener(null);
        this.guideItemView = null;
        this.updateItemView.setOnClickListener(null);
        this.updateItemView = null;
        this.feedbackItemView.setOnClickListener(null);
        // Only the feedback item also had a long-click listener, so it alone needs this second
        // reset.
        this.feedbackItemView.setOnLongClickListener(null);
        this.feedbackItemView = null;
        this.settingButton.setOnClickListener(null);
        this.settingButton = null;
        this.addDeviceButton.setOnClickListener(null);
        this.addDeviceButton = null;

        // Base unbind runs last, after this class has released its own bindings, the reverse of
        // the constructor's order.
        super.unbind();
    }
}
