/*
 * Stub backend (stand-in for the app's servers): the app-state endpoint the splash screen asks.
 */
package stubserver;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.core.type.TypeReference;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Whether the service is on for each (deviceType, appType), seeded from app_states.json.
 * GET /dashboard/api/v1/appState?deviceType=&appType= answers {stateEnabled, deviceType, appType}.
 */
public final class AppStates {

    private static final Map<String, AppState> STATES = new HashMap<>();

    private AppStates() {
    }

    /** One app's state; the seed file uses these keys, the reply too. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class AppState {
        public boolean stateEnabled;
        public int deviceType;
        public int appType;
    }

    static synchronized void load(Path dataDir) throws IOException {
        STATES.clear();
        List<AppState> seed = ApiRequest.JSON.readValue(Files.readAllBytes(dataDir.resolve("app_states.json")),
                new TypeReference<List<AppState>>() { });
        for (AppState state : seed) {
            STATES.put(key(state.deviceType, state.appType), state);
        }
    }

    /** Turns the service on or off for that app, e.g. to show the app's "service unavailable" dialog. */
    public static synchronized void setEnabled(int deviceType, int appType, boolean enabled) {
        AppState state = STATES.get(key(deviceType, appType));
        if (state == null) {
            state = new AppState();
            state.deviceType = deviceType;
            state.appType = appType;
            STATES.put(key(deviceType, appType), state);
        }
        state.stateEnabled = enabled;
    }

    static synchronized Reply getAppState(ApiRequest request) {
        AppState state = STATES.get(key(request.queryInt("deviceType"), request.queryInt("appType")));
        if (state == null) {
            return Reply.fail("Unknown device or app type");
        }
        return Reply.ok(state);
    }

    private static String key(int deviceType, int appType) {
        return deviceType + "/" + appType;
    }
}
