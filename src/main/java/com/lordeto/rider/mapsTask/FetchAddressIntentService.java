package com.lordeto.rider.mapsTask;

import android.app.IntentService;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;

import com.lordeto.rider.R;
import com.lordeto.rider.utils.UserAppConstant;
import com.lordeto.rider.utils.UserDebug;
import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Reverse-geocodes one location per intent on the IntentService worker thread and answers through
 * the ResultReceiver in "address_receiver". Result code 1 means an address was found; 0 means none
 * was found or an error occurred.
 */
public class FetchAddressIntentService extends IntentService {

    private static final String TAG = "FetchAddressService";
    protected ResultReceiver mReceiver;

    public FetchAddressIntentService() {
        super(TAG);
    }

    /**
     * Reverse-geocodes the location from the intent and sends the
     * address information to the receiver from the intent.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        String errorMessage = "";
        mReceiver = intent.getParcelableExtra("address_receiver");
        // Without a receiver there is nowhere to reply, so the intent ends after logging.
        if (mReceiver == null) {
            UserDebug.showErrorLog(TAG, "No receiver received. There is nowhere to send the results.");
            return;
        }

        Location location = intent.getParcelableExtra(
                "location_data_extra");
        if (location == null) {
            errorMessage = getString(R.string.no_address_found);
            UserDebug.showErrorLog(TAG, errorMessage);
            // Neither an address nor a location is sent, so the receiver gets only the error text.
            deliverResultToReceiver(UserAppConstant.FAILURE_RESULT, errorMessage, null, null);
            return;
        }

        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        List<Address> addresses = null;

        try {
            // At most one result is requested, and only the first address is used.
            addresses = geocoder.getFromLocation(
                    location.getLatitude(),
                    location.getLongitude(),
                    1);
        } catch (IOException ioException) {
            // Both failures leave addresses null, so the empty-result branch below reports this
            // message.
            errorMessage = getString(R.string.NETWORK_ERROR_OCCURRED);
            UserDebug.showErrorLog(TAG, errorMessage, ioException);
        } catch (IllegalArgumentException illegalArgumentException) {
            errorMessage = getString(R.string.NETWORK_ERROR_OCCURRED);
            UserDebug.showErrorLog(TAG, errorMessage + ". " +
                    "Latitude = " + location.getLatitude() +
                    ", Longitude = " + location.getLongitude(), illegalArgumentException);
        }

        // Handle case where no address was found.
        if (addresses == null || addresses.size() == 0) {
            // A message set by a caught exception is kept; "no address found" is used only when
            // nothing failed.
            if (errorMessage.isEmpty()) {
                errorMessage = getString(R.string.no_address_found);
                UserDebug.showErrorLog(TAG, errorMessage);
            }
            deliverResultToReceiver(UserAppConstant.FAILURE_RESULT, errorMessage, null, location);
        } else {
            Address address = addresses.get(0);
            ArrayList<String> addressFragments = new ArrayList<String>();

            // Fetch the address lines using getAddressLine,
            // join them, and send them to the receiver.
            for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                addressFragments.add(address.getAddressLine(i));
            }

            // Lines are joined with the platform line separator.
            deliverResultToReceiver(UserAppConstant.SUCCESS_RESULT, TextUtils.join(System.getProperty("line.separator"), addressFragments), address, location);
        }
    }

    private void deliverResultToReceiver(int resultCode, String message, Address address, Location location) {
        Bundle bundle = new Bundle();
        // Removes the text "null", which appears when a missing address part is concatenated, and
        // then trims.
        bundle.putString("result_data_key", message.replaceAll("null", "").trim());
        if (address != null)
            bundle.putString("result_data_country", address.getCountryName());
        if (location != null)
            bundle.putParcelable("location_data_extra", new LatLng(location.getLatitude(), location.getLongitude()));
        if (address == null) {
            // Without an address the bundle holds only the message and, if present, the location.
            mReceiver.send(resultCode, bundle);
            return;
        } else {
            try {
                // Splits the first address line at the feature name. main_text is everything up to
                // and including that name; sub_text is the rest. For "A St, B City" with feature
                // "A St", the index is 0, main_text is "A St" and sub_text is ", B City". A feature
                // name absent from the line becomes main_text, with the whole line as sub_text.
                int index = address.getAddressLine(0).indexOf(address.getFeatureName());
                if (index == -1)
                    index = 0;
                String main_text = address.getAddressLine(0).substring(0, index) + address.getFeatureName();
                String sub_text = address.getAddressLine(0).startsWith(main_text) ? address.getAddressLine(0).substring(main_text.length()) : address.getAddressLine(0);
                // Drop a trailing comma.
                if (!sub_text.isEmpty() && sub_text.lastIndexOf(",") == sub_text.length() - 1) {
                    sub_text = sub_text.substring(0, sub_text.length() - 1);
                }

                bundle.putString("location_main_text", main_text);
                bundle.putString("location_secondary_text", sub_text);
                bundle.putString("location_data_area", address.getSubLocality());
                bundle.putString("location_data_city", address.getSubAdminArea());
                bundle.putString("location_data_street", address.getFeatureName());
                bundle.putString("location_data_state", address.getAdminArea());
                bundle.putString("location_data_country", address.getCountryName());
                // With no joined text, up to the first three address lines are used, and missing
                // lines are removed by the "null" strip.
                if (message.equals("")) {
                    bundle.putString("result_data_key", (address.getAddressLine(0) + " " + address.getAddressLine(1)
                            + " " + address.getAddressLine(2)).replaceAll("null", "").trim());
                }
                mReceiver.send(resultCode, bundle);
            } catch (Exception e) {
                e.printStackTrace();
                // The address text is still sent without the parts that could not be read.
                mReceiver.send(resultCode, bundle);
            }
        }
    }

}
