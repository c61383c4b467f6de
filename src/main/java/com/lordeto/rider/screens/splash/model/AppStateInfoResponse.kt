/*
 * Jackson model for the app state, where a field absent from the JSON keeps false or -1. It has no
 * ignoreUnknown, so by default an unknown key fails parsing.
 */
package com.lordeto.rider.screens.splash.model

import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

@JsonInclude(JsonInclude.Include.NON_EMPTY)
class AppStateInfoResponse {

    @JsonProperty("stateEnabled")
    var stateEnabled: Boolean = false

    @JsonProperty("deviceType")
    var deviceType: Int = -1

    @JsonProperty("appType")
    var appType: Int = -1
}
