package com.evdatec.data.dto.api.reservation.request

import com.google.gson.annotations.SerializedName

/** Names a waiting-list entry of the account, to claim or to release it. */
class WaitingListRequest(
    @SerializedName("AccountId") val accountId: String?,
    @SerializedName("WaitingListKey") val waitingListKey: String?,
)
