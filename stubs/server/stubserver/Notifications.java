/*
 * Stub backend (stand-in for the app's servers): the riders' notifications and their read state.
 */
package stubserver;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Notifications per rider, newest first. Other endpoints add one with {@link #add} as they act (a
 * booking accepted, a trip cancelled, a promo code applied); the rider details say whether any is
 * unread ({@link #hasUnread}).
 * GET /trip-booking/api/v1/notifications?page=&size= answers one page {content, totalElements, ...};
 * PUT /trip-booking/api/v1/notifications/{id}/read marks one read and answers {isUnreadAvailable, id}.
 */
public final class Notifications {

    /** Values of the app's NotificationType, kept in detailModel.type. */
    public static final int RIDE = -1;
    public static final int GENERAL_WITHOUT_IMAGE = 1;

    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

    private static final Map<Long, List<Notification>> BY_RIDER = new HashMap<>();
    private static int nextId = 1;

    private Notifications() {
    }

    /** One notification; the reply uses these keys (the app's NotificationsItem). */
    public static final class Notification {
        public int id;
        public String title;
        public String message;
        /** UTC, e.g. 2024-05-01T10:15:00. */
        public String date;
        public Boolean isRead = Boolean.FALSE;
        public Detail detailModel = new Detail();
    }

    /**
     * The app's DetailModel: type (RIDE, GENERAL_...) and id, the notification's own id (a push carries
     * it there, and the app marks an item read by this id).
     */
    public static final class Detail {
        public int id;
        public int type;
    }

    static void register(List<StubServer.Route> routes) {
        synchronized (Notifications.class) {
            BY_RIDER.clear();
            nextId = 1;
        }
        routes.add(new StubServer.Route("GET", Routes.TRIP + "v1/notifications", true, Notifications::list));
        routes.add(new StubServer.Route("PUT", Routes.TRIP + "v1/notifications/{id}/read", true, Notifications::markRead));
    }

    /** Adds an unread notification for the rider, dated now. type: RIDE or GENERAL_WITHOUT_IMAGE. */
    public static synchronized Notification add(long riderId, String title, String message, int type) {
        Notification notification = new Notification();
        notification.id = nextId++;
        notification.title = title;
        notification.message = message;
        notification.date = LocalDateTime.now(ZoneOffset.UTC).format(DATE);
        notification.detailModel.type = type;
        notification.detailModel.id = notification.id;
        BY_RIDER.computeIfAbsent(riderId, k -> new ArrayList<>()).add(0, notification);
        return notification;
    }

    /** Whether the rider has any unread notification (the rider details' appData.isUnreadAvailable). */
    public static synchronized boolean hasUnread(long riderId) {
        for (Notification notification : BY_RIDER.getOrDefault(riderId, List.of())) {
            if (!notification.isRead) {
                return true;
            }
        }
        return false;
    }

    /** The rider's notifications, newest first (a copy). */
    public static synchronized List<Notification> byRider(long riderId) {
        return new ArrayList<>(BY_RIDER.getOrDefault(riderId, List.of()));
    }

    static synchronized Reply list(ApiRequest request) {
        int page = request.queryInt("page");
        int size = request.queryInt("size");
        if (page < 0 || size < 1) {
            return Reply.fail("Invalid page or size");
        }
        List<Notification> all = BY_RIDER.getOrDefault(request.rider.id, List.of());
        int from = Math.min(page * size, all.size());
        List<Notification> content = new ArrayList<>(all.subList(from, Math.min(from + size, all.size())));
        int totalPages = (all.size() + size - 1) / size;

        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("content", content);
        reply.put("totalPages", totalPages);
        reply.put("totalElements", all.size());
        reply.put("last", page >= totalPages - 1);
        reply.put("size", size);
        reply.put("number", page);
        reply.put("first", page == 0);
        reply.put("numberOfElements", content.size());
        reply.put("empty", content.isEmpty());
        return Reply.ok(reply);
    }

    static synchronized Reply markRead(ApiRequest request) {
        long id = request.pathLong("id");
        for (Notification notification : BY_RIDER.getOrDefault(request.rider.id, List.of())) {
            if (notification.id == id) {
                notification.isRead = Boolean.TRUE;
                Map<String, Object> reply = new LinkedHashMap<>();
                reply.put("isUnreadAvailable", hasUnread(request.rider.id));
                reply.put("id", id);
                return Reply.ok(reply);
            }
        }
        return Reply.fail("Notification not found");
    }
}
