/*
 * Sends a token under Token with a nested card detail, built once from the card ids, active flag
 * and language code.
 */
package com.evdatec.data.dto.api.account.request

import com.google.gson.annotations.SerializedName

class SaveDefaultCardRequest(
    token: String?,
    cardId: String?,
    cardIdV3: String?,
    active: Boolean,
    isoLangCode: String?,
) {
    @SerializedName("Token") val token: String? = token
    /**
     * This property has no annotation, so Gson keys it by its property name.
     */
    val LAZAccountCardDetail = LazAccountCardRequest().apply {
        id = cardId
        idV3 = cardIdV3
        this.active = active
        ISOLangCode = isoLangCode
    }
}
