/*
 * Presenter for the reservations list that turns user actions into calls on a model and turns the
 * model's results back into view updates. The init block registers this instance as the model's
 * presenter, so the model answers through the override callbacks further down. Action handlers
 * usually call showLoading, which sets setAutoRenewEnabled(true), before asking the model for
 * work. Most result callbacks call hideLoading, which sets it back to false, before they show a
 * dialog, snackbar or list. Connectivity is checked only in retryLoad, which runs on attach and on
 * add-vehicle requests.
 */
package com.evdatec.ui.activities.page.reservations

import utils.NetworkUtils
import utils.PriceFormatter
import reservationstate.ReservationActions
import com.evdatec.Indigo
import com.evdatec.R
import com.evdatec.core.extensions.formatDate
import com.evdatec.data.dto.api.reservation.response.AutoRenewResponse
import com.evdatec.data.dto.api.reservation.response.CancelAmendPolicyResponse
import com.evdatec.domain.model.reservation.UserReservationDomainModel
import com.evdatec.domain.model.reservation.VehicleDomainModel
import com.evdatec.model.reservation.Reservation
import java.math.BigDecimal

class ReservationCancelPresenter(
    private val view: ReservationsListView,
    private val model: ReservationsPresenter
) : ReservationsPresenter2(view, model), ReservationsView {

    init {
        // This must be set before any model request, or the model's results have no presenter to
        // reach.
        model.presenter = this
    }

    /**
     * Returns false for an empty update and true when the sizes differ; otherwise only the licence
     * plates are compared. Source [A,B] with update [B,A] gives false, while [A,C] gives true.
     * Because only membership is checked, [A,A] against [A,B] also gives false.
     */
    private fun vehiclesChanged(source: List<VehicleDomainModel>, upd: List<VehicleDomainModel>) =
        when {
            upd.isEmpty() -> false
            source.size != upd.size -> true
            upd.all { vehicleDomain ->
                source.any { it.licensePlate == vehicleDomain.licensePlate }
            } -> false
            else -> true
        }

    private fun hasCancellationFee(cancelImendPolicy: CancelAmendPolicyResponse): Boolean {
        // A null fee counts as zero, and the fee must be strictly above zero to count.
        return ((cancelImendPolicy.cancellationFee ?: BigDecimal.ZERO) > BigDecimal.ZERO)
    }

    private fun isEmptyAndFinal(size: Int, isFinal: Boolean): Boolean {
        return (size == 0 && isFinal)
    }

    // Status code 2 marks a successful auto-renew request
    private fun isRenewSuccess(result: AutoRenewResponse) =
        (result.statusCode != null && result.statusCode == 2)

    /**
     * Both dates go through the formatDate extension before they reach the view.
     */
    override fun onPromoCodeRequested(reservation: UserReservationDomainModel) {
        view.showContactDetails(
            reservation.reservationId,
            reservation.startDateTime.formatDate(),
            reservation.endDateTime.formatDate(),
            reservation.locationId,
            reservation.rateId
        )
    }

    override fun onEditReservationTime(
        reservation: UserReservationDomainModel,
        actions: ReservationActions
    ) {
        view.showReservationActions(reservation, actions)
    }

    override fun onDetailsClicked(reservation: UserReservationDomainModel) {
        // The flag set here is cleared only by a later model callback that calls hideLoading.
        showLoading()
        model.amendReservation(reservation)
    }

    override fun onCancelReservationClicked(reservation: UserReservationDomainModel) {
        showLoading()
        model.openReservation(reservation)
    }

    override fun onAmendReservationClicked(reservation: UserReservationDomainModel) {
        showLoading()
        model.cancelReservation(reservation)
    }

    override fun onEditReservationClicked(reservation: UserReservationDomainModel) {
        // The flag is set to true here, and this handler never clears it.
        view.setAutoRenewEnabled(true)
        model.removeReservation(reservation)
    }

    override fun onAddVehicleRequested() {
        retryLoad()
    }

    override fun onExtendRequested(licensePlate: String) {
        // The view is updated first, and then the auto-renew data is requested.
        view.showAmendError(licensePlate)
        model.loadAutoRenew()
    }

    override fun onVehiclesChosen(
        reservation: UserReservationDomainModel,
        nuVehicles: List<VehicleDomainModel>
    ) {
        // If the vehicles are unchanged, nothing is sent and the flag is left alone.
        if (vehiclesChanged(reservation.filteredVehicles, nuVehicles)) {
            showLoading()
            model.updateReservation(reservation, nuVehicles)
        }
    }

    override fun onCancelPolicyConfirmed(cancelAmendPolicyResponse: CancelAmendPolicyResponse) {
        showLoading()
        model.handleCancelPolicy(cancelAmendPolicyResponse)
    }

    override fun onListScrolledToEnd() {
        model.loadReservations()
    }

    private fun showLoading() {
        view.setAutoRenewEnabled(true)
    }

    private fun hideLoading() {
        view.setAutoRenewEnabled(false)
    }

    override fun onViewAttached2() {
        retryLoad()
    }

    private fun retryLoad() {
        // The application instance supplies the context for the check. When offline, a dialog is
        // shown and the model is not called.
        if (isNetworkAvailable()) {
            view.setRefreshEnabled(true)
            model.refreshReservations()
        } else {
            view.showCancelDialog()
        }
    }

    override fun showCancelPolicy(
        reservation: UserReservationDomainModel,
        cancelAmendPolicyResponse: CancelAmendPolicyResponse
    ) {
        view.setAutoRenewEnabled(false)
        // If numberOfVehicles is null, the details view is skipped. A null isMultipleVehicle is
        // treated as false.
        cancelAmendPolicyResponse.numberOfVehicles?.toInt()?.let { nrOfVehicles ->
            val vehiclesAllowed = Reservation.getNrOfVehiclesAllowed(
                (cancelAmendPolicyResponse.isMultipleVehicle == true),
                nrOfVehicles
            )
            view.showReservationDetails(
                reservation,
                model.reservations,
                reservation.filteredVehicles,
                vehiclesAllowed
            )
        }
    }

    override fun showCancelSuccess() {
        hideLoading()
        view.showErrorDialog(R.string.autorenew_noreservations_title)
    }

    override fun showCancelMessage(message: String) {
        hideLoading()
        view.showErrorDialog(message)
    }

    override fun showAmendPolicy(cancelAmentPolicy: CancelAmendPolicyResponse) {
        // A null canCancel is handled like false and shows the snackbar.
        if (cancelAmentPolicy.canCancel == true) {
            showCancelPolicy(cancelAmentPolicy)
        } else {
            hideLoading()
            view.showSnackbarResId(R.string.amend_not_available)
        }
    }

    private fun showCancelPolicy(cancelAmendPolicy: CancelAmendPolicyResponse) {
        hideLoading()

        // With a fee, the dialog gets the formatted refund and the formatted fee. Without one, the
        // fee argument is null and a different string resource is used.
        if (hasCancellationFee(cancelAmendPolicy)) {
            val refundedAmount = cancelAmendPolicy.refundAmount
            val currency = PriceFormatter.resolveCurrency(cancelAmendPolicy.currencyCode)
            view.showPolicyDialog(
                cancelAmendPolicy,
                R.string.reservation_cancelfees_stating_refunds,
                PriceFormatter.format(refundedAmount, currency),
                PriceFormatter.format(
                    cancelAmendPolicy.cancellationFee,
                    PriceFormatter.resolveCurrency(cancelAmendPolicy.currencyCode)
                )
            )
        } else {
            view.showPolicyDialog(
                cancelAmendPolicy,
                R.string.reservation_amend_no_cancelfees_stating_refunds,
                PriceFormatter.format(
                    cancelAmendPolicy.refundAmount,
                    PriceFormatter.resolveCurrency(cancelAmendPolicy.currencyCode)
                ),
                null
            )
        }
    }

    override fun showAutoRenewResult(result: AutoRenewResponse) {
        // Only statusCode 2 counts as success, and it triggers a refresh instead of a dialog.
        if (isRenewSuccess(result)) {
            model.refreshReservations()
        } else {
            view.showErrorDialog(R.string.autorenew_noreservations_title)
        }
    }

    override fun showEmptyState() {
        hideLoading()
        view.showErrorDialog(R.string.redeem_no_reservations_description)
    }

    override fun showReservationsLoaded() {
        model.refreshReservations()
    }

    /**
     * Private overload that shows the renew dialog and then the list. It is reached only through
     * the public overload below.
     */
    private fun showReservations(reservations: List<UserReservationDomainModel>) {
        view.showRenewDialog()
        view.showReservationList(reservations)
    }

    override fun showReservations(reservations: List<UserReservationDomainModel>, isFinal: Boolean) {
        hideLoading()
        // Empty and final gives showRenewSuccess. For 3 items with isFinal true,
        // showNoReservations is called and then the list is shown. A non-final page shows only the
        // list.
        if (isEmptyAndFinal(reservations.size, isFinal)) {
            view.showRenewSuccess()
        } else {
            if (isFinal) {
                view.showNoReservations()
            }
            showReservations(reservations)
        }
    }

    override fun hideEmptyState() {
        // The snackbar is shown first, then a refresh is requested, and then the amend dialog
        // opens, without waiting for the refresh.
        view.showSnackbarResId(R.string.viewbookings_successfulcancellationtitle)
        model.refreshReservations()
        view.showAmendDialog()
    }

    private fun isNetworkAvailable() =
        NetworkUtils.isConnected(Indigo.getInstance())
}
