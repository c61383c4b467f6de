package com.lordeto.rider.screens.home.home_activity.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Payload of getRiderDetail: what the home screen keeps in the session. Unknown JSON keys are
 * skipped. credits and averageRating are held as text, the way the session stores them; a JSON
 * number is read into them as its text.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RiderDetail {

    @JsonProperty("fullName")
    private String fullName;
    @JsonProperty("email")
    private String email;
    @JsonProperty("profilePicURL")
    private String profilePicURL;
    @JsonProperty("averageRating")
    private String averageRating;
    @JsonProperty("referralCode")
    private String referralCode;
    @JsonProperty("credits")
    private String credits;
    // Null when no promo code is applied.
    @JsonProperty("promoCode")
    private PromoCodeModel promoCode;
    // Carries isCardEnabled and isUnreadAvailable.
    @JsonProperty("appData")
    private AppData appData;

    public String getFullName() {
        return fullName;
    }

    public String getEmail() {
        return email;
    }

    public String getProfilePicURL() {
        return profilePicURL;
    }

    public String getAverageRating() {
        return averageRating;
    }

    public String getReferralCode() {
        return referralCode;
    }

    public String getCredits() {
        return credits;
    }

    public PromoCodeModel getPromoCode() {
        return promoCode;
    }

    public AppData getAppData() {
        return appData;
    }
}
