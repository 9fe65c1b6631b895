package com.evdatec.data.dto.api.account.response

import com.google.gson.annotations.SerializedName

/** A card saved on the account, as the park-again lookup returns the last one used. */
data class AccountCardDetailsResponse(
    @SerializedName("Id")
    val id: Long,
    @SerializedName("CardToken")
    val cardToken: String?,
    @SerializedName("IsDefault")
    val isDefault: Boolean,
    @SerializedName("CardLast4")
    val cardLast4: String? = null,
)
