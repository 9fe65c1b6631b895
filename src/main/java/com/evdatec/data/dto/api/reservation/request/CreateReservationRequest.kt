/*
 * Builds one account's reservation purchase from a list of items. The card and cart payment fields
 * are vars, set after construction.
 */
package com.evdatec.data.dto.api.reservation.request

import com.google.gson.annotations.SerializedName

/** A signed-in account's reservations, bought together and paid with its card. */
class CreateReservationRequest(
    @SerializedName("AccountId") val accountId: String? = null,
    @SerializedName("ReservationInfoList") val reservationInfoList: List<ReservationRequestItem> = emptyList(),
) {
    /**
     * The card id, token and payment info stay null unless assigned, so Gson leaves them out.
     */
    @SerializedName("CreditCardId") var creditCardId: String? = null
    @SerializedName("CreditCardToken") var creditCardToken: String? = null
    @SerializedName("UpdateCartPaymentInfo") var updateCartPaymentInfo: UpdateCartPaymentInfoRequest? = null
}
