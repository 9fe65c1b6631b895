package com.evdatec.ui

import android.os.Parcel
import android.os.Parcelable
import navigation.AbstractScreen

/**
 * A screen key without state: it is written to a parcel as its class alone.
 */
abstract class EmptyParcelableClassKey : AbstractScreen(), Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) = Unit

    override fun describeContents(): Int = 0
}
