package com.nortetia.roav.sdk.calverel.base.ui;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Wraps the activity's support action bar. Every call does nothing when the activity has no action
 * bar.
 */
class ActionBarHelper {

    private AppCompatActivity activity;

    public ActionBarHelper(AppCompatActivity activity) {
        this.activity = activity;
    }

    public void hideActionBar() {
        ActionBar actionBar = activity.getSupportActionBar();
        // getSupportActionBar() returns null when the theme provides no action bar, so each method
        // checks before using it.
        if (actionBar != null) {
            actionBar.v(false);
        }
    }

    public void showActionBar() {
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.v(true);
        }
    }

    public void collapseActionBar() {
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.m();
        }
    }

    /**
     * The saved state is ignored, so the bar is shown after every create, including recreation.
     */
    public void onPostCreate(Bundle savedInstanceState) {
        showActionBar();
    }

    public boolean handleOptionsItem(MenuItem item) {
        // The Up/home button behaves like system Back. Any other item goes to the activity's own
        // handler.
        if (item.getItemId() == android.R.id.home) {
            activity.onBackPressed();
            return true;
        } else {
            return activity.onOptionsItemSelected(item);
        }
    }

    public void showTitleRes(int resid) {
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.x(resid);
            actionBar.v(true);
        }
    }

    public void setSubtitleRes(int titleId) {
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.z(titleId);
        }
    }

    public void setSubtitle(CharSequence subtitle) {
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.A(subtitle);
        }
    }

    public void invalidateActionBar() {
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.C();
        }
    }
}
