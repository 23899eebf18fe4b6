/*
 * Lets the user choose between two speed units, MPH and KMH, and keeps the choice in CameraStorage
 * as the enum's ordinal. onCreate reads the stored ordinal back into speedUnit and calls
 * updateSelection. Each tap on a unit row also ends in updateSelection, which toggles the two
 * check-mark views and saves again, so the stored value and the screen always match after any
 * change.
 */
package com.nortetia.roav.sdk.calverel.video.ui;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import app.camera.storage.CameraStorage;

import com.nortetia.roav.sdk.calverel.R;
import com.nortetia.roav.sdk.calverel.R2;
import com.nortetia.roav.sdk.calverel.base.ui.CamHeaderBaseActivity;
import com.nortetia.roav.sdk.calverel.video.model.VideoSpeedUnit;

import presenter.BasePresenter2;

public class VideoSettingsActivity extends CamHeaderBaseActivity {
	@BindView(R2.id.v_selected_mph)
	View vSelectedMPH;
	@BindView(R2.id.v_selected_kmh)
	View vSelectedKMH;

	/**
	 * Always set before updateSelection runs, first from storage in onCreate and then by the two
	 * click handlers.
	 */
	public VideoSpeedUnit speedUnit;

	@Override protected int getLayoutId() {
		return R.layout.video_settings;
	}

	@Override public BasePresenter2 createPresenter() {
		return null;
	}

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupToolbar();
		// Runs after the base onCreate, which is assumed to have bound the views that
		// updateSelection touches; the following save rewrites an unknown stored ordinal as MPH's.
		speedUnit = unitFromOrdinal(CameraStorage.getSpeedUnit());
		updateSelection();
	}

	/**
	 * Scans every constant for a matching ordinal and falls back to MPH when none matches, for
	 * example a stored 7 with only two units yields MPH.
	 */
	private VideoSpeedUnit unitFromOrdinal(int ordinal) {
		VideoSpeedUnit unit = VideoSpeedUnit.MPH;

		for (VideoSpeedUnit value : VideoSpeedUnit.values()) {
			if (value.ordinal() == ordinal) {
				unit = value;
			}
		}

		return unit;
	}

	/**
	 * Counterpart of unitFromOrdinal, so the saved value is exactly what onCreate reads back.
	 */
	private int unitToOrdinal(VideoSpeedUnit unit) {
		return unit.ordinal();
	}

	@OnClick(R2.id.v_speed_mph_container)
	void onMPHSelect() {
		speedUnit = VideoSpeedUnit.MPH;
		updateSelection();
	}

	@OnClick(R2.id.v_speed_kmh_container)
	void onKMHSelect() {
		speedUnit = VideoSpeedUnit.KMH;
		updateSelection();
	}

	private void setupToolbar() {
		headerView.setLeftImage(R.drawable.common_btn_back);
		headerView.setTitle(getString(R.string.speed_setting));
		headerView.setRightVisible(false);
	}

	// Shows the check mark of the selected unit and stores the choice
	private void updateSelection() {
		switch (speedUnit) {
			case MPH:
				vSelectedMPH.setVisibility(View.VISIBLE);
				vSelectedKMH.setVisibility(View.GONE);
				break;
			case KMH:
				vSelectedMPH.setVisibility(View.GONE);
				vSelectedKMH.setVisibility(View.VISIBLE);
				break;
			default:
				break;
		}
		CameraStorage.saveSpeedUnit(unitToOrdinal(speedUnit));
	}
}
