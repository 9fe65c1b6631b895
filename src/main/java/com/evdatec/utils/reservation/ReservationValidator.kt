package com.evdatec.utils.reservation

import account.AccountManager
import app.region.AppConfig
import com.evdatec.manager.ReservationDialog

/** Whether the reservation being bought holds all that its payment needs. */
class ReservationValidator(
    private val accountManager: AccountManager,
    private val reservationManager: ReservationDialog,
    private val reservationConfig: AppConfig
) {
    /** Signed in, with a product, a payment method, and a vehicle where the account has any. */
    val isValid: Boolean
        get() {
            val reservation = reservationManager.reservation
            val needsVehicle = reservationConfig.isVehiclesEnabled() && accountManager.hasVehicleSelection()
            return accountManager.isLoggedIn && reservation.parkingProduct != null &&
                reservation.parkingPaymentMethod != null && (!needsVehicle || reservation.parkingVehicles.isNotEmpty())
        }
}
