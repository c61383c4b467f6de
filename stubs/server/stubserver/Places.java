/*
 * Stub backend (stand-in for the app's servers): the Maps web services (place autocomplete, place
 * details, directions) in Google's JSON shapes, over the named places of places.json.
 */
package stubserver;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.core.type.TypeReference;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * GET /maps/api/place/autocomplete/json, /maps/api/place/details/json and /maps/api/directions/json,
 * answering as Google does: a "status" ("OK", "ZERO_RESULTS", "NOT_FOUND", "INVALID_REQUEST",
 * "REQUEST_DENIED") and the predictions, result or routes. Directions go in straight lines between the
 * points; a leg's duration is its length at {@link #SPEED_M_PER_S}.
 */
public final class Places {

    static final String MAPS = "/maps/api/";

    /** Average driving speed the directions' durations assume (36 km/h). */
    static final double SPEED_M_PER_S = 10.0;

    /** At most this many predictions per autocomplete reply, as Google. */
    private static final int MAX_PREDICTIONS = 5;

    private static final List<Place> PLACES = new ArrayList<>();

    private Places() {
    }

    /** A named place; the seed file uses these keys. country is the ISO code in lower case. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Place {
        public String placeId;
        public String name;
        public String address;
        public double lat;
        public double lng;
        public String country;

        public String description() {
            return name + ", " + address;
        }
    }

    /** Loads places.json and adds the Maps routes. */
    static void register(List<StubServer.Route> routes) {
        try {
            load(StubServer.DATA_DIR);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        routes.add(new StubServer.Route("GET", MAPS + "place/autocomplete/json", false, Places::autocomplete));
        routes.add(new StubServer.Route("GET", MAPS + "place/details/json", false, Places::details));
        routes.add(new StubServer.Route("GET", MAPS + "directions/json", false, Places::directions));
    }

    static synchronized void load(Path dataDir) throws IOException {
        PLACES.clear();
        PLACES.addAll(ApiRequest.JSON.readValue(Files.readAllBytes(dataDir.resolve("places.json")),
                new TypeReference<List<Place>>() { }));
    }

    /** The place with this id, or null. */
    public static synchronized Place byId(String placeId) {
        for (Place place : PLACES) {
            if (place.placeId.equals(placeId)) {
                return place;
            }
        }
        return null;
    }

    /**
     * Places whose name or address has a word starting with each word of the input, within the
     * "components" countries ("country:qa|country:ae"), nearest to "location" ("lat,lng") first.
     */
    static synchronized Reply autocomplete(ApiRequest request) {
        String input = request.query.get("input");
        if (missingKey(request)) {
            return status("REQUEST_DENIED");
        }
        if (input == null || input.trim().isEmpty()) {
            return status("INVALID_REQUEST");
        }
        List<String> countries = new ArrayList<>();
        String components = request.query.get("components");
        if (components != null && !components.isEmpty()) {
            for (String component : components.split("\\|")) {
                if (component.startsWith("country:")) {
                    countries.add(component.substring(8).toLowerCase(Locale.ROOT));
                }
            }
        }
        List<Place> found = new ArrayList<>();
        for (Place place : PLACES) {
            if ((countries.isEmpty() || countries.contains(place.country)) && matches(place, input)) {
                found.add(place);
            }
        }
        double[] bias = latLng(request.query.get("location"));
        if (bias != null) {
            found.sort(Comparator.comparingDouble(place -> meters(bias[0], bias[1], place.lat, place.lng)));
        }
        if (found.isEmpty()) {
            return status("ZERO_RESULTS");
        }
        List<Object> predictions = new ArrayList<>();
        for (Place place : found.subList(0, Math.min(MAX_PREDICTIONS, found.size()))) {
            Map<String, Object> formatting = new LinkedHashMap<>();
            formatting.put("main_text", place.name);
            formatting.put("secondary_text", place.address);
            Map<String, Object> prediction = new LinkedHashMap<>();
            prediction.put("description", place.description());
            prediction.put("place_id", place.placeId);
            prediction.put("structured_formatting", formatting);
            predictions.add(prediction);
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("predictions", predictions);
        reply.put("status", "OK");
        return Reply.json(reply);
    }

    /** The place of "place_id", with only the top-level "fields" asked for (all when none). */
    static Reply details(ApiRequest request) {
        String placeId = request.query.get("place_id");
        if (missingKey(request)) {
            return status("REQUEST_DENIED");
        }
        if (placeId == null || placeId.isEmpty()) {
            return status("INVALID_REQUEST");
        }
        Place place = byId(placeId);
        if (place == null) {
            return status("NOT_FOUND");
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("place_id", place.placeId);
        result.put("name", place.name);
        result.put("formatted_address", place.address);
        result.put("geometry", Map.of("location", location(place.lat, place.lng)));
        String fields = request.query.get("fields");
        if (fields != null && !fields.isEmpty()) {
            List<String> asked = new ArrayList<>();
            for (String field : fields.split(",")) {
                asked.add(field.split("/")[0].trim());
            }
            result.keySet().retainAll(asked);
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("result", result);
        reply.put("status", "OK");
        return Reply.json(reply);
    }

    /**
     * One route from "origin" through the "waypoints" ("|"-separated, an "optimize:true" entry
     * ignored) to "destination"; each point is "lat,lng" or "place_id:ID". One leg per stop.
     */
    static Reply directions(ApiRequest request) {
        if (missingKey(request)) {
            return status("REQUEST_DENIED");
        }
        String origin = request.query.get("origin");
        String destination = request.query.get("destination");
        if (origin == null || origin.isEmpty() || destination == null || destination.isEmpty()) {
            return status("INVALID_REQUEST");
        }
        List<String> stops = new ArrayList<>();
        stops.add(origin);
        String waypoints = request.query.get("waypoints");
        if (waypoints != null && !waypoints.isEmpty()) {
            for (String waypoint : waypoints.split("\\|")) {
                if (!waypoint.equals("optimize:true")) {
                    stops.add(waypoint);
                }
            }
        }
        stops.add(destination);
        List<double[]> points = new ArrayList<>();
        for (String stop : stops) {
            double[] point = point(stop);
            if (point == null) {
                return status("NOT_FOUND");
            }
            points.add(point);
        }
        List<Object> legs = new ArrayList<>();
        for (int i = 1; i < points.size(); i++) {
            double[] from = points.get(i - 1);
            double[] to = points.get(i);
            long meters = Math.round(meters(from[0], from[1], to[0], to[1]));
            long seconds = Math.round(meters / SPEED_M_PER_S);
            Map<String, Object> leg = new LinkedHashMap<>();
            leg.put("distance", Map.of("text", String.format(Locale.US, "%.1f km", meters / 1000.0), "value", meters));
            leg.put("duration", Map.of("text", Math.max(1, Math.round(seconds / 60.0)) + " mins", "value", seconds));
            leg.put("start_address", addressAt(from));
            leg.put("start_location", location(from[0], from[1]));
            leg.put("end_address", addressAt(to));
            leg.put("end_location", location(to[0], to[1]));
            legs.add(leg);
        }
        Map<String, Object> route = new LinkedHashMap<>();
        route.put("legs", legs);
        route.put("overview_polyline", Map.of("points", encodePolyline(points)));
        route.put("summary", "");
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("routes", List.of(route));
        reply.put("status", "OK");
        return Reply.json(reply);
    }

    /**
     * Google's encoded polyline of the points: each coordinate in 1e-5 degrees as the difference
     * from the previous point, zig-zag signed, in 5-bit chunks (low first) plus 63, 0x20 marking
     * that another chunk follows.
     */
    public static String encodePolyline(List<double[]> points) {
        StringBuilder encoded = new StringBuilder();
        long lastLat = 0;
        long lastLng = 0;
        for (double[] point : points) {
            long lat = Math.round(point[0] * 1e5);
            long lng = Math.round(point[1] * 1e5);
            encodeValue(lat - lastLat, encoded);
            encodeValue(lng - lastLng, encoded);
            lastLat = lat;
            lastLng = lng;
        }
        return encoded.toString();
    }

    private static void encodeValue(long delta, StringBuilder encoded) {
        long value = delta < 0 ? ~(delta << 1) : delta << 1;
        while (value >= 0x20) {
            encoded.append((char) ((0x20 | (value & 0x1f)) + 63));
            value >>= 5;
        }
        encoded.append((char) (value + 63));
    }

    /** The great-circle distance in metres. */
    public static double meters(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Every word of the input starts a word of the place's name or address (case ignored). */
    private static boolean matches(Place place, String input) {
        List<String> words = Arrays.asList(place.description().toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+"));
        for (String term : input.toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+")) {
            if (!term.isEmpty() && words.stream().noneMatch(word -> word.startsWith(term))) {
                return false;
            }
        }
        return true;
    }

    /** "lat,lng" or "place_id:ID" as {lat, lng}; null when it is neither. */
    private static double[] point(String text) {
        if (text.startsWith("place_id:")) {
            Place place = byId(text.substring(9));
            return place == null ? null : new double[]{place.lat, place.lng};
        }
        return latLng(text);
    }

    private static double[] latLng(String text) {
        if (text == null) {
            return null;
        }
        String[] parts = text.split(",");
        try {
            return parts.length == 2 ? new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())} : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The nearest place's description when within 300 m of the point, else that place's area (its address). */
    private static synchronized String addressAt(double[] point) {
        Place nearest = null;
        double best = Double.MAX_VALUE;
        for (Place place : PLACES) {
            double distance = meters(point[0], point[1], place.lat, place.lng);
            if (distance < best) {
                best = distance;
                nearest = place;
            }
        }
        if (nearest == null) {
            return String.format(Locale.US, "%.5f,%.5f", point[0], point[1]);
        }
        return best <= 300 ? nearest.description() : nearest.address;
    }

    private static Map<String, Object> location(double lat, double lng) {
        Map<String, Object> location = new LinkedHashMap<>();
        location.put("lat", lat);
        location.put("lng", lng);
        return location;
    }

    private static boolean missingKey(ApiRequest request) {
        String key = request.query.get("key");
        return key == null || key.isEmpty();
    }

    /** A reply with only a status (and Google's error_message for refusals). */
    private static Reply status(String status) {
        Map<String, Object> reply = new LinkedHashMap<>();
        if (status.equals("REQUEST_DENIED")) {
            reply.put("error_message", "You must use an API key to authenticate each request to Google Maps Platform APIs.");
        } else if (status.equals("INVALID_REQUEST")) {
            reply.put("error_message", "Invalid request. Missing a required parameter.");
        }
        reply.put("status", status);
        return Reply.json(reply);
    }
}
