package com.evdatec.domain.model.subscription

import java.math.BigDecimal

/** The prices of a pass preview: this month's (pro rata), the next full month's, delivery, and the total due now. */
data class SubscriptionPriceDomainModel(
    val currentMonthPrice: BigDecimal = BigDecimal.ZERO,
    val nextMonthPrice: BigDecimal = BigDecimal.ZERO,
    val shippingPrice: BigDecimal = BigDecimal.ZERO,
    val priceWithShipping: BigDecimal = BigDecimal.ZERO,
)
