package com.evdatec.data.dto.api.reservation.request

import com.google.gson.annotations.SerializedName

/** Joins a rate's waiting list; the same fields go at the top and in the nested api object. */
class AddToWaitingListRequest(
    @SerializedName("tr") val tr: String? = null,
    @SerializedName("cc") val cc: String? = null,
    @SerializedName("ei") val ei: String? = null,
    @SerializedName("ri") val ri: String? = null,
    @SerializedName("fn") val fn: String? = null,
    @SerializedName("ln") val ln: String? = null,
    @SerializedName("em") val em: String? = null,
    @SerializedName("fd") val fd: String? = null,
    @SerializedName("td") val td: String? = null,
    @SerializedName("api") val api: WaitingListRequestObject? = null,
)
