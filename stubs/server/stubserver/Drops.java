/*
 * Stub backend (stand-in for the app's servers): changing the drops of a trip under way.
 */
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.List;

/**
 * PUT /trip-booking/api/v1/trips/drops with {dropLocationsList: [{latitude, longitude, locationName, ...}],
 * transitId}: the rider's trip keeps the drops already reached and goes on through the sent ones, in the
 * order sent (the last becomes the DESTINATION, those before it PENDING). At most {@link #MAX_DROPS} in all.
 */
public final class Drops {

    /** As the app's UserAppConstant.MAX_STOPS. */
    static final int MAX_DROPS = 4;

    private Drops() {
    }

    static void register(List<StubServer.Route> routes) {
        routes.add(new StubServer.Route("PUT", Routes.TRIP + "v1/trips/drops", true, Drops::changeDrops));
    }

    static Reply changeDrops(ApiRequest request) {
        JsonNode body = request.json();
        Trips.Trip trip = Trips.byId(request.rider.id, body.path("transitId").asLong());
        if (trip == null) {
            return Reply.error(404, "Trip not found");
        }
        List<Trips.Place> sent = new ArrayList<>();
        for (JsonNode drop : body.path("dropLocationsList")) {
            if (!drop.path("latitude").isNumber() || !drop.path("longitude").isNumber()) {
                return Reply.error(400, "A drop needs latitude and longitude");
            }
            sent.add(new Trips.Place(drop.path("latitude").asDouble(), drop.path("longitude").asDouble(),
                    drop.path("locationName").asText("")));
        }
        if (sent.isEmpty()) {
            return Reply.fail("Please enter a drop location");
        }
        synchronized (Trips.class) {
            if (!Trips.isActive(trip)) {
                return Reply.fail("This trip has ended");
            }
            List<Trips.Place> drops = new ArrayList<>();
            for (Trips.Place drop : trip.drops) {
                if (Trips.DROP_REACHED.equals(drop.dropStatus)) {
                    drops.add(drop);
                }
            }
            if (drops.size() + sent.size() > MAX_DROPS) {
                return Reply.fail("A trip can have at most " + MAX_DROPS + " drops");
            }
            for (int i = 0; i < sent.size(); i++) {
                sent.get(i).dropStatus = i == sent.size() - 1 ? Trips.DROP_DESTINATION : Trips.DROP_PENDING;
            }
            drops.addAll(sent);
            Trips.setDrops(trip.id, drops);
        }
        return Reply.ok(null, "Drops updated");
    }
}
