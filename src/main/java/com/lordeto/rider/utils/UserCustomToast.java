/*
 * Shows a short toast centred on screen, but the INVALID_AUTH message first logs the user out: the
 * session preferences are cleared, the text becomes the session-expired string and LoginActivity
 * starts. Both overloads follow the same steps; only the Activity one ignores a null context.
 */
package com.lordeto.rider.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.widget.Toast;

import com.lordeto.rider.R;
import com.lordeto.rider.screens.login.view.LoginActivity;

public class UserCustomToast {
    public static void showToast(Activity context, String message) {
        if (context != null) {
            // Matched case-insensitively; a null message throws NullPointerException here.
            if (message.equalsIgnoreCase(UserAppConstant.INVALID_AUTH)) {
                context.getSharedPreferences("colo_user_session_file", Context.MODE_PRIVATE)
                        .edit().clear().apply();
                message = context.getString(R.string.sessionExpiredTitle);

                Intent intent = new Intent(context, LoginActivity.class);
                // CLEAR_TASK, which only works together with NEW_TASK, drops the task's existing
                // activities so Back does not return to signed-in screens; NEW_TASK also lets the
                // Context overload start an activity from a non-Activity context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intent);
            }
            Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    public static void showToast(Context context, String message) {
        if (message.equalsIgnoreCase(UserAppConstant.INVALID_AUTH)) {
            context.getSharedPreferences("colo_user_session_file", Context.MODE_PRIVATE)
                    .edit().clear().apply();
            message = context.getString(R.string.sessionExpiredTitle);

            Intent intent = new Intent(context, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

}
