package com.evdatec.domain.model.account

/** A car park where a coupon can be used. */
data class CouponLocation(
    val locationName: String? = null,
    val locationId: String? = null,
    val productNames: List<String> = emptyList(),
)
