package com.lordeto.rider;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * The host's geocoder under Robolectric, for tests that run with {@code @Config(shadows = HostGeocoder.class)}:
 * every platform Geocoder the app creates (e.g. FetchAddressIntentService's) answers getFromLocation with the
 * addresses a test gave through {@link #setAddresses}, nearest to the asked point first. Robolectric's own
 * ShadowGeocoder takes its addresses per Geocoder instance, which a test can't reach inside the app.
 */
@Implements(Geocoder.class)
public class HostGeocoder {

    private static final List<Address> ADDRESSES = new ArrayList<>();

    /** The addresses the host knows from now on (each with its latitude and longitude). */
    public static synchronized void setAddresses(Address... addresses) {
        ADDRESSES.clear();
        ADDRESSES.addAll(Arrays.asList(addresses));
    }

    /** An address as a geocoder gives it: its lines (a null one left out), feature name, country and point. */
    public static Address address(String line0, String line1, String feature, String country, double lat, double lng) {
        Address address = new Address(Locale.US);
        address.setAddressLine(0, line0);
        if (line1 != null) address.setAddressLine(1, line1);
        address.setFeatureName(feature);
        address.setCountryName(country);
        address.setLatitude(lat);
        address.setLongitude(lng);
        return address;
    }

    /** The device's GPS fix is at this point from now on. */
    public static void locatedAt(double lat, double lng) {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lng);
        here.setTime(System.currentTimeMillis());
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).simulateLocation(here);
    }

    @Resetter
    public static synchronized void reset() {
        ADDRESSES.clear();
    }

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        if (latitude < -90 || latitude > 90 || longitude < -180 || longitude > 180) {
            throw new IllegalArgumentException("latitude or longitude out of range");
        }
        List<Address> found;
        synchronized (HostGeocoder.class) {
            found = new ArrayList<>(ADDRESSES);
        }
        found.sort(Comparator.comparingDouble(address -> distance(latitude, longitude, address)));
        return found.subList(0, Math.min(maxResults, found.size()));
    }

    private static float distance(double latitude, double longitude, Address address) {
        float[] meters = new float[1];
        Location.distanceBetween(latitude, longitude, address.getLatitude(), address.getLongitude(), meters);
        return meters[0];
    }
}
