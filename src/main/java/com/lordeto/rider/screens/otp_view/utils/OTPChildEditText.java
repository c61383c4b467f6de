/*
 * An EditText for numeric input whose own text and cursor are invisible and whose caret is always
 * kept at the end of its text. The class is package-private, so only code in this utils package
 * can use it.
 */
package com.lordeto.rider.screens.otp_view.utils;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

class OTPChildEditText extends AppCompatEditText {

    public OTPChildEditText(Context context) {
        super(context);
        init(context);
    }

    public OTPChildEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OTPChildEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setCursorVisible(false);   //Hide the real cursor
        setTextColor(context.getColor(android.R.color.transparent));  //color the real text transparent
        // Removes the default underline background, so only the surrounding custom drawing is
        // visible.
        setBackgroundDrawable(null);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setSelectAllOnFocus(false);
        setTextIsSelectable(false);
    }

    @Override
    public void onSelectionChanged(int selStart, int selEnd) {
        CharSequence text = getText();
        if (text != null) {
            // Any other selection is replaced by one at the end of the text. That setSelection
            // call re-enters this method with matching values, which then reach super.
            if (selStart != text.length() || selEnd != text.length()) {
                setSelection(text.length(), text.length());
                return;
            }
        }

        super.onSelectionChanged(selStart, selEnd);
    }
}
