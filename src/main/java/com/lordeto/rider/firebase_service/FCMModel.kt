/*
 * Bundles a title, a message, an image address and an optional DetailModel into one Parcelable so
 * the whole value can travel through Android Parcels. The fields are written and read in one fixed
 * order, with the nested model last.
 */
package com.lordeto.rider.firebase_service

import android.os.Parcel
import android.os.Parcelable

class FCMModel() : Parcelable {
    var title: String? = null
    var message: String? = null
    var imageUrl: String? = null
    var details: DetailModel? = null

    constructor(parcel: Parcel) : this() {
        title = parcel.readString()
        message = parcel.readString()
        imageUrl = parcel.readString()
        // The DetailModel class loader lets the Parcel find that class's CREATOR. A null details
        // value written by writeParcelable comes back as null.
        details = parcel.readParcelable(DetailModel::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(message)
        parcel.writeString(imageUrl)
        parcel.writeParcelable(details, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FCMModel> {
        override fun createFromParcel(parcel: Parcel): FCMModel {
            return FCMModel(parcel)
        }

        override fun newArray(size: Int): Array<FCMModel?> {
            return arrayOfNulls(size)
        }
    }
}
