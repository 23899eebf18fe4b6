/*
 * Plain stand-in for enviews' ENDownloadView (moe.codeest:enviews), which no registry here serves:
 * the player's loading indicator. It draws a plain ring while loading and nothing once released.
 */
package moe.codeest.enviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ENDownloadView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean released;

    public ENDownloadView(Context context) {
        this(context, null);
    }

    public ENDownloadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4f);
        paint.setColor(Color.WHITE);
    }

    /** Stops drawing; the view shows nothing from then on. */
    public void release() {
        released = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (released) {
            return;
        }
        float r = Math.min(getWidth(), getHeight()) / 2f - 4f;
        if (r > 0) {
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, paint);
        }
    }
}
