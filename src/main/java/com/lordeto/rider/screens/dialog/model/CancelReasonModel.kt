package com.lordeto.rider.screens.dialog.model

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The reason a rider gives when cancelling a ride. A fresh model (id -1, no description) means no
 * reason was picked; transitId is set just before sending.
 */
class CancelReasonModel {

    @JsonProperty("id")
    var id: Int = -1

    @JsonProperty("description")
    var description: String? = null

    @JsonProperty("transitId")
    var transitId: Long = 0
}
