/*
 * Jackson response holding a card list and an optional AppData, with unknown keys ignored. A
 * missing cardList stays empty and a missing appData stays null.
 */
package com.lordeto.rider.screens.payment.model

import com.lordeto.rider.screens.home.home_activity.model.AppData
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.util.ArrayList

@JsonIgnoreProperties(ignoreUnknown = true)
class GetCardListResponse {
    @JsonProperty("cardList")
    var cardList = ArrayList<CardModel>()

    @JsonProperty("appData")
    var appData: AppData? = null
}
