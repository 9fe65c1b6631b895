package com.evdatec.data.dto.api.portalservice.response

import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

/** One invoice of a pass preview, by its lines. */
class InvoicesResponse(@SerializedName("invoiceItems") val invoiceItems: List<InvoiceItem>?) {

    /** A charge for one period, before tax, with its taxes. */
    class InvoiceItem(
        @SerializedName("chargeName") val chargeName: String?,
        @SerializedName("serviceStartDate") val serviceStartDate: String?,
        @SerializedName("amountWithoutTax") val amountWithoutTax: BigDecimal?,
        @SerializedName("taxAmount") val taxAmount: BigDecimal?,
        @SerializedName("taxationItems") val taxationItems: List<TaxationItem>?,
    )

    class TaxationItem(
        @SerializedName("name") val name: String?,
        @SerializedName("taxAmount") val taxAmount: BigDecimal?,
    )
}
