/*
 * Maps screen events to model calls and model results to view updates. Setup either opens the
 * instant app default page when no car park id arrives, or stores the id and starts the location
 * fetch that ends in onFetchLocationSuccess or onFetchLocationFailure. A submitted or scanned
 * ticket number goes to the model, which answers with onUserTicketNumberSet. The manual-entry flag
 * kept in the model decides whether the add button or the general loading indicator is cleared
 * before the ticket page opens.
 */
package com.evdatec.instant.canada.scanticket.scan

import com.evdatec.designsystem.view.button.ButtonState
import com.evdatec.instant.canada.scanticket.scan.InstantScanTicketContract.ModelOperations
import com.evdatec.instant.canada.scanticket.scan.InstantScanTicketContract.View

class InstantScanTicketPresenter(
    view: View,
    model: ModelOperations,
) : InstantScanTicketContract.UserActions(view, model), InstantScanTicketContract.ModelActions {

    override fun setupData(carParkId: String?) {
        // With no car park id there is nothing to fetch, so the user is sent to the app's default
        // page instead.
        if (carParkId == null) {
            view?.openInstantAppDefaultPage(model.getAppPackageName())
        } else {
            model.let {
                // The id must be stored before fetchLocationData, which reads it and reports
                // failure when it is null.
                it.updateCarParkId(carParkId)
                it.fetchLocationData()
            }

            view?.showLoading()
        }
    }

    override fun onEnableCameraClicked() {
        view?.checkCameraPermissionForced()
    }

    override fun onCloseButtonClicked() {
        view?.closeView()
    }

    override fun onScannerAdded() {
        view?.startScanning()
    }

    override fun onRetryButtonClicked() {
        // Retry reuses the car park id stored by setupData.
        view?.showLoading()
        model.fetchLocationData()
    }

    override fun onFetchLocationSuccess(locationName: String) {
        view?.run {
            hideLoading()
            setupToolbarTitle(locationName)
        }
    }

    override fun onFetchLocationFailure() {
        view?.run {
            hideLoading()
            showFetchLocationError()
        }
    }

    override fun onDownloadAppButtonClicked() {
        view?.openGooglePlay(model.getAppPackageName())
    }

    override fun onCameraPermissionGranted() {
        view?.cameraPermissionGranted()
    }

    override fun onCameraPermissionDenied() {
        view?.cameraPermissionDenied()
    }

    override fun onExitButtonClicked() {
        view?.closeView()
    }

    override fun onTicketNumberSubmitted(ticketNumber: String) {
        // Manual entry shows progress on the add button, which stays disabled while loading.
        showButtonStateLoading()
        model.setUserTicketNumber(ticketNumber)
    }

    override fun onTicketNumberScanned(ticketNumber: String) {
        // Scanning uses the general loading indicator instead of the button.
        view?.showLoading()
        model.setUserTicketNumber(ticketNumber)
    }

    override fun onUserTicketNumberSet(ticketNumber: String, locationName: String, locationId: String) {
        // Clears whichever indicator the matching entry path started: manual entry resets the
        // button, while scanning hides the loading state.
        if (model.getManualEntryState()) {
            showButtonStateRegular()
        } else {
            view?.hideLoading()
        }

        view?.openTicketPage(
            extraData = ticketNumber,
            locationName = locationName,
            carParkId = locationId,
        )
    }

    override fun onManualEntryEnabled() {
        model.setManualEntryState(true)
    }

    override fun onManualEntryDisabled() {
        model.setManualEntryState(false)
    }

    /**
     * Enabled and not loading: the button's idle state once a manual submission has been handled.
     */
    private fun showButtonStateRegular() {
        view?.setAddButtonState(
            ButtonState.ButtonStateBuilder()
                .enabled(true)
                .loading(false)
                .build(),
        )
    }

    private fun showButtonStateLoading() {
        view?.setAddButtonState(
            ButtonState.ButtonStateBuilder()
                .enabled(false)
                .loading(true)
                .build(),
        )
    }

}
