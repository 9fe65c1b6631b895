/*
 * Holds the cancel and amend policy for one reservation. Every field is nullable and defaults to
 * null, so callers must treat a missing flag, fee or refund as unknown.
 */
package com.evdatec.data.dto.api.reservation.response

import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

/** What cancelling or amending a reservation would cost, and whether it may be done. */
class CancelAmendPolicyResponse(
    @SerializedName("ReservationId") val reservationId: String? = null,
    @SerializedName("OrderEmailAddress") private val orderEmailAddress: String? = null,
    @SerializedName("CanCancel") val canCancel: Boolean? = null,
    @SerializedName("CancellationFee") val cancellationFee: BigDecimal? = null,
    @SerializedName("RefundAmount") val refundAmount: BigDecimal? = null,
    @SerializedName("CurrencyCode") val currencyCode: String? = null,
    @SerializedName("NumberOfVehicles") val numberOfVehicles: String? = null,
    @SerializedName("IsMultipleVehicle") val isMultipleVehicle: Boolean? = null,
) {
    /**
     * The order e-mail is private and can only be read through this getter, never changed.
     */
    fun getOrderEmailAddress() = orderEmailAddress
}
