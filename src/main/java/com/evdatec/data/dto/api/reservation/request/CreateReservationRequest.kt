package com.evdatec.data.dto.api.reservation.request

import com.google.gson.annotations.SerializedName

class CreateReservationRequest {
    @SerializedName("CreditCardId") var creditCardId: String? = null
    @SerializedName("CreditCardToken") var creditCardToken: String? = null
    @SerializedName("UpdateCartPaymentInfo") var updateCartPaymentInfo: UpdateCartPaymentInfoRequest? = null
}
