/*
 * Carries a paid reservation's three pass links through an Android Parcel: writeToParcel writes
 * them in a fixed order and CREATOR reads them back in that same order, so a null link comes back
 * null.
 */
package com.evdatec.model.parcel.payment

import android.os.Parcel
import android.os.Parcelable

/**
 * The parking pass of a paid reservation: its page, its Google Wallet link and its requirements.
 */
data class ParkingPassParcel(
    val parkingPassUrl: String? = null,
    val googleWalletUrl: String? = null,
    val parkingPassRequirementsUrl: String? = null,
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Any change to this order must be matched by the three reads in createFromParcel.
        dest.writeString(parkingPassUrl)
        dest.writeString(googleWalletUrl)
        dest.writeString(parkingPassRequirementsUrl)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ParkingPassParcel> {
        override fun createFromParcel(source: Parcel) =
            ParkingPassParcel(source.readString(), source.readString(), source.readString())

        override fun newArray(size: Int) = arrayOfNulls<ParkingPassParcel>(size)
    }
}
