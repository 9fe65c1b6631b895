/*
 * Declares the MVP contract for the instant park-now end-time screen, as four nested types. View
 * lists the screen operations the presenter drives. ModelOperations lists the data operations the
 * presenter calls. ModelActions lists the callbacks through which results reach the presenter.
 * UserActions is the presenter base, built on BasePresenter with a View and a ModelOperations.
 * User events enter through UserActions, which calls ModelOperations, and the matching
 * ModelActions callbacks then update the View.
 */
package com.evdatec.instant.canada.parknow.endtime

import org.threeten.bp.ZonedDateTime
import com.elvibex.simplemvp.MapCameraCallback
import com.elvibex.simplemvp.BasePresenter
import com.elvibex.simplemvp.Presenter
import com.elvibex.simplemvp.MvpView
import com.evdatec.data.dto.api.apierror.ApiException
import com.evdatec.data.dto.api.reservation.response.TimeIncrementResponse
import com.evdatec.designsystem.view.button.ButtonState
import com.evdatec.domain.model.parking.ParkingSelectionMode
import com.evdatec.domain.model.reservation.DisplayRateDomainModel
import com.evdatec.domain.model.reservation.ReservationType
import com.evdatec.model.reservation.Reservation

interface InstantParkingEndTimeSelectionContract {

    /**
     * Screen operations covering the end-time picker, the duration wheel, the price area, the done
     * button and navigation to other pages.
     */
    interface View : MvpView {

        /**
         * The presenter configures this once, with a 30-minute minimum, 365 future days and no
         * past days.
         */
        fun setupTimePicker(
            timeZoneId: String,
            minMinutes: Long,
            futureDays: Int,
            pastDays: Int,
        )

        /**
         * Receives the minimum and default start and end values for the picker, so it needs a
         * configured time picker first.
         */
        fun setMinimumDurationPickerValues(
            minFrom: ZonedDateTime,
            minTo: ZonedDateTime,
            defaultFrom: ZonedDateTime,
            defaultTo: ZonedDateTime,
        )

        /**
         * Returns nothing; the presenter calls it whenever park-until mode becomes active.
         */
        fun getDurationPickerTimes()

        fun setMode(mode: ParkingSelectionMode)

        fun showBottomButtonLayout()

        fun showInformationMessage()

        fun hidePriceProgressBar()

        fun showPriceProgressBar()

        fun showTimeIncrementsProgressBar()

        fun hideTimeIncrementsProgressBar()

        /**
         * Fills the wheel with the increments and marks selectedItem as the initial choice.
         */
        fun setTimeIncrementsOnWheel(incrementsList: ArrayList<TimeIncrementResponse>, selectedItem: TimeIncrementResponse)

        fun hideBottomButtonLayout()

        fun hideInformationMessage()

        fun hideProductPrice()

        fun setProductPrice(price: String)

        fun setProductName(name: String?)

        fun openGooglePlay(packageName: String)

        fun openProductPage(parkingType: ReservationType, productsJson: String?, locationId: String)

        fun openInstantParkingPreviewPage(locationId: String)

        fun openInstantAppDefaultPage(packageName: String)

        /**
         * Takes ready text; the Int overload below takes a string resource and is the fallback
         * when no mapped text exists.
         */
        fun showErrorMessage(message: String)

        fun showErrorMessage(messageRes: Int)

        /**
         * Used for the no-products state; the presenter hides it again before each new price
         * lookup.
         */
        fun showUIError(messageRes: Int)

        fun hideUIError()

        fun setupToolbar()

        fun showDurationAdjustedToCloseTime(time: String)

        fun showDurationIncreased()

        fun showDoneButtonState(state: ButtonState)

        /**
         * The presenter shows Next when several products came back and Select when exactly one
         * did.
         */
        fun setDoneButtonToNext()

        fun setDoneButtonToSelect()

        fun hideDuration()

        override fun handleOnBackPressed()
    }

    /**
     * Callbacks that deliver model results; failures come as overload pairs, with and without an
     * ApiException.
     */
    interface ModelActions : Presenter {
        fun onTimeIncrementsLoadingFailed()

        fun onReceivedParkingTimeIncrements(incrementsList: ArrayList<TimeIncrementResponse>, selectedItem: TimeIncrementResponse)

        fun onTimeIncrementsLoadingFailed(apiException: ApiException)

        fun onReceivedParkingProducts(products: List<DisplayRateDomainModel>)

        fun onFailedToGetRates()

        fun onFailedToGetRates(apiException: ApiException)

        fun onSavedDuration(parkingType: ReservationType)

        fun onTimeAdjusted(time: String)

        fun onTimeIncreased()

        fun onSavedProductDuration()

        fun onLocationDataReceived(data: Reservation)
    }

    /**
     * Data operations the presenter calls; it extends MapCameraCallback, so implementations
     * subclass that class.
     */
    abstract class ModelOperations : MapCameraCallback() {
        abstract fun setupStartTime()

        abstract fun loadData()

        abstract fun getParkingProducts()

        abstract fun getParkUntilProducts()

        abstract fun saveParkingProduct(product: DisplayRateDomainModel)

        abstract fun checkGPayAvailability()

        abstract fun saveReservationAsParkNow()

        abstract fun saveInitialReservationData(mode: ParkingSelectionMode)

        /**
         * Nullable, so a call may carry no increment.
         */
        abstract fun saveParkingDuration(timeIncrement: TimeIncrementResponse?)

        abstract fun saveReservationData(mode: ParkingSelectionMode)

        abstract fun saveParkUntil(toTime: ZonedDateTime)

        abstract fun clearReservation()

        abstract val appPackageName: String

        abstract val locationId: String?

        abstract fun setupLocationId(locationId: String?)

        abstract fun loadParkingTimeIncrements()

        /**
         * The presenter uses this zone to compute "now" for the picker defaults.
         */
        abstract val timeZoneId: String
    }

    /**
     * Presenter base: binds the View and ModelOperations pair and declares the handlers for user
     * input.
     */
    abstract class UserActions(view: View, model: ModelOperations) : BasePresenter<View, ModelOperations>(view, model) {

        abstract fun onTimeIncrementChosen(timeIncrement: TimeIncrementResponse)

        abstract fun onTimeChosen(toTime: ZonedDateTime)

        abstract fun onSelectButtonClick()

        abstract fun onNextButtonClick()

        abstract fun onDurationConfirmed()

        abstract fun onModeClick(mode: ParkingSelectionMode)

        abstract fun onClearReservation()

        abstract fun onDownloadAppClick()

        abstract fun onProductChosen()

        abstract fun setupData(locationId: String?)

        companion object {
            val TAG = UserActions::class.java.simpleName
        }
    }
}
