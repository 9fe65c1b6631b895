/*
 * A coupon location that can travel in a Parcel. writeToParcel puts the fields in declaration
 * order and createFromParcel reads them back in that same order, so the two must stay matched.
 */
package com.evdatec.model.account

import android.os.Parcel
import android.os.Parcelable

/** A car park where a coupon can be used, and the products it covers there. */
data class AccountCouponLocation(
    val locationName: String?,
    val locationId: String?,
    val productNames: List<String>,
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(locationName)
        dest.writeString(locationId)
        dest.writeStringList(productNames)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<AccountCouponLocation> {
        /**
         * A null string list read from the parcel becomes an empty list.
         */
        override fun createFromParcel(source: Parcel) =
            AccountCouponLocation(source.readString(), source.readString(), source.createStringArrayList().orEmpty())

        override fun newArray(size: Int) = arrayOfNulls<AccountCouponLocation>(size)
    }
}
