/*
 * Checks UserValidation's rules on real EditText views, asserting both the boolean result and the
 * error text set on the field. The rules covered are mobile numbers, sign-up and login passwords,
 * email and full name.
 */
package com.lordeto.rider.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.EditText;

import com.lordeto.rider.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserValidationTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Each check gets a fresh field, so an error left by one assertion cannot show up in another.
     */
    private EditText field(String text) {
        EditText field = new EditText(context);
        field.setText(text);
        return field;
    }

    @Test
    public void mobileIsSixToTenDigitsAfterNormalising() {
        // Spaces are removed first, so this counts as six digits, the shortest accepted; ten
        // digits is the longest.
        assertTrue(UserValidation.validMobile(context, field("55 12 34")));
        assertTrue(UserValidation.validMobile(context, field("5512345678")));
        EditText tooLong = field("55123456789");
        assertFalse(UserValidation.validMobile(context, tooLong));
        assertEquals(context.getString(R.string.validmobile), tooLong.getError().toString());
        assertFalse(UserValidation.validMobile(context, field("12345")));
        assertFalse(UserValidation.validMobile(context, field("+97455123456")));
        // Blank text gets the entermobile message instead of validmobile.
        EditText empty = field("  ");
        assertFalse(UserValidation.validMobile(context, empty));
        assertEquals(context.getString(R.string.entermobile), empty.getError().toString());
    }

    @Test
    public void signUpPasswordNeedsSixCharactersAfterTrimmingLoginOnlyOne() {
        // Trimmed, this is five characters, one short of the six sign-up needs; login needs only
        // one non-blank character.
        EditText shortPassword = field(" abcde ");
        assertFalse(UserValidation.validPassword(context, shortPassword));
        assertEquals(context.getString(R.string.validpass), shortPassword.getError().toString());
        assertTrue(UserValidation.validPassword(context, field("abcdef")));
        assertTrue(UserValidation.validPasswordForLogin(context, field("a")));
        assertFalse(UserValidation.validPasswordForLogin(context, field(" ")));
    }

    @Test
    public void emailAndNameAreChecked() {
        // The trailing space does not fail the email check, and a valid email sets no error.
        EditText email = field("rider@example.com ");
        assertTrue(UserValidation.validEmail(context, email));
        assertNull(email.getError());
        assertFalse(UserValidation.validEmail(context, field("rider@")));
        assertFalse(UserValidation.validFullName(context, field("   ")));
        assertTrue(UserValidation.validFullName(context, field("Test Rider")));
    }
}
