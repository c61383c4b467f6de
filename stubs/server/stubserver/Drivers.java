/*
 * Stub backend (stand-in for the app's servers): the simulated drivers around Doha.
 */
package stubserver;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.core.type.TypeReference;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Drivers by id, seeded from drivers.json: each with a vehicle of a category (see
 * {@link VehicleCategories}) and a position. A driver is free until marked busy (e.g. on a trip).
 * Handlers find free drivers near a point with {@link #freeNear}, nearest first.
 */
public final class Drivers {

    /** The radius the nearby search uses when a caller names none, in km. */
    public static final double NEARBY_RADIUS_KM = 5.0;

    private static final double EARTH_RADIUS_KM = 6371.0;
    private static final Map<Long, Driver> DRIVERS = new LinkedHashMap<>();

    private Drivers() {
    }

    /** One driver; the seed file uses these keys (busy is false at start). */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Driver {
        public long id;
        public String name;
        public String phoneNo;
        public String vehicleBrand;
        public String vehicleModel;
        public String vehicleNumber;
        public int categoryId;
        public double rating;
        public double latitude;
        public double longitude;
        public boolean busy;
    }

    static synchronized void load(Path dataDir) throws IOException {
        DRIVERS.clear();
        List<Driver> seed = ApiRequest.JSON.readValue(Files.readAllBytes(dataDir.resolve("drivers.json")),
                new TypeReference<List<Driver>>() { });
        for (Driver driver : seed) {
            DRIVERS.put(driver.id, driver);
        }
    }

    /** The driver with this id, or null. */
    public static synchronized Driver byId(long id) {
        return DRIVERS.get(id);
    }

    /** Free drivers of any category within radiusKm of the point, nearest first. */
    public static synchronized List<Driver> freeNear(double latitude, double longitude, double radiusKm) {
        return freeNear(latitude, longitude, radiusKm, 0);
    }

    /** Free drivers of the category (0: any) within radiusKm of the point, nearest first. */
    public static synchronized List<Driver> freeNear(double latitude, double longitude, double radiusKm, int categoryId) {
        List<Driver> near = new ArrayList<>();
        for (Driver driver : DRIVERS.values()) {
            if (!driver.busy && (categoryId == 0 || driver.categoryId == categoryId)
                    && distanceKm(latitude, longitude, driver.latitude, driver.longitude) <= radiusKm) {
                near.add(driver);
            }
        }
        near.sort(Comparator.comparingDouble(d -> distanceKm(latitude, longitude, d.latitude, d.longitude)));
        return near;
    }

    /** Marks the driver busy (taken by a trip) or free again. */
    public static synchronized void setBusy(long id, boolean busy) {
        DRIVERS.get(id).busy = busy;
    }

    /** Moves the driver, e.g. along a trip. */
    public static synchronized void moveTo(long id, double latitude, double longitude) {
        Driver driver = DRIVERS.get(id);
        driver.latitude = latitude;
        driver.longitude = longitude;
    }

    /** Great-circle distance between two points in km (haversine). */
    public static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_KM * Math.asin(Math.sqrt(a));
    }
}
