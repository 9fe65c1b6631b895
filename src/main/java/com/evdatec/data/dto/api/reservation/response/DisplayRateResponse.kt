package com.evdatec.data.dto.api.reservation.response

import com.evdatec.domain.model.reservation.RateTableDomainModel
import com.google.gson.annotations.SerializedName
import java.math.BigDecimal
import java.util.Currency

/** A rate of a car park as the rate service answers with it. */
class DisplayRateResponse(
    @SerializedName("RateId") val rateId: String? = null,
    @SerializedName("RateName") val rateName: String? = null,
    @SerializedName("ShortDescription") val shortDescription: String? = null,
    @SerializedName("Amount") val amount: BigDecimal? = null,
    @SerializedName("LocationId") val locationId: String? = null,
    @SerializedName("ProductType") val productType: String? = null,
    @SerializedName("IsMonthlyPass") val isMonthlyPass: Boolean = false,
    @SerializedName("FromDate") val fromDateISO: String? = null,
    @SerializedName("ToDate") val toDateISO: String? = null,
    @SerializedName("ActualFromDate") val actualFromDateISO: String? = null,
    @SerializedName("ActualToDate") val actualToDateISO: String? = null,
    @SerializedName("DefaultCustomerFlows") val defaultCustomerFlows: List<String> = emptyList(),
    @SerializedName("HasUpsellProducts") val hasUpsellProducts: Boolean = false,
    @SerializedName("RateTable") val rateTable: List<RateTableDomainModel>? = null,
) {
    /** Set from the response's currency code once the list is read. */
    @Transient
    var currency: Currency? = null

    /** The event the rate is for, when it was chosen from the event search. */
    @Transient
    var eventId: String? = null

    @Transient
    var eventName: String? = null
}
