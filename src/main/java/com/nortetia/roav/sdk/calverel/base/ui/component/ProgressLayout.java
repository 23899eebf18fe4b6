/*
 * Draws one filled rectangle whose width is the progress share of the view's width.
 * setCurrentProgress stores the value and invalidates, so onDraw repaints it.
 */
package com.nortetia.roav.sdk.calverel.base.ui.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A thin bar over a video thumbnail that fills from the left with the playback progress (0-100).
 */
public class ProgressLayout extends View {
    private final Paint paint = new Paint();
    private int progress;

    public ProgressLayout(Context context) {
        this(context, null);
    }

    public ProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#F4840B"));
    }

    public void setCurrentProgress(int progress) {
        // Clamps to 0..100, so 150 draws the full width and -5 draws nothing.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void reset() {
        setCurrentProgress(0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A 300-pixel-wide view at progress 40 gives 300 * 40 / 100f = 120 pixels of bar.
        canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), paint);
    }
}
