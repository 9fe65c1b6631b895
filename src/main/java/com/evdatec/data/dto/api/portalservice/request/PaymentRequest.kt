package com.evdatec.data.dto.api.portalservice.request

import com.google.gson.annotations.SerializedName

/** The amount paid on an invoice, how it is paid and the pass it belongs to. */
class PaymentRequest(
    @SerializedName("amount") val amount: Double,
    @SerializedName("invoiceId") val invoiceId: String,
    @SerializedName("type") val type: String,
    @SerializedName("subscriptionId") val subscriptionId: String?,
)
