/*
 * Wraps one card request under the single key LAZAccountCardDetail.
 */
package com.evdatec.data.dto.api.account.request

import com.google.gson.annotations.SerializedName

data class SaveCCRequest(
    @SerializedName("LAZAccountCardDetail") val lazAccountCardDetail: LazAccountCardRequest,
)
