/*
 * Stub backend (stand-in for the app's servers): the rider's trip history and the issues raised on trips.
 */
package stubserver;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;

import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * GET v1/trips/history?page=&size= answers {totalSize, pastRides[]}: the rider's trips of {@link Trips},
 * newest first, page numbers counted from 0.
 * GET v1/issues/url answers the address of the issue list ({@link #ISSUES_URL}, a file host the app routes
 * through its server setting); GET /issues/issues.json serves stubs/data/issues.json as it is, without
 * envelope or token.
 * POST v1/issues {issueTitle, issuereason, issuedetail, transit, issueJson} stores an issue against one of
 * the rider's own trips; any other trip is refused.
 */
public final class Rides {

    /** Where the issue list is published; the path is served by {@link #getIssuesJson}. */
    static final String ISSUES_URL = "https://files.rideservice.example/issues/issues.json";

    private static final Map<Long, List<Issue>> BY_TRIP = new LinkedHashMap<>();
    private static int nextId = 1;

    private Rides() {
    }

    /** An issue a rider raised on a trip. fields: the form's text fields by their hint. */
    public static final class Issue {
        public int id;
        public long transitId;
        public long riderId;
        public String title;
        public String reason;
        public String detail;
        public Map<String, String> fields;
    }

    static void register(List<StubServer.Route> routes) {
        routes.add(new StubServer.Route("GET", Routes.TRIP + "v1/trips/history", true, Rides::getTransitHistory));
        routes.add(new StubServer.Route("GET", Routes.TRIP + "v1/issues/url", true, Rides::getIssues));
        routes.add(new StubServer.Route("GET", "/issues/issues.json", false, Rides::getIssuesJson));
        routes.add(new StubServer.Route("POST", Routes.TRIP + "v1/issues", true, Rides::raiseIssue));
    }

    /** A copy of the issues raised on the trip, oldest first. */
    public static synchronized List<Issue> of(long transitId) {
        return new ArrayList<>(BY_TRIP.getOrDefault(transitId, new ArrayList<>()));
    }

    static Reply getTransitHistory(ApiRequest request) {
        int page = request.queryInt("page");
        int size = request.queryInt("size");
        if (page < 0 || size <= 0) {
            return Reply.error(400, "page must not be negative and size must be positive");
        }
        List<Trips.Trip> trips = Trips.byRider(request.rider.id);
        List<Map<String, Object>> rows = new ArrayList<>();
        long from = (long) page * size;
        for (long i = from; i < trips.size() && i < from + size; i++) {
            rows.add(pastRide(trips.get((int) i)));
        }
        Map<String, Object> details = new LinkedHashMap<>();
        details.put("totalSize", trips.size());
        details.put("pastRides", rows);
        return Reply.ok(details);
    }

    /** One history row as the app's PastRide reads it. */
    private static Map<String, Object> pastRide(Trips.Trip trip) {
        Drivers.Driver driver = trip.driverId == null ? null : Drivers.byId(trip.driverId);
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("transitId", trip.id);
        row.put("rideNo", trip.rideNo);
        row.put("bookingDateTime", utc.format(new Date(trip.createdAt)));
        row.put("totalPrice", trip.fare);
        row.put("brand", driver == null ? null : driver.vehicleBrand);
        row.put("model", driver == null ? null : driver.vehicleModel);
        row.put("pickupLocation", trip.pickup == null ? null : trip.pickup.locationName);
        row.put("dropLocation", trip.drops.isEmpty() ? null : trip.drops.get(trip.drops.size() - 1).locationName);
        row.put("status", trip.status);
        return row;
    }

    static Reply getIssues(ApiRequest request) {
        return Reply.ok(ISSUES_URL);
    }

    static Reply getIssuesJson(ApiRequest request) throws Exception {
        return Reply.json(ApiRequest.JSON.readTree(Files.readAllBytes(StubServer.DATA_DIR.resolve("issues.json"))));
    }

    static Reply raiseIssue(ApiRequest request) throws Exception {
        JsonNode body = request.json();
        Trips.Trip trip = Trips.byId(request.rider.id, body.path("transit").asLong());
        if (trip == null) {
            return Reply.fail("This trip is not one of yours");
        }
        String reason = body.path("issuereason").asText("").trim();
        if (reason.isEmpty()) {
            return Reply.fail("Please choose a reason");
        }
        Issue issue = new Issue();
        issue.transitId = trip.id;
        issue.riderId = request.rider.id;
        issue.title = body.path("issueTitle").asText(null);
        issue.reason = reason;
        issue.detail = body.path("issuedetail").asText(null);
        String fields = body.path("issueJson").asText("{}");
        issue.fields = ApiRequest.JSON.readValue(fields.isEmpty() ? "{}" : fields, new TypeReference<Map<String, String>>() { });
        synchronized (Rides.class) {
            issue.id = nextId++;
            BY_TRIP.computeIfAbsent(trip.id, id -> new ArrayList<>()).add(issue);
        }
        return Reply.ok(null, "Your issue has been raised");
    }
}
