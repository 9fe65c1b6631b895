/*
 * Carries the booking answer: the new reservation id, result code and error text, the 3-D Secure
 * challenge URL and data, and the parking pass and wallet links. Every field defaults to null when
 * its key is absent.
 */
package com.evdatec.data.dto.api.reservation.response

import com.google.gson.annotations.SerializedName

data class CreateReservationResponse(
    @SerializedName("ReservationId") val reservationId: String? = null,
    @SerializedName("ResultCode") val resultCode: Int? = null,
    @SerializedName("OrderEmailAddress") val orderEmailAddress: String? = null,
    @SerializedName("Error") val error: String? = null,
    @SerializedName("ChallengeURL3DS") val challengeURL3DS: String? = null,
    @SerializedName("ChallengeData3DS") val challengeData3DS: String? = null,
    @SerializedName("ParkingPassUrls") val parkingPassUrls: List<ParkingPassUrl>? = null,
    @SerializedName("GoogleWalletUrl") val googleWalletUrl: String? = null,
    @SerializedName("ParkingPassRequirements") val parkingPassRequirements: String? = null,
) {
    /**
     * Each pass link comes wrapped in its own object.
     */
    data class ParkingPassUrl(
        @SerializedName("ParkingPassUrl") val parkingPassUrl: String? = null,
    )
}
