package com.lordeto.rider.utils;

import android.util.Log;

public class UserDebug {

    /*Show debug log as Error logs according to flag*/
    public static void showErrorLog(String key, Object... data) {
        if (isDebugLog()) {
            Log.e(key, formatMessage(key, data));
        }
    }

    /*Show debug log as Info logs according to flag*/
    public static void showLog(String key, String message) {
        if (isDebugLog()) {
            Log.i(key, message);
        }
    }

    /*Format custom log string*/
    private static String formatMessage(String key, Object[] data) {
        // key is both the tag and the format pattern, so a stray % in it makes String.format
        // throw.
        return String.format(key, data);
    }

    /**
     * Always false, so both methods log nothing and formatMessage never runs.
     */
    public static boolean isDebugLog() {
        return false;
    }
}
