/*
 * Input checks for forms: each EditText check trims the text, and on the first failed rule it sets
 * the matching error string on the field, moves focus to it and returns false; otherwise it
 * returns true. isTimeAutomatic reports whether the device's automatic date and time setting is
 * on.
 */
package com.lordeto.rider.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.PhoneNumberUtils;
import android.util.Patterns;
import android.widget.EditText;

import com.lordeto.rider.R;

public class UserValidation {
    @SuppressWarnings("deprecation")
    public static boolean isTimeAutomatic(Context c) {
        // From API 17 the setting lives in Settings.Global; a missing value defaults to 0, which
        // counts as off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return Settings.Global.getInt(c.getContentResolver(), Settings.Global.AUTO_TIME, 0) == 1;
        } else {
            return Settings.System.getInt(c.getContentResolver(), Settings.System.AUTO_TIME, 0) == 1;
        }

    }

    public static boolean validEmail(Context context, EditText editText) {

        if (!Patterns.EMAIL_ADDRESS.matcher(editText.getText().toString().trim()).matches()) {
            editText.setError(context.getString(R.string.validemail));
            editText.requestFocus();
            return false;
        }
        return true;
    }

    public static boolean validFullName(Context context, EditText editText) {

        if (editText.getText().toString().trim().isEmpty()) {
            editText.setError(context.getString(R.string.enterfullname));
            editText.requestFocus();
            return false;
        }
        return true;
    }

    public static boolean validPassword(Context context, EditText editText) {

        if (editText.getText().toString().trim().isEmpty()) {
            editText.setError(context.getString(R.string.enterpass));
            editText.requestFocus();
            return false;
        }
        // Example: "abc12" trims to 5 characters, below PWD_LENGTH 6, so it fails.
        if (editText.getText().toString().trim().length() < UserAppConstant.PWD_LENGTH) {
            editText.setError(context.getString(R.string.validpass));
            editText.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Only the empty check; the PWD_LENGTH minimum is not applied at login.
     */
    public static boolean validPasswordForLogin(Context context, EditText editText) {

        if (editText.getText().toString().trim().isEmpty()) {
            editText.setError(context.getString(R.string.enterpass));
            editText.requestFocus();
            return false;
        }
        return true;
    }

    public static boolean validMobile(Context context, EditText editText) {
        // normalizeNumber drops separators such as spaces and dashes but keeps a leading plus
        // sign, which the digits-only rule below then rejects.
        String mobileNumber = PhoneNumberUtils.normalizeNumber(editText.getText().toString().trim());

        if (mobileNumber.isEmpty()) {
            editText.setError(context.getString(R.string.entermobile));
            editText.requestFocus();
            return false;
        }
        // Example: "55 123-456" normalises to 8 digits and passes; 5 or 11 digits fall outside the
        // 6 to PHONE_LENGTH range and fail.
        if (mobileNumber.length() > UserAppConstant.PHONE_LENGTH || mobileNumber.length() < 6 || !mobileNumber.matches("[0-9]+")) {
            editText.setError(context.getString(R.string.validmobile));
            editText.requestFocus();
            return false;
        }
        return true;
    }
}
