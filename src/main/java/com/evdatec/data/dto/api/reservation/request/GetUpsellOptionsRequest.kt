package com.evdatec.data.dto.api.reservation.request

import com.google.gson.annotations.SerializedName

/** Asks which better rates can replace the chosen one. */
class GetUpsellOptionsRequest(@SerializedName("Data") val data: GetUpsellOptionsRequestItem)
