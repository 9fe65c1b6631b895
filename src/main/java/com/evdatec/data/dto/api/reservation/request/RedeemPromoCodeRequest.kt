/*
 * Builds the body for redeeming a promo code. The request wraps one RedeemPromoCodeReservationInfo
 * under "Data". Its two factories fill that info either from an existing reservation or from a
 * rate still being bought; for a rate, no reservation id is sent.
 */
package com.evdatec.data.dto.api.reservation.request

import com.evdatec.domain.model.promocode.PromoCodeReservationModel
import com.evdatec.domain.model.reservation.DisplayRateDomainModel
import com.google.gson.annotations.SerializedName

/** Redeems a promo code for a reservation. */
class RedeemPromoCodeRequest(@SerializedName("Data") val data: RedeemPromoCodeReservationInfo?) {
    companion object {
        /**
         * The e-mail and the customer flow type are left at their null defaults here, unlike in
         * generateData.
         */
        fun createRedeemPromoCodeReservationInfo(
            reservation: PromoCodeReservationModel,
            promoCode: String,
            accountNumber: String?,
        ) = RedeemPromoCodeReservationInfo(
            promoCode, reservation.reservationId, reservation.fromDate, reservation.toDate,
            reservation.locationId, reservation.rateId, accountNumber,
        )

        /** The promo code for the rate being bought, by the account and in the reservation's flow. */
        fun generateData(
            rate: DisplayRateDomainModel,
            promoCode: String,
            accountNumber: String?,
            email: String?,
            customerFlowType: String,
        ) = RedeemPromoCodeReservationInfo(
            promoCode, null, rate.actualFromDateISO, rate.actualToDateISO,
            rate.locationId, rate.rateId, accountNumber, email, customerFlowType,
        )
    }
}
