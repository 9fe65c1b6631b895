package com.evdatec.domain.model.account

/** A coupon of the account, with what is left of it and where it can be used. */
data class Promotion(
    val couponCode: String? = null,
    val currencyCode: String? = null,
    val totalSum: Double = 0.0,
    val spentSum: Double = 0.0,
    val expiryDate: String? = null,
    val allocations: Boolean = false,
    val couponLocations: List<CouponLocation> = emptyList(),
)
