/*
 * Stub backend (stand-in for the app's servers): the riders' credits, saved cards and promo codes, and
 * the accounts service's card payment page with its callback.
 */
package stubserver;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.core.type.TypeReference;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Per rider: credits, whether card payment is on, saved cards and the applied promo code (seeded from
 * payments.json; a rider not there starts with 0 credits, no card, cards on). Known promo codes come
 * from promo_codes.json. Other endpoints read a rider's part with {@link #credits}, {@link #promoCode}
 * and {@link #isCardEnabled}.
 * GET /accounts/api/v1/getCardListByUser answers {cardList, appData};
 * DELETE /dashboard/api/v1/cards/{cardId} removes one of the rider's cards;
 * PUT /dashboard/api/v1/rider/promoCode?promoCode= stores a known code on the rider.
 * The card payment page, GET /accounts/api/v1/createPayment[?transitId=], needs the bearer token and
 * the signed headers (timestamp, signature) and opens an unpaid payment: it never completes by
 * itself; its Pay button posts to POST /accounts/api/v1/pay, which answers that nothing was paid. The
 * callback /accounts/api/payBill?paymentId= answers the payment's page as not paid: this billing
 * stand-in never reports a payment as made.
 */
public final class Payments {

    public static final String PAYMENT_PAGE = "/accounts/api/v1/createPayment";
    public static final String CALLBACK = "/accounts/api/payBill";
    static final String PAY = "/accounts/api/v1/pay";

    /** The secret the app's GenerateSignature signs with. */
    private static final String SIGNATURE_SECRET = "YOUR_SIGNATURE_SECRET_KEY";
    /** How far a signed timestamp may be from now, in seconds. */
    private static final long SIGNATURE_WINDOW = 300;

    private static final Map<Long, Account> ACCOUNTS = new HashMap<>();
    private static final Map<String, PromoCode> PROMO_CODES = new LinkedHashMap<>();
    private static final Map<String, Payment> PAYMENTS = new HashMap<>();
    private static long nextCardId = 1;

    private Payments() {
    }

    /** One saved card; the reply uses these keys (the app's CardModel). */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Card {
        public long id;
        public String cardNumber;
        public String cardHolderSName;
        public String cardTypeName;
    }

    /** A promo code; the seed file and the rider details use these keys (the app's PromoCodeModel). */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class PromoCode {
        public Integer id;
        public String code;
        public String activationDate;
        public String expiryDate;
        /** FLAT (discount in QAR) or PERCENTAGE (discount in %, at most maxDiscount QAR). */
        public String couponType;
        public float discount;
        public float maxDiscount;
        public Integer usageLimit;
        public String description;
        public Boolean status;
        public Boolean applicableToAll;
        public Boolean deleted;
    }

    /** A rider's payment data; payments.json uses these keys. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static final class Account {
        public long riderId;
        public double credits;
        public boolean cardEnabled = true;
        public List<Card> cards = new ArrayList<>();
        public PromoCode promoCode;
    }

    /** A payment opened by the payment page: for a card to save, or a trip's fare when transitId is set. */
    private static final class Payment {
        String id;
        Long transitId;
    }

    /** Loads promo_codes.json and payments.json and adds the payment routes. */
    static void register(List<StubServer.Route> routes) {
        try {
            load(StubServer.DATA_DIR);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        routes.add(new StubServer.Route("GET", "/accounts/api/v1/getCardListByUser", true, Payments::getCards));
        routes.add(new StubServer.Route("DELETE", Routes.DASHBOARD + "v1/cards/{cardId}", true, Payments::removeCard));
        routes.add(new StubServer.Route("PUT", Routes.DASHBOARD + "v1/rider/promoCode", true, Payments::applyCoupon));
        routes.add(new StubServer.Route("GET", PAYMENT_PAGE, true, Payments::paymentPage));
        routes.add(new StubServer.Route("GET", CALLBACK, false, Payments::payBill));
        routes.add(new StubServer.Route("POST", PAY, false, Payments::pay));
    }

    private static synchronized void load(Path dataDir) throws IOException {
        ACCOUNTS.clear();
        PROMO_CODES.clear();
        PAYMENTS.clear();
        nextCardId = 1;
        for (PromoCode promoCode : ApiRequest.JSON.readValue(Files.readAllBytes(dataDir.resolve("promo_codes.json")),
                new TypeReference<List<PromoCode>>() { })) {
            PROMO_CODES.put(promoCode.code.toUpperCase(), promoCode);
        }
        for (Account account : ApiRequest.JSON.readValue(Files.readAllBytes(dataDir.resolve("payments.json")),
                new TypeReference<List<Account>>() { })) {
            for (Card card : account.cards) {
                card.id = nextCardId++;
            }
            ACCOUNTS.put(account.riderId, account);
        }
    }

    private static Account account(long riderId) {
        return ACCOUNTS.computeIfAbsent(riderId, id -> {
            Account account = new Account();
            account.riderId = id;
            return account;
        });
    }

    /** The rider's credits in QAR (the rider details' credits). */
    public static synchronized double credits(long riderId) {
        return account(riderId).credits;
    }

    public static synchronized void setCredits(long riderId, double credits) {
        account(riderId).credits = credits;
    }

    /** The promo code the rider applied, or null (the rider details' promoCode). */
    public static synchronized PromoCode promoCode(long riderId) {
        return account(riderId).promoCode;
    }

    /** Whether the rider may pay by card (the rider details' and card list's appData.isCardEnabled). */
    public static synchronized boolean isCardEnabled(long riderId) {
        return account(riderId).cardEnabled;
    }

    /**
     * The discount in QAR of the rider's applied promo code on a fare: FLAT in QAR, PERCENTAGE of the fare
     * at most maxDiscount; never more than the fare.
     */
    public static synchronized double discount(long riderId, double fare) {
        PromoCode promoCode = account(riderId).promoCode;
        if (promoCode == null) {
            return 0;
        }
        double discount = "PERCENTAGE".equals(promoCode.couponType)
                ? Math.min(fare * promoCode.discount / 100, promoCode.maxDiscount) : promoCode.discount;
        return Math.min(discount, fare);
    }

    /** Saves a card for the rider, as the billing service's callback does; returns it. */
    public static synchronized Card addCard(long riderId, String cardNumber, String cardHolderName, String cardTypeName) {
        Card card = new Card();
        card.id = nextCardId++;
        card.cardNumber = cardNumber;
        card.cardHolderSName = cardHolderName;
        card.cardTypeName = cardTypeName;
        account(riderId).cards.add(card);
        return card;
    }

    /** The rider's saved cards (a copy). */
    public static synchronized List<Card> cards(long riderId) {
        return new ArrayList<>(account(riderId).cards);
    }

    static synchronized Reply getCards(ApiRequest request) {
        Account account = account(request.rider.id);
        Map<String, Object> appData = new LinkedHashMap<>();
        appData.put("isCardEnabled", account.cardEnabled);
        appData.put("isUnreadAvailable", Notifications.hasUnread(request.rider.id));
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("cardList", new ArrayList<>(account.cards));
        reply.put("appData", appData);
        return Reply.ok(reply);
    }

    static synchronized Reply removeCard(ApiRequest request) {
        long cardId = request.pathLong("cardId");
        if (!account(request.rider.id).cards.removeIf(card -> card.id == cardId)) {
            return Reply.fail("Card not found");
        }
        return Reply.ok(null, "Card removed successfully");
    }

    static Reply applyCoupon(ApiRequest request) {
        PromoCode promoCode;
        synchronized (Payments.class) {
            promoCode = PROMO_CODES.get(request.queryString("promoCode").trim().toUpperCase());
            if (promoCode == null) {
                return Reply.fail("Invalid promo code");
            }
            account(request.rider.id).promoCode = promoCode;
        }
        Notifications.add(request.rider.id, "Promo code applied",
                "Promo code " + promoCode.code + " is applied to your next ride: " + promoCode.description,
                Notifications.GENERAL_WITHOUT_IMAGE);
        return Reply.ok(null, "Promo code applied successfully");
    }

    /** The signed page: opens an unpaid payment and shows it; only the billing service completes it. */
    static Reply paymentPage(ApiRequest request) throws Exception {
        String timestamp = request.headers.getFirst("timestamp");
        String signature = request.headers.getFirst("signature");
        String host = request.headers.getFirst("Host");
        if (timestamp == null || signature == null || host == null) {
            return Reply.error(401, "Missing signature");
        }
        long seconds;
        try {
            seconds = Long.parseLong(timestamp);
        } catch (NumberFormatException e) {
            return Reply.error(401, "Invalid timestamp");
        }
        if (Math.abs(System.currentTimeMillis() / 1000 - seconds) > SIGNATURE_WINDOW) {
            return Reply.error(401, "Expired timestamp");
        }
        int colon = host.lastIndexOf(':');
        String hostName = colon < 0 ? host : host.substring(0, colon);
        if (!signature.equals(sign(hostName, request.path, timestamp))) {
            return Reply.error(401, "Invalid signature");
        }

        Payment payment = new Payment();
        payment.id = UUID.randomUUID().toString();
        String title = "Add a card";
        String transitId = request.query.get("transitId");
        if (transitId != null) {
            Trips.Trip trip;
            try {
                trip = Trips.byId(request.rider.id, Long.parseLong(transitId));
            } catch (NumberFormatException e) {
                trip = null;
            }
            if (trip == null) {
                return Reply.error(404, "No such trip");
            }
            payment.transitId = trip.id;
            title = String.format("Pay QAR %.2f for ride %s", trip.fare - trip.discount, trip.rideNo);
        }
        synchronized (Payments.class) {
            PAYMENTS.put(payment.id, payment);
        }
        return Reply.html(200, "<html><head><title>Card payment</title></head><body>"
                + "<h1>" + title + "</h1>"
                + "<p id=\"status\">UNPAID</p>"
                + "<form method=\"post\" action=\"" + PAY + "\">"
                + "<input type=\"hidden\" name=\"paymentId\" value=\"" + payment.id + "\">"
                + "<input name=\"cardNumber\" placeholder=\"Card number\">"
                + "<input name=\"expiry\" placeholder=\"MM/YY\">"
                + "<input name=\"cvv\" placeholder=\"CVV\">"
                + "<button type=\"submit\">Pay</button></form></body></html>");
    }

    /** The page's Pay button: the stand-in's billing takes no payment. */
    static Reply pay(ApiRequest request) {
        return Reply.html(200, "<html><body><p id=\"status\">NOT PAID</p></body></html>");
    }

    /** The billing service's return page: the stand-in's billing never completes, so it is never paid. */
    static synchronized Reply payBill(ApiRequest request) {
        if (PAYMENTS.get(request.queryString("paymentId")) == null) {
            return Reply.html(404, "<html><body><p id=\"status\">UNKNOWN PAYMENT</p></body></html>");
        }
        return Reply.html(200, "<html><body><p id=\"status\">NOT PAID</p></body></html>");
    }

    /** As the app's GenerateSignature: HMAC-SHA1 of "host::API::path::GET::timestamp", 16 bytes, URL-safe Base64. */
    private static String sign(String host, String path, String timestamp) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(SIGNATURE_SECRET.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        byte[] digest = mac.doFinal((host + "::API::" + path + "::GET::" + timestamp).getBytes(StandardCharsets.UTF_8));
        return Base64.getUrlEncoder().encodeToString(Arrays.copyOfRange(digest, 0, 16));
    }
}
