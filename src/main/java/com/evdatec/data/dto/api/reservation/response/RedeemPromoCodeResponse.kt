/*
 * Holds the outcome of a promo code redemption and maps its status code to the message shown when
 * the code is refused.
 */
package com.evdatec.data.dto.api.reservation.response

import com.evdatec.R
import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

data class RedeemPromoCodeResponse(
    @SerializedName("PromoDiscount") val promoDiscount: BigDecimal? = null,
    @SerializedName("DiscountTotal") val discountTotal: Double = 0.0,
    @SerializedName("StatusCode") val statusCode: Int = 0,
) {
    /**
     * For example, 404 gives the not-found string, while 400 or 500 give the general one.
     */
    companion object {
        /** The message for a refused code: not found, or any other refusal. */
        @JvmStatic
        fun getPromoCodeErrorRes(statusCode: Int): Int =
            if (statusCode == 404) R.string.promocode_error_not_found else R.string.promocode_error_general
    }
}
