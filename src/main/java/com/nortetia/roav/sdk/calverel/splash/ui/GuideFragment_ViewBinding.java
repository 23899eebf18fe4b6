/*
 * Connects GuideFragment's annotated fields and click handler to the views in its layout, and
 * undoes that on unbind. The constructor looks up each view by id, failing if one is missing or of
 * the wrong type. It routes btn_next clicks through a debouncing listener to nextStep. unbind
 * clears the fields and the click listener and throws if called a second time.
 */
package com.nortetia.roav.sdk.calverel.splash.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nortetia.roav.sdk.calverel.R;

public class GuideFragment_ViewBinding implements Unbinder {
    private GuideFragment target;

    /**
     * Kept so that unbind can remove the click listener from the same view it was set on.
     */
    private View btnNextView;

    public GuideFragment_ViewBinding(final GuideFragment target, View source) {
        this.target = target;

        View view;
        target.imageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageView'", ImageView.class);
        target.text = Utils.findRequiredViewAsType(source, R.id.text_content, "field 'text'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnText' and method 'nextStep'");
        target.btnText = Utils.castView(view, R.id.btn_next, "field 'btnText'", TextView.class);
        btnNextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.nextStep();
            }
        });
        target.tvtitle = Utils.findRequiredViewAsType(source, R.id.text_content_title, "field 'tvtitle'", TextView.class);
    }

    @Override
    public void unbind() {
        GuideFragment target = this.target;
        // A null target marks bindings already cleared, so a second unbind throws instead of
        // passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageView = null;
        target.text = null;
        target.btnText = null;
        target.tvtitle = null;

        btnNextView.setOnClickListener(null);
        btnNextView = null;
    }
}
