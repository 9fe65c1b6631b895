package com.evdatec.data.dto.api.reservation.request

import com.google.gson.annotations.SerializedName

/** Who joins a rate's waiting list, and for which dates. */
class WaitingListRequestObject(
    @SerializedName("tr") val tr: String? = null,
    @SerializedName("cc") val cc: String? = null,
    @SerializedName("ei") val ei: String? = null,
    @SerializedName("ri") val ri: String? = null,
    @SerializedName("fn") val fn: String? = null,
    @SerializedName("ln") val ln: String? = null,
    @SerializedName("em") val em: String? = null,
    @SerializedName("fd") val fd: String? = null,
    @SerializedName("td") val td: String? = null,
)
