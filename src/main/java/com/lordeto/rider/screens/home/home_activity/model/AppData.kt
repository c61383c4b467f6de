/*
 * Holds two flags read from JSON by Jackson, which skips unknown keys, and passes them between
 * Android components as a Parcelable. The parcel constructor must read the bytes in the same order
 * that writeToParcel writes them.
 */
package com.lordeto.rider.screens.home.home_activity.model

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class AppData() : Parcelable {

    @JsonProperty("isUnreadAvailable")
    var isUnreadAvailable: Boolean = false

    @JsonProperty("isCardEnabled")
    var isCardEnabled: Boolean = false

    /**
     * Each flag takes one byte, so any nonzero byte reads as true and only 0 reads as false.
     */
    constructor(parcel: Parcel) : this() {
        isUnreadAvailable = parcel.readByte() != 0.toByte()
        isCardEnabled = parcel.readByte() != 0.toByte()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeByte(if (isUnreadAvailable) 1 else 0)
        parcel.writeByte(if (isCardEnabled) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this companion by the name CREATOR to rebuild AppData from a parcel.
     */
    companion object CREATOR : Parcelable.Creator<AppData> {
        override fun createFromParcel(parcel: Parcel): AppData {
            return AppData(parcel)
        }

        override fun newArray(size: Int): Array<AppData?> {
            return arrayOfNulls(size)
        }
    }
}
