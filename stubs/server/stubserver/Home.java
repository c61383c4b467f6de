/*
 * Stub backend (stand-in for the app's servers): the home screen's endpoints — rider details, logout and the
 * vehicles near the rider.
 */
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * GET v1/rider answers the signed-in rider's details (profile, own referral code, credits, applied promo code,
 * appData {isUnreadAvailable, isCardEnabled}); POST v1/auth/logout ends the token it came with;
 * GET v1/vehicles/nearby?latitude=&longitude= answers the free drivers within {@link Drivers#NEARBY_RADIUS_KM}
 * of the point, nearest first. Credits, promo code and the card switch come from {@link Payments}, the unread
 * flag from {@link Notifications}.
 */
public final class Home {

    private Home() {
    }

    static void register(List<StubServer.Route> routes) {
        routes.add(new StubServer.Route("GET", Routes.DASHBOARD + "v1/rider", true, Home::getRiderDetail));
        routes.add(new StubServer.Route("POST", Routes.DASHBOARD + "v1/auth/logout", true, Home::logout));
        routes.add(new StubServer.Route("GET", Routes.TRIP + "v1/vehicles/nearby", true, Home::getNearByVehicleListing));
    }

    /** The code this rider gives others to refer them, made from the rider's id. */
    public static String ownReferralCode(long riderId) {
        return "RIDE" + Long.toString(riderId * 7919 + 1000, 36).toUpperCase();
    }

    static Reply getRiderDetail(ApiRequest request) {
        Riders.Rider rider = request.rider;
        Map<String, Object> appData = new LinkedHashMap<>();
        appData.put("isUnreadAvailable", Notifications.hasUnread(rider.id));
        Map<String, Object> detail = new LinkedHashMap<>();
        // Credits, the applied promo code and the card switch are kept by Payments.
        appData.put("isCardEnabled", Payments.isCardEnabled(rider.id));
        detail.put("credits", String.valueOf(Payments.credits(rider.id)));
        detail.put("promoCode", Payments.promoCode(rider.id));
        detail.put("fullName", rider.fullName);
        detail.put("email", rider.email);
        detail.put("profilePicURL", rider.profilePicURL);
        detail.put("referralCode", ownReferralCode(rider.id));
        detail.put("appData", appData);
        return Reply.ok(detail);
    }

    static Reply logout(ApiRequest request) {
        Riders.endToken(request.token);
        return Reply.ok(null);
    }

    static Reply getNearByVehicleListing(ApiRequest request) {
        double latitude = queryDouble(request, "latitude");
        double longitude = queryDouble(request, "longitude");
        List<Map<String, Object>> vehicles = new ArrayList<>();
        for (Drivers.Driver driver : Drivers.freeNear(latitude, longitude, Drivers.NEARBY_RADIUS_KM)) {
            Map<String, Object> vehicle = new LinkedHashMap<>();
            vehicle.put("driverId", driver.id);
            vehicle.put("categoryId", driver.categoryId);
            vehicle.put("latitude", driver.latitude);
            vehicle.put("longitude", driver.longitude);
            vehicles.add(vehicle);
        }
        return Reply.ok(vehicles);
    }

    private static double queryDouble(ApiRequest request, String name) {
        String value = request.queryString(name);
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            throw new Reply.Failure(Reply.error(400, "Not a number: " + name + "=" + value));
        }
    }
}
