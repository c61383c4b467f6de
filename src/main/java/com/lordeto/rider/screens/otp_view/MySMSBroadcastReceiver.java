package com.lordeto.rider.screens.otp_view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lordeto.rider.screens.otp_view.utils.OtpTextView;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Receives the SMS Retriever broadcast and hands the OTP found in the message to the listener.
 * The OTP is the first standalone run of OtpTextView.OTP_LENGTH digits, so digits inside the
 * app hash or a longer number are not taken. A timeout, or a message without such a run, reaches
 * the listener not at all.
 */
public class MySMSBroadcastReceiver extends BroadcastReceiver {

    private static final Pattern OTP_PATTERN = Pattern.compile("\\b\\d{" + OtpTextView.OTP_LENGTH + "}\\b");
    private SmsListener listener;

    public MySMSBroadcastReceiver(SmsListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction()))
            return;
        Bundle extras = intent.getExtras();
        if (extras == null)
            return;
        Status status = extras.getParcelable(SmsRetriever.EXTRA_STATUS);
        if (status == null || status.getStatusCode() != CommonStatusCodes.SUCCESS)
            return;
        String message = extras.getString(SmsRetriever.EXTRA_SMS_MESSAGE);
        if (message == null)
            return;
        Matcher matcher = OTP_PATTERN.matcher(message);
        if (matcher.find()) {
            listener.messageReceived(matcher.group());
        }
    }
}
