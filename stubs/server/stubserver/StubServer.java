/*
 * Stub backend: the stand-in for the app's servers (dashboard, trip-booking and accounts APIs, Maps web
 * services), which can't be had here. The app reaches it through the "rider.server" setting
 * (com.lordeto.rider.api.RetrofitClient.serverUrl). State lives in memory; seed data is read from
 * stubs/data/ at each start.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * The HTTP side of the stub: binds 127.0.0.1, looks each request up in the route table
 * ({@link Routes}), checks the "bearer" token of routes that need one and writes the handler's
 * {@link Reply}. Start it in-process with {@link #start(int)} or on its own with main.
 */
public final class StubServer {

    /** Seed files, relative to the working directory (the project root). */
    public static final Path DATA_DIR = Paths.get("stubs", "data");

    private static final List<Route> ROUTES = new ArrayList<>();
    private static HttpServer server;

    private StubServer() {
    }

    /** Usage: StubServer [port] (default 8089). */
    public static void main(String[] args) throws IOException {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Stub server listening on http://127.0.0.1:" + port);
    }

    /**
     * Loads the seed data afresh and starts serving on the given port (0: any free port).
     * Returns the bound port.
     */
    public static synchronized int start(int port) throws IOException {
        if (server != null) {
            throw new IllegalStateException("stub server already running on port " + port());
        }
        Riders.load(DATA_DIR);
        AppStates.load(DATA_DIR);
        VehicleCategories.load(DATA_DIR);
        Drivers.load(DATA_DIR);
        ROUTES.clear();
        Routes.register(ROUTES);

        // The HTTP API listens on an inner port; TripSocket opens the public one, shared with the trip socket.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", StubServer::serve);
        server.start();
        TripSocket.start(port, server.getAddress().getPort());
        return port();
    }

    public static synchronized int port() {
        return TripSocket.port();
    }

    private static void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            reply = dispatch(exchange);
        } catch (Reply.Failure failure) {
            reply = failure.reply;
        } catch (Exception e) {
            reply = Reply.error(500, "Server error: " + e);
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private static Reply dispatch(HttpExchange exchange) throws Exception {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        for (Route route : ROUTES) {
            Map<String, String> pathParams = route.match(method, path);
            if (pathParams == null) {
                continue;
            }
            ApiRequest request = new ApiRequest(method, path, query(exchange.getRequestURI().getRawQuery()),
                    pathParams, exchange.getRequestHeaders(), exchange.getRequestBody().readAllBytes());
            if (route.auth) {
                String token = request.bearerToken();
                Riders.Rider rider = token == null ? null : Riders.byToken(token);
                if (rider == null) {
                    return Reply.error(401, Riders.INVALID_TOKEN);
                }
                request.rider = rider;
                request.token = token;
            }
            return route.handler.handle(request);
        }
        return Reply.error(404, "No such endpoint: " + method + " " + path);
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> params = new LinkedHashMap<>();
        if (rawQuery != null && !rawQuery.isEmpty()) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    /** One row of the route table: verb, path pattern ("{name}" segments capture), auth flag, handler. */
    static final class Route {
        final String method;
        final String[] segments;
        final boolean auth;
        final Handler handler;

        Route(String method, String pattern, boolean auth, Handler handler) {
            this.method = method;
            this.segments = pattern.split("/");
            this.auth = auth;
            this.handler = handler;
        }

        /** The captured path parameters, or null when the request is not for this route. */
        Map<String, String> match(String method, String path) {
            String[] parts = path.split("/");
            if (!this.method.equals(method) || parts.length != segments.length) {
                return null;
            }
            Map<String, String> params = new LinkedHashMap<>();
            for (int i = 0; i < parts.length; i++) {
                if (segments[i].startsWith("{") && segments[i].endsWith("}")) {
                    params.put(segments[i].substring(1, segments[i].length() - 1), URLDecoder.decode(parts[i], StandardCharsets.UTF_8));
                } else if (!segments[i].equals(parts[i])) {
                    return null;
                }
            }
            return params;
        }
    }

    /** An endpoint: turns a request into a reply; may throw {@link Reply.Failure} to answer early. */
    public interface Handler {
        Reply handle(ApiRequest request) throws Exception;
    }
}
