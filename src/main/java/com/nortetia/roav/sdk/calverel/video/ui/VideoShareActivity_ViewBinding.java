/*
 * Binds VideoShareActivity's views and clicks with Butter Knife. The constructor looks up each
 * view, assigns the activity's fields, and attaches debouncing listeners that call cancel, trim,
 * play, shareFacebook and shareYoutube. The clickable views are kept here so that unbind can
 * detach their listeners and clear the activity's fields. unbind works once; a second call throws.
 */
package com.nortetia.roav.sdk.calverel.video.ui;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nortetia.roav.playersdk.trim.K4LVideoTrimmer;
import com.nortetia.roav.sdk.calverel.R;

public class VideoShareActivity_ViewBinding implements Unbinder {
    /**
     * Becomes null in unbind, which marks the bindings as cleared.
     */
    private VideoShareActivity target;

    /**
     * Held only so unbind can remove listeners. The Facebook and YouTube views have no matching
     * activity field.
     */
    private View cancelView;
    private View doneView;
    private View playView;
    private View facebookView;
    private View youtubeView;

    public VideoShareActivity_ViewBinding(VideoShareActivity target, View source) {
        this.target = target;

        // The required lookups throw if the id is missing from the layout; the quoted text names
        // the field or method in that error.
        target.trimmer = Utils.findRequiredViewAsType(source, R.id.trimmer, "field 'trimmer'", K4LVideoTrimmer.class);
        View viewCancel = Utils.findRequiredView(source, R.id.btn_video_cancel, "field 'btnCancel' and method 'cancel'");
        target.btnCancel = viewCancel;
        cancelView = viewCancel;
        // The debouncing listener drops a second click that arrives before the first one's
        // handling is re-enabled on the next main-thread pass.
        viewCancel.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.cancel();
            }
        });
        View viewDone = Utils.findRequiredView(source, R.id.btn_video_trim, "field 'btnDone' and method 'trim'");
        target.btnDone = viewDone;
        doneView = viewDone;
        viewDone.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.trim();
            }
        });
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.layoutResolustion = Utils.findRequiredView(source, R.id.layout_resolustion, "field 'layoutResolustion'");
        View viewPlay = Utils.findRequiredView(source, R.id.btn_video_play, "field 'imgPlay' and method 'play'");
        // castView checks that the play view is an ImageView, so the same object serves as both
        // imgPlay and the click target.
        target.imgPlay = Utils.castView(viewPlay, R.id.btn_video_play, "field 'imgPlay'", ImageView.class);
        playView = viewPlay;
        viewPlay.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.play();
            }
        });
        View viewFacebook = Utils.findRequiredView(source, R.id.btn_facebook, "method 'shareFacebook'");
        facebookView = viewFacebook;
        viewFacebook.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.shareFacebook();
            }
        });
        View viewYoutube = Utils.findRequiredView(source, R.id.btn_youtube, "method 'shareYoutube'");
        youtubeView = viewYoutube;
        viewYoutube.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.shareYoutube();
            }
        });
    }

    @Override
    public void unbind() {
        VideoShareActivity target = this.target;
        // The target is copied and then nulled first, so any later call to unbind fails at this
        // check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.trimmer = null;
        target.btnCancel = null;
        target.btnDone = null;
        target.recyclerView = null;
        target.layoutResolustion = null;
        target.imgPlay = null;

        // Removing the listeners drops their references to the activity along with the stored
        // views.
        cancelView.setOnClickListener(null);
        cancelView = null;
        doneView.setOnClickListener(null);
        doneView = null;
        playView.setOnClickListener(null);
        playView = null;
        facebookView.setOnClickListener(null);
        facebookView = null;
        youtubeView.setOnClickListener(null);
        youtubeView = null;
    }
}
