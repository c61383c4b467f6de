/*
 * Stub backend (stand-in for the app's servers): the riders' favourite places.
 */
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Each rider's saved places, in the order they were added, in memory (none at start).
 * GET v1/favorites?offset=&limit= answers {totalSize, favoriteList[]} with that slice;
 * POST v1/favorites {address, latitude, longitude, name} saves one;
 * DELETE v1/favorites/{id} removes one of the rider's own and answers the rider's remaining list.
 */
public final class Favorites {

    private static final Map<Long, List<Favorite>> BY_RIDER = new LinkedHashMap<>();
    private static int nextId = 1;

    private Favorites() {
    }

    /** One saved place; the reply uses these keys. */
    public static final class Favorite {
        public int id;
        public String name;
        public String address;
        public double latitude;
        public double longitude;
    }

    static void register(List<StubServer.Route> routes) {
        routes.add(new StubServer.Route("GET", Routes.DASHBOARD + "v1/favorites", true, Favorites::getFavoriteList));
        routes.add(new StubServer.Route("POST", Routes.DASHBOARD + "v1/favorites", true, Favorites::addFavoriteLocation));
        routes.add(new StubServer.Route("DELETE", Routes.DASHBOARD + "v1/favorites/{id}", true, Favorites::removeFavoriteLocation));
    }

    /** Saves a place for the rider and returns it with its new id. */
    public static synchronized Favorite add(long riderId, String name, String address, double latitude, double longitude) {
        Favorite favorite = new Favorite();
        favorite.id = nextId++;
        favorite.name = name;
        favorite.address = address;
        favorite.latitude = latitude;
        favorite.longitude = longitude;
        BY_RIDER.computeIfAbsent(riderId, id -> new ArrayList<>()).add(favorite);
        return favorite;
    }

    /** A copy of the rider's saved places, oldest first. */
    public static synchronized List<Favorite> of(long riderId) {
        return new ArrayList<>(BY_RIDER.getOrDefault(riderId, new ArrayList<>()));
    }

    static synchronized Reply getFavoriteList(ApiRequest request) {
        int offset = request.queryInt("offset");
        int limit = request.queryInt("limit");
        if (offset < 0 || limit < 0) {
            return Reply.error(400, "offset and limit must not be negative");
        }
        List<Favorite> all = of(request.rider.id);
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("totalSize", all.size());
        page.put("favoriteList", all.subList(Math.min(offset, all.size()), Math.min(offset + limit, all.size())));
        return Reply.ok(page);
    }

    static synchronized Reply addFavoriteLocation(ApiRequest request) {
        JsonNode body = request.json();
        String name = body.path("name").asText("").trim();
        String address = body.path("address").asText("").trim();
        if (name.isEmpty()) {
            return Reply.fail("Please enter a name for this place");
        }
        if (address.isEmpty() || !body.path("latitude").isNumber() || !body.path("longitude").isNumber()) {
            return Reply.fail("Please choose a place");
        }
        add(request.rider.id, name, address, body.path("latitude").asDouble(), body.path("longitude").asDouble());
        return Reply.ok(null, "Saved to favourites");
    }

    static synchronized Reply removeFavoriteLocation(ApiRequest request) {
        long id = request.pathLong("id");
        List<Favorite> own = BY_RIDER.getOrDefault(request.rider.id, new ArrayList<>());
        if (!own.removeIf(favorite -> favorite.id == id)) {
            return Reply.fail("No such favourite");
        }
        return Reply.ok(of(request.rider.id));
    }
}
