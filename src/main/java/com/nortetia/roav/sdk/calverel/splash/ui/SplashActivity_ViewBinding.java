/*
 * Binds SplashActivity's viewPager to the view_pager view, failing at construction if it is
 * missing or not a ViewPager, and clears it on unbind; a second unbind throws
 * IllegalStateException.
 */
package com.nortetia.roav.sdk.calverel.splash.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nortetia.roav.sdk.calverel.R;

import androidx.viewpager.widget.ViewPager;

public class SplashActivity_ViewBinding implements Unbinder {
    private SplashActivity target;

    public SplashActivity_ViewBinding(SplashActivity target, View source) {
        this.target = target;

        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        SplashActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewPager = null;
    }
}
