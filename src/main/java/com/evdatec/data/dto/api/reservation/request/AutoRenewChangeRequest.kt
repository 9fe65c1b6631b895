/*
 * Turns auto-renew on or off for the item with this id, sent with a token.
 */
package com.evdatec.data.dto.api.reservation.request

import com.google.gson.annotations.SerializedName

class AutoRenewChangeRequest(
    @SerializedName("Id") val id: String?,
    @SerializedName("AutoRenew") val autoRenew: Boolean,
    @SerializedName("Token") val token: String?,
)
