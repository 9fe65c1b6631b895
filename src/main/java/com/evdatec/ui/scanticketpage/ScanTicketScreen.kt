/*
 * Navigation key for the ticket-scan screen, whose parent key is a new AccountScreen. Only the
 * deep link survives parcelling.
 */
package com.evdatec.ui.scanticketpage

import android.os.Parcel
import android.os.Parcelable

import com.evdatec.ui.accountpage.AccountScreen

import navigation.AbstractScreen
import flow.TreeKey

class ScanTicketScreen(var ticketlessDeepLink: String? = null) : AbstractScreen(), TreeKey, Parcelable {

    /**
     * The listeners default to no-ops, so a request made before they are assigned does nothing.
     */
    var requestCameraPermissionListener: () -> Unit = {}
    var onClickRequestCameraPermissionListener: () -> Unit = {}

    /**
     * Java callers see the getter as hasCameraPermission().
     */
    @get:JvmName("hasCameraPermission")
    var hasCameraPermission: Boolean = false

    override fun getParentKey() = AccountScreen()

    /**
     * Reads back the single string that writeToParcel writes.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()
    ) {
    }

    fun requestCameraPermission() {
        requestCameraPermissionListener()
    }

    fun requestCameraPermissionByUser() {
        onClickRequestCameraPermissionListener()
    }

    @set:JvmName("setIsCameraPermissionRequested")
    var isCameraPermissionRequested: Boolean = false

    /**
     * Listeners and permission flags are not written, so a restored screen starts with their
     * default values.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(ticketlessDeepLink)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ScanTicketScreen> {
        override fun createFromParcel(parcel: Parcel): ScanTicketScreen {
            return ScanTicketScreen(parcel)
        }

        override fun newArray(size: Int): Array<ScanTicketScreen?> {
            return arrayOfNulls(size)
        }
    }
}
