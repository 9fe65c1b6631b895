package com.evdatec.data.dto.api.reservation.response

import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

/** The better rates that can replace the chosen one, each with what it costs on top. */
class UpSellProductsResponse(@SerializedName("RateUpSellOptions") val rateUpSellOptions: List<Option>?) {
    class Option(
        @SerializedName("RateId") val rateId: String?,
        @SerializedName("RateName") val rateName: String?,
        @SerializedName("AdditionalAmount") val additionalAmount: BigDecimal?,
    )
}
