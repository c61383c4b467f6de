/*
 * Stand-in for com.google.android.gms.auth.api.phone.SmsRetrieverClient from play-services-auth-api-phone,
 * which needs Google Play services on the device (absent here). startSmsRetriever starts a wait of five
 * minutes, as the real one does; the message itself comes as the SMS_RETRIEVED broadcast that Play
 * services would send (no SMS reaches this device), and when the wait ends the app gets the TIMEOUT
 * broadcast.
 */
package com.google.android.gms.auth.api.phone;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class SmsRetrieverClient {

    private static final long WAIT_MILLIS = 5 * 60 * 1000L;

    private final Context context;

    SmsRetrieverClient(Context context) {
        this.context = context.getApplicationContext();
    }

    /** A task already completed: the retriever is listening; the TIMEOUT broadcast follows in five minutes. */
    public Task<Void> startSmsRetriever() {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                context.sendBroadcast(new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                        .setPackage(context.getPackageName())
                        .putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.TIMEOUT)));
            }
        }, WAIT_MILLIS);
        return Tasks.forResult(null);
    }
}
