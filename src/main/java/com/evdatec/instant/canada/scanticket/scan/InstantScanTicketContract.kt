/*
 * Defines the contract for the instant ticket-scanning screen: the view operations the presenter
 * drives, the screen events it answers, the model operations it calls and the callbacks the model
 * sends back. The presenter side is split in two. UserActions is built from a view and a model and
 * takes screen events, while ModelActions carries model results back. Location loading starts with
 * updateCarParkId followed by fetchLocationData, and its result returns through
 * onFetchLocationSuccess or onFetchLocationFailure. A ticket number then travels through
 * setUserTicketNumber to onUserTicketNumberSet.
 */
package com.evdatec.instant.canada.scanticket.scan

import com.elvibex.simplemvp.MapCameraCallback
import com.elvibex.simplemvp.BasePresenter
import com.elvibex.simplemvp.Presenter
import com.elvibex.simplemvp.MvpView
import com.evdatec.designsystem.view.button.ButtonState

interface InstantScanTicketContract {

    /**
     * Screen operations the presenter calls. Progress is shown either as a general loading state
     * or, for manual entry, through setAddButtonState.
     */
    interface View : MvpView {

        fun hideLoading()

        fun setupToolbarTitle(locationName: String)

        fun showFetchLocationError()

        fun checkCameraPermission()

        fun checkCameraPermissionForced()

        fun cameraPermissionDenied()

        fun cameraPermissionGranted()

        fun openGooglePlay(packageName: String)

        fun openInstantAppDefaultPage(packageName: String)

        fun closeView()

        fun showLoading()

        fun startScanning()

        fun resumeScanning()

        fun setAddButtonState(state: ButtonState)

        fun openTicketPage(extraData: String, locationName: String?, carParkId: String?)

        override fun handleOnBackPressed()
    }

    /**
     * Presenter base that passes the view and model to BasePresenter and declares every event the
     * screen forwards.
     */
    abstract class UserActions(view: View, model: ModelOperations) : BasePresenter<View, ModelOperations>(view, model) {

        abstract fun onTicketNumberSubmitted(ticketNumber: String)

        abstract fun onTicketNumberScanned(ticketNumber: String)

        abstract fun setupData(carParkId: String?)

        abstract fun onEnableCameraClicked()

        abstract fun onCloseButtonClicked()

        abstract fun onScannerAdded()

        abstract fun onRetryButtonClicked()

        abstract fun onDownloadAppButtonClicked()

        abstract fun onCameraPermissionGranted()

        abstract fun onCameraPermissionDenied()

        abstract fun onExitButtonClicked()

        abstract fun onManualEntryEnabled()

        abstract fun onManualEntryDisabled()

        companion object {
            // Class simple name, usable as a log tag.
            val TAG = UserActions::class.java.simpleName
        }
    }

    /**
     * Model side of the screen. fetchLocationData works from the id given to updateCarParkId, so
     * that call must come first.
     */
    abstract class ModelOperations : MapCameraCallback() {

        abstract fun fetchLocationData()

        abstract fun updateCarParkId(carParkId: String?)

        abstract fun setUserTicketNumber(ticketNumber: String)

        abstract fun getAppPackageName(): String

        abstract fun getManualEntryState(): Boolean

        abstract fun setManualEntryState(state: Boolean)
    }

    /**
     * Callbacks through which the model reports results to its presenter.
     */
    interface ModelActions : Presenter {

        fun onFetchLocationSuccess(locationName: String)

        fun onFetchLocationFailure()

        fun onUserTicketNumberSet(ticketNumber: String, locationName: String, locationId: String)
    }
}
