/*
 * Stub backend (stand-in for the app's servers): the route table. Add one line per endpoint; paths and
 * verbs are those of the Retrofit interfaces in com.lordeto.rider.api.
 */
package stubserver;

import java.util.List;

/**
 * Every endpoint the stub answers. "auth" routes need "Authorization: bearer <token>" of a signed-in
 * rider (else 401 invalid_token); their handler finds the rider in {@link ApiRequest#rider}.
 */
final class Routes {

    static final String DASHBOARD = "/dashboard/api/";
    static final String TRIP = "/trip-booking/api/";

    private Routes() {
    }

    static void register(List<StubServer.Route> routes) {
        routes.add(new StubServer.Route("GET", DASHBOARD + "v1/appState", false, AppStates::getAppState));
        Auth.register(routes);
        Notifications.register(routes);
        Favorites.register(routes);
        Home.register(routes);
        Places.register(routes);
        Drops.register(routes);
        Payments.register(routes);
        Rides.register(routes);
        // Keep last: its GET v1/trips/{transitId} would take fixed GET v1/trips/<name> paths added after it.
        Bookings.register(routes);
    }
}
