package com.evdatec.domain.model.reservation

import java.io.Serializable
import java.math.BigDecimal

/** A better rate offered on top of the chosen one, for an additional amount. */
data class UpSellProductDomainModel(
    val upSellRateId: String? = null,
    val upSellRateName: String? = null,
    val additionalAmount: BigDecimal = BigDecimal.ZERO,
    val rateIcons: List<RateIconDomainModel> = emptyList(),
) : Serializable
