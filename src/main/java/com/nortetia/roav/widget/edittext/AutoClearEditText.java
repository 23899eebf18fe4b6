/*
 * setIcon must be called before anything shows. The icon is put in the end compound slot on every
 * text or focus change, and a release over that slot clears the text.
 */
package com.nortetia.roav.widget.edittext;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

/**
 * An EditText that shows a clear icon at its end while it has focus and text; tapping the icon
 * clears the text.
 */
public class AutoClearEditText extends AppCompatEditText {

    private Drawable icon;

    public AutoClearEditText(Context context) {
        super(context);
    }

    public AutoClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIcon(int res) {
        icon = ContextCompat.getDrawable(getContext(), res);
        updateIcon();
    }

    private boolean isIconShown() {
        return icon != null && isFocused() && getText() != null && getText().length() > 0;
    }

    private void updateIcon() {
        Drawable[] d = getCompoundDrawables();
        // Index 2 is the right slot, and d[0], d[1] and d[3] are passed back so the other
        // drawables stay as they were.
        setCompoundDrawablesWithIntrinsicBounds(d[0], d[1], isIconShown() ? icon : null, d[3]);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // With no icon set there is nothing to show or hide.
        if (icon != null) updateIcon();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The hit zone is the icon's intrinsic width left of the right padding: with width 400,
        // padding 16 and a 48-pixel icon, x counts from 336. Only ACTION_UP is taken, so down and
        // move events still reach the base class.
        if (event.getAction() == MotionEvent.ACTION_UP && isIconShown()
                && event.getX() >= getWidth() - getPaddingRight() - icon.getIntrinsicWidth()) {
            // Clearing fires onTextChanged, which hides the icon again.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
