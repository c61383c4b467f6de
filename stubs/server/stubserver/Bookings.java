/*
 * Stub backend (stand-in for the app's servers): fare estimates, bookings, a trip's details and driver
 * position, cancellation reasons and cancelling, over the trip store (Trips).
 */
package stubserver;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The trip-booking endpoints of the trip screens (prefix /trip-booking/api/):
 * POST v1/trips/estimate: per vehicle category the price of the route (pickup through the drops, straight
 *   lines) from the category's rates, and the ETA in minutes of its nearest free driver (-1 when none);
 * POST v1/trips: books the route in a category: a schedule time gives SCHEDULED, otherwise the nearest free
 *   driver of the category is assigned (BOOKED) or there is none (NODRIVERAVAILABLE); answers {transitId};
 * GET v1/trips/{transitId}: the rider's trip as the app's ConfirmBookingModel reads it ({@link #view});
 * GET v1/trips/{transitId}/location: the assigned driver's current position;
 * GET v1/cancellationReasons?type=: the reasons of a CancellationReasonType (cancellation_reasons.json);
 * PUT v1/trips/cancel: the rider cancels a trip not yet finished, with or without a reason.
 * The driver then moves along the trip through {@link TripSocket}.
 */
public final class Bookings {

    /** Average speed in town, for durations and driver ETAs. */
    static final double SPEED_KMH = 30.0;
    /** How far away a free driver may be to take a booking or give an ETA. */
    static final double DRIVER_RADIUS_KM = Drivers.NEARBY_RADIUS_KM;

    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")
            .withZone(ZoneOffset.UTC);
    private static final List<Reason> REASONS = new ArrayList<>();

    private Bookings() {
    }

    /** A cancellation reason; the seed file uses these keys, the reply too (without type). */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Reason {
        public int type;
        public int id;
        public String name;
        public boolean requireMessage;
    }

    static void register(List<StubServer.Route> routes) {
        synchronized (Bookings.class) {
            REASONS.clear();
            try {
                REASONS.addAll(ApiRequest.JSON.readValue(
                        Files.readAllBytes(StubServer.DATA_DIR.resolve("cancellation_reasons.json")),
                        new TypeReference<List<Reason>>() { }));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        Trips.clear();
        routes.add(new StubServer.Route("POST", Routes.TRIP + "v1/trips/estimate", true, Bookings::estimate));
        routes.add(new StubServer.Route("POST", Routes.TRIP + "v1/trips", true, Bookings::book));
        routes.add(new StubServer.Route("PUT", Routes.TRIP + "v1/trips/cancel", true, Bookings::cancel));
        routes.add(new StubServer.Route("GET", Routes.TRIP + "v1/trips/{transitId}/location", true, Bookings::driverLocation));
        routes.add(new StubServer.Route("GET", Routes.TRIP + "v1/cancellationReasons", true, Bookings::cancellationReasons));
        // Last: GET v1/trips/<word> routes (e.g. v1/trips/history) must be registered before this one.
        routes.add(new StubServer.Route("GET", Routes.TRIP + "v1/trips/{transitId}", true, Bookings::transitDetail));
    }

    static Reply estimate(ApiRequest request) {
        JsonNode body = request.json();
        Trips.Place pickup = place(body.path("pickupLocation"));
        List<Trips.Place> drops = places(body.path("dropLocationDtoList"));
        if (pickup == null || drops.isEmpty()) {
            return Reply.fail("Choose a pickup and a drop");
        }
        double km = routeKm(pickup, drops);
        int minutes = minutes(km);
        List<Map<String, Object>> prices = new ArrayList<>();
        for (VehicleCategories.Category category : VehicleCategories.all()) {
            Map<String, Object> price = new LinkedHashMap<>();
            price.put("categoryId", category.id);
            price.put("name", category.name);
            price.put("categoryIcon", category.icon);
            price.put("price", (int) Math.round(category.fare(km, minutes)));
            price.put("promotionalPrice", 0);
            List<Drivers.Driver> near = Drivers.freeNear(pickup.latitude, pickup.longitude, DRIVER_RADIUS_KM, category.id);
            price.put("time", near.isEmpty() ? -1.0
                    : (double) minutes(Drivers.distanceKm(near.get(0).latitude, near.get(0).longitude,
                    pickup.latitude, pickup.longitude)));
            prices.add(price);
        }
        List<double[]> route = new ArrayList<>();
        route.add(new double[]{pickup.latitude, pickup.longitude});
        for (Trips.Place drop : drops) {
            route.add(new double[]{drop.latitude, drop.longitude});
        }
        List<Trips.Trip> past = Trips.byRider(request.rider.id);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("priceDtos", prices);
        data.put("estimatedDistance", Math.round(km * 100) / 100.0);
        data.put("estimatedDuration", minutes);
        data.put("overviewPolyline", Places.encodePolyline(route));
        data.put("previousPaymentMode", past.isEmpty() ? null : past.get(0).paymentMode);
        return Reply.ok(data);
    }

    static Reply book(ApiRequest request) {
        JsonNode body = request.json();
        long riderId = request.rider.id;
        VehicleCategories.Category category = VehicleCategories.byId(body.path("vehicleCategoryid").asInt());
        if (category == null) {
            return Reply.fail("Choose a vehicle category");
        }
        Trips.Trip trip;
        Drivers.Driver driver = null;
        synchronized (Trips.class) {
            long retryId = body.path("transitid").asLong();
            trip = retryId == 0 ? null : Trips.byId(riderId, retryId);
            if (trip != null && !Trips.NO_DRIVER.equals(trip.status)) {
                return Reply.fail("This trip is already booked");
            }
            for (Trips.Trip other : Trips.byRider(riderId)) {
                if (other != trip && Trips.isActive(other) && !Trips.SCHEDULED.equals(other.status)) {
                    return Reply.fail("You already have a ride in progress");
                }
            }
            if (trip == null) {
                trip = new Trips.Trip();
                trip.riderId = riderId;
                trip.pickup = place(body.path("pickuplatlong"));
                trip.drops = places(body.path("dropLocationList"));
                if (trip.pickup == null || trip.drops.isEmpty()) {
                    return Reply.fail("Choose a pickup and a drop");
                }
                trip.scheduleTime = text(body.path("dateTime"));
                trip.landMark = text(body.path("landMark"));
                trip.paymentMode = text(body.path("paymentMethod"));
                Trips.create(trip);
            }
            trip.categoryId = category.id;
            trip.distanceKm = Math.round(routeKm(trip.pickup, trip.drops) * 100) / 100.0;
            trip.durationMin = minutes(trip.distanceKm);
            trip.fare = Math.round(category.fare(trip.distanceKm, trip.durationMin));
            trip.discount = Payments.discount(riderId, trip.fare);
            if (trip.scheduleTime != null) {
                trip.status = Trips.SCHEDULED;
            } else {
                driver = assignDriver(trip);
            }
        }
        if (driver != null) {
            Notifications.add(riderId, "Booking accepted", driver.name + " is on the way in a " + driver.vehicleBrand
                    + " " + driver.vehicleModel + " (" + driver.vehicleNumber + ").", Notifications.RIDE);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("transitId", trip.id);
        return Reply.ok(data);
    }

    /**
     * Gives the trip the nearest free driver of its category (BOOKED) and returns it, or marks the trip
     * NODRIVERAVAILABLE (null).
     */
    private static Drivers.Driver assignDriver(Trips.Trip trip) {
        List<Drivers.Driver> near = Drivers.freeNear(trip.pickup.latitude, trip.pickup.longitude, DRIVER_RADIUS_KM,
                (int) trip.categoryId);
        if (near.isEmpty()) {
            trip.status = Trips.NO_DRIVER;
            return null;
        }
        Drivers.Driver driver = near.get(0);
        Drivers.setBusy(driver.id, true);
        trip.driverId = driver.id;
        trip.acceptLatitude = driver.latitude;
        trip.acceptLongitude = driver.longitude;
        trip.status = Trips.BOOKED;
        return driver;
    }

    static Reply transitDetail(ApiRequest request) {
        Trips.Trip trip = ridersTrip(request);
        synchronized (Trips.class) {
            return Reply.ok(view(trip));
        }
    }

    static Reply driverLocation(ApiRequest request) {
        Trips.Trip trip = ridersTrip(request);
        Drivers.Driver driver = trip.driverId == null ? null : Drivers.byId(trip.driverId);
        if (driver == null) {
            return Reply.fail("No driver is assigned to this trip");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        synchronized (Drivers.class) {
            data.put("latitude", driver.latitude);
            data.put("longitude", driver.longitude);
        }
        data.put("timeStamp", System.currentTimeMillis());
        return Reply.ok(data);
    }

    static synchronized Reply cancellationReasons(ApiRequest request) {
        int type = request.queryInt("type");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Reason reason : REASONS) {
            if (reason.type == type) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("id", reason.id);
                item.put("name", reason.name);
                item.put("requireMessage", reason.requireMessage);
                list.add(item);
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("cancelReasonList", list);
        return Reply.ok(data);
    }

    static Reply cancel(ApiRequest request) {
        JsonNode body = request.json();
        Trips.Trip trip = Trips.byId(request.rider.id, body.path("transitId").asLong());
        if (trip == null) {
            return Reply.error(404, "Trip not found");
        }
        int reasonId = body.path("id").asInt(-1);
        Reason reason = null;
        synchronized (Bookings.class) {
            for (Reason r : REASONS) {
                if (r.id == reasonId) {
                    reason = r;
                }
            }
        }
        String description = text(body.path("description"));
        if (reasonId != -1 && reason == null) {
            return Reply.fail("Unknown cancellation reason");
        }
        if (reason != null && reason.requireMessage && description == null) {
            return Reply.fail("Please tell us why you cancel");
        }
        synchronized (Trips.class) {
            if (Trips.COMPLETE.equals(trip.status) || Trips.CANCEL.equals(trip.status)) {
                return Reply.fail("This trip can no longer be cancelled");
            }
            trip.status = Trips.CANCEL;
            trip.cancelReasonId = reason == null ? null : reason.id;
            trip.cancelReason = reason == null ? null : reason.name;
            trip.cancelDescription = description;
            trip.cancelledBy = "RIDER";
            if (trip.driverId != null) {
                Drivers.setBusy(trip.driverId, false);
            }
        }
        Notifications.add(trip.riderId, "Trip cancelled", "Your trip " + trip.rideNo + " was cancelled.",
                Notifications.RIDE);
        return Reply.ok(null, "Your ride has been cancelled");
    }

    /**
     * The trip with the app's ConfirmBookingModel keys (null values left out). Call inside
     * {@code synchronized (Trips.class)}.
     */
    public static Map<String, Object> view(Trips.Trip trip) {
        Map<String, Object> view = new LinkedHashMap<>();
        view.put("id", trip.id);
        view.put("pickupLocation", point(trip.pickup));
        List<Map<String, Object>> drops = new ArrayList<>();
        for (Trips.Place drop : trip.drops) {
            Map<String, Object> item = point(drop);
            item.put("dropStatus", drop.dropStatus);
            drops.add(item);
        }
        view.put("dropLocationList", drops);
        view.put("riderId", trip.riderId);
        view.put("estimatedDistance", trip.distanceKm);
        view.put("estimatedTime", trip.durationMin);
        view.put("bookingDateTime", DATE.format(Instant.ofEpochMilli(trip.createdAt)));
        view.put("estimatedPrice", trip.fare);
        view.put("rideNo", trip.rideNo);
        view.put("categoryId", trip.categoryId);
        view.put("status", trip.status);
        view.put("paymentMethod", trip.paymentMode);
        view.put("landMark", trip.landMark);
        view.put("startsAt", trip.scheduleTime);
        view.put("durationInMins", Trips.COMPLETE.equals(trip.status) ? trip.durationMin : 0);
        view.put("distanceTravelled", Trips.COMPLETE.equals(trip.status) ? trip.distanceKm : 0.0);
        Riders.Rider rider = Riders.byId(trip.riderId);
        if (rider != null) {
            view.put("riderName", rider.fullName);
            view.put("riderPhoneNo", rider.phoneNo);
        }
        Drivers.Driver driver = trip.driverId == null ? null : Drivers.byId(trip.driverId);
        if (driver != null) {
            view.put("driverId", driver.id);
            view.put("driverName", driver.name);
            view.put("driverPhoneNo", Long.parseLong(driver.phoneNo));
            view.put("driverAverageRating", String.valueOf(driver.rating));
            // The trip detail's rating bar: the driver's rating, as no per-trip rating is kept.
            view.put("driverRating", String.valueOf(driver.rating));
            view.put("vehicleNo", driver.vehicleNumber);
            view.put("vehicleBrand", driver.vehicleBrand);
            view.put("vehicleModel", driver.vehicleModel);
            view.put("rideAcceptLocationLat", trip.acceptLatitude);
            view.put("rideAcceptLocationLong", trip.acceptLongitude);
        }
        if (Trips.CANCEL.equals(trip.status)) {
            view.put("cancelReason", trip.cancelReason != null ? trip.cancelReason : trip.cancelDescription);
            view.put("cancelationBy", trip.cancelledBy);
            // A cancelled trip's total (the trip detail shows it): no cancellation charge is kept.
            view.put("total", 0.0);
        }
        Map<String, Object> payment = new LinkedHashMap<>();
        payment.put("tripFare", trip.fare);
        payment.put("promocodeDiscount", trip.discount);
        payment.put("creditAmount", 0.0);
        payment.put("cancellationCharge", 0.0);
        payment.put("total", trip.fare - trip.discount);
        payment.put("paymentMode", trip.paymentMode);
        view.put("payment", payment);
        view.values().removeIf(value -> value == null);
        return view;
    }

    /** The requesting rider's trip named by the transitId path parameter; else answers 404. */
    private static Trips.Trip ridersTrip(ApiRequest request) {
        Trips.Trip trip;
        try {
            trip = Trips.byId(request.rider.id, Long.parseLong(request.pathParams.get("transitId")));
        } catch (NumberFormatException e) {
            trip = null;
        }
        if (trip == null) {
            throw new Reply.Failure(Reply.error(404, "Trip not found"));
        }
        return trip;
    }

    /** Length in km of the straight lines from the pickup through the drops in order. */
    public static double routeKm(Trips.Place pickup, List<Trips.Place> drops) {
        double km = 0;
        Trips.Place from = pickup;
        for (Trips.Place drop : drops) {
            km += Drivers.distanceKm(from.latitude, from.longitude, drop.latitude, drop.longitude);
            from = drop;
        }
        return km;
    }

    /** Whole minutes (rounded up) to drive the distance at {@link #SPEED_KMH}. */
    public static int minutes(double km) {
        return (int) Math.ceil(km / SPEED_KMH * 60);
    }

    /** A point {latitude, longitude, locationName} of a request body, or null without coordinates. */
    private static Trips.Place place(JsonNode node) {
        if (!node.path("latitude").isNumber() || !node.path("longitude").isNumber()) {
            return null;
        }
        return new Trips.Place(node.path("latitude").asDouble(), node.path("longitude").asDouble(),
                text(node.path("locationName")));
    }

    /** The drops of a request body in order; all PENDING but the last, the DESTINATION. */
    private static List<Trips.Place> places(JsonNode array) {
        List<Trips.Place> drops = new ArrayList<>();
        for (JsonNode node : array) {
            Trips.Place drop = place(node);
            if (drop != null) {
                drop.dropStatus = Trips.DROP_PENDING;
                drops.add(drop);
            }
        }
        if (!drops.isEmpty()) {
            drops.get(drops.size() - 1).dropStatus = Trips.DROP_DESTINATION;
        }
        return drops;
    }

    private static Map<String, Object> point(Trips.Place place) {
        Map<String, Object> point = new LinkedHashMap<>();
        point.put("latitude", place.latitude);
        point.put("longitude", place.longitude);
        point.put("locationName", place.locationName);
        return point;
    }

    private static String text(JsonNode node) {
        return node.isTextual() && !node.asText().isEmpty() ? node.asText() : null;
    }
}
