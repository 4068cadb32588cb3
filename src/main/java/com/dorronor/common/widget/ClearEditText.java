/*
 * Puts the system clear icon in the end compound-drawable slot whenever the text is non-empty, and
 * removes it when the text is empty. A touch released within the icon's width from the end edge
 * empties the field. That empty text in turn removes the icon through onTextChanged.
 */
package com.dorronor.common.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

/**
 * An EditText that shows a clear control at its end while it holds text; a tap on it empties it.
 */
public class ClearEditText extends AppCompatEditText {

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        Drawable clear = text.length() == 0 ? null
                : ContextCompat.getDrawable(getContext(), android.R.drawable.ic_menu_close_clear_cancel);
        setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, clear, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Index 2 of the relative drawables is the end slot, the one onTextChanged fills.
        Drawable clear = getCompoundDrawablesRelative()[2];
        if (clear != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingEnd() - clear.getIntrinsicWidth()) {
            // Returning true consumes the release, so the tap does not also move the cursor.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
