/*
 * Wraps an optional list of IdNameModel cancellation reasons.
 */
package com.lordeto.rider.screens.confirm_booking.model

import java.util.ArrayList

class CancellationReasonResponse {
    var cancelReasonList: ArrayList<IdNameModel>? = null

}
