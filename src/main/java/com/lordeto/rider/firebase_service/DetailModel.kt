/*
 * Carries two integers, id and type, across Android Parcels, and both default to -1 when not set.
 * The Parcel constructor and writeToParcel must keep the same field order.
 */
package com.lordeto.rider.firebase_service

import android.os.Parcel
import android.os.Parcelable

class DetailModel() : Parcelable {
    var id: Int = -1
    var type: Int = -1

    /**
     * Reads id and then type, matching the write order below. Swapping either side would silently
     * exchange the two values.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        type = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(type)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DetailModel> {
        override fun createFromParcel(parcel: Parcel): DetailModel {
            return DetailModel(parcel)
        }

        override fun newArray(size: Int): Array<DetailModel?> {
            return arrayOfNulls(size)
        }
    }
}
