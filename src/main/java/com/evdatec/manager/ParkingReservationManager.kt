/*
 * Holds one mutable Reservation that callers fill in step by step through the ReservationDialog
 * overrides, mostly by writing one field of it per call: car park, parking location, rates, dates,
 * vehicles, payment method, promo discount and allowed reservation types. The companion exposes
 * one shared instance, so every caller works on the same reservation until clearSelection swaps in
 * a fresh one. The guest flag is separate state: showConfirmation sets it, resetReservation clears
 * it, isReservationValid reports it, and clearSelection leaves it untouched.
 */
package com.evdatec.manager

import vehicle.Vehicle
import time.DateTime
import com.evdatec.Indigo
import com.evdatec.data.dto.api.reservation.response.RedeemPromoCodeResponse
import com.evdatec.domain.model.account.CreditCard
import com.evdatec.domain.model.account.PaymentMethod
import com.evdatec.domain.model.carparkdata.CarPark
import com.evdatec.domain.model.reservation.Discount
import com.evdatec.domain.model.reservation.DisplayRateDomainModel
import com.evdatec.domain.model.reservation.LocationDataBindDomainModel
import com.evdatec.domain.model.reservation.ReservationType
import com.evdatec.model.reservation.ParkingLocation
import com.evdatec.model.reservation.Reservation

internal class ParkingReservationManager: ReservationDialog {
    private var reservation: Reservation
    /**
     * Splits a pipe-separated code string and maps each known code to a ReservationType, in input
     * order; unknown codes are skipped, duplicates are kept, and null gives an empty list.
     * Example: "PNW|XYZ|RAD" gives [PARK_NOW, BOOK_IN_ADVANCE].
     */
    private fun parseReservationTypes(str: String?): List<ReservationType> {
        val reservationTypes = mutableListOf<ReservationType>()

        if (str != null) {
            for (type in str.split("|")) {
                when (type) {
                    "LPY" -> reservationTypes.add(ReservationType.LATE_PAY)
                    "MNY" -> reservationTypes.add(ReservationType.SEASON_TICKET)
                    "PNW" -> reservationTypes.add(ReservationType.PARK_NOW)
                    "PPC" -> reservationTypes.add(ReservationType.PREPAID_CARD)
                    "PYG" -> reservationTypes.add(ReservationType.PARK_YOU_GO)
                    "EVT" -> {
                        // EVENT is added only while the api client reports events enabled, so the
                        // same input can give different lists depending on that setting.
                        if (Indigo.appServices.managerProvider.apiClient.isEventEnabled()) {
                            reservationTypes.add(ReservationType.EVENT)
                        }
                    }
                    "RAD" -> reservationTypes.add(ReservationType.BOOK_IN_ADVANCE)
                }
            }
        }

        return reservationTypes
    }
    var guest = false
    init {
        reservation = Reservation()
    }
    override fun showCarPark(carPark: CarPark) {
        getReservation().carPark = carPark
    }

    /**
     * Discards every field set so far, but the guest flag keeps its value.
     */
    override fun clearSelection() {
        this.reservation = Reservation()
    }

    override fun showError(guestEmailAddress: String) {
        getReservation().guestEmailAddress = guestEmailAddress
    }
    override fun getSelectedLocationId(): String? = getReservation().guestEmailAddress

    override fun bindLocationData(locationDataBindDomainModel: LocationDataBindDomainModel) {
        getReservation().guestLocationData = locationDataBindDomainModel
    }

    override fun setPromoCode(merchantId: String) {
        getReservation().gPayMerchantId = merchantId
    }

    override fun showParkingLocation(location: ParkingLocation) {
        getReservation().parkingLocation = location
    }

    override fun showNoAvailability() {
        // Removes any discount stored by onRedeemPromoCodeValid.
        getReservation().discount = null
    }

    /**
     * Keeps the parking vehicles that also appear in the account list, in parking-list order, with
     * membership decided by Vehicle equality; a null parking list gives an empty list. Example:
     * parking [A, B], account [B] gives [B].
     */
    private fun filterVehicles(accountVehicles: List<Vehicle>, parkingVehicles: List<Vehicle>?): List<Vehicle> {
        parkingVehicles?.let {
            val vehicles = mutableListOf<Vehicle>()
            parkingVehicles.forEach {
                if (it in accountVehicles) {
                    vehicles.add(it)
                }
            }
            return vehicles
        }
        return emptyList()
    }

    override fun showRates(displayRate: DisplayRateDomainModel) {
        getReservation().parkingProduct = displayRate
    }

    override fun resetReservation() {
        guest = false
    }

    override fun setDateRange(from: DateTime, to: DateTime) {
        getReservation().setParkingTimes(from, to)
    }

    override fun isReservationValid(): Boolean {
        return guest
    }

    override fun setStepEnabled(status: Boolean, days: Int) {
        // Does nothing if no car park is set yet, so showCarPark has to come first for the
        // late-pay status and days to be stored.
        getReservation().carPark?.run {
            isLatePay = status
            latePayDays = days
        }
    }

    override fun showParkingLocations(cards: List<CreditCard>) {
        // Clears the selection only when it is a credit card missing from the given list; a null
        // method or a non-card method is left as it is.
        if (isPaymentCardUnlisted(cards, getReservation().parkingPaymentMethod)) {
            reservation.parkingPaymentMethod = null
        }
    }

    // True when the selected payment method is a credit card that is no longer among the given cards.
    private fun isPaymentCardUnlisted(
        creditCards: List<CreditCard>,
        paymentMethod: PaymentMethod?
    ): Boolean {
        // Matches on cardId only. Example: a selected card with id 7 and listed ids 3 and 5 gives
        // true.
        return paymentMethod is CreditCard && !creditCards.any {
            it.cardId == paymentMethod.cardId
        }
    }

    override fun setReservationType(type: ReservationType) {
        getReservation().parkingType = type
    }

    override fun onRedeemPromoCodeValid(promoCode: String, response: RedeemPromoCodeResponse) {
        getReservation().discount = Discount(
            code = promoCode,
            promoDiscount = response.promoDiscount,
            discountTotal = response.discountTotal,
            statusCode = response.statusCode
        )
    }

    override fun showCreditCards(accountVehicles: List<Vehicle>) {
        // Replaces the vehicle list with the overlap between the account vehicles and the
        // reservation's parking vehicles.
        getReservation().parkingVehicleList = filterVehicles(accountVehicles, getReservation().parkingVehicles)
    }

    override fun showFilter(vehicle: Vehicle) {
        // Overwrites any earlier list with this single vehicle.
        getReservation().parkingVehicleList = arrayListOf(vehicle)
    }

    override fun showTimeSlot(time: String?) {
        // The argument is read as the pipe-separated reservation type codes.
        getReservation().allowedReservationTypes = parseReservationTypes(time)
    }

    override fun getReservation(): Reservation {
        return reservation
    }

    override fun setCreditCard(creditCard: CreditCard) {
        getReservation().parkingPaymentMethod = creditCard
    }

    override fun showConfirmation() {
        guest = true
    }

    companion object {
        /**
         * Created when the companion is initialised; every getInstance caller shares this object
         * and its reservation.
         */
        private val INSTANCE = ParkingReservationManager()

        fun getInstance(): ParkingReservationManager {
            return INSTANCE
        }
    }
}
