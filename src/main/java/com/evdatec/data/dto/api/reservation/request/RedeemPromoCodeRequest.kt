package com.evdatec.data.dto.api.reservation.request

import com.evdatec.domain.model.promocode.PromoCodeReservationModel
import com.google.gson.annotations.SerializedName

/** Redeems a promo code for a reservation. */
class RedeemPromoCodeRequest(@SerializedName("Data") val data: RedeemPromoCodeReservationInfo?) {
    companion object {
        fun createRedeemPromoCodeReservationInfo(
            reservation: PromoCodeReservationModel,
            promoCode: String,
            accountNumber: String?,
        ) = RedeemPromoCodeReservationInfo(
            promoCode, reservation.reservationId, reservation.fromDate, reservation.toDate,
            reservation.locationId, reservation.rateId, accountNumber,
        )
    }
}
