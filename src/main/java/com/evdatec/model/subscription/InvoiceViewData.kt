/*
 * Holds one invoice line and moves it through a Parcel: amounts travel as plain decimal strings,
 * and the tax items as a count followed by name and amount pairs. CREATOR reads the fields back in
 * write order, and a missing start date travels as NO_DATE and comes back as null.
 */
package com.evdatec.model.subscription

import android.os.Parcel
import android.os.Parcelable
import com.evdatec.data.dto.api.portalservice.response.InvoicesResponse
import com.evdatec.model.mapper.PortalServiceDataMapper
import java.math.BigDecimal
import java.util.Date

/** One line of a pass invoice: what is charged for which period, before tax, and its taxes. */
class InvoiceViewData(
    val chargeName: String,
    val startDate: Date?,
    val amountWithoutTax: BigDecimal,
    val taxAmount: BigDecimal,
    val taxationItems: List<TaxationItem>,
) : Parcelable {

    /** One tax of a line, by its name (GST, HST, PST, QST, TransLink). */
    class TaxationItem(val name: String, val taxAmount: BigDecimal)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(chargeName)
        parcel.writeLong(startDate?.time ?: NO_DATE)
        /**
         * toPlainString writes no exponent, e.g. 1E+3 as "1000", which BigDecimal(String) reads
         * back as the same value.
         */
        parcel.writeString(amountWithoutTax.toPlainString())
        parcel.writeString(taxAmount.toPlainString())
        /**
         * The count goes first so createFromParcel knows how many name and amount pairs follow.
         */
        parcel.writeInt(taxationItems.size)
        taxationItems.forEach {
            parcel.writeString(it.name)
            parcel.writeString(it.taxAmount.toPlainString())
        }
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<InvoiceViewData> {
        private const val NO_DATE = Long.MIN_VALUE

        /**
         * Reads in the order written; List(n) consumes exactly n name and amount pairs.
         */
        override fun createFromParcel(parcel: Parcel) = InvoiceViewData(
            parcel.readString().orEmpty(),
            parcel.readLong().takeIf { it != NO_DATE }?.let { Date(it) },
            BigDecimal(parcel.readString()),
            BigDecimal(parcel.readString()),
            List(parcel.readInt()) { TaxationItem(parcel.readString().orEmpty(), BigDecimal(parcel.readString())) },
        )

        override fun newArray(size: Int) = arrayOfNulls<InvoiceViewData>(size)

        /**
         * Hands the whole conversion of response items to PortalServiceDataMapper.
         */
        fun mapToInvoiceViewData(items: List<InvoicesResponse.InvoiceItem>) =
            PortalServiceDataMapper.mapInvoiceResponseListToItemList(items)
    }
}
