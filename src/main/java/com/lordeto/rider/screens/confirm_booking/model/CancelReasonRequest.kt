package com.lordeto.rider.screens.confirm_booking.model

/**
 * The defaults describe a rider request with no cancel stage chosen.
 */
class CancelReasonRequest {
    var userType: Int = 1  // For Rider: 1

    var cancelType: Int = -1     //-1: For None, 1 : Before Driver Accept, 2 : After Driver Accept, 3 : After Driver Start, 4 : After Driver Reach, 5 : After Ride Start
}
