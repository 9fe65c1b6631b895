package com.evdatec.model.parcel.payment

import android.os.Parcel
import android.os.Parcelable
import time.DateTime

/** A paid ticket's pass: until when the car can leave without paying again. */
class TicketPassParcel(val freeExitUntil: DateTime?) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(freeExitUntil?.epochMillis() ?: NO_TIME)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<TicketPassParcel> {
        private const val NO_TIME = Long.MIN_VALUE

        override fun createFromParcel(source: Parcel) =
            TicketPassParcel(source.readLong().takeIf { it != NO_TIME }?.let { DateTime.ofEpochMillis(it) })

        override fun newArray(size: Int) = arrayOfNulls<TicketPassParcel>(size)
    }
}
