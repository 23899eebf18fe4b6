/*
 * Draws a fixed-size circular G-force gauge with two needles. The first value passed to
 * setCurrentValues drives a needle on the left half of the dial, and the second drives a needle on
 * the right half. updateValues clamps each value to ±maxValue and turns it into an angle, and a
 * ValueAnimator may tween the change. Every draw helper then reads the two angle fields during
 * onDraw: they light the ticks between the needles, size the cyan arc beneath them and are
 * converted back into the two numbers printed in the centre. initPaints builds all dimensions and
 * paints from the style, so setStyle must rebuild them before layout and drawing.
 */
package com.nortetia.roav.playersdk.ginfo.progressbar;

import android.animation.FloatEvaluator;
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
import android.view.View;

import com.nortetia.roav.playersdk.R;

import java.util.Locale;

public class GForceProgressBar extends View {

    /**
     * Canvas angle in degrees of the right-hand needle, with 0 pointing right and values growing
     * clockwise; updateValues keeps it within [-90, 90], so -90 is straight up.
     */
    private float angleX;

    /**
     * Angle of the left-hand needle in the same convention, kept within [90, 270] with 180
     * pointing left; the value arc sweeps from angleX to this angle.
     */
    private float angleY;

    private int animDuration = 1000;

    private Paint arcPaint;

    private ValueAnimator animator;

    private RectF arcBounds;

    private Paint axisPaint;

    private float axisTextSize;

    private Paint backgroundPaint;

    private PaintFlagsDrawFilter drawFilter;

    private int dotRadius;

    private Paint haloPaint;

    private Paint glowPaint;

    private Paint outerRingPaint;

    private Paint innerRingPaint;

    private Paint dimPaint;

    private Paint shadowPaint;

    private int ringStroke;

    private int innerOffset;

    private int inset;

    private int outerOffset;

    private Paint outerShadowPaint;

    private Paint innerGlowPaint;

    private Paint ringPaint;

    private int labelOffset;

    private int labelTextSize;

    private float centerX;

    private float centerY;

    private int ringWidth;

    private Paint markerPaint;

    /**
     * Full-scale reading: a value at ±maxValue puts a needle straight up or straight down.
     * updateValues divides by it, so it must not be zero.
     */
    private float maxValue;

    private Paint needlePaint;

    private int size;

    private int style = 0;

    private Paint sweepPaint;

    /**
     * Centred on the origin, because drawValueArc uses it only after translating the canvas to the
     * dial centre.
     */
    private RectF valueArcBounds;

    private int valueTextSize;

    /**
     * Upper printed number; it is derived from angleY, so it follows the first argument of
     * setCurrentValues.
     */
    private float valueX;

    /**
     * Lower printed number; it is derived from angleX, so it follows the second argument.
     */
    private float valueY;

    private Paint titlePaint;

    private Paint xValuePaint;

    private Paint yValuePaint;

    private Paint tickPaint;

    /**
     * With no AttributeSet, no style is read, so the 92dp layout is used.
     */
    public GForceProgressBar(Context context) {
        super(context);
        initPaints();
    }

    public GForceProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The style must be read before initPaints, because every dimension and paint depends on
        // it.
        readAttributes(context, attrs);
        initPaints();
    }

    public GForceProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
        initPaints();
    }

    /**
     * 绘制外层的圆
     */
    private void drawOuterRing(Canvas canvas) {
        canvas.save();
        // Half the view, less the sweep-arc inset and the gap before this ring.
        int radius2 = this.size / 2 - inset - outerOffset;
        // Layers are painted back to front: a dark stroke of width ringStroke, a translucent fill,
        // then a smaller circle whose radial gradient glows only at its rim, and finally a 1px
        // outline.
        canvas.drawCircle(centerX, centerY, radius2 - ringStroke, outerShadowPaint);
        canvas.drawCircle(centerX, centerY, radius2 - ringStroke, backgroundPaint);
        canvas.drawCircle(centerX, centerY, radius2 - ringStroke * 2 + 2, innerGlowPaint);
        canvas.drawCircle(centerX, centerY, radius2 - ringStroke * 2 + 2, ringPaint);
        canvas.restore();
    }

    private void drawDial(Canvas canvas) {
        // The outer ring radius less two ring thicknesses and the innerOffset gap. drawNeedles
        // uses the same formula, so needle tips land on the dial edge. For the 92dp style at
        // density 1 this is 46 - 2 - 4 - 4 - 10 = 26.
        int radius = this.size / 2 - inset - outerOffset - ringStroke * 2 - innerOffset;
        canvas.save();
        canvas.drawCircle(centerX, centerY, radius, shadowPaint);
        canvas.drawCircle(centerX, centerY, radius - ringWidth, dimPaint);
        canvas.drawCircle(centerX, centerY, radius, outerRingPaint);
        canvas.drawCircle(centerX, centerY, radius - ringWidth, innerRingPaint);
        canvas.drawCircle(centerX, centerY, radius, glowPaint);
        canvas.drawCircle(centerX, centerY, radius - ringWidth, haloPaint);
        canvas.restore();

        canvas.save();
        /*
         * 绘制刻度
         */
        for (int mark = 0; mark < 20; mark++) {
            boolean isLighted = isTickLit(angleX, angleY, mark);
            tickPaint.setColor(Color.parseColor(isLighted ? "#00E7FE" : "#2600FFE0"));
            // Each tick is a radial line across the ring band, drawn at the top and carried round
            // by the canvas rotations, which add up until restore.
            canvas.drawLine(centerX, centerY - radius, centerX, centerY - radius + ringWidth, tickPaint);
            canvas.rotate(360 / 20, centerX, centerY);
        }
        canvas.restore();
    }

    private void drawSweepArc(Canvas canvas) {
        canvas.save();
        // The arc starts at 135 degrees (lower left) and sweeps 150 clockwise to 285, just right
        // of the top. The SweepGradient maps stops 0 to 1 around the full circle from three
        // o'clock, so the arc is faint at its start and most opaque near 270.
        canvas.drawArc(arcBounds, 135, 150, false, sweepPaint);
        canvas.restore();
    }

    private void drawNeedles(Canvas canvas) {
        int radius = this.size / 2 - inset - outerOffset - ringStroke * 2 - innerOffset;
        canvas.save();
        // Translating to the centre lets drawNeedle work in centre-relative coordinates; restore
        // undoes it.
        canvas.translate(centerX, centerY);
        /*
         * 画针
         */
        drawNeedle(canvas, radius, angleX);
        drawNeedle(canvas, radius, angleY);
        canvas.restore();
    }

    private void drawNeedle(Canvas canvas, int radius, float needle) {
        // On the y-down canvas, positive angles turn clockwise, so 0 points right and 90 points
        // down.
        double ang = needle * (Math.PI / 180);
        int needleX = (int) (radius * Math.cos(ang));
        int needleY = (int) (radius * Math.sin(ang));
        // Each needle spans only the ring band, from radius - ringWidth out to radius, with a dot
        // at its outer end. For example, radius 26, ringWidth 5 and angle 180 give a line from
        // (-21, 0) to (-26, 0).
        int markerX = (int) ((radius - ringWidth) * Math.cos(ang));
        int markerY = (int) ((radius - ringWidth) * Math.sin(ang));
        canvas.drawLine(markerX, markerY, needleX, needleY, needlePaint);
        canvas.drawCircle(needleX, needleY, dotRadius, needlePaint);
    }

    /**
     * 绘制针下面的弧线
     */
    private void drawValueArc(Canvas canvas) {
        canvas.save();
        canvas.translate(centerX, centerY);
        // The arc sweeps angleY - angleX degrees clockwise from the right needle through the
        // bottom to the left needle. The sweep ranges from 0 (both needles at 90) to 360 (both at
        // the top); the rest angles 0 and 180 give the lower half circle.
        canvas.drawArc(valueArcBounds, angleX, angleY - angleX, false, arcPaint);
        canvas.restore();
    }

    private void drawLabels(Canvas canvas) {
        // Places the axis letters in the middle of the innerOffset gap between the dial and the
        // outer ring.
        int labelRadius = this.size / 2 - inset - outerOffset - ringStroke * 2 - innerOffset / 2;
        // The axis paint is left-aligned, so the letters are shifted left by a fraction of
        // axisTextSize and the baseline is dropped by half of it to roughly centre the glyphs.
        canvas.drawText("X", centerX - labelRadius - axisTextSize / 2, centerY + axisTextSize / 2, axisPaint);
        canvas.drawText("Y", centerX + labelRadius - axisTextSize / 4, centerY + axisTextSize / 2, axisPaint);
        // x,y数字
        canvas.drawText(formatValue(valueX), centerX, centerY, xValuePaint);
        canvas.drawText(formatValue(valueY), centerX, centerY + valueTextSize, yValuePaint);

        // labelOffset takes the place of innerOffset, putting the GFORCE baseline below the centre
        // near the lower ring.
        int bottomLabelRadius = (this.size / 2) - inset - outerOffset - ringStroke * 2 - labelOffset;
        canvas.drawText("GFORCE", centerX, centerY + bottomLabelRadius, titlePaint);
    }

    /**
     * Always shows a sign and two decimals, with Locale.US fixing the decimal point. For example,
     * 2.5 gives "+2.50", -1 gives "-1.00", and 0 or -0.0 gives "+0.00", while -0.001 prints
     * "-0.00".
     */
    private String formatValue(float value) {
        StringBuilder str = new StringBuilder();
        if (value == 0) {
            str.append("+").append("0.00");
        } else if (value > 0) {
            str.append("+").append(String.format(Locale.US, "%.2f", value));
        } else {
            str.append(String.format(Locale.US, "%.2f", value));
        }
        return str.toString();
    }

    private float angleToValue(float angle) {
        // Inverse of the angY formula in updateValues: 180 gives 0, 270 gives +maxValue and 90
        // gives -maxValue.
        return (angle - 180f) / 90f * maxValue;
    }

    private float valueToAngle(float value) {
        // Inverse of the angX formula in updateValues: -90 gives +maxValue, 0 gives 0 and 90 gives
        // -maxValue.
        return -(value / 90f * maxValue);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // The TypedArray is recycled right after the read, as the platform requires.
        TypedArray styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.GPSProgressBar);
        style = styledAttrs.getInt(R.styleable.GPSProgressBar_style, 0);
        styledAttrs.recycle();
    }

    private void setMaxValues(float maxValue) {
        this.maxValue = maxValue;
    }

    private void initDimensions() {
        // Style 1 selects the compact layout. Sizes are converted for the device density, and text
        // sizes use sp so they follow the user's font scale.
        if (style == 1) {
            size = dpToPx(50);
            ringWidth = dpToPx(3);
            valueTextSize = spToPx(5);
            labelTextSize = spToPx(2);
            labelOffset = dpToPx(1);
            axisTextSize = spToPx(3);
            inset = dpToPx(1.5f);
            outerOffset = dpToPx(2);
            ringStroke = dpToPx(1.5f);
            innerOffset = dpToPx(4);
            dotRadius = dpToPx(1.2f);
        } else {
            size = dpToPx(92);
            ringWidth = dpToPx(5);
            valueTextSize = spToPx(9);
            labelTextSize = spToPx(4);
            labelOffset = dpToPx(4);
            axisTextSize = spToPx(6);
            inset = dpToPx(2); // 表格离边界距离
            outerOffset = dpToPx(4); // 外环离表格距离，背景色表格离这个环也是距离外环的距离
            ringStroke = dpToPx(2); // 外环的厚度
            innerOffset = dpToPx(10);
            dotRadius = dpToPx(1.8f);
        }

        // These are reset each time initDimensions runs, so setStyle also returns both readings to
        // zero without animation.
        animDuration = 1000;
        maxValue = 5f;
        // 设置最大值
        setMaxValues(maxValue);
        // 刷新赋值后X，Y得角度
        updateValues(0, 0, false);
    }

    private void initPaints() {
        // Dimensions come first, because every radius, gradient and stroke width below is derived
        // from size and its offsets.
        initDimensions();
        // onDraw installs this filter, turning on anti-aliasing and bitmap filtering for
        // everything drawn.
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // 表格中心
        centerX = size / 2;
        centerY = size / 2;
        // X、Y 轴标签
        axisPaint = new Paint();
        axisPaint.setAntiAlias(true);
        axisPaint.setColor(Color.WHITE);
        axisPaint.setTextSize(axisTextSize);

        // X数字
        xValuePaint = new Paint();
        xValuePaint.setTextSize(valueTextSize);
        xValuePaint.setColor(Color.parseColor("#00F9FF"));
        xValuePaint.setTextAlign(Paint.Align.CENTER);
        xValuePaint.setAntiAlias(true);
        Typeface typeface = Typeface.createFromAsset(getResources().getAssets(), "fonts/univers_lts_td_cn.otf");
        xValuePaint.setTypeface(typeface);
        // Y数字
        yValuePaint = new Paint();
        yValuePaint.setTextSize(valueTextSize);
        yValuePaint.setColor(Color.parseColor("#00F9FF"));
        yValuePaint.setTextAlign(Paint.Align.CENTER);
        yValuePaint.setAntiAlias(true);
        yValuePaint.setTypeface(typeface);
        // GFORCE文字
        titlePaint = new Paint();
        titlePaint.setTextSize(labelTextSize);
        titlePaint.setColor(Color.parseColor("#FFFFFF"));
        titlePaint.setTextAlign(Paint.Align.CENTER);
        titlePaint.setAntiAlias(true);

        // 表盘最外层扫描形的渐变
        sweepPaint = new Paint();
        sweepPaint.setStyle(Paint.Style.STROKE);
        sweepPaint.setAntiAlias(true);
        sweepPaint.setStrokeWidth(inset);
        int[] sweepColors = {Color.parseColor("#005EDFFF"), Color.parseColor("#005EDFFF"), Color.parseColor("#505EDFFF"), Color
                .parseColor("#5EDFFF"), Color.parseColor("#005EDFFF")};// 环形渐变颜色
        SweepGradient sweepGradient = new SweepGradient(centerX, centerY, sweepColors, new float[]{0, 0.325F, 0.5F, 0.75F, 1F});
        sweepPaint.setShader(sweepGradient);
        arcBounds = new RectF(inset, inset, size - inset, size - inset);
        // 最外面颜色#A6000000
        outerShadowPaint = new Paint();
        outerShadowPaint.setAntiAlias(true);
        outerShadowPaint.setColor(Color.parseColor("#A6000000"));
        outerShadowPaint.setStrokeWidth(ringStroke);
        outerShadowPaint.setStyle(Paint.Style.STROKE);

        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(Color.parseColor("#8C000000"));
        innerGlowPaint = new Paint();
        innerGlowPaint.setAntiAlias(true);
        innerGlowPaint.setStyle(Paint.Style.FILL);
        int[] innerGlowColors = {Color.parseColor("#00007BFF"), Color.parseColor("#00007BFF"), Color.parseColor("#99007BFF"), Color
                .parseColor("#007BFF")};// 环形渐变颜色
        // With CLAMP and these stops, the inner 87% of the radius stays transparent and colour
        // appears only in the outer rim.
        float[] staticX = {0, 0.87F, 0.9999F, 1F};
        int radius5 = size / 2 - inset - outerOffset;
        RadialGradient innerGlowGradient = new RadialGradient(centerX, centerY, radius5 - ringStroke,
                innerGlowColors, staticX, Shader.TileMode.CLAMP);
        innerGlowPaint.setShader(innerGlowGradient);

        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(Color.parseColor("#450071FF"));
        ringPaint.setStrokeWidth(1);

        // 盘面
        shadowPaint = new Paint();
        shadowPaint.setAntiAlias(true);
        shadowPaint.setStyle(Paint.Style.FILL);
        shadowPaint.setColor(Color.parseColor("#66000000"));
        dimPaint = new Paint();
        dimPaint.setAntiAlias(true);
        dimPaint.setStyle(Paint.Style.FILL);
        dimPaint.setColor(Color.parseColor("#59000000"));

        outerRingPaint = new Paint();
        outerRingPaint.setAntiAlias(true);
        outerRingPaint.setStyle(Paint.Style.STROKE);
        outerRingPaint.setStrokeWidth(1);
        outerRingPaint.setColor(Color.parseColor("#1200CCFF"));

        // 边框
        innerRingPaint = new Paint();
        innerRingPaint.setAntiAlias(true);
        innerRingPaint.setStyle(Paint.Style.STROKE);
        innerRingPaint.setStrokeWidth(1);
        innerRingPaint.setColor(Color.parseColor("#1200F3FF"));
        glowPaint = new Paint();
        // 面板最外发光范围
        glowPaint.setAntiAlias(true);
        glowPaint.setStyle(Paint.Style.FILL);
        // Same radius as the dial in drawDial. haloPaint fills only up to radius - ringWidth,
        // which cuts its gradient short of the rim.
        int radius4 = size / 2 - inset - outerOffset - ringStroke * 2 - innerOffset;
        int[] glowColors = {Color.parseColor("#0000B9FF"), Color.parseColor("#1200B9FF"), Color.parseColor("#9c00B9FF"), Color
                .parseColor("#00B9FF")};// 环形渐变颜色
        float[] glowX = {0, 0.94F, 0.99F, 1F};
        RadialGradient glowGradient = new RadialGradient(centerX, centerY, radius4, glowColors, glowX, Shader.TileMode.CLAMP);
        glowPaint.setShader(glowGradient);

        // 面板内第二层发光范围
        haloPaint = new Paint();
        haloPaint.setAntiAlias(true);
        haloPaint.setStyle(Paint.Style.FILL);
        int glowColors2[] = {Color.parseColor("#000077FF"), Color.parseColor("#120077FF"), Color.parseColor("#e60077FF"), Color
                .parseColor("#0077FF")};// 环形渐变颜色
        float[] glowPosition2 = {0, 0.5f, 0.92f, 1f};
        RadialGradient haloGradient = new RadialGradient(centerX, centerY, radius4, glowColors2, glowPosition2, Shader.TileMode.CLAMP);
        haloPaint.setShader(haloGradient);

        // 刻度
        tickPaint = new Paint();
        tickPaint.setAntiAlias(true);
        tickPaint.setStrokeWidth(dpToPx(1));
        // This is only a starting colour; drawDial sets the colour of each tick.
        tickPaint.setColor(Color.parseColor("#2600FFE0"));

        // 针下环
        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setStrokeWidth(ringWidth);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setColor(Color.parseColor("#00E6FD"));
        // 此处半径离中心点的距离，决定针下环的范围
        int arcRadius = size / 2 - inset - outerOffset - ringStroke - innerOffset - ringWidth;
        valueArcBounds = new RectF(-arcRadius, -arcRadius, arcRadius, arcRadius);

        // 针
        needlePaint = new Paint();
        needlePaint.setAntiAlias(true);
        needlePaint.setColor(Color.parseColor("#00E7FE"));
        needlePaint.setStrokeWidth(dpToPx(1));

        // 针尖
        markerPaint = new Paint();
        markerPaint.setAntiAlias(true);
        markerPaint.setColor(Color.parseColor("#00E7FE"));
    }

    private boolean isTickLit(float angleX, float angleY, int mark) {
        // 每个刻度之间的角度
        int degreesPerTick = 18;
        boolean flag = false;
        if (mark > 0 && mark < 10) {
            // Marks 1 to 9 lie on the right half. A tick lights when it is at or clockwise past
            // the right needle, toward the bottom; angleX 0 lights marks 5 to 9.
            return angleX <= ((degreesPerTick * mark) - 90);
        } else if (mark > 10 && mark < 20) {
            // Marks 11 to 19 lie on the left half. A tick lights when it is between the bottom and
            // the left needle; angleY 180 lights marks 11 to 15.
            return angleY >= (degreesPerTick * mark) - 90;
        }else if(mark == 0){
            // The top tick lights only when a needle sits exactly at the top.
            if(angleX == -90 || angleY == 90 +180){
                flag = true;
            }
        }else if(mark == 10){
            // The bottom tick is always lit, because angleX never exceeds 90 and angleY is never
            // below it, so the lit span always passes through the bottom.
            flag = true;
        }
        return flag;
    }

    /**
     * 针动画 startX startY为针开始摆动的角度，endX endY 为针停留的角度
     */
    private void animateTo(final float startX, final float endX, final float startY, final float endY, int duration) {
        // Cancelling stops the earlier animation from writing the angles. The new one starts from
        // the current angles, so a change during an animation continues from where the needles
        // are.
        if (animator != null)
            animator.cancel();
        // The animator runs from 0 to 100, and the listener divides by 100 to get the progress
        // fraction.
        animator = ValueAnimator.ofFloat(0, 100);
        animator.setDuration(duration);// 动画时长

        animator.setTarget(this.angleX);// 目标对象
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue() / 100;// 获取进度
                FloatEvaluator evaluator = new FloatEvaluator();
                angleX = evaluator.evaluate(fraction, startX, endX);
                angleY = evaluator.evaluate(fraction, startY, endY);
                // The printed numbers are recomputed from the interpolated angles so the text
                // moves with the needles, and invalidate schedules onDraw.
                valueY = valueToAngle(angleX);
                valueX = angleToValue(angleY);
                invalidate();
            }
        });
        animator.start();
    }

    private void updateValues(float valueY, float valueX, boolean anim) {
        // Clamps into [-maxValue, maxValue]. NaN fails both comparisons and passes through
        // unchanged.
        valueX = valueX > maxValue ? maxValue : valueX < -maxValue ? -maxValue : valueX;
        valueY = valueY > maxValue ? maxValue : valueY < -maxValue ? -maxValue : valueY;

        // The right needle angle is -valueX / maxValue * 90 degrees. With maxValue 5, 2.5 gives
        // -45 (upper right) and -5 gives 90 (straight down).
        float angX = (float) ((-valueX / maxValue * (Math.PI / 2) + 0) / (2 * Math.PI) * 360f);
        // The left needle angle is 180 + valueY / maxValue * 90 degrees, so 2.5 gives 225 (upper
        // left) and 0 gives 180.
        float angY = (float) ((valueY / maxValue * (Math.PI / 2) + Math.PI) / (2 * Math.PI) * 360f);

        if (anim) {
            animateTo(angleX, angX, angleY, angY, animDuration);
        } else {
            angleX = angX;
            angleY = angY;

            // Converting the angles back returns the clamped inputs: field valueY gets the second
            // argument and valueX the first. Nothing calls invalidate on this path.
            this.valueY = valueToAngle(angX);
            this.valueX = angleToValue(angY);
        }
    }

    public int dpToPx(float dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel, and halves round away from zero for negatives too. At
        // density 2.75, 1.5dp becomes 4.125 + 0.5 = 4.625, truncated to 4.
        return (int) (density * dp + (dp >= 0 ? 1 : -1) * 0.5f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.setDrawFilter(this.drawFilter);
        // Later layers cover earlier ones, so the value arc sits under the dial's translucent
        // fills and glows, and the needles are drawn last, on top.
        drawSweepArc(canvas);
        drawOuterRing(canvas);
        drawValueArc(canvas);
        drawDial(canvas);
        drawLabels(canvas);
        drawNeedles(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored; the view always requests a size-by-size square fixed by
        // the style.
        setMeasuredDimension(size, size);
    }

    /**
     * Animates both needles over animDuration. The first argument drives the left needle and the
     * upper number.
     */
    public void setCurrentValues(float valueY, float valueX) {
        updateValues(valueY, valueX, true);
    }

    public void setStyle(int style) {
        this.style = style;
        initPaints();
        // initPaints may change size, so requestLayout lets onMeasure report the new square, and
        // invalidate repaints with the rebuilt paints.
        requestLayout();
        invalidate();
    }

    public int spToPx(float sp) {
        // scaledDensity includes the user's font scale; adding 0.5 before truncating rounds
        // non-negative sizes to the nearest pixel.
        float density = getContext().getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * density + 0.5f);
    }

}
