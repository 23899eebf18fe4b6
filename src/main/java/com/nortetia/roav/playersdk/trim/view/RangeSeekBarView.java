/*
 * A two-thumb range bar drawn straight onto a canvas. A touch-down picks the nearer thumb, each
 * move drags it without crossing the other, and up or cancel releases it. Every move and release
 * is reported to each registered RangeSeekListener with the thumb's pixel x. The owner sets the
 * thumbs and the playback line through setThumbValue and setPosition, and both calls redraw the
 * bar.
 */
package com.nortetia.roav.playersdk.trim.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import trim.callback.RangeSeekListener;

/**
 * A bar with a left and a right thumb that mark a range; the part outside the range is shaded and
 * a line marks the playback position. Thumb values are fractions (0-1) of the bar's width.
 */
public class RangeSeekBarView extends View {
    public static final int THUMB_LEFT = 0;
    public static final int THUMB_RIGHT = 1;

    /**
     * Fractions of the width, indexed by THUMB_LEFT and THUMB_RIGHT; they start as the whole bar.
     */
    private final float[] values = {0f, 1f};
    private final List<RangeSeekListener> listeners = new ArrayList<>();
    private final Paint shadePaint = new Paint();
    private final Paint thumbPaint = new Paint();
    private final Paint linePaint = new Paint();
    private final float thumbWidth;
    /**
     * The thumb being dragged, or -1 when no drag is under way.
     */
    private int currentThumb = -1;
    private float position = -1f;

    public RangeSeekBarView(Context context) {
        this(context, null);
    }

    public RangeSeekBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Each thumb is 12 dp wide, so 36 px at density 3.
        thumbWidth = 12 * getResources().getDisplayMetrics().density;
        shadePaint.setColor(Color.parseColor("#99000000"));
        thumbPaint.setColor(Color.parseColor("#F4840B"));
        linePaint.setColor(Color.WHITE);
        linePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void addOnRangeSeekBarListener(RangeSeekListener listener) {
        listeners.add(listener);
    }

    public void setThumbValue(int thumb, float value) {
        // Values are clamped to 0-1, so a thumb never leaves the bar.
        values[thumb] = Math.max(0f, Math.min(1f, value));
        invalidate();
    }

    /** The playback position as a fraction, or below 0 for none. */
    public void setPosition(float fraction) {
        position = fraction;
        invalidate();
    }

    private float xOf(int thumb) {
        return values[thumb] * getWidth();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // On a tie the left thumb wins. Example: on a 1000 px bar with thumbs at 200 and
                // 800, a touch at 450 picks the left thumb, which is 250 px away against 350.
                currentThumb = Math.abs(x - xOf(THUMB_LEFT)) <= Math.abs(x - xOf(THUMB_RIGHT)) ? THUMB_LEFT : THUMB_RIGHT;
                // A touch more than two thumb widths from the chosen thumb (72 px at density 3) is
                // refused. Returning false leaves the rest of that gesture to other views.
                if (Math.abs(x - xOf(currentThumb)) > thumbWidth * 2) {
                    currentThumb = -1;
                    return false;
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (currentThumb == -1 || getWidth() == 0) {
                    return false;
                }
                // An unlaid bar was already refused above, so this division has a non-zero width.
                float value = x / getWidth();
                // The thumbs never cross.
                value = currentThumb == THUMB_LEFT ? Math.min(value, values[THUMB_RIGHT]) : Math.max(value, values[THUMB_LEFT]);
                // The value is clamped against the other thumb first, so the left value never
                // exceeds the right one.
                setThumbValue(currentThumb, value);
                for (RangeSeekListener l : listeners) {
                    if (currentThumb == THUMB_LEFT) {
                        // Listeners get the pixel x of the clamped value, not the raw touch x.
                        l.onLeftThumbMoved(this, currentThumb, xOf(currentThumb));
                    } else {
                        l.onRightThumbMoved(this, currentThumb, xOf(currentThumb));
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (currentThumb == -1) {
                    return false;
                }
                for (RangeSeekListener l : listeners) {
                    if (currentThumb == THUMB_LEFT) {
                        l.onLeftThumbReleased(this, currentThumb, xOf(currentThumb));
                    } else {
                        l.onRightThumbReleased(this, currentThumb, xOf(currentThumb));
                    }
                }
                // Cleared after the release is reported, so later moves are ignored until the next
                // touch-down.
                currentThumb = -1;
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = xOf(THUMB_LEFT);
        float right = xOf(THUMB_RIGHT);
        int h = getHeight();
        canvas.drawRect(0, 0, left, h, shadePaint);
        canvas.drawRect(right, 0, getWidth(), h, shadePaint);
        // Thumbs are drawn inward from the range's edges and kept within the view, so the bar ends
        // still show them.
        canvas.drawRect(left, 0, Math.min(left + thumbWidth, getWidth()), h, thumbPaint);
        canvas.drawRect(Math.max(right - thumbWidth, 0), 0, right, h, thumbPaint);
        // A negative position draws no playback line.
        if (position >= 0) {
            float px = position * getWidth();
            canvas.drawLine(px, 0, px, h, linePaint);
        }
    }
}
