package com.evdatec.data.dto.api.subscriptions.request

import com.evdatec.data.dto.api.base.FieldMapValue
import com.google.gson.annotations.SerializedName

/** How a pass is paid, how its invoices go out and how its card reaches the parker. */
class SubscriptionExtendedRequest(
    @SerializedName("paymentType") val paymentType: FieldMapValue<String>,
    @SerializedName("invoiceDelivery") val invoiceDelivery: FieldMapValue<String>,
    @SerializedName("credentialDistribution") val credentialDistribution: FieldMapValue<String>?,
)
