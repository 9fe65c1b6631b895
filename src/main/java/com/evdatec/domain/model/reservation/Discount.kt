package com.evdatec.domain.model.reservation

import java.math.BigDecimal

/** A promo code applied to a reservation and what it takes off. */
data class Discount(
    val code: String? = null,
    val promoDiscount: BigDecimal? = null,
    val discountTotal: Double = 0.0,
    val statusCode: Int = 0,
) {
    val promoCode: String? get() = code
}
