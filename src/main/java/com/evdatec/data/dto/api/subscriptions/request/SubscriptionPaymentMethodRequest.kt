package com.evdatec.data.dto.api.subscriptions.request

import com.google.gson.annotations.SerializedName

/** The saved card a pass is paid with. */
class SubscriptionPaymentMethodRequest(
    @SerializedName("externalId") val externalId: String,
    @SerializedName("useExternalVault") val useExternalVault: Boolean,
    @SerializedName("token") val token: String,
    @SerializedName("name") val name: String,
    @SerializedName("type") val type: String,
    @SerializedName("last4") val last4: String,
    @SerializedName("expirationMonth") val expirationMonth: Int,
    @SerializedName("expirationYear") val expirationYear: Int,
    @SerializedName("expirationDate") val expirationDate: String,
    @SerializedName("paymentMethodType") val paymentMethodType: String,
    @SerializedName("address1") val address1: String?,
    @SerializedName("zip") val zip: String?,
)
