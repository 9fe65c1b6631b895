package com.evdatec.data.dto.api.reservation.request

import com.google.gson.annotations.SerializedName

/** The ticket, the card's token, the receipt's address and the promo code of a guest's payment. */
class GuestPaymentTicketRequestItem(
    @SerializedName("TicketNumber") val ticketNumber: String,
    @SerializedName("UserId") val accountId: String?,
    @SerializedName("CardToken") val tokenValue: String?,
    @SerializedName("CarParkId") val grsId: String,
    @SerializedName("IsChecked") val isChecked: Boolean,
    @SerializedName("ReceiptEmailAddress") val receiptEmailAddress: String?,
    @SerializedName("PromoCode") val promoCode: String?,
)
