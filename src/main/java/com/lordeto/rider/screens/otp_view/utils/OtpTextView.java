package com.lordeto.rider.screens.otp_view.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * OTP entry of OTP_LENGTH boxes. One OTPChildEditText covers the whole view and takes the typing;
 * its own text is invisible, so the digits are drawn by the boxes underneath, one digit per box.
 */
public class OtpTextView extends FrameLayout {

    /**
     * Digits in one OTP; the SMS receiver looks for a run of this length too.
     */
    public static final int OTP_LENGTH = 4;

    private OTPChildEditText otpChildEditText;
    private TextView[] boxes;

    public OtpTextView(Context context) {
        super(context);
        init(context);
    }

    public OtpTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OtpTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        int boxHeight = dp(48);
        int boxMargin = dp(6);
        LinearLayout boxRow = new LinearLayout(context);
        boxRow.setOrientation(LinearLayout.HORIZONTAL);
        boxes = new TextView[OTP_LENGTH];
        for (int i = 0; i < OTP_LENGTH; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            GradientDrawable outline = new GradientDrawable();
            outline.setCornerRadius(dp(6));
            outline.setStroke(dp(1), Color.GRAY);
            box.setBackground(outline);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(boxHeight, boxHeight);
            params.setMargins(boxMargin, 0, boxMargin, 0);
            boxRow.addView(box, params);
            boxes[i] = box;
        }
        addView(boxRow, new LayoutParams(LayoutParams.MATCH_PARENT, boxHeight));

        otpChildEditText = new OTPChildEditText(context);
        // The length filter also applies to setOTP, so a longer code is cut to OTP_LENGTH digits.
        otpChildEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(OTP_LENGTH)});
        otpChildEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showDigits(s.toString());
            }
        });
        addView(otpChildEditText, new LayoutParams(LayoutParams.MATCH_PARENT, boxHeight));
    }

    private void showDigits(String otp) {
        for (int i = 0; i < OTP_LENGTH; i++) {
            boxes[i].setText(i < otp.length() ? String.valueOf(otp.charAt(i)) : "");
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Replaces what was typed and redraws the boxes.
     */
    public void setOTP(String otp) {
        otpChildEditText.setText(otp);
    }

    /**
     * The digits typed so far, "" when none; never null.
     */
    public String getOTP() {
        Editable text = otpChildEditText.getText();
        return text != null ? text.toString() : "";
    }
}
