/*
 * Carries the booking the rider confirms. Jackson serializes it under the listed keys and in that
 * order, and ConfirmBookingRequestManagerImpl hands it to getConfirmBookingDetails. Three fields
 * are written under keys that differ from their Java names: estimatedDistance as distanceInKM,
 * estimatedDuration as durationInMin and landmark as landMark. Null references are skipped, but
 * the primitive numbers are always sent, as 0 when never set.
 */
package com.lordeto.rider.screens.confirm_booking.model;

import com.lordeto.rider.screens.multiple_drops.model.DropLocationRequestBean;
import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Confirm Booking Request Bean.
 */

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "countryCodeExt",
        "dateTime",
        "dropLocationList",
        "paymentMethod",
        "pickuplatlong",
        "someoneContact",
        "someoneName",
        "vehicleCategoryid",
        "transitid",
        "distanceInKM",
        "durationInMin",
        "landMark"
})
public class ConfirmBookingRequestBean {

    // Numeric, so 0 is sent when it is never set, because NON_NULL does not drop primitives.
    @JsonProperty("countryCodeExt")
    private long countryCodeExt;
    @JsonProperty("dateTime")
    private String dateTime;
    // Starts null, so unless a list is set the key is omitted rather than sent as an empty array.
    @JsonProperty("dropLocationList")
    private List<DropLocationRequestBean> dropLocationList = null;
    @JsonProperty("paymentMethod")
    private String paymentMethod;
    // A nested bean, written as a JSON object under pickuplatlong.
    @JsonProperty("pickuplatlong")
    private PickupLocationRequestBean pickuplatlong;
    // Held as a long, so any leading zero of the number is lost, and 0 is sent when it is unset.
    @JsonProperty("someoneContact")
    private long someoneContact;
    @JsonProperty("someoneName")
    private String someoneName;
    @JsonProperty("vehicleCategoryid")
    private long vehicleCategoryid;
    // The key is all lower case. The accessors gettransitid and settransitid are bound to it
    // through their annotations, not through bean naming.
    @JsonProperty("transitid")
    private long transitid;

    // A double in kilometres, per the key; for example, a value of 12.5 is written as
    // distanceInKM: 12.5.
    @JsonProperty("distanceInKM")
    private double estimatedDistance;

    // Whole minutes only, so a fractional estimate must be rounded or truncated before it is set.
    @JsonProperty("durationInMin")
    private int estimatedDuration;
    @JsonProperty("landMark")
    private String landmark;

    // Written under landMark with a capital M, though the field and accessors spell it landmark.
    @JsonProperty("landMark")
    public String getLandmark() {
        return landmark;
    }

    public void setLandmark(String landmark) {
        this.landmark = landmark;
    }

    // Undeclared keys. Entries put here are sent as extra top-level keys beside the declared ones.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<>();

    @JsonProperty("countryCodeExt")
    public long getCountryCodeExt() {
        return countryCodeExt;
    }

    @JsonProperty("countryCodeExt")
    public void setCountryCodeExt(long countryCodeExt) {
        this.countryCodeExt = countryCodeExt;
    }

    @JsonProperty("dateTime")
    public String getDateTime() {
        return dateTime;
    }

    @JsonProperty("dateTime")
    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    @JsonProperty("dropLocationList")
    public List<DropLocationRequestBean> getDropLocationList() {
        return dropLocationList;
    }

    @JsonProperty("dropLocationList")
    public void setDropLocationList(List<DropLocationRequestBean> dropLocationList) {
        this.dropLocationList = dropLocationList;
    }

    @JsonProperty("paymentMethod")
    public String getPaymentMethod() {
        return paymentMethod;
    }

    @JsonProperty("paymentMethod")
    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    @JsonProperty("pickuplatlong")
    public PickupLocationRequestBean getPickuplatlong() {
        return pickuplatlong;
    }

    @JsonProperty("pickuplatlong")
    public void setPickuplatlong(PickupLocationRequestBean pickuplatlong) {
        this.pickuplatlong = pickuplatlong;
    }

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

    @JsonProperty("vehicleCategoryid")
    public long getVehicleCategoryid() {
        return vehicleCategoryid;
    }

    @JsonProperty("vehicleCategoryid")
    public void setVehicleCategoryid(long vehicleCategoryid) {
        this.vehicleCategoryid = vehicleCategoryid;
    }

    @JsonProperty("transitid")
    public long gettransitid() {
        return transitid;
    }

    @JsonProperty("transitid")
    public void settransitid(long transitid) {
        this.transitid = transitid;
    }

    @JsonProperty("distanceInKM")
    public double getEstimatedDistance() {
        return estimatedDistance;
    }

    @JsonProperty("distanceInKM")
    public void setEstimatedDistance(double estimatedDistance) {
        this.estimatedDistance = estimatedDistance;
    }

    @JsonProperty("durationInMin")
    public int getEstimatedDuration() {
        return estimatedDuration;
    }

    @JsonProperty("durationInMin")
    public void setEstimatedDuration(int estimatedDuration) {
        this.estimatedDuration = estimatedDuration;
    }

    // Returns the live map, so entries added through it are included in the next serialization.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
