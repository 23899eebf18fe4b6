/*
 * Draws a circular speed gauge as a fixed-size custom View and animates it toward values passed to
 * setCurrentValues. Each constructor, and setStyle, runs initPaints. initPaints first calls
 * initDimensions to pick the compact (style 1) or large layout and reset the value, then builds
 * every Paint, shader and rectangle from those sizes. setCurrentValues clamps the value, turns it
 * into a sweep angle and starts a ValueAnimator that writes currentAngle and invalidates on each
 * frame. onDraw paints the layers back to front, and the progress arc, lit ticks and needle all
 * read the shared currentAngle.
 */
package com.nortetia.roav.playersdk.ginfo.progressbar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import com.nortetia.roav.playersdk.R;

import java.util.Locale;

public class SpeedProgressBar extends View {

    private Paint arcPaint;
    private Paint progressPaint;
    private Paint valueTextPaint;
    private Paint unitTextPaint;
    private Paint labelTextPaint;
    private Paint tickPaint;
    private Paint hubPaint;
    private Paint ringPaint;
    private Paint ringShadowPaint;// shadow ring
    private Paint hubGlowPaint;
    private Paint glowPaint;
    private Paint glowStrokePaint;
    private Paint ringStrokePaint;
    private Paint innerRingPaint;
    private Paint outerDiscPaint;
    private Paint innerDiscPaint;
    private Paint needlePaint;
    private Paint minorTickPaint;

    private RectF progressRect;
    private RectF arcRect;

    private String activeTickColor;
    private String inactiveTickColor;

    private PaintFlagsDrawFilter drawFilter;

    /**
     * Angles follow Canvas convention, degrees clockwise from 3 o'clock. So 135 is the lower-left
     * and a 270 sweep ends at the lower-right, leaving a 90-degree gap at the bottom.
     */
    private float startAngle = 135f;
    private float sweepAngle = 270f;

    /**
     * Animated sweep in degrees, from 0 up to sweepAngle; written only by the animator listener
     * and read by the progress arc, ticks and needle.
     */
    private float currentAngle = 0;
    private float previousAngle;
    /**
     * Degrees per value unit, sweepAngle / maxValue; with 270 and 240 it is 1.125.
     */
    private float valueToAngleScale;
    private ValueAnimator animator;

    private String unit = "MPH";
    private float currentValue = 0;
    private float maxValue;
    private int animationDuration = 1000;

    private int size;
    private int tickLength;
    private int valueTextSize;
    private int unitTextSize;
    private int labelTextSize;
    private int labelOffset;
    private int strokeWidth;
    private int padding;
    private int ringWidth;
    private int arcWidth;
    private int arcInset;
    private float centerX;
    private float centerY;

    /**
     * Ticks are spaced 360/16 = 22.5 degrees apart starting at 12 o'clock; indices 7 to 9 fall in
     * the bottom gap and are not drawn.
     */
    private int tickCount = 16;
    /**
     * 1 selects the compact 72dp layout; any other value gives the 130dp one.
     */
    private int style = 0;

    /**
     * Maps the filled fraction to a count from 0 to 12, three quarters of tickCount to match 270
     * of 360 degrees. It then lights ticks in sweep order: indices 10 to 15 need a count of at
     * least i - 10, and indices 0 to 6 need i + 6. A count of 0 lights nothing, so indices 10 and
     * 11 both switch on at 1. Example: fraction 0.5 gives 6, lighting 10 to 15 and 0.
     */
    private boolean isTickActive(float sweepAccumulator, int i) {
        int tickCountActive = (int) (sweepAccumulator * tickCount * 3 / 4);
        if (tickCountActive == 0) return false;
        if (i <= tickCount * 1.5 / 4)
            return tickCountActive >= i + tickCount * 1.5 / 4;
        if (i >= tickCount * 2.5 / 4)
            return tickCountActive >= i - tickCount * 2.5 / 4;
        return false;
    }

    private void drawBezel(Canvas canvas) {
        canvas.save();
        // In the large style at density 2 this radius is 130 - 4 - 10 = 116, so the ring sits at
        // 112 and the glow disc at 110.
        int bezelRadius = (size / 2 - strokeWidth - padding);
        //draw shadow
        canvas.drawCircle(centerX, centerY, bezelRadius - ringWidth, ringShadowPaint);
        //draw ring
        canvas.drawCircle(centerX, centerY, bezelRadius - ringWidth, ringPaint);
        //draw ring's glow
        canvas.drawCircle(centerX, centerY, bezelRadius - 2 * ringWidth + 2, glowPaint);
        // The 1px stroke outlines the glow disc, whose shader stays transparent except near its
        // outer edge.
        canvas.drawCircle(centerX, centerY, bezelRadius - 2 * ringWidth + 2, glowStrokePaint);
        canvas.restore();
    }

    private void drawTicks(Canvas canvas) {
        canvas.save();
        // Same radius as the glow disc's edge. Each tick runs tickLength inward from it, drawn at
        // 12 o'clock and placed by rotating the canvas.
        int bezelRadius = (size / 2 - strokeWidth - padding - 2 * ringWidth + 2);
        for (int i = 0; i < tickCount; i++) {
            // With 16 ticks this skips indices 7, 8 and 9, but still rotates so later ticks keep
            // their 22.5-degree slots.
            if (i > tickCount * 1.5 / 4 && i < tickCount * 2.5 / 4) {
                //skip drawing ticks in the gap at the bottom, just rotate the canvas
                canvas.rotate(360f / tickCount, centerX, centerY);
                continue;
            }
            // One Paint serves both states, so the colour is set per tick.
            tickPaint.setColor(Color.parseColor(isTickActive(currentAngle / sweepAngle, i) ? activeTickColor : inactiveTickColor));
            canvas.drawLine(centerX, centerY - bezelRadius, centerX, centerY - bezelRadius + tickLength, tickPaint);
            // Tick i lands at i * 22.5 degrees clockwise from top; restore undoes the accumulated
            // rotation.
            canvas.rotate(360f / tickCount, centerX, centerY);
        }
        canvas.restore();
    }

    private void drawInnerDial(Canvas canvas) {
        //内层半径
        int innerDialRadius = (size / 2 - strokeWidth - padding - 2 * ringWidth - arcWidth);
        canvas.save();
        //画内层表盘
        {
            //draw inner disc
            canvas.drawCircle(centerX, centerY, innerDialRadius, outerDiscPaint);
            // Both fills are translucent, so the centre, covered twice, is darker than the
            // tickLength-wide rim band.
            canvas.drawCircle(centerX, centerY, innerDialRadius - tickLength, innerDiscPaint);
            { //draw inner disc 's glow
                canvas.drawCircle(centerX, centerY, innerDialRadius, ringStrokePaint);
                canvas.drawCircle(centerX, centerY, innerDialRadius - tickLength, innerRingPaint);
            }
            {
                //draw hub with glow
                canvas.drawCircle(centerX, centerY, innerDialRadius, hubPaint);
                // Both hub shaders use innerDialRadius as their radius, so hubPaint shows only at
                // the rim of the larger circle, while hubGlowPaint ramps up from half that radius
                // across the smaller one.
                canvas.drawCircle(centerX, centerY, innerDialRadius - tickLength, hubGlowPaint);
            }
        }
        canvas.restore();
        {// draw minor ticks
            canvas.save();
            // 20 minor ticks at 18-degree spacing go all the way round, including the bottom gap,
            // unlike the main ticks.
            for (int i = 0; i < 20; i++) {
                canvas.drawLine(centerX, centerY - innerDialRadius, centerX, centerY - innerDialRadius + tickLength, minorTickPaint);
                canvas.rotate(360f / 20, centerX, centerY);
            }
            canvas.restore();
        }
    }

    private void drawBackgroundArc(Canvas canvas) {
        canvas.save();
        // A fixed 150-degree arc, independent of the value, running clockwise from 12 o'clock to
        // 60 degrees near the view edge.
        canvas.drawArc(arcRect, 270, 150, false, arcPaint);
        canvas.restore();
    }

    private void drawNeedle(Canvas canvas) {
        // The tip radius matches the tick ring. The tail starts at 2/5 of it, computed in int
        // arithmetic (110 * 2 / 5 = 44).
        int radius = (size / 2 - strokeWidth - padding - 2 * ringWidth + 2);
        canvas.save();
        // Translating to the centre lets cos and sin give the endpoints directly. Canvas y grows
        // downward, so increasing angles turn clockwise, in step with drawArc.
        canvas.translate(centerX, centerY);
        // Example: currentAngle 135 gives 270 degrees, so the needle points straight up from (0,
        // -44) to (0, -110) in the large style at density 2.
        double angle = (startAngle + currentAngle) * (Math.PI / 180);
        int stopX = (int) (radius * Math.cos(angle));
        int stopY = (int) (radius * Math.sin(angle));
        double innerRadius = radius * 2 / 5;
        int startX = (int) (innerRadius * Math.cos(angle));
        int startY = (int) (innerRadius * Math.sin(angle));
        canvas.drawLine(startX, startY, stopX, stopY, needlePaint);
        canvas.restore();
    }

    private void drawProgressArc(Canvas canvas) {
        canvas.save();
        // The sweep is currentAngle itself, so the arc grows from the lower-left as the animator
        // advances. The radial shader stays transparent to 85% of the tick radius, making the band
        // brightest near its outer edge.
        canvas.drawArc(progressRect, startAngle, currentAngle, false, progressPaint);
        canvas.restore();
    }

    private void drawTexts(Canvas canvas) {
        // Shows the clamped input as a whole number, not the converted angle, so the text changes
        // at once while the needle animates. With unitTextSize 20 the number's baseline is centerY
        // + 10 and the unit's is centerY + 40.
        canvas.drawText(String.format(Locale.US, "%.0f", currentValue), centerX, centerY + unitTextSize / 2, valueTextPaint);
        canvas.drawText("" + unit, centerX, centerY + unitTextSize * 2, unitTextPaint);
        int tickRadius = (size / 2 - strokeWidth - padding - 2 * ringWidth - labelOffset);
        // Places the label baseline low in the dial, in the bottom gap: 130 - 4 - 10 - 8 - 12 = 96
        // below centre in the large style at density 2.
        canvas.drawText("SPEED", centerX, centerY + (tickRadius), labelTextPaint);
    }

    private void readStyleAttributes(Context context, AttributeSet attrs) {
        // Only the style enum is read; recycle must come after the read.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GPSProgressBar);
        style = typedArray.getInt(R.styleable.GPSProgressBar_style, 0);
        typedArray.recycle();
    }

    private void initDimensions() {
        // Every radius used later derives from these values, so changing one shifts all rings
        // together.
        if (style == 1) {
            size = dpToPx(72);
            tickLength = dpToPx(3);
            valueTextSize = spToPx(14);
            unitTextSize = spToPx(4);
            labelTextSize = spToPx(3);
            labelOffset = dpToPx(3);
            strokeWidth = dpToPx(2);
            padding = dpToPx(3);
            ringWidth = dpToPx(2);
            arcWidth = dpToPx(8);
            arcInset = dpToPx(12);
        } else {
            size = dpToPx(130);
            tickLength = dpToPx(6);
            valueTextSize = spToPx(28);
            unitTextSize = spToPx(10);
            labelTextSize = spToPx(5);
            labelOffset = dpToPx(6);
            strokeWidth = dpToPx(2);
            padding = dpToPx(5);
            ringWidth = dpToPx(2);
            arcWidth = dpToPx(17);
            arcInset = dpToPx(19);
        }

        startAngle = 135;
        sweepAngle = 270;

        animationDuration = 1000;
        currentValue = 0;
        maxValue = 240f;
        // Runs before setMaxValues, so it uses whatever valueToAngleScale already holds. With
        // value 0 the target is 0 either way, and the needle animates back from its current angle.
        // The current unit is passed so a style change keeps it.
        setCurrentValues(0, unit);
        setMaxValues(maxValue);
    }

    private void initPaints() {
        // Sizes must come first because every paint, shader and rectangle below is built from
        // them.
        initDimensions();

        // Clears no flags and adds anti-aliasing and bitmap filtering to every draw on the canvas.
        // This also covers paints such as minorTickPaint that never enable anti-aliasing
        // themselves.
        drawFilter = new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        // Integer division: an odd size rounds the centre down.
        centerX = centerY = size / 2;

        valueTextPaint = new Paint();
        valueTextPaint.setTextSize(valueTextSize);
        valueTextPaint.setColor(Color.parseColor("#00F9FF"));
        valueTextPaint.setTextAlign(Paint.Align.CENTER);
        valueTextPaint.setAntiAlias(true);
        // The font is loaded from assets on every initPaints run, including each setStyle call.
        Typeface typefaceItalic = Typeface.createFromAsset(getResources().getAssets(),"fonts/univers_lts_td_cn.otf");
        Log.d("Typeface", "isItalic:"+typefaceItalic.isItalic());
        valueTextPaint.setTypeface(typefaceItalic);

        unitTextPaint = new Paint();
        unitTextPaint.setTextSize(unitTextSize);
        unitTextPaint.setColor(Color.parseColor("#FFFFFF"));
        unitTextPaint.setTextAlign(Paint.Align.CENTER);
        unitTextPaint.setAntiAlias(true);

        labelTextPaint = new Paint();
        labelTextPaint.setTextSize(labelTextSize);
        labelTextPaint.setColor(Color.parseColor("#FFFFFF"));
        labelTextPaint.setTextAlign(Paint.Align.CENTER);
        labelTextPaint.setAntiAlias(true);

        arcPaint = new Paint();
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setAntiAlias(true);
        arcPaint.setStrokeWidth(strokeWidth);
        int[] bgGradientColor = {Color.parseColor("#505EDFFF"), Color.parseColor("#005EDFFF"), Color.parseColor("#5EDFFF"), Color.parseColor("#5EDFFF"), Color.parseColor("#505EDFFF")};
        // SweepGradient measures stops clockwise from 3 o'clock, so 0.75 is 12 o'clock. The
        // background arc starts there at full strength and fades toward 60 degrees.
        float[] bgReserveColor = {0f, .18f, .5f, .75f, 1f};
        Shader trackShader = new SweepGradient(centerX, centerY, bgGradientColor, bgReserveColor);
        arcPaint.setShader(trackShader);
        // Inset by strokeWidth so the stroke, centred on the oval, stays inside the view bounds.
        arcRect = new RectF(strokeWidth, strokeWidth, size - strokeWidth, size - strokeWidth);

        {// bezel
            ringShadowPaint = new Paint();
            ringShadowPaint.setAntiAlias(true);
            ringShadowPaint.setColor(Color.parseColor("#A6000000"));
            ringShadowPaint.setStrokeWidth(ringWidth);
            ringShadowPaint.setStyle(Paint.Style.STROKE);
        }
        {
            ringPaint = new Paint();
            ringPaint.setAntiAlias(true);
            ringPaint.setStyle(Paint.Style.FILL);
            ringPaint.setColor(Color.parseColor("#8C000000"));
        }
        {
            //镂空外环
            glowPaint = new Paint();
            glowPaint.setAntiAlias(true);
            glowPaint.setStyle(Paint.Style.FILL);
            //外环高光
            int[] glowGradientColor = {
                    Color.parseColor("#00007BFF"),
                    Color.parseColor("#00007BFF"),
                    Color.parseColor("#99007BFF"),
                    Color.parseColor("#007BFF")};
            // The gradient radius is the bezel ring's. The colour stays transparent up to 87% of
            // it, so only an outer band of the glow disc shows.
            float[] glowReserveColor = {0f, .87f, .9999f, 1f};
            int innerBezelRadius = (size / 2 - strokeWidth - padding);
            Shader glowShader = new RadialGradient(centerX, centerY, innerBezelRadius - ringWidth, glowGradientColor, glowReserveColor, Shader.TileMode.CLAMP);
            glowPaint.setShader(glowShader);
        }
        {
            glowStrokePaint = new Paint();
            glowStrokePaint.setAntiAlias(true);
            glowStrokePaint.setStyle(Paint.Style.STROKE);
            glowStrokePaint.setColor(Color.parseColor("#0071FF"));
            glowStrokePaint.setStrokeWidth(1);
        }
        tickPaint = new Paint();
        tickPaint.setAntiAlias(true);
        tickPaint.setStrokeWidth(dpToPx(1f));
        activeTickColor = "#00F9FF";
        inactiveTickColor = "#80FFFFFF";
        needlePaint = new Paint();
        needlePaint.setAntiAlias(true);
        needlePaint.setStrokeWidth(dpToPx(1.2f));
        needlePaint.setColor(Color.RED);
        progressPaint = new Paint();
        {
            // Same radius as the ticks, so the highlight lines up with the tick ring.
            int progressRadius = (size / 2 - strokeWidth - padding - 2 * ringWidth + 2);
            progressPaint.setAntiAlias(true);
            progressPaint.setStrokeWidth(arcWidth);
            progressPaint.setStyle(Paint.Style.STROKE);
            //外环高光
            int[] progressGradientColor = {
                    Color.parseColor("#0000F9FF"),
                    Color.parseColor("#1200F9FF"),
                    Color.parseColor("#6600F9FF"),
                    Color.parseColor("#00F9FF")};
            float[] progressReserveColor = {0f, .85f, .92f, 1f};
            Shader progressShader = new RadialGradient(centerX, centerY, progressRadius, progressGradientColor, progressReserveColor, Shader.TileMode.CLAMP);
            progressPaint.setShader(progressShader);
            // Centre-line radius is size/2 - arcInset; with width arcWidth the band in the large
            // style at density 2 spans 75 to 109.
            progressRect = new RectF(arcInset, arcInset, size - arcInset, size - arcInset);
        }
        {
            outerDiscPaint = new Paint();
            outerDiscPaint.setAntiAlias(true);
            outerDiscPaint.setStyle(Paint.Style.FILL);
            outerDiscPaint.setColor(Color.parseColor("#66000000"));
            innerDiscPaint = new Paint();
            innerDiscPaint.setAntiAlias(true);
            innerDiscPaint.setStyle(Paint.Style.FILL);
            innerDiscPaint.setColor(Color.parseColor("#59000000"));
        }
        {
            ringStrokePaint = new Paint();
            ringStrokePaint.setAntiAlias(true);
            ringStrokePaint.setStyle(Paint.Style.STROKE);
            ringStrokePaint.setStrokeWidth(1);
            ringStrokePaint.setColor(Color.parseColor("#4C00CCFF"));
            innerRingPaint = new Paint();
            innerRingPaint.setAntiAlias(true);
            innerRingPaint.setStyle(Paint.Style.STROKE);
            innerRingPaint.setStrokeWidth(1);
            innerRingPaint.setColor(Color.parseColor("#1200F3FF"));
        }
        {
            hubPaint = new Paint();
            hubPaint.setAntiAlias(true);
            hubPaint.setStyle(Paint.Style.FILL);
            int hubRadius = (size / 2 - strokeWidth - padding - 2 * ringWidth - arcWidth);
            //镂空外环
            int[] hubGradientColor = {
                    Color.parseColor("#0000B9FF"),
                    Color.parseColor("#1200B9FF"),
                    Color.parseColor("#9c00B9FF"),
                    Color.parseColor("#00B9FF")
            };
            float[] hubReserveColor = {0f, .94f, .99f, 1f};
            Shader hubShader = new RadialGradient(centerX, centerY, hubRadius, hubGradientColor, hubReserveColor, Shader.TileMode.CLAMP);
            hubPaint.setShader(hubShader);
            hubGlowPaint = new Paint();
            hubGlowPaint.setAntiAlias(true);
            hubGlowPaint.setStyle(Paint.Style.FILL);
            int[] hubGlowColor = {
                    Color.parseColor("#000077FF"),
                    Color.parseColor("#120077FF"),
                    Color.parseColor("#e60077FF"),
                    Color.parseColor("#0077FF")};
            float[] hubGlowReserveColor = {0f, .5f, .92f, 1f};
            Shader hubGlowPaintShader = new RadialGradient(centerX, centerY, hubRadius, hubGlowColor, hubGlowReserveColor, Shader.TileMode.CLAMP);
            hubGlowPaint.setShader(hubGlowPaintShader);
        }
        {
            minorTickPaint = new Paint();
            minorTickPaint.setStrokeWidth(dpToPx(1f));
            // No anti-alias flag here; smoothing comes from the canvas draw filter.
            minorTickPaint.setColor(Color.parseColor("#4C00FFE0"));
        }

    }

    private void animateTo(float previousAngle, float v, int animationDuration) {
        // Cancelling first leaves a single animator writing currentAngle. The new one starts from
        // the angle reached so far, so the needle does not jump.
        if (animator != null)
            animator.cancel();
        animator = ValueAnimator.ofFloat(previousAngle, v);
        animator.setDuration(animationDuration);
        animator.setTarget(currentAngle);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame stores the angle, and invalidate schedules onDraw to repaint with it.
                currentAngle = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    private void setMaxValues(float maxValues) {
        this.maxValue = maxValues;
        valueToAngleScale = sweepAngle / maxValues;
    }

    /**
     * Convert Density Pixel to Pixel Unit (px)
     *
     * @param dp
     * @return Value in pixel
     */
    public int dpToPx(float dp) {
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        // Rounds half away from zero: at density 2, 1.2dp gives 2.4 + 0.5 = 2.9, truncated to 2.
        return (int) (displayMetrics.density * dp + (dp >= 0 ? 0.5f : -0.5f));
    }

    /**
     * Convert Scale Pixel to Pixel Unit (px)
     *
     * @param sp
     * @return Value in pixel
     */
    public int spToPx(float sp) {
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        // Adds 0.5 and truncates, rounding to nearest for non-negative input.
        return (int) (sp * displayMetrics.scaledDensity + 0.5f);
    }

    public SpeedProgressBar(Context context) {
        super(context);
        // Without attributes the style stays 0, the large layout.
        initPaints();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        canvas.setDrawFilter(drawFilter);

        // Later layers paint over earlier ones, so the texts and needle come last to stay on top.
        drawBackgroundArc(canvas);

        drawBezel(canvas);

        drawProgressArc(canvas);

        drawTicks(canvas);

        drawInnerDial(canvas);

        drawTexts(canvas);

        drawNeedle(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's measure specs; the view is always size by size pixels.
        setMeasuredDimension(size, size);
    }


    public void setCurrentValues(float currentValues, String unit) {
        // Clamps input to [0, maxValue]; a null or empty unit keeps the previous one.
        if (currentValues > maxValue)
            currentValues = maxValue;
        if (currentValues < 0)
            currentValues = 0;

        if (unit != null && !unit.equals(""))

            this.unit = unit;
        this.currentValue = currentValues;

        // Captured before animating, so a call during a running animation continues from the
        // needle's present angle.
        previousAngle = currentAngle;

        // The check is case-sensitive. For "MPH" the value is divided by 0.6213712, scaled, then
        // capped at sweepAngle: 60 gives 96.56 * 1.125 ≈ 108.6 degrees, while 240 would give 434.5
        // and is capped at 270. Other units scale directly: 120 gives 135 degrees.
        if (this.unit.equals("MPH")) {
            animateTo(previousAngle, Math.min(currentValues / 0.6213712f * valueToAngleScale, sweepAngle), animationDuration);
        } else {
            animateTo(previousAngle, currentValues * valueToAngleScale, animationDuration);
        }
    }

    public void setStyle(int style) {
        this.style = style;
        // Rebuilds every size and paint and resets the value to 0. requestLayout is needed because
        // size may change.
        initPaints();
        requestLayout();
        invalidate();
    }

    public SpeedProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The style must be read before initPaints, which sizes everything from it.
        readStyleAttributes(context, attrs);
        initPaints();
    }

    public SpeedProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readStyleAttributes(context, attrs);
        initPaints();
    }
}
