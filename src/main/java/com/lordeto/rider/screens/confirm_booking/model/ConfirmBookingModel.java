/*
 * Holds one ride booking as a flat record that Jackson binds to and from JSON, with each key tied
 * to a field through @JsonProperty on the field, its accessors, or both. Values come in through
 * the annotated setters or direct field binding and go out through the matching getters, which do
 * no checks or conversions of their own. The type picked for each field (boxed, primitive, String
 * or plain Object) decides how missing, null and mixed-type values behave. Keys that match no
 * declared property are kept in a map and written back beside the declared ones, so a round trip
 * keeps them. No accessor depends on another, so setters can run in any order.
 */
package com.lordeto.rider.screens.confirm_booking.model;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * NON_NULL drops any null reference-typed property from output, but primitive fields such as
 * distanceTravelled or driverPhoneNo can never be null, so they are written every time, as 0 when
 * unset. The order list fixes the sequence of keys in output, not the field declarations. total is
 * not listed, so Jackson writes it after the listed names. riderProfilePicture is listed but has
 * no field or accessor here, so an incoming riderProfilePicture key is caught by the any-setter
 * instead.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "id",
        "pickupLocation",
        "dropLocationList",
        "riderId",
        "driverId",
        "estimatedDistance",
        "estimatedTime",
        "driverStopIndex",
        "driverComment",
        "customerComment",
        "bookingDateTime",
        "routeImageId",
        "estimatedPrice",
        "rideNo",
        "refundAmount",
        "rideAcceptLocationLat",
        "rideAcceptLocationLong",
        "vehicleNo",
        "ratingDate",
        "driverWaitingTime",
        "rideAcceptedAt",
        "rideAcceptTime",
        "zeroMins",
        "driverArriveLat",
        "driverArriveLong",
        "driverArrivalTime",
        "otp",
        "rideStartAt",
        "pickupTime",
        "startLat",
        "startLong",
        "rideEndAt",
        "riderDeviceToken",
        "driverDeviceToken",
        "distanceTravelled",
        "durationInMins",
        "categoryId",
        "payment",
        "promoCode",
        "driverAverageRating",
        "riderAverageRating",
        "driverRating",
        "riderRating",
        "customerRating",
        "someoneContact",
        "someoneName",
        "laterRides",
        "zeroDistance",
        "riderNo",
        "riderName",
        "driverName",
        "paymentId",
        "startsAt",
        "otpAttempts",
        "vehicleModel",
        "vehicleBrand",
        "driverWaitTime",
        "cancelationBy",
        "completedBy",
        "paymentMethod",
        "bookedBy",
        "status",
        "vehiclePicture",
        "driverProfilePicture",
        "riderProfilePicture",
        "driverPhoneNo",
        "riderPhoneNo",
        "adminTransist",
        "paymentRefunded",
        "otpVerified",
        "landMark",
        "cancellationCharge",
        "cancellationChargeRevoked",
        "cancelReason"
})
public class ConfirmBookingModel implements Serializable {

    // Bound as a nested JSON object; if the key is absent or null the field stays null and
    // NON_NULL leaves it out of output instead of writing "pickupLocation": null.
    @JsonProperty("pickupLocation")
    private PickupLocation pickupLocation;
    // The explicit null matches the default, so a missing key and a JSON null both leave this null
    // and omitted on output, while an empty JSON array gives an empty list that is written back as
    // []. Elements keep the order of the incoming array.
    @JsonProperty("dropLocationList")
    private List<DropLocationList> dropLocationList = null;
    // A boxed Integer, so "no driver yet" can be held as null and dropped from output, unlike a
    // primitive int, which would read 0 and be written.
    @JsonProperty("driverId")
    private Integer driverId;
    // Kept as a Double, so null (omitted on output) and 0.0 (written) stay distinct.
    @JsonProperty("estimatedDistance")
    private Double estimatedDistance;
    // Stored as the raw text from the JSON; nothing here parses it, so any date format check or
    // time zone handling has to happen where it is read.
    @JsonProperty("bookingDateTime")
    private String bookingDateTime;
    // As a Double, trailing zeros are not kept: an incoming 12.10 reads as 12.1 and is written
    // back as 12.1, so display code must format the amount itself.
    @JsonProperty("estimatedPrice")
    private Double estimatedPrice;
    @JsonProperty("rideNo")
    private String rideNo;
    // A primitive double, so when the key is missing this reads 0.0, and a caller cannot tell a
    // missing value from a real 0.0 coordinate; the same holds for the matching longitude below.
    @JsonProperty("rideAcceptLocationLat")
    private double rideAcceptLocationLat;
    @JsonProperty("rideAcceptLocationLong")
    private double rideAcceptLocationLong;
    @JsonProperty("vehicleNo")
    private String vehicleNo;
    // An Integer keeps no leading zeros, so a code whose digits start with zero, such as 0421, is
    // held as 421 and needs padding if it is shown with a fixed number of digits.
    @JsonProperty("otp")
    private Integer otp;
    @JsonProperty("riderDeviceToken")
    private String riderDeviceToken;
    // Primitive, so it is 0.0 until set and is written in every output, even when the booking has
    // no travel yet.
    @JsonProperty("distanceTravelled")
    private double distanceTravelled;
    // A primitive long, so a missing key leaves 0 and output always carries a number here.
    @JsonProperty("durationInMins")
    private long durationInMins;
    @JsonProperty("categoryId")
    private Integer categoryId;
    // Another nested object; like pickupLocation it is null and omitted when the JSON has no
    // payment entry.
    @JsonProperty("payment")
    private ConfirmBookingPayment payment;

    // Typed as String, so under Jackson's default coercion a JSON number such as 4.5 is kept as
    // the text "4.5" and then written back as a quoted string, not a number.
    @JsonProperty("driverAverageRating")
    private String driverAverageRating;

    @JsonProperty("riderAverageRating")
    private String riderAverageRating;

    @JsonProperty("driverRating")
    private String driverRating;

    @JsonProperty("riderRating")
    private String riderRating;
    // Typed as plain Object, so Jackson fills it with whatever the JSON holds: a String, an
    // Integer, Long or Double, a Boolean, a Map for an object or a List for an array. Every Object
    // field here follows this rule, and readers must check the runtime type before casting.
    @JsonProperty("zeroDistance")
    private Object zeroDistance;

    // Boxed, so "never counted" (null, omitted) and a count of 0 (written) stay distinct.
    @JsonProperty("otpAttempts")
    private Integer otpAttempts;
    @JsonProperty("vehicleModel")
    private String vehicleModel;
    @JsonProperty("vehicleBrand")
    private String vehicleBrand;

    // Listed first in the property order, so it leads the output even though it is declared here.
    @JsonProperty("id")
    private Integer id;
    @JsonProperty("riderId")
    private Integer riderId;
    @JsonProperty("estimatedTime")
    private Integer estimatedTime;

    // An untyped Object, so a timestamp may arrive as a String or a number and is returned exactly
    // as Jackson bound it.
    @JsonProperty("pickupTime")
    private Object pickupTime;
    @JsonProperty("startLat")
    private Object startLat;
    @JsonProperty("startLong")
    private Object startLong;
    @JsonProperty("rideEndAt")
    private Object rideEndAt;
    @JsonProperty("customerRating")
    private Object customerRating;

    // A primitive long, so it is 0 when absent and is written as a number: a leading zero or a "+"
    // prefix from a phone-style value is not kept, for example 0987 becomes 987.
    @JsonProperty("someoneContact")
    private long someoneContact;
    @JsonProperty("someoneName")
    private String someoneName;


    @JsonProperty("riderNo")
    private Object riderNo;
    @JsonProperty("riderName")
    private String riderName;
    @JsonProperty("driverName")
    private String driverName;
    @JsonProperty("paymentId")
    private Object paymentId;
    @JsonProperty("startsAt")
    private Object startsAt;

    @JsonProperty("driverWaitTime")
    private Object driverWaitTime;

    @JsonProperty("completedBy")
    private Object completedBy;
    @JsonProperty("paymentMethod")
    private String paymentMethod;

    @JsonProperty("status")
    private String status;

    // Held as a long while riderPhoneNo is a String, so the two numbers serialize differently:
    // this one as a bare number (0 when unset), the rider's as quoted text that keeps every
    // character.
    @JsonProperty("driverPhoneNo")
    private long driverPhoneNo;
    @JsonProperty("riderPhoneNo")
    private String riderPhoneNo;
    // A boxed Boolean gives three states: true, false, and null, which NON_NULL omits; the same
    // holds for paymentRefunded and otpVerified.
    @JsonProperty("adminTransist")
    private Boolean adminTransist;
    @JsonProperty("paymentRefunded")
    private Boolean paymentRefunded;
    @JsonProperty("otpVerified")
    private Boolean otpVerified;

    @JsonProperty("landMark")
    private String landMark;

    // These accessors carry no annotation but match the public cancelReason field by name, so
    // Jackson treats field and accessors as the single property "cancelReason".
    public String getCancelReason() {
        return cancelReason;
    }

    public void setCancelReason(String cancelReason) {
        this.cancelReason = cancelReason;
    }

    // Only the field is annotated; the plain getCancellationCharge and setCancellationCharge below
    // share its name, so Jackson joins them to the same "cancellationCharge" key.
    @JsonProperty("cancellationCharge")
    private Double cancellationCharge;
    @JsonProperty("cancellationChargeRevoked")
    private Double cancellationChargeRevoked;
    // Public, so code can change it directly without the setter, and Jackson can bind it with or
    // without the accessors.
    @JsonProperty("cancelReason")
    public String cancelReason;
    @JsonProperty("rideAcceptedAt")
    private Object rideAcceptedAt;
    @JsonProperty("rideAcceptTime")
    private Object rideAcceptTime;
    @JsonProperty("zeroMins")
    private Object zeroMins;
    @JsonProperty("driverDeviceToken")
    private Object driverDeviceToken;
    @JsonProperty("bookedBy")
    private Object bookedBy;
    // Not in the property order list, so in output this key comes after all listed ones.
    @JsonProperty("total")
    private Double total;
    @JsonProperty("ratingDate")
    private Object ratingDate;

    @JsonProperty("driverWaitingTime")
    private Object driverWaitingTime;
    // Untyped, so a coordinate such as 12.97 is bound as a Double and an integer such as 12 as an
    // Integer; callers reading it as a number should go through Number rather than casting to one
    // boxed type.
    @JsonProperty("driverArriveLat")
    private Object driverArriveLat;
    @JsonProperty("driverArriveLong")
    private Object driverArriveLong;
    @JsonProperty("driverArrivalTime")
    private Object driverArrivalTime;
    @JsonProperty("rideStartAt")
    private Object rideStartAt;


    @JsonProperty("laterRides")
    private Object laterRides;

    @JsonProperty("cancelationBy")
    private Object cancelationBy;

    @JsonProperty("customerComment")
    private String customerComment;
    @JsonProperty("driverStopIndex")
    private Object driverStopIndex;
    @JsonProperty("driverComment")
    private String driverComment;

    @JsonProperty("refundAmount")
    private Object refundAmount;

    @JsonProperty("promoCode")
    private Object promoCode;

    @JsonProperty("routeImageId")
    private String routeImageId;

    // The annotation on the field and on both accessors uses the same name, so Jackson sees one
    // "status" property, not two.
    @JsonProperty("status")
    public String getStatus() {
        return status;
    }
    @JsonProperty("status")
    public void setStatus(String status) {
        this.status = status;
    }
    public Double getCancellationCharge() {
        return cancellationCharge;
    }

    public void setCancellationCharge(Double cancellationCharge) {
        this.cancellationCharge = cancellationCharge;
    }

    public Double getCancellationChargeRevoked() {
        return cancellationChargeRevoked;
    }

    public void setCancellationChargeRevoked(Double cancellationChargeRevoked) {
        this.cancellationChargeRevoked = cancellationChargeRevoked;
    }

    // Declared after the accessors above, but the property order list still places it near the end
    // of the output.
    @JsonProperty("driverProfilePicture")
    private String driverProfilePicture;

    @JsonProperty("vehiclePicture")
    private String vehiclePicture;

    // @JsonIgnore keeps the map itself from being written as a key named additionalProperties; its
    // entries reach the JSON only through the any-getter and any-setter below. Java serialization
    // of an instance writes every non-transient field, including this map and whatever the Object
    // fields hold, so each of those values must be serializable or writing the object throws
    // NotSerializableException.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();



    @JsonProperty("id")
    public Integer getId() {
        return id;
    }

    @JsonProperty("id")
    public void setId(Integer id) {
        this.id = id;
    }
    @JsonProperty("landMark")
    public String getLandMark() {
        return landMark;
    }

    @JsonProperty("landMark")
    public void setLandMark(String landMark) {
        this.landMark = landMark;
    }


    @JsonProperty("pickupLocation")
    public PickupLocation getPickupLocation() {
        return pickupLocation;
    }

    @JsonProperty("pickupLocation")
    public void setPickupLocation(PickupLocation pickupLocation) {
        this.pickupLocation = pickupLocation;
    }

    // Returns the same list object that was set or bound, so changes a caller makes to it appear
    // in later output.
    @JsonProperty("dropLocationList")
    public List<DropLocationList> getDropLocationList() {
        return dropLocationList;
    }

    @JsonProperty("dropLocationList")
    public void setDropLocationList(List<DropLocationList> dropLocationList) {
        this.dropLocationList = dropLocationList;
    }

    @JsonProperty("riderId")
    public Integer getRiderId() {
        return riderId;
    }

    @JsonProperty("riderId")
    public void setRiderId(Integer riderId) {
        this.riderId = riderId;
    }

    @JsonProperty("driverId")
    public Integer getDriverId() {
        return driverId;
    }

    @JsonProperty("driverId")
    public void setDriverId(Integer driverId) {
        this.driverId = driverId;
    }

    @JsonProperty("estimatedDistance")
    public Double getEstimatedDistance() {
        return estimatedDistance;
    }

    @JsonProperty("estimatedDistance")
    public void setEstimatedDistance(Double estimatedDistance) {
        this.estimatedDistance = estimatedDistance;
    }

    @JsonProperty("estimatedTime")
    public Integer getEstimatedTime() {
        return estimatedTime;
    }

    @JsonProperty("estimatedTime")
    public void setEstimatedTime(Integer estimatedTime) {
        this.estimatedTime = estimatedTime;
    }

    @JsonProperty("driverStopIndex")
    public Object getDriverStopIndex() {
        return driverStopIndex;
    }

    @JsonProperty("driverStopIndex")
    public void setDriverStopIndex(Object driverStopIndex) {
        this.driverStopIndex = driverStopIndex;
    }

    @JsonProperty("driverComment")
    public String getDriverComment() {
        return driverComment;
    }

    @JsonProperty("driverComment")
    public void setDriverComment(String driverComment) {
        this.driverComment = driverComment;
    }

    @JsonProperty("customerComment")
    public String getCustomerComment() {
        return customerComment;
    }

    @JsonProperty("customerComment")
    public void setCustomerComment(String customerComment) {
        this.customerComment = customerComment;
    }

    @JsonProperty("bookingDateTime")
    public String getBookingDateTime() {
        return bookingDateTime;
    }

    @JsonProperty("bookingDateTime")
    public void setBookingDateTime(String bookingDateTime) {
        this.bookingDateTime = bookingDateTime;
    }

    @JsonProperty("routeImageId")
    public String getRouteImageId() {
        return routeImageId;
    }

    @JsonProperty("routeImageId")
    public void setRouteImageId(String routeImageId) {
        this.routeImageId = routeImageId;
    }

    @JsonProperty("estimatedPrice")
    public Double getEstimatedPrice() {
        return estimatedPrice;
    }

    @JsonProperty("estimatedPrice")
    public void setEstimatedPrice(Double estimatedPrice) {
        this.estimatedPrice = estimatedPrice;
    }

    @JsonProperty("rideNo")
    public String getRideNo() {
        return rideNo;
    }

    @JsonProperty("rideNo")
    public void setRideNo(String rideNo) {
        this.rideNo = rideNo;
    }

    @JsonProperty("refundAmount")
    public Object getRefundAmount() {
        return refundAmount;
    }

    @JsonProperty("refundAmount")
    public void setRefundAmount(Object refundAmount) {
        this.refundAmount = refundAmount;
    }

    // Reads 0.0 when the key was missing, because the field is a primitive.
    @JsonProperty("rideAcceptLocationLat")
    public double getRideAcceptLocationLat() {
        return rideAcceptLocationLat;
    }

    @JsonProperty("rideAcceptLocationLat")
    public void setRideAcceptLocationLat(double rideAcceptLocationLat) {
        this.rideAcceptLocationLat = rideAcceptLocationLat;
    }

    @JsonProperty("rideAcceptLocationLong")
    public double getRideAcceptLocationLong() {
        return rideAcceptLocationLong;
    }

    @JsonProperty("rideAcceptLocationLong")
    public void setRideAcceptLocationLong(double rideAcceptLocationLong) {
        this.rideAcceptLocationLong = rideAcceptLocationLong;
    }

    @JsonProperty("vehicleNo")
    public String getVehicleNo() {
        return vehicleNo;
    }

    @JsonProperty("vehicleNo")
    public void setVehicleNo(String vehicleNo) {
        this.vehicleNo = vehicleNo;
    }

    @JsonProperty("ratingDate")
    public Object getRatingDate() {
        return ratingDate;
    }

    @JsonProperty("ratingDate")
    public void setRatingDate(Object ratingDate) {
        this.ratingDate = ratingDate;
    }

    @JsonProperty("driverWaitingTime")
    public Object getDriverWaitingTime() {
        return driverWaitingTime;
    }

    @JsonProperty("driverWaitingTime")
    public void setDriverWaitingTime(Object driverWaitingTime) {
        this.driverWaitingTime = driverWaitingTime;
    }

    @JsonProperty("rideAcceptedAt")
    public Object getRideAcceptedAt() {
        return rideAcceptedAt;
    }

    @JsonProperty("rideAcceptedAt")
    public void setRideAcceptedAt(Object rideAcceptedAt) {
        this.rideAcceptedAt = rideAcceptedAt;
    }

    @JsonProperty("rideAcceptTime")
    public Object getRideAcceptTime() {
        return rideAcceptTime;
    }

    @JsonProperty("rideAcceptTime")
    public void setRideAcceptTime(Object rideAcceptTime) {
        this.rideAcceptTime = rideAcceptTime;
    }

    @JsonProperty("zeroMins")
    public Object getZeroMins() {
        return zeroMins;
    }

    @JsonProperty("zeroMins")
    public void setZeroMins(Object zeroMins) {
        this.zeroMins = zeroMins;
    }

    @JsonProperty("driverArriveLat")
    public Object getDriverArriveLat() {
        return driverArriveLat;
    }

    @JsonProperty("driverArriveLat")
    public void setDriverArriveLat(Object driverArriveLat) {
        this.driverArriveLat = driverArriveLat;
    }

    @JsonProperty("driverArriveLong")
    public Object getDriverArriveLong() {
        return driverArriveLong;
    }

    @JsonProperty("driverArriveLong")
    public void setDriverArriveLong(Object driverArriveLong) {
        this.driverArriveLong = driverArriveLong;
    }

    @JsonProperty("driverArrivalTime")
    public Object getDriverArrivalTime() {
        return driverArrivalTime;
    }

    @JsonProperty("driverArrivalTime")
    public void setDriverArrivalTime(Object driverArrivalTime) {
        this.driverArrivalTime = driverArrivalTime;
    }

    // Returns null when no code was bound.
    @JsonProperty("otp")
    public Integer getOtp() {
        return otp;
    }

    @JsonProperty("otp")
    public void setOtp(Integer otp) {
        this.otp = otp;
    }

    @JsonProperty("rideStartAt")
    public Object getRideStartAt() {
        return rideStartAt;
    }

    @JsonProperty("rideStartAt")
    public void setRideStartAt(Object rideStartAt) {
        this.rideStartAt = rideStartAt;
    }

    @JsonProperty("pickupTime")
    public Object getPickupTime() {
        return pickupTime;
    }

    @JsonProperty("pickupTime")
    public void setPickupTime(Object pickupTime) {
        this.pickupTime = pickupTime;
    }

    @JsonProperty("startLat")
    public Object getStartLat() {
        return startLat;
    }

    @JsonProperty("startLat")
    public void setStartLat(Object startLat) {
        this.startLat = startLat;
    }

    @JsonProperty("startLong")
    public Object getStartLong() {
        return startLong;
    }

    @JsonProperty("startLong")
    public void setStartLong(Object startLong) {
        this.startLong = startLong;
    }

    @JsonProperty("rideEndAt")
    public Object getRideEndAt() {
        return rideEndAt;
    }

    @JsonProperty("rideEndAt")
    public void setRideEndAt(Object rideEndAt) {
        this.rideEndAt = rideEndAt;
    }

    @JsonProperty("riderDeviceToken")
    public String getRiderDeviceToken() {
        return riderDeviceToken;
    }

    @JsonProperty("riderDeviceToken")
    public void setRiderDeviceToken(String riderDeviceToken) {
        this.riderDeviceToken = riderDeviceToken;
    }

    @JsonProperty("driverDeviceToken")
    public Object getDriverDeviceToken() {
        return driverDeviceToken;
    }

    @JsonProperty("driverDeviceToken")
    public void setDriverDeviceToken(Object driverDeviceToken) {
        this.driverDeviceToken = driverDeviceToken;
    }

    // Reads 0.0 until set, and that value is written on output.
    @JsonProperty("distanceTravelled")
    public double getDistanceTravelled() {
        return distanceTravelled;
    }

    @JsonProperty("distanceTravelled")
    public void setDistanceTravelled(double distanceTravelled) {
        this.distanceTravelled = distanceTravelled;
    }

    @JsonProperty("durationInMins")
    public long getDurationInMins() {
        return durationInMins;
    }

    @JsonProperty("durationInMins")
    public void setDurationInMins(long durationInMins) {
        this.durationInMins = durationInMins;
    }

    @JsonProperty("categoryId")
    public Integer getCategoryId() {
        return categoryId;
    }

    @JsonProperty("categoryId")
    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }

    @JsonProperty("payment")
    public ConfirmBookingPayment getPayment() {
        return payment;
    }

    @JsonProperty("payment")
    public void setPayment(ConfirmBookingPayment payment) {
        this.payment = payment;
    }

    @JsonProperty("promoCode")
    public Object getPromoCode() {
        return promoCode;
    }

    @JsonProperty("promoCode")
    public void setPromoCode(Object promoCode) {
        this.promoCode = promoCode;
    }

    // The lowercase letter after "get" is unusual, but the explicit @JsonProperty ties this
    // accessor to "driverAverageRating", so the JSON key stays the same whatever name rule Jackson
    // would otherwise apply.
    @JsonProperty("driverAverageRating")
    public String getdriverAverageRating() {
        return driverAverageRating;
    }

    @JsonProperty("driverAverageRating")
    public void setdriverAverageRating(String driverAverageRating) {
        this.driverAverageRating = driverAverageRating;
    }

    @JsonProperty("riderAverageRating")
    public String getriderAverageRating() {
        return riderAverageRating;
    }

    @JsonProperty("riderAverageRating")
    public void setriderAverageRating(String riderAverageRating) {
        this.riderAverageRating = riderAverageRating;
    }

    @JsonProperty("driverRating")
    public String getDriverRating() {
        return driverRating;
    }

    @JsonProperty("driverRating")
    public void setDriverRating(String driverRating) {
        this.driverRating = driverRating;
    }

    // Same pattern as the average rating accessors: the annotation, not the method name, fixes the
    // key "riderRating".
    @JsonProperty("riderRating")
    public String getriderRating() {
        return riderRating;
    }

    @JsonProperty("riderRating")
    public void setriderRating(String riderRating) {
        this.riderRating = riderRating;
    }

    @JsonProperty("customerRating")
    public Object getCustomerRating() {
        return customerRating;
    }

    @JsonProperty("customerRating")
    public void setCustomerRating(Object customerRating) {
        this.customerRating = customerRating;
    }

    // Returns 0 when no contact was bound, because the field is a primitive long.
    @JsonProperty("someoneContact")
    public long getSomeoneContact() {
        return someoneContact;
    }

    @JsonProperty("someoneContact")
    public void setSomeoneContact(long someoneContact) {
        this.someoneContact = someoneContact;
    }

    @JsonProperty("someoneName")
    public String getSomeoneName() {
        return someoneName;
    }

    @JsonProperty("someoneName")
    public void setSomeoneName(String someoneName) {
        this.someoneName = someoneName;
    }

    @JsonProperty("laterRides")
    public Object getLaterRides() {
        return laterRides;
    }

    @JsonProperty("laterRides")
    public void setLaterRides(Object laterRides) {
        this.laterRides = laterRides;
    }

    @JsonProperty("zeroDistance")
    public Object getZeroDistance() {
        return zeroDistance;
    }

    @JsonProperty("zeroDistance")
    public void setZeroDistance(Object zeroDistance) {
        this.zeroDistance = zeroDistance;
    }

    // Whatever type Jackson bound is passed through unchanged; a number here may be an Integer or
    // a Long depending on its size.
    @JsonProperty("riderNo")
    public Object getRiderNo() {
        return riderNo;
    }

    @JsonProperty("riderNo")
    public void setRiderNo(Object riderNo) {
        this.riderNo = riderNo;
    }

    @JsonProperty("riderName")
    public String getRiderName() {
        return riderName;
    }

    @JsonProperty("riderName")
    public void setRiderName(String riderName) {
        this.riderName = riderName;
    }

    @JsonProperty("driverName")
    public String getDriverName() {
        return driverName;
    }

    @JsonProperty("driverName")
    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    @JsonProperty("paymentId")
    public Object getPaymentId() {
        return paymentId;
    }

    @JsonProperty("paymentId")
    public void setPaymentId(Object paymentId) {
        this.paymentId = paymentId;
    }

    @JsonProperty("startsAt")
    public Object getStartsAt() {
        return startsAt;
    }

    @JsonProperty("startsAt")
    public void setStartsAt(Object startsAt) {
        this.startsAt = startsAt;
    }

    @JsonProperty("otpAttempts")
    public Integer getOtpAttempts() {
        return otpAttempts;
    }

    @JsonProperty("otpAttempts")
    public void setOtpAttempts(Integer otpAttempts) {
        this.otpAttempts = otpAttempts;
    }

    @JsonProperty("vehicleModel")
    public String getVehicleModel() {
        return vehicleModel;
    }

    @JsonProperty("vehicleModel")
    public void setVehicleModel(String vehicleModel) {
        this.vehicleModel = vehicleModel;
    }

    @JsonProperty("vehicleBrand")
    public String getVehicleBrand() {
        return vehicleBrand;
    }

    @JsonProperty("vehicleBrand")
    public void setVehicleBrand(String vehicleBrand) {
        this.vehicleBrand = vehicleBrand;
    }

    @JsonProperty("driverWaitTime")
    public Object getDriverWaitTime() {
        return driverWaitTime;
    }

    @JsonProperty("driverWaitTime")
    public void setDriverWaitTime(Object driverWaitTime) {
        this.driverWaitTime = driverWaitTime;
    }

    @JsonProperty("cancelationBy")
    public Object getCancelationBy() {
        return cancelationBy;
    }

    @JsonProperty("cancelationBy")
    public void setCancelationBy(Object cancelationBy) {
        this.cancelationBy = cancelationBy;
    }

    @JsonProperty("completedBy")
    public Object getCompletedBy() {
        return completedBy;
    }

    @JsonProperty("completedBy")
    public void setCompletedBy(Object completedBy) {
        this.completedBy = completedBy;
    }

    @JsonProperty("paymentMethod")
    public String getPaymentMethod() {
        return paymentMethod;
    }

    @JsonProperty("paymentMethod")
    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    @JsonProperty("bookedBy")
    public Object getBookedBy() {
        return bookedBy;
    }

    @JsonProperty("bookedBy")
    public void setBookedBy(Object bookedBy) {
        this.bookedBy = bookedBy;
    }

    @JsonProperty("driverProfilePicture")
    public String getDriverProfilePicture() {
        return driverProfilePicture;
    }

    @JsonProperty("driverProfilePicture")
    public void setDriverProfilePicture(String driverProfilePicture) {
        this.driverProfilePicture = driverProfilePicture;
    }

    @JsonProperty("vehiclePicture")
    public String getVehiclePicture() {
        return vehiclePicture;
    }

    @JsonProperty("vehiclePicture")
    public void setVehiclePicture(String vehiclePicture) {
        this.vehiclePicture = vehiclePicture;
    }

    // Returns 0 when the JSON carried no driver phone number, so 0 cannot be told apart from a
    // missing value here.
    @JsonProperty("driverPhoneNo")
    public long getDriverPhoneNo() {
        return driverPhoneNo;
    }

    @JsonProperty("driverPhoneNo")
    public void setDriverPhoneNo(long driverPhoneNo) {
        this.driverPhoneNo = driverPhoneNo;
    }

    @JsonProperty("riderPhoneNo")
    public String getRiderPhoneNo() {
        return riderPhoneNo;
    }
  @JsonProperty("riderPhoneNo")
    public void setRiderPhoneNo(String riderPhoneNo) {
        this.riderPhoneNo = riderPhoneNo;
    }

    @JsonProperty("adminTransist")
    public Boolean getAdminTransist() {
        return adminTransist;
    }

    @JsonProperty("adminTransist")
    public void setAdminTransist(Boolean adminTransist) {
        this.adminTransist = adminTransist;
    }

    @JsonProperty("paymentRefunded")
    public Boolean getPaymentRefunded() {
        return paymentRefunded;
    }

    @JsonProperty("paymentRefunded")
    public void setPaymentRefunded(Boolean paymentRefunded) {
        this.paymentRefunded = paymentRefunded;
    }

    @JsonProperty("otpVerified")
    public Boolean getOtpVerified() {
        return otpVerified;
    }

    @JsonProperty("otpVerified")
    public void setOtpVerified(Boolean otpVerified) {
        this.otpVerified = otpVerified;
    }

    // Returns null when the JSON had no total; in output the key appears after all listed keys.
    @JsonProperty("total")
    public Double getTotal() {
        return total;
    }

    @JsonProperty("total")
    public void setTotal(Double total) {
        this.total = total;
    }


    // Returns the live map, not a copy, so entries a caller adds or removes change what Jackson
    // writes. Each entry is written as its own top-level key beside the declared properties.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // Jackson calls this once for each incoming key that matches no declared property, so a key
    // repeated in the input keeps only its last value, since put replaces the earlier one. The
    // name is not checked against the declared properties, so a caller adding "status" here would
    // make output carry that key a second time.
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }
}
