package com.evdatec.data.dto.api.reservation.response

import com.google.gson.annotations.SerializedName

data class RedeemPromoCodeResponse(
    @SerializedName("PromoDiscount") val promoDiscount: Double = 0.0,
    @SerializedName("DiscountTotal") val discountTotal: Double = 0.0,
    @SerializedName("StatusCode") val statusCode: Int = 0,
)
