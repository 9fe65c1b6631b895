/*
 * Turns account responses into Vehicle and CreditCard models and fills reservation requests for
 * signed-in and guest purchases. Card details and cart payment info each have one setter per
 * request type, with the same body. Both item builders use the rate's actual dates when set, and
 * otherwise its plain ones. getCustomerFlowType picks the flow: monthly for a season ticket,
 * park-now for anything else.
 */
package com.evdatec.model.mapper

import com.evdatec.data.dto.api.account.response.AccountCardDetailsResponse
import com.evdatec.data.dto.api.account.response.VehicleDetailResponse
import com.evdatec.data.dto.api.reservation.request.CreateReservationRequest
import com.evdatec.data.dto.api.reservation.request.GuestReservationRequest
import com.evdatec.data.dto.api.reservation.request.GuestReservationRequestItem
import com.evdatec.data.dto.api.reservation.request.RedeemPromoCodeRequest
import com.evdatec.data.dto.api.reservation.request.ReservationRequestItem
import com.evdatec.data.dto.api.reservation.request.UpdateCartPaymentInfoRequest
import com.evdatec.domain.model.account.CreditCard
import com.evdatec.domain.model.account.UserInfo
import com.evdatec.domain.model.reservation.DisplayRateDomainModel
import com.evdatec.model.reservation.Reservation
import domain.CustomerFlowType
import vehicle.Vehicle

/** Fills the payment part of reservation requests, and reads the vehicle and card of a last purchase. */
object ReservationDataMapper {

    /**
     * Copies the response field for field, then sets the id on the built vehicle.
     */
    fun generateVehicle(response: VehicleDetailResponse) = Vehicle(
        make = response.make,
        model = response.model,
        color = response.color,
        licensePlate = response.licensePlate,
        state = response.state,
        country = response.country,
    ).apply { id = response.id }

    /**
     * cardId takes the response id's string form, so an id of 42 becomes "42".
     */
    fun generateCreditCard(response: AccountCardDetailsResponse) =
        CreditCard(cardId = response.id.toString(), ccToken = response.cardToken, isDefault = response.isDefault, cardLast4Long = response.cardLast4)

    fun setCreditCardInformation(request: CreateReservationRequest, creditCard: CreditCard) {
        // The v3 card id wins when set; with it null and cardId "42", the request carries "42".
        request.creditCardId = creditCard.cardIdV3 ?: creditCard.cardId
        request.creditCardToken = creditCard.ccToken
    }

    /**
     * Same rule as the signed-in request; keep the two in step.
     */
    fun setCreditCardInformation(request: GuestReservationRequest, creditCard: CreditCard) {
        request.creditCardId = creditCard.cardIdV3 ?: creditCard.cardId
        request.creditCardToken = creditCard.ccToken
    }

    fun setCartPaymentUpdateInfo(request: CreateReservationRequest, info: UpdateCartPaymentInfoRequest?) {
        // Null clears any payment info set before.
        request.updateCartPaymentInfo = info
    }

    fun setCartPaymentUpdateInfo(request: GuestReservationRequest, info: UpdateCartPaymentInfoRequest?) {
        request.updateCartPaymentInfo = info
    }

    /** The reservation being bought, as one item of the account's cart. */
    fun generateReservationRequestItem(
        reservation: Reservation,
        accountInfo: UserInfo,
        token: String?,
        language: String,
        apiVersion: String
    ): ReservationRequestItem {
        // The rate may be missing; then the location id comes from the reservation's car park, and
        // the rate id and dates are null.
        val rate = reservation.parkingProduct
        // With actualFromDateISO null and fromDateISO set, fromDate is fromDateISO. Fee ids skip
        // selected services that have none, and the account's e-mail is copied into each item.
        return ReservationRequestItem(
            locationId = rate?.locationId ?: reservation.parkingLocation?.locationId,
            rateId = rate?.rateId,
            fromDate = rate?.actualFromDateISO ?: rate?.fromDateISO,
            toDate = rate?.actualToDateISO ?: rate?.toDateISO,
            customerFlowType = getCustomerFlowType(reservation),
            emailAddress = accountInfo.email,
            licensePlates = reservation.parkingVehicles.map { it.licensePlate },
            feeIds = reservation.selectedAdditionalServiceList.mapNotNull { it.feeId },
            promoCode = reservation.discount?.code,
            autoRenew = reservation.autoRenewEnabled,
            token = token,
            isoLangCode = language,
            apiVersion = apiVersion,
        )
    }

    /** A promo code for the rate being bought, by the signed-in account. */
    fun generateRedeemPromoCodeReservationInfo(
        rate: DisplayRateDomainModel,
        promoCode: String,
        token: String?,
        accountNumber: String?,
        customerFlowType: String
    ) = RedeemPromoCodeRequest.generateData(rate, promoCode, accountNumber, null, customerFlowType)

    /** The reservation a guest buys; the e-mail goes with it where the region takes guests' e-mails. */
    fun generateGuestReservationRequestItem(
        reservation: Reservation,
        language: String,
        email: String,
        isGuestEmailEnabled: Boolean
    ): GuestReservationRequestItem {
        // Unlike the signed-in item, there is no fallback to the reservation's car park, so a
        // missing rate leaves the location id null.
        val rate = reservation.parkingProduct
        return GuestReservationRequestItem(
            emailAddress = email.takeIf { isGuestEmailEnabled },
            locationId = rate?.locationId,
            rateId = rate?.rateId,
            fromDate = rate?.actualFromDateISO ?: rate?.fromDateISO,
            toDate = rate?.actualToDateISO ?: rate?.toDateISO,
            customerFlowType = getCustomerFlowType(reservation),
            licensePlates = reservation.parkingVehicles.map { it.licensePlate },
            feeIds = reservation.selectedAdditionalServiceList.mapNotNull { it.feeId },
            promoCode = reservation.discount?.code,
            isoLangCode = language,
        )
    }

    /** A promo code for the rate a guest buys. */
    fun generateGuestRedeemPromoCodeReservationInfo(
        rate: DisplayRateDomainModel,
        promoCode: String,
        language: String,
        customerFlowType: String
    ) = RedeemPromoCodeRequest.generateData(rate, promoCode, null, null, customerFlowType)

    /** A pass is bought in the monthly flow; any other reservation in the park-now flow. */
    @JvmStatic
    fun getCustomerFlowType(reservation: Reservation): String =
        (if (reservation.isTypeSeasonTicket) CustomerFlowType.MNY else CustomerFlowType.PNW).value
}
