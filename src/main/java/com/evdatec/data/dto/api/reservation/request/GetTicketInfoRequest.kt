package com.evdatec.data.dto.api.reservation.request

import com.google.gson.annotations.SerializedName

/** Asks what a ticket owes at its car park, for the account or session asking. */
class GetTicketInfoRequest(
    @SerializedName("TicketNumber") val ticketNumber: String,
    @SerializedName("CarParkId") val carParkId: String,
    @SerializedName("SessionId") val sessionId: String?,
)
