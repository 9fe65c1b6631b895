package com.evdatec.data.dto.api.reservation.request

import com.google.gson.annotations.SerializedName

/** The ticket, the wallet's token, the receipt's address and the promo code of a guest's payment. */
class GuestGooglePaymentTicketRequestItem(
    @SerializedName("UserId") val accountId: String?,
    @SerializedName("CarParkId") val grsId: String?,
    @SerializedName("TicketNumber") val ticketNumber: String?,
    @SerializedName("GooglePayToken") val tokenValue: String,
    @SerializedName("IsChecked") val isChecked: Boolean,
    @SerializedName("ReceiptEmailAddress") val receiptEmailAddress: String?,
    @SerializedName("PromoCode") val promoCode: String?,
)
