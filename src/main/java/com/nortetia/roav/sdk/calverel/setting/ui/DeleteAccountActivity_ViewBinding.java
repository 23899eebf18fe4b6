/*
 * Connects DeleteAccountActivity's layout. btn_delete gets a field and a debouncing listener that
 * forwards to onViewClicked. bar_circle and layout_loading are only looked up and assigned. unbind
 * clears all three fields and the listener.
 */
package com.nortetia.roav.sdk.calverel.setting.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pnikosis.materialishprogress.ProgressWheel;
import com.nortetia.roav.sdk.calverel.R;

public class DeleteAccountActivity_ViewBinding implements Unbinder {
    private DeleteAccountActivity target;

    private View viewBtnDelete;

    public DeleteAccountActivity_ViewBinding(DeleteAccountActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btnDelete' and method 'onViewClicked'");
        target.btnDelete = Utils.castView(view, R.id.btn_delete, "field 'btnDelete'", TextView.class);
        viewBtnDelete = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        // These are required lookups: a layout without either id fails here instead of leaving the
        // loading views null.
        target.barCircle = Utils.findRequiredViewAsType(source, R.id.bar_circle, "field 'barCircle'", ProgressWheel.class);
        target.layoutLoading = Utils.findRequiredViewAsType(source, R.id.layout_loading, "field 'layoutLoading'", FrameLayout.class);
    }

    /**
     * Only btn_delete had a listener, so it is the one view kept for detaching. A second call
     * throws because target is already null.
     */
    @Override
    public  void unbind() {
        DeleteAccountActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnDelete = null;
        target.barCircle = null;
        target.layoutLoading = null;

        viewBtnDelete.setOnClickListener(null);
        viewBtnDelete = null;
    }
}
