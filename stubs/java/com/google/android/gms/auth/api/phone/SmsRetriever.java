/*
 * Stand-in for com.google.android.gms.auth.api.phone.SmsRetriever from play-services-auth-api-phone, whose
 * client needs Google Play services on the device (absent here: its task fails with "17: API:
 * SmsRetriever.API is not available on this device"). Same constants as the real class; getClient gives
 * the stand-in SmsRetrieverClient.
 */
package com.google.android.gms.auth.api.phone;

import android.content.Context;

public final class SmsRetriever {

    /** Broadcast to the app with EXTRA_STATUS, and EXTRA_SMS_MESSAGE when an SMS was retrieved. */
    public static final String SMS_RETRIEVED_ACTION = "com.google.android.gms.auth.api.phone.SMS_RETRIEVED";
    public static final String EXTRA_SMS_MESSAGE = "com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE";
    public static final String EXTRA_STATUS = "com.google.android.gms.auth.api.phone.EXTRA_STATUS";

    private SmsRetriever() {
    }

    public static SmsRetrieverClient getClient(Context context) {
        return new SmsRetrieverClient(context);
    }
}
