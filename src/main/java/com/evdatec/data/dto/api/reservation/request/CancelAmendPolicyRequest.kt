/*
 * Identifies a reservation by id, email and token for the cancel-and-amend policy call.
 */
package com.evdatec.data.dto.api.reservation.request

import com.google.gson.annotations.SerializedName

class CancelAmendPolicyRequest(
    @SerializedName("ReservationId") val reservationId: String?,
    @SerializedName("Email") val email: String?,
    @SerializedName("Token") val token: String?,
)
