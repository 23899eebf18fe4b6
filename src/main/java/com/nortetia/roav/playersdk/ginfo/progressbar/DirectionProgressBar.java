/*
 * Draws a square compass-style dial. It has an open arc, three filled rings, four ticks, a "MAP"
 * label, a needle from the centre, and a small arrow in a circle at the top edge. Every size comes
 * from one of two presets chosen in initSizes: style 1 is small, any other value is large.
 * initPaints reruns initSizes and rebuilds all paints and the arrow path, so setStyle is the only
 * way to switch presets. setCurrentValues takes a heading in degrees, turns it into a canvas
 * angle, and animates the needle the shorter way round with a ValueAnimator whose updates trigger
 * redraws.
 */
package com.nortetia.roav.playersdk.ginfo.progressbar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.nortetia.roav.playersdk.R;

public class DirectionProgressBar extends View {

    private int viewSize;//The width and height of the control are the same

    //    Paint
    private PaintFlagsDrawFilter drawFilter;
    private Paint arcPaint;
    private Paint outerRingPaint;
    private Paint outerFillPaint;
    private Paint innerRingPaint;
    private Paint innerFillPaint;
    private Paint tickPaint;
    private Paint centerPaint;
    private Paint textPaint;
    private Paint needlePaint;
    private Paint pointerPaint;
    private Paint glowRingPaint;
    private Paint glowFillPaint;

    //	Circle center point
    private float centerX;
    private float centerY;

    //	The width of the ring stroke
    private int ringStrokeWidth;

    /**
     * Used as the needle's stroke width.
     */
    private int normalStrokeSep;

    private int textSize;

    /**
     * Distance from the centre down to the top of the "MAP" text; the baseline sits textSize
     * lower.
     */
    private int textDiff;

    private long animDuration;

    /**
     * Radius of the top circle and also the y of its centre, so the circle touches the top edge.
     */
    private int centerDiff;

    /**
     * Half the height of the arrow path built in initPaints.
     */
    private int pointerDiff;

    //    radius size
    private int arcRadius;
    private int outerRadius;
    private int innerRadius;
    private int glowRadius;

    private int needleLength;

    private int tickLength;

    private Path pointerPath;
    /**
     * Canvas angle in degrees, measured clockwise from the positive x axis because canvas y grows
     * downward; drawNeedle reads it each frame.
     */
    private int currentAngle;
    /**
     * Start angle for the next animation, normalised to (-360, 360).
     */
    private int lastAngle;
    private int styleType = 0;
    /**
     * Small preset: the arc runs from -78 through 336 degrees to 258, which is -102. That leaves a
     * 24 degree gap centred on -90, the top. The large preset leaves a 20 degree gap there.
     */
    private int arcStartAngle;
    private int arcSweepAngle;
    private int arcStrokeWidth;
    private ValueAnimator angleAnimator;

    public DirectionProgressBar(Context context) {
        super(context);
        initPaints();
    }

    public DirectionProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        initPaints();
    }

    public DirectionProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        initPaints();
    }

    /**
     * Draws a tick at the bottom, inward from the outer ring, then rotates the canvas 90 degrees
     * three more times. The result is four ticks at the compass points.
     */
    private void drawTicks(Canvas canvas) {
        canvas.save();
        canvas.translate(centerX, centerY);
        for (int i = 0; i < 4; i++) {
            canvas.drawLine(0, outerRadius - tickLength, 0, outerRadius, tickPaint);
            //			Rotate 90 degrees each time
            canvas.rotate(90, 0, 0);
        }
        // Restoring undoes the translate and rotations, so later draw methods start again from the
        // view origin.
        canvas.restore();
    }

    /**
     * Each circle is filled and then stroked, so its outline lies on top. They go from largest to
     * smallest so the smaller ones stay visible.
     */
    private void drawRings(Canvas canvas) {
        canvas.save();
        canvas.translate(centerX, centerY);

        canvas.drawCircle(0, 0, outerRadius, outerFillPaint);
        canvas.drawCircle(0, 0, outerRadius, outerRingPaint);

        canvas.drawCircle(0, 0, innerRadius, innerFillPaint);
        canvas.drawCircle(0, 0, innerRadius, innerRingPaint);

        canvas.drawCircle(0, 0, glowRadius, glowFillPaint);
        canvas.drawCircle(0, 0, glowRadius, glowRingPaint);

        canvas.restore();

    }

    /**
     * The circle and the arrow share the centre (viewSize/2, centerDiff). The arrow path is built
     * around its own origin, so a translate places it there.
     */
    private void drawCenterAndPointer(Canvas canvas) {

        canvas.save();
        canvas.drawCircle(viewSize / 2, centerDiff, centerDiff, centerPaint);
        canvas.restore();
        canvas.save();
        canvas.translate(viewSize / 2, centerDiff);
        canvas.drawPath(pointerPath, pointerPaint);
        canvas.restore();
    }

    private void drawArc(Canvas canvas) {
        canvas.save();

        canvas.translate(centerX, centerY);
        // The oval is centred on the translated origin; useCenter false below draws an open
        // stroke, not a wedge.
        RectF oval = new RectF(-arcRadius, -arcRadius, arcRadius, arcRadius);
        canvas.drawArc(oval, arcStartAngle, arcSweepAngle, false, arcPaint);
        canvas.restore();
    }

    private void drawNeedle(Canvas canvas) {
        canvas.save();

        canvas.translate(centerX, centerY);

        // Converts degrees to radians. For example, currentAngle -90 gives cos 0 and sin -1, so
        // the tip is at (0, -needleLength), straight up.
        double angle = currentAngle * (Math.PI / 180);
        int toX = (int) (needleLength * Math.cos(angle));
        int toY = (int) (needleLength * Math.sin(angle));
        canvas.drawLine(0, 0, toX, toY, needlePaint);

        canvas.restore();
    }

    private void drawMapText(Canvas canvas) {
        canvas.save();

        canvas.translate(centerX, centerY);
        String txt = "MAP";
        // Moving left by half the measured width centres the text on the dial's vertical axis.
        float offsetX = -textPaint.measureText(txt) / 2;
        canvas.drawText(txt, offsetX, textDiff + textSize, textPaint);
        canvas.restore();
    }

    /**
     * Reads only the style attribute, defaulting to 0. recycle returns the TypedArray to the
     * framework. The one-argument constructor skips this method, so styleType stays 0 there.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray attributes = context.obtainStyledAttributes(
                attrs, R.styleable.GPSProgressBar);

        styleType = attributes.getInt(R.styleable.GPSProgressBar_style, 0);

        attributes.recycle();
    }

    /**
     * Radii are dpToPx(diameter)/2 with integer division. For example, 63 dp at density 3 gives
     * 189 pixels, and 189/2 = 94.
     */
    private void initSizes() {
        if (styleType == 1) {
            viewSize = dpToPx(71.5f);
            arcStrokeWidth = dpToPx(2f);
            arcRadius = dpToPx(63) / 2;

            ringStrokeWidth = dpToPx(0.39f);
            outerRadius = dpToPx(56) / 2;
            innerRadius = dpToPx(28) / 2;
            glowRadius = dpToPx(7.5f) / 2;
            tickWidth = dpToPx(0.8f);
            tickLength = dpToPx(6);

            textSize = spToPx(4);
            textDiff = dpToPx(16.25f);
            needleLength = dpToPx(16.5f);

            normalStrokeSep = dpToPx(2);
            centerDiff = dpToPx(7.7f) / 2;

            arcStartAngle = -78;
            arcSweepAngle = 336;
            pointerDiff = dpToPx(4) / 2;
            animDuration = 1000;
        } else {
            viewSize = dpToPx(134f);
            arcStrokeWidth = dpToPx(3f);
            arcRadius = dpToPx(114) / 2;

            ringStrokeWidth = dpToPx(0.72f);
            outerRadius = dpToPx(102) / 2;
            innerRadius = dpToPx(51) / 2;
            glowRadius = dpToPx(13.5f) / 2;

            tickWidth = dpToPx(1.45f);
            tickLength = dpToPx(11);

            textSize = spToPx(5);
            textDiff = dpToPx(31.35f);
            needleLength = dpToPx(32);
            normalStrokeSep = dpToPx(3);

            centerDiff = dpToPx(14) / 2;

            arcStartAngle = -80;
            arcSweepAngle = 340;
            pointerDiff = dpToPx(9) / 2;
            animDuration = 1000;
        }
        // Resets the needle to north without animating: setAngle(0, false) sets currentAngle to
        // -90. No invalidate happens here; setStyle supplies it.
        currentAngle = 0;
        setAngle(currentAngle, false);
    }

    private int tickWidth;

    /**
     * initSizes must run first because the paints and the centre read the sizes it sets.
     */
    private void initPaints() {
        initSizes();
        // Adds anti-aliasing and bitmap filtering to every draw on the canvas, including the tick
        // paint, which sets neither itself.
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        centerX = viewSize / 2;
        centerY = viewSize / 2;

        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setStrokeWidth(arcStrokeWidth);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        // parseColor reads these strings as #AARRGGBB, so the first byte is alpha.
        arcPaint.setColor(Color.parseColor("#9C000C1D"));


        outerRingPaint = new Paint();
        outerRingPaint.setAntiAlias(true);
        outerRingPaint.setStyle(Paint.Style.STROKE);
        outerRingPaint.setStrokeWidth(ringStrokeWidth);
        outerRingPaint.setColor(Color.parseColor("#4C004D93"));

        outerFillPaint = new Paint();
        outerFillPaint.setAntiAlias(true);
        outerFillPaint.setColor(Color.parseColor("#8C000000"));

        innerRingPaint = new Paint();
        innerRingPaint.setAntiAlias(true);
        innerRingPaint.setStyle(Paint.Style.STROKE);
        innerRingPaint.setStrokeWidth(ringStrokeWidth);
        innerRingPaint.setColor(Color.parseColor("#2700F3FF"));

        innerFillPaint = new Paint();
        innerFillPaint.setAntiAlias(true);
        innerFillPaint.setColor(Color.parseColor("#CC003F86"));

        glowRingPaint = new Paint();
        glowRingPaint.setAntiAlias(true);
        glowRingPaint.setStyle(Paint.Style.STROKE);
        glowRingPaint.setStrokeWidth(ringStrokeWidth);
        glowRingPaint.setColor(Color.parseColor("#450079FF"));

        glowFillPaint = new Paint();
        glowFillPaint.setAntiAlias(true);
        glowFillPaint.setColor(Color.parseColor("#FF00E8FF"));

        //=======tickPaint============
        tickPaint = new Paint();
        tickPaint.setStrokeWidth(tickWidth);
        tickPaint.setColor(Color.parseColor("#80A5FDFF"));

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        textPaint.setColor(Color.WHITE);

        needlePaint = new Paint();
        needlePaint.setAntiAlias(true);
        needlePaint.setStrokeWidth(normalStrokeSep);
        needlePaint.setColor(Color.parseColor("#FF00E8FF"));
        needlePaint.setStrokeCap(Paint.Cap.ROUND);

        centerPaint = new Paint();
        centerPaint.setAntiAlias(true);
        centerPaint.setColor(Color.parseColor("#B3001732"));


        // Builds an arrow with a notch: tip (0,-p), left (-2p/3,p), notch (0,p/2), right (2p/3,p).
        // Take the large preset at density 2: p = 18/2 = 9, giving tip (0,-9), left (-6,9), notch
        // (0,4) and right (6,9).
        Point upper = new Point();
        upper.set(0, -pointerDiff);
        Point left = new Point();
        left.set(-pointerDiff * 2 / 3, pointerDiff);

        Point middle = new Point();
        middle.set(0, pointerDiff / 2);
        Point right = new Point();
        right.set(pointerDiff * 2 / 3, pointerDiff);
        pointerPath = new Path();
        pointerPath.moveTo(upper.x, upper.y);
        pointerPath.lineTo(left.x, left.y);

        pointerPath.lineTo(middle.x, middle.y);
        pointerPath.lineTo(right.x, right.y);
        pointerPath.close();
        pointerPaint = new Paint();
        pointerPaint.setAntiAlias(true);
        if (styleType == 1) {
            pointerPaint.setColor(Color.parseColor("#FF00E8FF"));
        } else {
            pointerPaint.setColor(Color.parseColor("#FF00E8FF"));
        }

    }

    /**
     * Takes the shorter way round. Say lastAngle is -80 and the target is 250: the gap of 330
     * exceeds 180, so old becomes 280 and the needle turns 30 degrees back, not 330 forward.
     * Values above 360 are harmless because drawNeedle only uses cos and sin.
     */
    private void animateToAngle(int angle, long duration) {
        int oldAngle = lastAngle;
        int newAngle = angle;
        if (Math.abs(oldAngle - newAngle) > 180) {
            if (oldAngle > newAngle) {
                newAngle += 360;
            } else {
                oldAngle += 360;
            }
        }
        // Cancelling stops two animators from both writing currentAngle. The new run starts from
        // lastAngle, which setAngle took from the value on screen, so an interrupted turn carries
        // on from where the needle is.
        if (angleAnimator != null)
            angleAnimator.cancel();
        angleAnimator = ValueAnimator.ofInt(oldAngle, newAngle);
        angleAnimator.setDuration(duration);
        angleAnimator.setTarget(currentAngle);
        angleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Each frame stores the angle and invalidates, which leads to onDraw.
                currentAngle = (Integer) valueAnimator.getAnimatedValue();
                invalidate();
            }
        });
        angleAnimator.start();
    }

    /**
     * Subtracts 90 so that a heading of 0 points up; 90 becomes 0, pointing right. Java's % keeps
     * the sign, so -30 becomes -120. currentAngle takes the target at once; with animation, the
     * animator overwrites it frame by frame from lastAngle.
     */
    private void setAngle(int angle, boolean useAnimation) {
//        -90直接指向正北
        angle = angle % 360 - 90;
        lastAngle = currentAngle % 360;
        currentAngle = angle;
        if (useAnimation) {
            animateToAngle(angle, animDuration);
        }
    }

    /**
     * Rounds half away from zero. For example, 71.5 dp at density 1.5 is 107.25, plus 0.5 gives
     * 107.75, which truncates to 107.
     */
    public int dpToPx(float dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * density + (dp >= 0 ? 0.5f : -0.5f));
    }

    /**
     * Uses scaledDensity so the size follows the user's font scale; the rounding assumes sp is not
     * negative.
     */
    public int spToPx(float sp) {
        float scaledDensity = getContext().getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * scaledDensity + 0.5f);
    }

    /**
     * Draws back to front: the arc first, the arrow circle last and on top.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        canvas.setDrawFilter(drawFilter);
        drawArc(canvas);
        drawRings(canvas);
        drawTicks(canvas);
        drawMapText(canvas);
        drawNeedle(canvas);
        drawCenterAndPointer(canvas);
    }

    /**
     * The measure specs are ignored, so the view is always a viewSize square whatever the parent
     * asks for.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //	Square view: width and height are both viewSize
        setMeasuredDimension(viewSize, viewSize);
    }

    /**
     * The value is a heading in degrees; the needle animates to it over animDuration, 1000 ms.
     */
    public void setCurrentValues(int value) {
        setAngle(value, true);
    }

    /**
     * Rebuilds sizes, paints and the arrow, and resets the needle to north. requestLayout is
     * needed because viewSize, and so the measured size, may change; invalidate redraws with the
     * new paints.
     */
    public void setStyle(int styleType) {
        this.styleType = styleType;
        initPaints();
        this.requestLayout();
        this.invalidate();
    }
}
