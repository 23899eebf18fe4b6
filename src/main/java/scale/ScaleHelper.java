/*
 * Lays two matrices over a TextureView. The base matrix fits the video's aspect by the scale type,
 * and the support matrix holds the user's pinch zoom, drag and fling, which the gesture detector
 * feeds in through the OnGestureListener callbacks. onTouch routes each event to the tap and
 * gesture detectors. Every change ends in applyMatrix, which clamps the support translation and
 * sets base followed by support as the view's transform. update needs the view's laid-out size,
 * and after release every call that checks the view does nothing.
 */
package scale;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;

import app.gesture.GestureDetector;
import app.gesture.GestureDetectors;
import app.gesture.OnGestureListener;
import app.scroller.AbstractScroller;

/**
 * Pinch zoom, drag and fling of the picture of a TextureView showing a video of a given size. The
 * base matrix fits the video by the scale type; the user's zoom (1x to 3x) and drag go on top and
 * are kept so the picture covers the view where it is larger than the view.
 */
public class ScaleHelper implements OnGestureListener {
    private static final float MIN_SCALE = 1f;
    /**
     * onTouch snaps back to 1x when a gesture ends below MIN_SCALE. onScale lets a pinch go down
     * to half of MIN_SCALE and up to MAX_SCALE, and its last step may pass either bound.
     */
    private static final float MAX_SCALE = 3f;

    public interface ScaleListener {
        void onScaleEnd(float curScale);

        void onScale(float scaleFactor, float focusX, float focusY);
    }

    public interface TapListener {
        void onTap(View v, float x, float y);
    }

    private TextureView view;
    private final int videoWidth;
    private final int videoHeight;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final float[] values = new float[9];
    private final GestureDetector detector;
    private final android.view.GestureDetector tapDetector;
    private final AbstractScroller scroller;
    private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;
    private ScaleListener scaleListener;
    private TapListener tapListener;
    private boolean scaleEnabled = true;
    /**
     * The scroller position at the previous fling frame. Each frame translates by the difference
     * from it.
     */
    private int lastFlingX;
    private int lastFlingY;

    private final Runnable flingTask = new Runnable() {
        @Override
        public void run() {
            // Stops rescheduling once the scroller has ended or release has dropped the view.
            if (view == null || scroller.isFinished() || !scroller.computeScrollOffset()) {
                return;
            }
            int x = scroller.getCurrX();
            int y = scroller.getCurrY();
            // The scroller counts how far the picture reaches past the view's left and top, so the
            // sign flips. For example, moving from 100 to 130 shifts the picture by -30.
            suppMatrix.postTranslate(lastFlingX - x, lastFlingY - y);
            lastFlingX = x;
            lastFlingY = y;
            applyMatrix();
            // Runs again on the next animation frame. applyMatrix has already clamped this step to
            // the edges.
            view.postOnAnimation(this);
        }
    };

    public ScaleHelper(TextureView view, int videoWidth, int videoHeight) {
        this.view = view;
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        detector = GestureDetectors.create(view.getContext(), this);
        scroller = AbstractScroller.create(view.getContext());
        // A separate platform detector, so a tap is reported only once no double tap can follow.
        tapDetector = new android.view.GestureDetector(view.getContext(), new android.view.GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (tapListener != null && ScaleHelper.this.view != null) {
                    tapListener.onTap(ScaleHelper.this.view, e.getX(), e.getY());
                }
                return true;
            }
        });
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
        update();
    }

    public void setOnScaleListener(ScaleListener listener) {
        scaleListener = listener;
    }

    public void setOnTapListener(TapListener listener) {
        tapListener = listener;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    /** The user's zoom on top of the fitted picture; 1 is unzoomed. */
    public float getScale() {
        suppMatrix.getValues(values);
        // The length of the first column (scale x, skew y). For example, after postScale(2) this
        // reads sqrt(4 + 0) = 2.
        return (float) Math.sqrt(values[Matrix.MSCALE_X] * values[Matrix.MSCALE_X] + values[Matrix.MSKEW_Y] * values[Matrix.MSKEW_Y]);
    }

    /** Fits the video again to the view's current size and drops the user's zoom. */
    public void update() {
        if (view == null) {
            return;
        }
        baseMatrix.reset();
        suppMatrix.reset();
        float vw = view.getWidth();
        float vh = view.getHeight();
        // While the view or video size is still 0, the base stays identity and the stretched frame
        // is shown.
        if (vw > 0 && vh > 0 && videoWidth > 0 && videoHeight > 0) {
            // The TextureView stretches the video over the whole view; this scales it back to the
            // video's own aspect, fitted (FIT_CENTER) or filling (CENTER_CROP) the view.
            float fit = scaleType == ImageView.ScaleType.CENTER_CROP
                    ? Math.max(vw / videoWidth, vh / videoHeight) : Math.min(vw / videoWidth, vh / videoHeight);
            // Example: a 1000x500 view with a 1920x1080 video under FIT_CENTER gives fit =
            // min(0.521, 0.463) = 0.463. That yields scales of 0.889 and 1.0, so an 889x500
            // picture is centred.
            baseMatrix.setScale(videoWidth * fit / vw, videoHeight * fit / vh, vw / 2f, vh / 2f);
        }
        applyMatrix();
    }

    public boolean onTouch(View v, MotionEvent ev) {
        if (!scaleEnabled || view == null) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // A new touch stops any running fling so the finger takes over.
            scroller.forceFinished(true);
        }
        tapDetector.onTouchEvent(ev);
        detector.onTouchEvent(ev);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // A pinch that ended below 1x (possible down to about 0.5x) falls back to the fitted
            // picture, so onScaleEnd then reports 1.
            if (getScale() < MIN_SCALE) {
                suppMatrix.reset();
                applyMatrix();
            }
            if (scaleListener != null) {
                scaleListener.onScaleEnd(getScale());
            }
        }
        return true;
    }

    @Override
    public void onDrag(float dx, float dy) {
        if (detector.isScaling()) {
            return;
        }
        suppMatrix.postTranslate(dx, dy);
        applyMatrix();
    }

    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
        // Starts the scroller at the picture's offset past the view's left and top, within the
        // distance it can travel. For example, a 2000-wide picture in a 1000-wide view with left
        // at -300 starts at 300 in the range 0..1000.
        RectF rect = displayRect();
        int vw = view.getWidth();
        int vh = view.getHeight();
        int x = Math.round(-rect.left);
        int y = Math.round(-rect.top);
        int maxX = Math.max(0, Math.round(rect.width() - vw));
        int maxY = Math.max(0, Math.round(rect.height() - vh));
        lastFlingX = x;
        lastFlingY = y;
        scroller.fling(x, y, Math.round(velocityX), Math.round(velocityY), 0, maxX, 0, maxY, 0, 0);
        view.post(flingTask);
    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        float scale = getScale();
        // Growing is allowed below MAX_SCALE, and shrinking is allowed above half of MIN_SCALE. At
        // 3.0, only factors below 1 apply. The listener hears every factor, including refused
        // ones.
        if ((scale < MAX_SCALE || scaleFactor < 1f) && (scale > MIN_SCALE / 2 || scaleFactor > 1f)) {
            suppMatrix.postScale(scaleFactor, scaleFactor, focusX, focusY);
            applyMatrix();
        }
        if (scaleListener != null) {
            scaleListener.onScale(scaleFactor, focusX, focusY);
        }
    }

    /**
     * view is assigned only in the constructor, so a released helper cannot be given a view again.
     */
    public void release() {
        if (view != null) {
            view.removeCallbacks(flingTask);
        }
        scroller.forceFinished(true);
        scaleListener = null;
        tapListener = null;
        view = null;
    }

    private RectF displayRect() {
        // Maps the view's own bounds through base and then support, which gives the picture's
        // place in view coordinates.
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        RectF rect = new RectF(0, 0, view.getWidth(), view.getHeight());
        drawMatrix.mapRect(rect);
        return rect;
    }

    /** Keeps the picture over the view where it is larger, centred where it is smaller, then shows it. */
    private void applyMatrix() {
        if (view == null) {
            return;
        }
        RectF rect = displayRect();
        float vw = view.getWidth();
        float vh = view.getHeight();
        float dx = 0;
        float dy = 0;
        // Per axis, a picture no larger than the view is centred, and a larger one is pulled back
        // so no gap shows at either edge. For example, with a view of 1000 and a picture of 2000
        // whose left is at 100, dx = -100.
        if (rect.width() <= vw) {
            dx = (vw - rect.width()) / 2 - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < vw) {
            dx = vw - rect.right;
        }
        if (rect.height() <= vh) {
            dy = (vh - rect.height()) / 2 - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < vh) {
            dy = vh - rect.bottom;
        }
        // The correction goes into suppMatrix, so the clamp persists and the next gesture starts
        // from it.
        suppMatrix.postTranslate(dx, dy);
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        view.setTransform(drawMatrix);
    }
}
