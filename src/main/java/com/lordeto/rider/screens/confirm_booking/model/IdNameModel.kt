/*
 * Holds one selectable reason: an id, a display name and whether the user must type a message. It
 * moves through Parcels with the boolean stored as an int.
 */
package com.lordeto.rider.screens.confirm_booking.model

import android.os.Parcel
import android.os.Parcelable

class IdNameModel() : Parcelable {
    var id: Int = -1
    var name: String = ""
    var requireMessage: Boolean = false

    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        name = parcel.readString().toString()
        // Decodes the int written below, where 1 means true and any other value means false.
        requireMessage = parcel.readInt() == 1
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeInt(if (requireMessage) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<IdNameModel> {
        override fun createFromParcel(parcel: Parcel): IdNameModel {
            return IdNameModel(parcel)
        }

        override fun newArray(size: Int): Array<IdNameModel?> {
            return arrayOfNulls(size)
        }
    }
}
