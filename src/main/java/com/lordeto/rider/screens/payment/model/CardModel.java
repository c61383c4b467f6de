package com.lordeto.rider.screens.payment.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One saved card of GetCardListResponse.cardList. The expiry date is not sent by the server; the
 * payment-method screen sets it when the rider picks it ("MM-yyyy"). Unknown JSON fields are
 * ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CardModel {

    /**
     * The JSON key is "id", not the field name.
     */
    @JsonProperty("id")
    private long paymentTokenId;
    @JsonProperty("cardNumber")
    private String cardNumber;
    @JsonProperty("cardTypeName")
    private String cardTypeName;
    @JsonProperty("expiryDate")
    private String expiryDate;

    public long getPaymentTokenId() {
        return paymentTokenId;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getCardTypeName() {
        return cardTypeName;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }
}
