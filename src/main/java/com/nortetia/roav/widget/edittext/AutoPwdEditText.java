/*
 * Keeps the field a text password field and lets a tap on its end icon switch between hidden and
 * shown text. The flag plain decides both the input variation chosen in setInputType and the icon
 * returned by currentIcon, so toggle flips it first and then reapplies both.
 */
package com.nortetia.roav.widget.edittext;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

/**
 * A password field with an icon at its end that switches between hidden (cipher) and shown
 * (plain) text. Whatever input type is set, the field stays a text password field.
 */
public class AutoPwdEditText extends AppCompatEditText {

    private Drawable plainIcon;
    private Drawable cipherIcon;
    private boolean plain;

    public AutoPwdEditText(Context context) {
        super(context);
        // Runs the input type set so far through the override below, so the field starts as a
        // hidden text password.
        setInputType(getInputType());
    }

    public AutoPwdEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(getInputType());
    }

    public void setPlainIcon(int res) {
        plainIcon = ContextCompat.getDrawable(getContext(), res);
        updateIcon();
    }

    public void setCipherIcon(int res) {
        cipherIcon = ContextCompat.getDrawable(getContext(), res);
        updateIcon();
    }

    @Override
    public void setInputType(int type) {
        int variation = plain ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD;
        // Only the class and variation bits are replaced; flags pass through. For example,
        // TYPE_CLASS_NUMBER has its class bits cleared and becomes a text class with the password
        // variation.
        super.setInputType((type & ~(InputType.TYPE_MASK_CLASS | InputType.TYPE_MASK_VARIATION))
                | InputType.TYPE_CLASS_TEXT | variation);
    }

    private Drawable currentIcon() {
        return plain ? plainIcon : cipherIcon;
    }

    private void updateIcon() {
        Drawable[] d = getCompoundDrawables();
        // The other three compound drawables are kept, and only the right-hand slot changes.
        setCompoundDrawablesWithIntrinsicBounds(d[0], d[1], currentIcon(), d[3]);
    }

    private void toggle() {
        plain = !plain;
        // The cursor is saved because resetting the input type can move it; the value is -1 when
        // there is no selection.
        int selection = getSelectionEnd();
        setInputType(getInputType());
        if (selection >= 0) setSelection(selection);
        updateIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable icon = currentIcon();
        // Only the lift of a finger is checked. With width 600, right padding 20 and a 48-pixel
        // icon, a lift at x ≥ 532 toggles.
        if (event.getAction() == MotionEvent.ACTION_UP && icon != null
                && event.getX() >= getWidth() - getPaddingRight() - icon.getIntrinsicWidth()) {
            toggle();
            return true;
        }
        return super.onTouchEvent(event);
    }
}
