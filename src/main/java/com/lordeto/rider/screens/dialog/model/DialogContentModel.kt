/*
 * Carries every setting for the notification dialog and lets it travel inside a fragment's
 * arguments as a Parcelable. writeToParcel and the Parcel constructor must handle the fields in
 * exactly the same order, since a parcel holds no field names. Booleans are written as the ints 1
 * and 0. CREATOR is the entry point Android uses to rebuild an instance, and it delegates to the
 * Parcel constructor.
 */
package com.lordeto.rider.screens.dialog.model

import android.os.Parcel
import android.os.Parcelable

/**
 * The defaults give a titled dialog with no buttons that cannot be cancelled, and whose first
 * button dismisses on click once it is shown.
 */
class DialogContentModel(
    var dialogTitle: String? = null,
    var dialogMessage: String? = null,
    var dialogButtonOneText: String? = null,
    var dialogButtonTwoText: String? = null,
    var dialogBannerImage: String? = null,
    var dialogOrderType: String? = null,
    var dialogUserTitle: String? = null,
    var hasDialogTitle: Boolean = true,
    var isDialogHasButtonOne: Boolean = false,
    var isDialogHasButtonTwo: Boolean = false,
    var isDialogCancelable: Boolean = false,
    var isDialogEditWithMessage: Boolean = false,
    var isDialogHasBannerImage: Boolean = false,
    var dialogEditHint: String? = null,
    var dialogContentText: String? = null,
    var dialogObject: Any? = null,
    var dialogID: Int = 0,
    var isDialogHasButtonOneDismissible: Boolean = true,
    var isShowTOS: Boolean = false
) : Parcelable {

    /**
     * Starts from the defaults, then overwrites each field in write order; adding a field means
     * adding it at the same position in both this constructor and writeToParcel.
     */
    constructor(source: Parcel) : this() {
        dialogTitle = source.readString()
        dialogMessage = source.readString()
        dialogButtonOneText = source.readString()
        dialogButtonTwoText = source.readString()
        dialogBannerImage = source.readString()
        dialogOrderType = source.readString()
        dialogUserTitle = source.readString()
        hasDialogTitle = source.readInt() == 1
        isDialogHasButtonOne = source.readInt() == 1
        isDialogHasButtonTwo = source.readInt() == 1
        isDialogCancelable = source.readInt() == 1
        isDialogEditWithMessage = source.readInt() == 1
        isDialogHasBannerImage = source.readInt() == 1
        dialogEditHint = source.readString()
        dialogContentText = source.readString()
        // Uses this class's loader to find the class of the stored object.
        dialogObject = source.readParcelable<Parcelable>(DialogContentModel::class.java.classLoader)
        dialogID = source.readInt()
        isDialogHasButtonOneDismissible = source.readInt() == 1
        isShowTOS = source.readInt() == 1
    }

    /**
     * Zero because the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(dialogTitle)
        dest.writeString(dialogMessage)
        dest.writeString(dialogButtonOneText)
        dest.writeString(dialogButtonTwoText)
        dest.writeString(dialogBannerImage)
        dest.writeString(dialogOrderType)
        dest.writeString(dialogUserTitle)
        dest.writeInt(if (hasDialogTitle) 1 else 0)
        dest.writeInt(if (isDialogHasButtonOne) 1 else 0)
        dest.writeInt(if (isDialogHasButtonTwo) 1 else 0)
        dest.writeInt(if (isDialogCancelable) 1 else 0)
        dest.writeInt(if (isDialogEditWithMessage) 1 else 0)
        dest.writeInt(if (isDialogHasBannerImage) 1 else 0)
        dest.writeString(dialogEditHint)
        dest.writeString(dialogContentText)
        // dialogObject must be null or a Parcelable here; otherwise the cast throws
        // ClassCastException.
        dest.writeParcelable(dialogObject as Parcelable?, flags)
        dest.writeInt(dialogID)
        dest.writeInt(if (isDialogHasButtonOneDismissible) 1 else 0)
        dest.writeInt(if (isShowTOS) 1 else 0)
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where Android looks for it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<DialogContentModel> = object : Parcelable.Creator<DialogContentModel> {
            override fun createFromParcel(source: Parcel): DialogContentModel {
                return DialogContentModel(source)
            }

            override fun newArray(size: Int): Array<DialogContentModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
