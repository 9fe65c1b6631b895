/*
 * An abstract presenter base that fixes the view type to ReservationsListView and the model type
 * to ReservationsPresenter, and lists the user events the reservations screen reports. The layout
 * holds one through this type and calls these handlers from list taps, dialogs and its attach
 * callback; subclasses supply each one.
 */
package com.evdatec.ui.activities.page.reservations

import com.elvibex.simplemvp.BasePresenter
import com.evdatec.data.dto.api.reservation.response.CancelAmendPolicyResponse
import com.evdatec.domain.model.reservation.UserReservationDomainModel
import reservationstate.ReservationActions

abstract class ReservationsPresenter2(view: ReservationsListView, model: ReservationsPresenter) : BasePresenter<ReservationsListView, ReservationsPresenter>(view, model) {
    /**
     * Called by the layout after every attach, once a fresh binding exists and the adapter has
     * been cleared.
     */
    abstract fun onViewAttached2()
    abstract fun onCancelPolicyConfirmed(policy: CancelAmendPolicyResponse)
    abstract fun onExtendRequested(reservationId: String)
    abstract fun onEditReservationTime(reservation: UserReservationDomainModel, timeState: ReservationActions)
    abstract fun onAddVehicleRequested()
    /**
     * Reached from a footer click in the list, not from a scroll listener.
     */
    abstract fun onListScrolledToEnd()
    abstract fun onVehiclesChosen(reservation: UserReservationDomainModel, vehicles: List<app.ui.activities.model.UserVehicleDomainModel>)
    abstract fun onEditReservationClicked(reservation: UserReservationDomainModel)
    abstract fun onAmendReservationClicked(reservation: UserReservationDomainModel)
    abstract fun onCancelReservationClicked(reservation: UserReservationDomainModel)
    abstract fun onDetailsClicked(reservation: UserReservationDomainModel)
    abstract fun onPromoCodeRequested(reservation: UserReservationDomainModel)

}
