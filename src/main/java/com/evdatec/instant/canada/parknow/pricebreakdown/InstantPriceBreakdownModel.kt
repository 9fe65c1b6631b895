/*
 * Looks up a reservation manager once, from the given id, when the model is built. If the id is
 * null there is no manager, so the reservation is always null.
 */
package com.evdatec.instant.canada.parknow.pricebreakdown

import com.evdatec.instant.canada.helper.ReservationHelper
import com.evdatec.manager.ReservationDialog

class InstantPriceBreakdownModel(private val grsId: String?
) :
    InstantPriceBreakdownContract.ModelOperations() {

    private var reservationManager: ReservationDialog? = grsId?.let {
        ReservationHelper.getReservationManager(it)
    }

    /**
     * Evaluated on each access, so it returns whatever reservation the manager holds at that
     * moment.
     */
    override val reservation: com.evdatec.model.reservation.Reservation?
        get() = reservationManager?.reservation

    override val carParkId: String?
        get() = grsId

}
