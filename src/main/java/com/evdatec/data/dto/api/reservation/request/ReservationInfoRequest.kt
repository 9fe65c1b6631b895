package com.evdatec.data.dto.api.reservation.request

import com.google.gson.annotations.SerializedName

/** Asks for a page of the account's reservations, optionally only those of the given statuses. */
class ReservationInfoRequest(
    @SerializedName("UserId") var userId: String? = null,
    @SerializedName("Status") var status: String? = null,
    @SerializedName("StartPosition") var startPosition: Int? = null,
    @SerializedName("AccountId") var accountId: String? = null,
    @SerializedName("Token") var token: String? = null,
    @SerializedName("Count") var count: Int? = null,
    @SerializedName("ContactId") var contactId: String? = null,
)
