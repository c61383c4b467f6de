/*
 * Maps a JSON reply about notification read status, skipping unknown fields; id stays -1 when
 * absent.
 */
package com.lordeto.rider.screens.dialog.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class UpdateNotificationReadStatusResponse {

    @JsonProperty("isUnreadAvailable")
    var isUnreadAvailable = false

    @JsonProperty("id")
    var  id=-1
}
