package com.evdatec.data.dto.api.subscriptions.request

import com.evdatec.data.dto.api.base.FieldMapContainer
import com.google.gson.annotations.SerializedName

/** A pass bought with a saved card: its car park, term, products, contacts, member and payment. */
class SaveSubscriptionRequest(
    @SerializedName("userId") val userId: String?,
    @SerializedName("status") val status: String,
    @SerializedName("paidWithSavedPayment") val paidWithSavedPayment: Boolean,
    @SerializedName("locationSummary") val locationSummary: LocationSummaryRequest,
    @SerializedName("startDate") val startDate: String,
    @SerializedName("endDate") val endDate: String,
    @SerializedName("duration") val duration: Int,
    @SerializedName("dateMethod") val dateMethod: String,
    @SerializedName("paymentTerm") val paymentTerm: String,
    @SerializedName("contactsApplicable") val contactsApplicable: Boolean,
    @SerializedName("products") val products: List<SubscriptionProductRequest>,
    @SerializedName("contacts") val contacts: List<SubscriptionContactRequest>,
    @SerializedName("members") val members: List<SubscriptionMemberWithStartDateRequest>,
    @SerializedName("paymentMethods") val paymentMethods: List<SubscriptionPaymentMethodRequest>,
    @SerializedName("extended") val extended: FieldMapContainer<SubscriptionExtendedRequest>,
    @SerializedName("locale") val locale: String,
    @SerializedName("accountName") val accountName: String?,
)
