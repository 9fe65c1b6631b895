/*
 * Only the enum's name is written. The creator restores it with valueOf, which throws for a name
 * FilterOption lacks, and !! throws if the string is null.
 */
package com.evdatec.ui.filter

import android.os.Parcel
import android.os.Parcelable

/** Carries one FilterOption in an intent extra, by its enum name. */
class ParcelableFilterOption(private val option: FilterOption) : Parcelable {

    fun toFilterOption() = option

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(option.name)

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<ParcelableFilterOption> {
        override fun createFromParcel(source: Parcel) =
            ParcelableFilterOption(FilterOption.valueOf(source.readString()!!))

        override fun newArray(size: Int) = arrayOfNulls<ParcelableFilterOption>(size)
    }
}
