/*
 * Binds DeviceListActivity's view fields to views in the source layout by resource id. It also
 * wires three click listeners: the progress container to clickActionButton, and the left and right
 * arrows to onPageLeft and onPageRight. unbind undoes all of it by nulling the fields and removing
 * the listeners, and it may run only once.
 */
package com.nortetia.roav.sdk.calverel.wifi.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pnikosis.materialishprogress.ProgressWheel;
import com.nortetia.roav.sdk.calverel.R;

public class DeviceListActivity_ViewBinding implements Unbinder {
	/**
	 * Non-null from construction until unbind; unbind uses null here to detect a second call.
	 */
	private DeviceListActivity target;

	/**
	 * The three clickable views are kept so unbind can remove their listeners.
	 */
	private View progressContainerView;
	private View btnLeftView;
	private View btnRightView;

	/**
	 * Every listed id must exist in source, or the lookup throws. findRequiredViewAsType also
	 * checks the view's class; for example, img_anim must be an ImageView.
	 */
	public DeviceListActivity_ViewBinding(final DeviceListActivity target, View source) {
		this.target = target;

		View view;
		target.vAnimTipContainer = Utils.findRequiredView(source, R.id.v_anim_tip_container, "field 'vAnimTipContainer'");
		target.imgAnim = Utils.findRequiredViewAsType(source, R.id.img_anim, "field 'imgAnim'", ImageView.class);
		target.tvFirstTip = Utils.findRequiredViewAsType(source, R.id.tv_first_tip, "field 'tvFirstTip'", TextView.class);
		target.tvSecondTip = Utils.findRequiredViewAsType(source, R.id.tv_second_tip, "field 'tvSecondTip'", TextView.class);
		target.tvLastTip = Utils.findRequiredViewAsType(source, R.id.tv_last_tip, "field 'tvLastTip'", TextView.class);
		target.layoutLastTip = Utils.findRequiredView(source, R.id.layout_last_tip, "field 'layoutLastTip'");
		target.tvWarn = Utils.findRequiredViewAsType(source, R.id.tv_warn, "field 'tvWarn'", TextView.class);
		view = Utils.findRequiredView(source, R.id.v_btn_progress_container, "field 'vBtnProgressContainer' and method 'clickActionButton'");
		target.vBtnProgressContainer = view;
		progressContainerView = view;
		// A debouncing listener, so taps that come in quick succession are dropped instead of all
		// reaching clickActionButton.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.clickActionButton();
			}
		});
		target.barCircle = Utils.findRequiredViewAsType(source, R.id.bar_circle, "field 'barCircle'", ProgressWheel.class);
		target.btnAction = Utils.findRequiredViewAsType(source, R.id.btn_action, "field 'btnAction'", TextView.class);
		target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
		target.tvCalveRel = Utils.findRequiredView(source, R.id.tv_list_calverel, "field 'tvCalveRel'");
		target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'tvDeviceName'", TextView.class);
		view = Utils.findRequiredView(source, R.id.btn_left, "field 'btnLeft' and method 'onPageLeft'");
		// The same view is cast to ImageView for the field, while the untyped reference is kept
		// for unbinding.
		target.btnLeft = Utils.castView(view, R.id.btn_left, "field 'btnLeft'", ImageView.class);
		btnLeftView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onPageLeft();
			}
		});
		view = Utils.findRequiredView(source, R.id.btn_right, "field 'btnRight' and method 'onPageRight'");
		target.btnRight = Utils.castView(view, R.id.btn_right, "field 'btnRight'", ImageView.class);
		btnRightView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onPageRight();
			}
		});
		target.imgGpsCalverel = Utils.findRequiredView(source, R.id.img_gps_calverel, "field 'imgGpsCalverel'");
		target.tvGpsCalverel = Utils.findRequiredView(source, R.id.tv_gps_calverel, "field 'tvGpsCalverel'");
		target.tvGpsTip = Utils.findRequiredView(source, R.id.tv_gps_tip, "field 'tvGpsTip'");
	}

	/**
	 * Throws IllegalStateException on a second call. It clears the target reference first, then
	 * every field, then detaches the three listeners so the views no longer call into the
	 * activity.
	 */
	@Override
	public void unbind() {
		DeviceListActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.vAnimTipContainer = null;
		target.imgAnim = null;
		target.tvFirstTip = null;
		target.tvSecondTip = null;
		target.tvLastTip = null;
		target.layoutLastTip = null;
		target.tvWarn = null;
		target.vBtnProgressContainer = null;
		target.barCircle = null;
		target.btnAction = null;
		target.viewpager = null;
		target.tvCalveRel = null;
		target.tvDeviceName = null;
		target.btnLeft = null;
		target.btnRight = null;
		target.imgGpsCalverel = null;
		target.tvGpsCalverel = null;
		target.tvGpsTip = null;

		progressContainerView.setOnClickListener(null);
		progressContainerView = null;
		btnLeftView.setOnClickListener(null);
		btnLeftView = null;
		btnRightView.setOnClickListener(null);
		btnRightView = null;
	}
}
