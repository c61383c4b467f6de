/*
 * Integer constants for the two cancellation reason kinds, before and after ride acceptance; the
 * IntDef annotation limits annotated ints to these two values.
 */
package com.lordeto.rider.data;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CancellationReasonType {

    public static final int BEFORE_RIDE_ACCEPT = 1;
    public static final int AFTER_RIDE_ACCEPT = 2;

    @IntDef({BEFORE_RIDE_ACCEPT,AFTER_RIDE_ACCEPT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type{

    }
}
