/*
 * String constants for the two user roles, with a StringDef annotation so that annotated strings
 * are limited to USER and DRIVER.
 */
package com.lordeto.rider.data;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class UserType {
    public static final String USER = "USER";
    public static final String DRIVER = "DRIVER";


    @StringDef({USER, DRIVER})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type{
    }
}
