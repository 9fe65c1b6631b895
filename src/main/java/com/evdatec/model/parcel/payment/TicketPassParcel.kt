package com.evdatec.model.parcel.payment

import android.os.Parcel
import android.os.Parcelable
import time.DateTime

/** A paid ticket's pass: until when the car can leave without paying again. */
class TicketPassParcel(val freeExitUntil: DateTime) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(freeExitUntil.epochMillis())
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<TicketPassParcel> {
        override fun createFromParcel(source: Parcel) =
            TicketPassParcel(DateTime.ofEpochMillis(source.readLong()))

        override fun newArray(size: Int) = arrayOfNulls<TicketPassParcel>(size)
    }
}
