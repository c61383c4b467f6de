package com.lordeto.rider.screens.login;

import static com.lordeto.rider.StubBackend.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.lordeto.rider.R;
import com.lordeto.rider.screens.login.view.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** What the auth tests do as a user: sign in, follow the screens the app opens, read the stub's SMS. */
public final class AuthScreens {

    private AuthScreens() {
    }

    /** A new login screen with mobile and password typed and sign in tapped. */
    public static LoginActivity signIn(String mobile, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.ed_mobilenumber)).setText(mobile);
        ((EditText) login.findViewById(R.id.ed_password)).setText(password);
        login.findViewById(R.id.btn_signin).performClick();
        return login;
    }

    /** The next app screen started so far (permission requests skipped), or null. */
    public static Intent startedScreen() {
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        return intent;
    }

    /** Waits for the next app screen and returns its intent. */
    public static Intent nextScreen() {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = startedScreen()) != null);
        return next[0];
    }

    /** The first Button in the view tree (the android:onClick ones have no id). */
    public static Button button(View view) {
        if (view instanceof Button) {
            return (Button) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Button button = button(((ViewGroup) view).getChildAt(i));
            if (button != null) {
                return button;
            }
        }
        return null;
    }

    /** The OTP of the stub's last SMS to this Qatar mobile. */
    public static String otpSent(String mobile) {
        Matcher matcher = Pattern.compile("\\b\\d{4}\\b").matcher(stubserver.Auth.lastSms("974", mobile));
        return matcher.find() ? matcher.group() : null;
    }
}
