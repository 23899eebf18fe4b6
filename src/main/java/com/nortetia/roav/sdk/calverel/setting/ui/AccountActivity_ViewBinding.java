/*
 * Connects AccountActivity's layout. The constructor looks up each view by id in source, stores
 * the four views the activity keeps, and sets debouncing listeners that forward to onViewClicked
 * or deleteAccount. Private view fields keep the clicked views so unbind can later detach their
 * listeners and drop every reference, after which the binding cannot be used again.
 */
package com.nortetia.roav.sdk.calverel.setting.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Wires AccountActivity's views from source; all lookups are required.
 */
public class AccountActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind; a null value marks the binding as already
     * cleared.
     */
    private AccountActivity target;

    /**
     * One field per view that received a listener, used only by unbind to remove it.
     */
    private View viewTvUsername;

    private View viewTvChangepassword;

    private View viewLlChangePassword;

    private View viewTvChangepasswordLabel;

    private View viewTvDeleteCount;

    /**
     * The username view is bound with a listener like the password views. Each lookup throws if
     * the id is absent, so the layout must contain every one of them.
     */
    public AccountActivity_ViewBinding(AccountActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, com.nortetia.roav.sdk.calverel.R.id.tv_username, "field 'tvUsername' and method 'onViewClicked'");
        target.tvUsername = Utils.castView(view, com.nortetia.roav.sdk.calverel.R.id.tv_username, "field 'tvUsername'", TextView.class);
        viewTvUsername = view;
        // The listener captures the constructor's target parameter, not the field, so it keeps the
        // activity reachable until unbind removes the listener.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, com.nortetia.roav.sdk.calverel.R.id.tv_changepassword, "field 'tvChangepassword' and method 'onViewClicked'");
        target.tvChangepassword = Utils.castView(view, com.nortetia.roav.sdk.calverel.R.id.tv_changepassword, "field 'tvChangepassword'", TextView.class);
        viewTvChangepassword = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, com.nortetia.roav.sdk.calverel.R.id.ll_change_password, "field 'llChangePassword' and method 'onViewClicked'");
        target.llChangePassword = Utils.castView(view, com.nortetia.roav.sdk.calverel.R.id.ll_change_password, "field 'llChangePassword'", LinearLayout.class);
        viewLlChangePassword = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, com.nortetia.roav.sdk.calverel.R.id.tv_changepassword_label, "field 'tvChangepasswordLabel' and method 'onViewClicked'");
        target.tvChangepasswordLabel = Utils.castView(view, com.nortetia.roav.sdk.calverel.R.id.tv_changepassword_label, "field 'tvChangepasswordLabel'", TextView.class);
        viewTvChangepasswordLabel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // tv_delete_count is not stored on the activity; only its listener is kept, forwarding to
        // deleteAccount, which opens the confirmation dialog.
        view = Utils.findRequiredView(source, com.nortetia.roav.sdk.calverel.R.id.tv_delete_count, "method 'deleteAccount'");
        viewTvDeleteCount = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.deleteAccount();
            }
        });
    }

    /**
     * Clears the activity's fields first, then removes each listener and nulls the stored view.
     * Calling again throws IllegalStateException because target was set to null.
     */
    @Override
    public  void unbind() {
        AccountActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvUsername = null;
        target.tvChangepassword = null;
        target.llChangePassword = null;
        target.tvChangepasswordLabel = null;

        viewTvUsername.setOnClickListener(null);
        viewTvUsername = null;
        viewTvChangepassword.setOnClickListener(null);
        viewTvChangepassword = null;
        viewLlChangePassword.setOnClickListener(null);
        viewLlChangePassword = null;
        viewTvChangepasswordLabel.setOnClickListener(null);
        viewTvChangepasswordLabel = null;
        viewTvDeleteCount.setOnClickListener(null);
        viewTvDeleteCount = null;
    }
}
