/*
 * Builds a guest purchase. IsGuest defaults to true, and the item list may be null or replaced
 * later.
 */
package com.evdatec.data.dto.api.reservation.request

import com.google.gson.annotations.SerializedName

class GuestReservationRequest(
    @SerializedName("IsGuest") val isGuest: Boolean = true,
    @SerializedName("ReservationInfoList") var reservationInfoList: List<GuestReservationRequestItem>? = null,
) {
    /**
     * The payment fields start null and are set after construction, as in
     * CreateReservationRequest.
     */
    @SerializedName("CreditCardId") var creditCardId: String? = null
    @SerializedName("CreditCardToken") var creditCardToken: String? = null
    @SerializedName("UpdateCartPaymentInfo") var updateCartPaymentInfo: UpdateCartPaymentInfoRequest? = null
}
