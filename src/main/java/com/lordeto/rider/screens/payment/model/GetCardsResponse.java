/*
 * Jackson data holder for one card: unknown JSON fields are ignored, JSON "id" fills
 * paymentTokenId, and other fields bind by name.
 */
package com.lordeto.rider.screens.payment.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetCardsResponse {

    @JsonProperty("id")
    public long paymentTokenId;
    public String cardNumber;
    public String cardHolderSName;
    public String expiryDate;
    public String cardTypeName;
}
