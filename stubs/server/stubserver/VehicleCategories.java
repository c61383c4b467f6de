/*
 * Stub backend (stand-in for the app's servers): the vehicle categories and their fares.
 */
package stubserver;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.core.type.TypeReference;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The categories a ride can be booked in, seeded from vehicle_categories.json in id order:
 * a fare is baseFare + perKmRate * km + perMinuteRate * minutes. icon is an image URL for the app,
 * empty where the app shows its own vehicle picture.
 */
public final class VehicleCategories {

    private static final Map<Integer, Category> CATEGORIES = new LinkedHashMap<>();

    private VehicleCategories() {
    }

    /** One category; the seed file uses these keys. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Category {
        public int id;
        public String name;
        public String icon;
        public double baseFare;
        public double perKmRate;
        public double perMinuteRate;

        /** The fare of a ride of this distance and duration, unrounded. */
        public double fare(double km, double minutes) {
            return baseFare + perKmRate * km + perMinuteRate * minutes;
        }
    }

    static synchronized void load(Path dataDir) throws IOException {
        CATEGORIES.clear();
        List<Category> seed = ApiRequest.JSON.readValue(Files.readAllBytes(dataDir.resolve("vehicle_categories.json")),
                new TypeReference<List<Category>>() { });
        for (Category category : seed) {
            CATEGORIES.put(category.id, category);
        }
    }

    /** All categories, in id order of the seed file. */
    public static synchronized List<Category> all() {
        return new ArrayList<>(CATEGORIES.values());
    }

    /** The category with this id, or null. */
    public static synchronized Category byId(int id) {
        return CATEGORIES.get(id);
    }
}
