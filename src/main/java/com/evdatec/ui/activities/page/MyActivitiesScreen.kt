/*
 * Holds the navigation key for the my-activities screen: the subscription-flow flag, which
 * ActivitiesPage is shown, the scroll offset and the ids of expanded items. It writes these to a
 * Parcel and rebuilds them from one, so a saved key can be recreated with the same state. Its
 * parent key is always a new AccountScreen.
 */
package com.evdatec.ui.activities.page

import android.os.Parcel
import android.os.Parcelable
import com.evdatec.ui.accountpage.AccountScreen
import app.ui.activities.ActivitiesPage
import navigation.AbstractScreen
import flow.TreeKey

/**
 * Screen for My activities screen
 */
class MyActivitiesScreen(
    var isSubscriptionFlow: Boolean,
    var activitiesPage: ActivitiesPage = ActivitiesPage.ACTIVE,
    var scrollYPosition: Int = 0,
    var expandedItems: List<String> = emptyList(),
) : AbstractScreen(), TreeKey, Parcelable {

    override fun getParentKey(): Any = AccountScreen()

    /* --------------------------------------------------
     * Parcelable
     * -------------------------------------------------- */

    constructor(parcel: Parcel) : this(
        parcel.readByte() != 0.toByte(),
        ActivitiesPage.values()[parcel.readInt()],
        scrollYPosition = parcel.readInt(),
        expandedItems = (parcel.createStringArrayList() ?: emptyList()).toMutableList()
    )

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Write order must match the Parcel constructor exactly (flag byte, page ordinal, scroll
     * offset, string list); changing one side alone misreads every later field.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeByte((if (isSubscriptionFlow) 1 else 0).toByte())
        // Saved as an ordinal, so reordering ActivitiesPage constants restores a different page,
        // and an ordinal that is out of range throws on read.
        parcel.writeInt(activitiesPage.ordinal)
        parcel.writeInt(scrollYPosition)
        parcel.writeStringList(expandedItems)
    }

    companion object CREATOR : Parcelable.Creator<MyActivitiesScreen> {
        override fun createFromParcel(parcel: Parcel): MyActivitiesScreen {
            return MyActivitiesScreen(parcel = parcel)
        }

        override fun newArray(size: Int): Array<MyActivitiesScreen?> {
            return arrayOfNulls(size)
        }
    }
}
