/*
 * Asks for a location's time increments by its eData location id and language code.
 */
package com.evdatec.data.dto.api.reservation.request

import com.google.gson.annotations.SerializedName

data class GetTimeIncrementsRequest(
    @SerializedName("eDataLocationId") val eDataLocationId: String?,
    @SerializedName("ISOLangCode") val isoLangCode: String?,
)
