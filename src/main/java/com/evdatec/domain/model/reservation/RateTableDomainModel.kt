package com.evdatec.domain.model.reservation

import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

/** One part of a rate's price: what it is for and how much. */
data class RateTableDomainModel(
    @SerializedName("rateName", alternate = ["RateName"])
    val rateName: String? = null,
    @SerializedName("amount", alternate = ["Amount"])
    val amount: BigDecimal? = null,
)
