package com.evdatec.data.dto.api.reservation.request

import com.google.gson.annotations.SerializedName

/** Asks for the account's last purchase, to buy it again. */
class GetParkAgainRequest(
    @SerializedName("UserId") val userId: String?,
    @SerializedName("Language") val language: String?,
    @SerializedName("CustomerFlowType") val customerFlowType: String?,
)
