/*
 * Stub backend (stand-in for the app's servers): the trip socket (Socket.IO) that reports the assigned
 * driver's position while the simulated driver drives the trip, and the one public port that carries both
 * it and the HTTP API.
 */
package stubserver;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIONamespace;
import com.corundumstudio.socketio.SocketIOServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app opens the trip socket at {server}/trip?transitId=&userType=RIDER (namespace "/trip", Socket.IO
 * v4 protocol of the app's io.socket client 2.x, served by netty-socketio) and emits "auth" {auth: token}.
 * With the token of the trip's rider the client joins the trip: from then on the trip's simulated driver
 * moves every {@link #TICK_MS} ms, {@link #STEP_KM} km at a time, to the pickup (BOOKED), waits there
 * (ARRIVEDATPICKUP), drives through the drops (ONTRIP, each drop REACHED in turn) and ends the trip
 * (COMPLETE, driver free again); after each move every client of the trip gets "transitUpdates"
 * {transitId, vehicleId, message: status, coordinates: {lat, lng, timeStamp}}. A wrong token or trip
 * gets "ApiError".
 * The app reaches every server through one address, so {@link #start} opens that public port and hands
 * each connection to the socket when its first request is for /socket.io/, to the HTTP API otherwise.
 */
public final class TripSocket {

    public static final String NAMESPACE = "/trip";
    static final long TICK_MS = 1000;
    static final double STEP_KM = 0.25;
    /** Ticks the driver waits at the pickup before the ride starts. */
    static final int WAIT_TICKS = 3;

    private static final String SOCKET_PATH = "/socket.io/";
    private static final Map<Long, ScheduledFuture<?>> DRIVING = new HashMap<>();
    private static final Map<Long, Integer> WAITED = new HashMap<>();

    private static ServerSocket front;
    private static SocketIOServer io;
    private static int ioPort;
    private static ExecutorService pipes;
    private static ScheduledExecutorService ticker;

    private TripSocket() {
    }

    /**
     * Starts the trip socket and opens the public port (0: any free one) in front of it and of the HTTP
     * API listening on httpPort. Returns the public port.
     */
    static synchronized int start(int port, int httpPort) throws IOException {
        try (ServerSocket probe = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            ioPort = probe.getLocalPort();
        }
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(ioPort);
        config.setBossThreads(1);
        config.setWorkerThreads(2);
        io = new SocketIOServer(config);
        SocketIONamespace trips = io.addNamespace(NAMESPACE);
        trips.addEventListener("auth", Map.class, (client, data, ack) -> join(client, data));
        io.start();

        ticker = Executors.newSingleThreadScheduledExecutor(daemon("trip-driver"));
        pipes = Executors.newCachedThreadPool(daemon("stub-port"));
        front = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        ServerSocket listening = front;
        pipes.execute(() -> accept(listening, httpPort));
        return front.getLocalPort();
    }

    static synchronized int port() {
        return front.getLocalPort();
    }

    /** "auth": the rider's token and the transitId of the connection must name one of the rider's trips. */
    private static void join(SocketIOClient client, Map<?, ?> data) {
        Object token = data == null ? null : data.get("auth");
        Riders.Rider rider = token == null ? null : Riders.byToken(token.toString());
        Trips.Trip trip = null;
        try {
            String transitId = client.getHandshakeData().getSingleUrlParam("transitId");
            trip = rider == null || transitId == null ? null : Trips.byId(rider.id, Long.parseLong(transitId));
        } catch (NumberFormatException e) {
            // no such trip
        }
        if (trip == null) {
            client.sendEvent("ApiError", rider == null ? Riders.INVALID_TOKEN : "Trip not found");
            return;
        }
        client.joinRoom(room(trip.id));
        synchronized (TripSocket.class) {
            if (!DRIVING.containsKey(trip.id) && ticker != null) {
                long id = trip.id;
                DRIVING.put(id, ticker.scheduleAtFixedRate(() -> drive(id), TICK_MS, TICK_MS, TimeUnit.MILLISECONDS));
            }
        }
    }

    /** One tick of the trip's driver: moves on, updates the trip, and reports the position to the trip's clients. */
    private static void drive(long tripId) {
        Map<String, Object> update = new LinkedHashMap<>();
        Map<String, Object> coordinates = new LinkedHashMap<>();
        synchronized (Trips.class) {
            Trips.Trip trip = Trips.byId(tripId);
            Drivers.Driver driver = trip == null || trip.driverId == null ? null : Drivers.byId(trip.driverId);
            if (driver == null || !Trips.isActive(trip) || Trips.SCHEDULED.equals(trip.status)) {
                stopDriving(tripId);
                return;
            }
            if (Trips.BOOKED.equals(trip.status)) {
                if (moveTowards(driver, trip.pickup)) {
                    trip.status = Trips.ARRIVED;
                }
            } else if (Trips.ARRIVED.equals(trip.status)) {
                if (waited(tripId) >= WAIT_TICKS) {
                    trip.status = Trips.ON_TRIP;
                }
            } else if (Trips.ON_TRIP.equals(trip.status)) {
                Trips.Place next = null;
                for (Trips.Place drop : trip.drops) {
                    if (next == null && !Trips.DROP_REACHED.equals(drop.dropStatus)) {
                        next = drop;
                    }
                }
                if (next == null || moveTowards(driver, next)) {
                    if (next != null) {
                        next.dropStatus = Trips.DROP_REACHED;
                    }
                    if (next == null || next == trip.drops.get(trip.drops.size() - 1)) {
                        trip.status = Trips.COMPLETE;
                        Drivers.setBusy(driver.id, false);
                    }
                }
            }
            update.put("transitId", String.valueOf(trip.id));
            update.put("vehicleId", driver.vehicleNumber);
            update.put("message", trip.status);
            synchronized (Drivers.class) {
                coordinates.put("lat", driver.latitude);
                coordinates.put("lng", driver.longitude);
            }
        }
        coordinates.put("timeStamp", System.currentTimeMillis());
        update.put("coordinates", coordinates);
        SocketIOServer server;
        synchronized (TripSocket.class) {
            server = io;
        }
        if (server != null) {
            server.getNamespace(NAMESPACE).getRoomOperations(room(tripId)).sendEvent("transitUpdates", update);
        }
    }

    /** Moves the driver up to STEP_KM towards the place; true once there. */
    private static boolean moveTowards(Drivers.Driver driver, Trips.Place place) {
        double km = Drivers.distanceKm(driver.latitude, driver.longitude, place.latitude, place.longitude);
        if (km <= STEP_KM) {
            Drivers.moveTo(driver.id, place.latitude, place.longitude);
            return true;
        }
        double part = STEP_KM / km;
        Drivers.moveTo(driver.id, driver.latitude + (place.latitude - driver.latitude) * part,
                driver.longitude + (place.longitude - driver.longitude) * part);
        return false;
    }

    private static synchronized int waited(long tripId) {
        return WAITED.merge(tripId, 1, Integer::sum);
    }

    private static synchronized void stopDriving(long tripId) {
        ScheduledFuture<?> driving = DRIVING.remove(tripId);
        if (driving != null) {
            driving.cancel(false);
        }
        WAITED.remove(tripId);
    }

    private static String room(long tripId) {
        return "trip-" + tripId;
    }

    /** Accepts connections on the public port and pipes each to the socket or the HTTP API. */
    private static void accept(ServerSocket listening, int httpPort) {
        while (!listening.isClosed()) {
            try {
                Socket client = listening.accept();
                pipes.execute(() -> route(client, httpPort));
            } catch (IOException | RuntimeException e) {
                return; // closed by stop()
            }
        }
    }

    /** Reads the request line, connects to the right server, and pipes both ways until either side ends. */
    private static void route(Socket client, int httpPort) {
        try {
            InputStream in = client.getInputStream();
            byte[] head = new byte[8192];
            int length = 0;
            int b;
            while (length < head.length && (b = in.read()) != -1) {
                head[length++] = (byte) b;
                if (b == '\n') {
                    break;
                }
            }
            String requestLine = new String(head, 0, length, StandardCharsets.ISO_8859_1);
            String[] parts = requestLine.split(" ");
            boolean socket = parts.length > 1 && parts[1].startsWith(SOCKET_PATH);
            Socket server = new Socket(InetAddress.getLoopbackAddress(), socket ? ioPort : httpPort);
            server.getOutputStream().write(head, 0, length);
            AtomicInteger ended = new AtomicInteger();
            pipes.execute(() -> pipe(server, client, ended));
            pipe(client, server, ended);
        } catch (IOException | RuntimeException e) {
            close(client);
        }
    }

    /** Copies one direction; the second direction to end (counted in ended) closes both sockets. */
    private static void pipe(Socket from, Socket to, AtomicInteger ended) {
        byte[] buffer = new byte[16384];
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                out.flush();
            }
            to.shutdownOutput();
        } catch (IOException e) {
            ended.incrementAndGet();
        }
        if (ended.incrementAndGet() >= 2) {
            close(from);
            close(to);
        }
    }

    private static void close(Socket socket) {
        try {
            socket.close();
        } catch (IOException ignored) {
            // already closed
        }
    }

    private static java.util.concurrent.ThreadFactory daemon(String name) {
        return runnable -> {
            Thread thread = new Thread(runnable, name);
            thread.setDaemon(true);
            return thread;
        };
    }
}
