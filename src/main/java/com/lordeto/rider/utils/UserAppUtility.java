/*
 * Static helpers for map and display code: decoding an encoded route polyline into points,
 * building a LatLng, reformatting server timestamps and turning a count of seconds into readable
 * text.
 */
package com.lordeto.rider.utils;

import com.google.android.gms.maps.model.LatLng;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class UserAppUtility {

    /*Decode an encoded polyline string into a list of points*/
    public static List<LatLng> decodePoly(String polyPoints) {
        // Follows the Google encoded polyline format: each value is a run of characters offset by
        // 63 that carry 5-bit chunks, lowest first, with 0x20 meaning more follow. The low bit of
        // the result gives the sign, and each value is a delta added to the running lat or lng
        // before dividing by 1E5. A truncated string throws from charAt.
        List<LatLng> poly = new ArrayList<>();
        int index = 0, len = polyPoints.length();
        int lat = 0, lng = 0;

        while (index < len) {
            int b, shift = 0, result = 0;
            do {
                b = polyPoints.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            int dlat = ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
            lat += dlat;

            shift = 0;
            result = 0;
            do {
                b = polyPoints.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            int dlng = ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
            lng += dlng;

            LatLng p = new LatLng((((double) lat / 1E5)),
                    (((double) lng / 1E5)));
            poly.add(p);
        }

        return poly;
    }

    public static LatLng createLatLng(double lat, double lng) {
        return new LatLng(lat, lng);
    }

    public static String getFormattedDate(String createdAt, String displayDateFormat) {
        // parse(String) stops after the seconds, so trailing text such as milliseconds is ignored;
        // the output uses the device time zone. Text that does not parse is returned unchanged.
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        inputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date notificationDate = null;
        try {
            notificationDate = inputFormat.parse(createdAt);
        } catch (ParseException e) {
            e.printStackTrace();
            return createdAt;
        }
        SimpleDateFormat outputFormat = new SimpleDateFormat(displayDateFormat);
        return outputFormat.format(notificationDate);
    }

    public static String getDuration(long timeInSec) {
        String time = "";
        // Example: 3725 gives 1 hour, remMinutes 2 and 0 days, so "1 hour 2 mins "; leftover
        // seconds are dropped once the total reaches 60, and such results end with a space.
        long timeInHour = ( timeInSec / 60) / 60 ;
        long remMinutes = ( timeInSec / 60) % 60 % 60 ;
        long timeInDays = timeInHour / 24 ;
        long remHours = timeInHour % 24 ;
        if(timeInDays != 0){
            time = time + timeInDays+" day"+(timeInDays > 1 ? "s ": " ");
        }
        if(remHours != 0){
            time = time + remHours+" hour"+(remHours > 1 ? "s ": " ");
        }

        if(remMinutes !=0){
            time = time +remMinutes+ " min"+(remMinutes > 1 ? "s ": " ");

        }
        // Only inputs under a minute show seconds, so 0 gives "0 sec" and 45 gives "45 secs".
        if(timeInSec < 60){
            time = time +timeInSec+ " sec"+(timeInSec > 1 ? "s": "");

        }
        return time;
    }
}
