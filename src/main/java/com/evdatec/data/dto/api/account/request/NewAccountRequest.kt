/*
 * Carries account details of any shape and a region, under LAZAccountDetail and Region.
 */
package com.evdatec.data.dto.api.account.request

import com.google.gson.annotations.SerializedName

class NewAccountRequest(
    @SerializedName("LAZAccountDetail") val accountDetail: Any?,
    @SerializedName("Region") val region: String?,
)
