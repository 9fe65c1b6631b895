package com.evdatec.data.dto.api.subscriptions.response

import com.google.gson.annotations.SerializedName

/** An invoice of a pass; only posted invoices are shown. */
class InvoiceResponse(
    @SerializedName("id") val id: String = "",
    @SerializedName("invoiceNumber") val invoiceNumber: String = "",
    @SerializedName("invoiceDate") val invoiceDate: String? = null,
    @SerializedName("amount") val amount: Double = 0.0,
    @SerializedName("balance") val balance: Double = 0.0,
    @SerializedName("status") val status: String? = null,
)
