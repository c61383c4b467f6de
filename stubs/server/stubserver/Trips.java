/*
 * Stub backend (stand-in for the app's servers): the trip store shared by the trip-booking endpoints.
 */
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Every rider's trips, in memory, by id. A trip is created by a booking (see {@link Bookings}) and moves
 * through the statuses the app's trip screen knows: REQUESTED, SCHEDULED, NODRIVERAVAILABLE, BOOKED,
 * ARRIVEDATPICKUP, ONTRIP, COMPLETE, CANCEL. Readers get the live {@link Trip} objects; change them only
 * through the methods here (or inside {@code synchronized (Trips.class)}).
 */
public final class Trips {

    public static final String REQUESTED = "REQUESTED";
    public static final String SCHEDULED = "SCHEDULED";
    public static final String NO_DRIVER = "NODRIVERAVAILABLE";
    public static final String BOOKED = "BOOKED";
    public static final String ARRIVED = "ARRIVEDATPICKUP";
    public static final String ON_TRIP = "ONTRIP";
    public static final String COMPLETE = "COMPLETE";
    public static final String CANCEL = "CANCEL";

    /** Drop states as DropLocationList.dropStatus: stops before the last are PENDING, the last DESTINATION. */
    public static final String DROP_PENDING = "PENDING";
    public static final String DROP_DESTINATION = "DESTINATION";
    public static final String DROP_REACHED = "REACHED";

    private static final Map<Long, Trip> TRIPS = new LinkedHashMap<>();
    private static long nextId = 1;

    private Trips() {
    }

    /** A point of a trip: the pickup, or a drop with its status. */
    public static final class Place {
        public double latitude;
        public double longitude;
        public String locationName;
        /** Drops only: PENDING, DESTINATION or REACHED. */
        public String dropStatus;

        public Place(double latitude, double longitude, String locationName) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.locationName = locationName;
        }
    }

    /** One trip of a rider. */
    public static final class Trip {
        public long id;
        public long riderId;
        public Place pickup;
        public List<Place> drops = new ArrayList<>();
        /** The assigned driver's id (see Drivers), or null. */
        public Long driverId;
        public long categoryId;
        public double fare;
        /** The discount in QAR of the promo code the rider had applied when booking. */
        public double discount;
        public double distanceKm;
        public int durationMin;
        /** "cash" or "card", as the app sends it. */
        public String paymentMode;
        public String status;
        /** The rider's schedule time as sent (null: now). */
        public String scheduleTime;
        /** Epoch milliseconds. */
        public long createdAt;
        public String landMark;
        public String rideNo;
        /** Where the driver was when the booking was accepted. */
        public double acceptLatitude;
        public double acceptLongitude;
        public Integer cancelReasonId;
        public String cancelReason;
        public String cancelDescription;
        /** "RIDER" when the rider cancelled. */
        public String cancelledBy;
    }

    /** Forgets every trip (at each start of the stub). */
    static synchronized void clear() {
        TRIPS.clear();
        nextId = 1;
    }

    /** Stores the trip under a new id, stamps its creation time and ride number, and returns it. */
    public static synchronized Trip create(Trip trip) {
        trip.id = nextId++;
        trip.createdAt = System.currentTimeMillis();
        trip.rideNo = "RN" + (100000 + trip.id);
        TRIPS.put(trip.id, trip);
        return trip;
    }

    /** The trip with this id, or null. */
    public static synchronized Trip byId(long id) {
        return TRIPS.get(id);
    }

    /** The rider's trip with this id, or null (also when it belongs to another rider). */
    public static synchronized Trip byId(long riderId, long id) {
        Trip trip = TRIPS.get(id);
        return trip != null && trip.riderId == riderId ? trip : null;
    }

    /** The rider's trips, newest first. */
    public static synchronized List<Trip> byRider(long riderId) {
        List<Trip> trips = new ArrayList<>();
        for (Trip trip : TRIPS.values()) {
            if (trip.riderId == riderId) {
                trips.add(0, trip);
            }
        }
        return trips;
    }

    /** Sets the status; returns the trip, or null when there is none with this id. */
    public static synchronized Trip setStatus(long id, String status) {
        Trip trip = TRIPS.get(id);
        if (trip != null) {
            trip.status = status;
        }
        return trip;
    }

    /** Replaces the trip's drops (each keeps the status it is given). */
    public static synchronized void setDrops(long id, List<Place> drops) {
        Trip trip = TRIPS.get(id);
        if (trip != null) {
            trip.drops = new ArrayList<>(drops);
        }
    }

    /** True while the trip is neither finished nor cancelled. */
    public static boolean isActive(Trip trip) {
        return !COMPLETE.equals(trip.status) && !CANCEL.equals(trip.status) && !NO_DRIVER.equals(trip.status);
    }
}
