/*
 * Wraps an AppCompatActivity's support action bar so that one object can set titles, subtitles,
 * the Up button, bar visibility and a loading spinner. Every method that changes the bar fetches
 * it again from the activity and does nothing when the activity has none, so calls made while no
 * bar is set are simply dropped. onCreate is meant to be called from the activity's own onCreate
 * once the bar exists. onOptionsItemSelected is meant to be called from the activity's item
 * handler, and it claims only the home item.
 */
package com.nortetia.roav.sdk.calverel.base.ui;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

class ActionBarHelper {

    /**
     * The host activity. The bar is looked up through it on every call rather than cached, so a
     * bar set after construction is still picked up.
     */
    private AppCompatActivity activity;

    public ActionBarHelper(AppCompatActivity activity) {
        this.activity = activity;
    }

    /**
     * Hides only the title text. The bar itself stays on screen, unlike with hideHeader.
     */
    public void hideActionBar() {
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }
    }

    public void showActionBar() {
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
        }
    }

    /**
     * Collapses an expanded action view in the bar, if one is expanded.
     */
    public void collapseActionBar() {
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.collapseActionView();
        }
    }

    /**
     * The saved state is ignored, so the title and the Up button are shown after every create,
     * including recreation.
     */
    public void onCreate(Bundle savedInstanceState) {
        showActionBar();
        setHomeEnabled(true);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up/home button behaves like system Back. Any other item is left to the activity.
        if (item.getItemId() == android.R.id.home) {
            activity.onBackPressed();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Also turns title display back on, which undoes an earlier hideActionBar. The CharSequence
     * overload does the same.
     */
    public void setTitle(int resid) {
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(resid);
            actionBar.setDisplayShowTitleEnabled(true);
        }
    }

    public void setSubtitleRes(int titleId) {
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setSubtitle(titleId);
        }
    }

    public void setSubtitle(CharSequence subtitle) {
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setSubtitle(subtitle);
        }
    }

    public void invalidateActionBar() {
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.invalidateOptionsMenu();
        }
    }

    public void setTitle(CharSequence title) {
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
            actionBar.setDisplayShowTitleEnabled(true);
        }
    }

    public void hideHeader() {
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    public void showHeader() {
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.show();
        }
    }

    /**
     * The Up button, shown with the given icon.
     */
    public void setLeftIcon(int res) {
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(res);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Shows the Up arrow and makes the home button clickable, which lets the home item reach
     * onOptionsItemSelected. Passing false hides the arrow and disables the button.
     */
    public void setHomeEnabled(boolean enabled) {
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(enabled);
            actionBar.setHomeButtonEnabled(enabled);
        }
    }

    /**
     * A spinner in the action bar, in place of its custom view.
     */
    public void showLoading() {
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            // A ProgressBar is created only when no custom view is set. On later calls the view
            // already attached, including an earlier spinner, is shown again.
            if (actionBar.getCustomView() == null) {
                actionBar.setCustomView(new ProgressBar(activity));
            }
            actionBar.setDisplayShowCustomEnabled(true);
        }
    }

    public void hideLoading() {
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            // Only hides the custom view and leaves it attached, so the next showLoading reuses it
            // instead of creating another.
            actionBar.setDisplayShowCustomEnabled(false);
        }
    }
}
