/*
 * Integer notification type constants. The messaging service compares a push's detail type against
 * them, with RIDE set to -1, and IntDef limits annotated ints to these three values.
 */
package com.lordeto.rider.data;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class NotificationType {
    public static final int RIDE = -1;
    public static final int GENERAL_WITHOUT_IMAGE = 1;
    public static final int GENERAL_WITH_IMAGE = 2;


    @IntDef({RIDE, GENERAL_WITHOUT_IMAGE, GENERAL_WITH_IMAGE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }
}
