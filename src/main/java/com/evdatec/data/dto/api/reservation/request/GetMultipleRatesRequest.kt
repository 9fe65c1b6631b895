/*
 * Batches several rate queries into one call under RateCriteriaList.
 */
package com.evdatec.data.dto.api.reservation.request

import com.google.gson.annotations.SerializedName

data class GetMultipleRatesRequest(
    @SerializedName("RateCriteriaList") val rateCriteriaList: List<RateCriteriaRequest>,
)
