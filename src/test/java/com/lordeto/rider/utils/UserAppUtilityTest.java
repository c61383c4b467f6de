/*
 * Pins down three UserAppUtility helpers. decodePoly is run on an encoded polyline and on empty
 * text, getDuration turns seconds into words, and getFormattedDate reads UTC timestamps into the
 * default zone or passes unreadable text through unchanged.
 */
package com.lordeto.rider.utils;

import static org.junit.Assert.assertEquals;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class UserAppUtilityTest {

    @Test
    public void decodePolyReadsAccumulatedSignedDeltas() {
        List<LatLng> points = UserAppUtility.decodePoly("_p~iF~ps|U_ulLnnqC_mqNvxq`@");
        assertEquals(3, points.size());
        // The expected values are absolute positions, so decoding must add each delta to the
        // previous point: for example, 40.7 = 38.5 + 2.2.
        assertEquals(38.5, points.get(0).latitude, 1e-9);
        assertEquals(-120.2, points.get(0).longitude, 1e-9);
        assertEquals(40.7, points.get(1).latitude, 1e-9);
        assertEquals(-120.95, points.get(1).longitude, 1e-9);
        assertEquals(43.252, points.get(2).latitude, 1e-9);
        assertEquals(-126.453, points.get(2).longitude, 1e-9);
        assertEquals(0, UserAppUtility.decodePoly("").size());
    }

    @Test
    public void getDurationShowsDaysHoursMinutesAndSecondsOnlyUnderAMinute() {
        assertEquals("0 sec", UserAppUtility.getDuration(0));
        assertEquals("45 secs", UserAppUtility.getDuration(45));
        // 150 s is 2 min 30 s; the seconds are dropped once there is a whole minute, leaving a
        // trailing space.
        assertEquals("2 mins ", UserAppUtility.getDuration(150));
        // 3700 s is 1 h, 1 min and 40 s, and the 40 s are dropped.
        assertEquals("1 hour 1 min ", UserAppUtility.getDuration(3700));
        assertEquals("2 days 3 hours ", UserAppUtility.getDuration(2 * 86400 + 3 * 3600));
    }

    @Test
    public void getFormattedDateReadsUtcAndWritesLocalTime() {
        TimeZone saved = TimeZone.getDefault();
        try {
            // Qatar is UTC+3, so 22:20 UTC becomes 01:20 the next day. The default zone is
            // restored in finally so other tests are unaffected.
            TimeZone.setDefault(TimeZone.getTimeZone("Asia/Qatar"));
            assertEquals("05 Mar 2021 01:20",
                    UserAppUtility.getFormattedDate("2021-03-04T22:20:30.123Z", "dd MMM yyyy HH:mm"));
        } finally {
            TimeZone.setDefault(saved);
        }
    }

    @Test
    public void getFormattedDateReturnsTextThatDoesNotParseAsItIs() {
        assertEquals("yesterday", UserAppUtility.getFormattedDate("yesterday", "dd/MM/yyyy"));
    }
}
