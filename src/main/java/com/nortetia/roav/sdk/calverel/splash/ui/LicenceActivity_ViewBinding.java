/*
 * Binds LicenceActivity's accept button and description view by id, and routes clicks on them
 * through debouncing listeners to onViewClicked and onClickHtml. Lookups fail at construction if a
 * view is missing or has the wrong type. unbind clears both fields and both listeners, and a
 * second call throws IllegalStateException.
 */
package com.nortetia.roav.sdk.calverel.splash.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nortetia.roav.sdk.calverel.R;

public class LicenceActivity_ViewBinding implements Unbinder {
    private LicenceActivity target;

    private View btnEulaAcceptView;
    private View tvDescView;

    public LicenceActivity_ViewBinding(final LicenceActivity target, View source) {
        this.target = target;

        View view;
        // One lookup serves both the field and the click handler, so the view is fetched once and
        // then cast to TextView.
        view = Utils.findRequiredView(source, R.id.btn_eula_accept, "field 'btnEulaAccept' and method 'onViewClicked'");
        target.btnEulaAccept = Utils.castView(view, R.id.btn_eula_accept, "field 'btnEulaAccept'", TextView.class);
        btnEulaAcceptView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_desc, "field 'tvDesc' and method 'onClickHtml'");
        target.tvDesc = Utils.castView(view, R.id.tv_desc, "field 'tvDesc'", TextView.class);
        tvDescView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickHtml();
            }
        });
    }

    @Override
    public void unbind() {
        LicenceActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnEulaAccept = null;
        target.tvDesc = null;

        // Removing the listeners drops their captured reference to target, so the views no longer
        // call back into the activity.
        btnEulaAcceptView.setOnClickListener(null);
        btnEulaAcceptView = null;
        tvDescView.setOnClickListener(null);
        tvDescView = null;
    }
}
