/*
 * Holds the payment breakdown of a booking as Jackson maps it to and from JSON. Each field is
 * bound to the key of the same name, keys are written in the listed order, and null fields are
 * left out. Keys the class does not declare are kept in additionalProperties when reading and
 * written back as top-level keys when writing, so a round trip keeps them.
 */
package com.lordeto.rider.screens.confirm_booking.model;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.HashMap;
import java.util.Map;

/**
 * Payment details of a confirmed booking.
 */

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "id",
        "tip",
        "tripFare",
        "promocodeDiscount",
        "creditAmount",
        "tallSurgechargeFees",
        "previousTripCancellationCharges",
        "cancellationCharge",
        "paymentMode",
        "total",
        "invoiceNo",
        "paid"
})
public class ConfirmBookingPayment {

    // Fields typed Object accept whatever JSON value arrives, such as a number, a string or a
    // nested object. Readers must check the runtime type before using them.
    @JsonProperty("id")
    private Object id;
    // Boxed, so a missing or null tip stays null and NON_NULL drops it on output, unlike the
    // primitive amounts.
    @JsonProperty("tip")
    private Double tip;
    // Primitive amounts default to 0.0 when the key is absent and are always written, since
    // NON_NULL never excludes a primitive. A missing fare and a fare of zero therefore look the
    // same.
    @JsonProperty("tripFare")
    private double tripFare;
    @JsonProperty("promocodeDiscount")
    private double promocodeDiscount;
    @JsonProperty("creditAmount")
    private double creditAmount;
    @JsonProperty("tallSurgechargeFees")
    private Object tallSurgechargeFees;
    @JsonProperty("previousTripCancellationCharges")
    private double previousTripCancellationCharges;
    @JsonProperty("paymentMode")
    private String paymentMode;
    // Nothing here computes total. It is kept exactly as received, not derived from the fare, tip,
    // discount, credit or charges.
    @JsonProperty("total")
    private double total;
    @JsonProperty("cancellationCharge")
    private double cancellationCharge;
    @JsonProperty("invoiceNo")
    private Object invoiceNo;
    // Boxed like tip, so three states are possible: true, false, or null when the key was absent.
    @JsonProperty("paid")
    private Boolean paid;
    // Catch-all for undeclared keys. JsonAnySetter fills it when reading, and JsonAnyGetter writes
    // its entries out beside the declared fields.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<>();

    @JsonProperty("id")
    public Object getId() {
        return id;
    }

    @JsonProperty("id")
    public void setId(Object id) {
        this.id = id;
    }

    @JsonProperty("tip")
    public Double getTip() {
        return tip;
    }

    @JsonProperty("tip")
    public void setTip(Double tip) {
        this.tip = tip;
    }

    @JsonProperty("tripFare")
    public double getTripFare() {
        return tripFare;
    }

    @JsonProperty("tripFare")
    public void setTripFare(double tripFare) {
        this.tripFare = tripFare;
    }

    @JsonProperty("promocodeDiscount")
    public double getPromocodeDiscount() {
        return promocodeDiscount;
    }

    @JsonProperty("promocodeDiscount")
    public void setPromocodeDiscount(double promocodeDiscount) {
        this.promocodeDiscount = promocodeDiscount;
    }

    @JsonProperty("creditAmount")
    public double getCreditAmount() {
        return creditAmount;
    }

    @JsonProperty("creditAmount")
    public void setCreditAmount(double creditAmount) {
        this.creditAmount = creditAmount;
    }

    @JsonProperty("tallSurgechargeFees")
    public Object getTallSurgechargeFees() {
        return tallSurgechargeFees;
    }

    @JsonProperty("tallSurgechargeFees")
    public void setTallSurgechargeFees(Object tallSurgechargeFees) {
        this.tallSurgechargeFees = tallSurgechargeFees;
    }

    @JsonProperty("previousTripCancellationCharges")
    public double getPreviousTripCancellationCharges() {
        return previousTripCancellationCharges;
    }

    @JsonProperty("previousTripCancellationCharges")
    public void setPreviousTripCancellationCharges(double previousTripCancellationCharges) {
        this.previousTripCancellationCharges = previousTripCancellationCharges;
    }

    @JsonProperty("paymentMode")
    public String getPaymentMode() {
        return paymentMode;
    }

    @JsonProperty("paymentMode")
    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    @JsonProperty("total")
    public double getTotal() {
        return total;
    }

    @JsonProperty("total")
    public void setTotal(double total) {
        this.total = total;
    }

    @JsonProperty("cancellationCharge")
    public double getCancellationCharge() {
        return cancellationCharge;
    }

    @JsonProperty("cancellationCharge")
    public void setCancellationCharge(double cancellationCharge) {
        this.cancellationCharge = cancellationCharge;
    }

    @JsonProperty("invoiceNo")
    public Object getInvoiceNo() {
        return invoiceNo;
    }

    @JsonProperty("invoiceNo")
    public void setInvoiceNo(Object invoiceNo) {
        this.invoiceNo = invoiceNo;
    }

    @JsonProperty("paid")
    public Boolean getPaid() {
        return paid;
    }

    @JsonProperty("paid")
    public void setPaid(Boolean paid) {
        this.paid = paid;
    }

    // Returns the live map, not a copy, so changes made through it alter what is serialized.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // A repeated key replaces the earlier value, as HashMap.put does.
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
