/*
 * Declares the MVP contract for the rate-selection screen. The activity implements View and calls
 * ViewActions on user input. The presenter extends ViewActions and drives a ModelOperations.
 * ModelActions is the callback set through which model outcomes reach the presenter. BasePresenter
 * ties one View and one ModelOperations into each ViewActions instance.
 */
package com.evdatec.instant.canada.parknow.product

import com.elvibex.simplemvp.MapCameraCallback
import com.elvibex.simplemvp.BasePresenter
import com.elvibex.simplemvp.MvpView
import com.elvibex.simplemvp.Presenter
import com.evdatec.data.dto.api.apierror.ApiException
import com.evdatec.designsystem.view.button.ButtonState
import com.evdatec.domain.model.reservation.DisplayRateDomainModel
import com.evdatec.domain.model.reservation.ReservationType
import com.evdatec.model.reservation.Reservation

interface InstantProductSelectionContract {
    // region Model
    abstract class ModelOperations : MapCameraCallback() {
        /**
         * All requests except isUserLoggedIn return nothing, so the ModelActions callbacks are the
         * only way a result is sent back in this contract.
         */
        abstract fun getParkingProducts()
        abstract fun checkProductLeanInTime(product: DisplayRateDomainModel)
        abstract fun checkProductAdjustmentTime()
        abstract fun isUserLoggedIn(): Boolean
        abstract fun setParkingProduct(product: DisplayRateDomainModel)
        abstract fun subscribeToWaitingList(product: DisplayRateDomainModel)
        abstract fun setAutoRenewEnabled(isEnabled: Boolean)
        /**
         * reservation and locationId may be null, for example when the car park id extra is
         * missing. reservationType is always set, because the activity falls back to PARK_NOW.
         */
        abstract val reservation: Reservation?
        abstract val locationId: String?
        abstract val reservationType: ReservationType
    }

    interface ModelActions : Presenter {
        fun onProductLeanInTimeCorrect(product: DisplayRateDomainModel)

        fun onParkingLocationNotSelected()

        /**
         * Three failure paths: one with the API's exception, one without details, and one for
         * network failures.
         */
        fun onApiRequestFailed(e: ApiException)

        fun onApiRequestFailed()

        fun onApiRequestNetworkFailed()

        /**
         * The time string here is the same kind of value that showDurationAdjustedToCloseTime puts
         * into its message.
         */
        fun onTimeAdjusted(parkingUpToTime: String)

        fun onTimeIncreased()

        fun onTimeNotChanged()
        /**
         * selectedRateId is nullable, so a product list can arrive with nothing preselected.
         */
        fun onReceivedProducts(products: List<DisplayRateDomainModel>, selectedRateId: String?)
        fun onFailedToGetRates()
        fun onAddToWaitingListSuccess()
    }

    // endregion
    // region View
    interface View: MvpView {
        override fun handleOnBackPressed()

        fun closeView()

        fun showProgressBar()

        fun hideProgressBar()

        fun showErrorNoRatesAvailable()

        fun setDisplayRates(displayRates: List<DisplayRateDomainModel>)

        fun showErrorMessage(messageRes: Int)

        /**
         * Overloads showErrorMessage for text that does not come from a resource id.
         */
        fun showErrorMessage(messageRes: String)

        fun showInfoMessage(messageRes: Int)
        /**
         * These set the result that the launching screen receives when this one finishes.
         */
        fun setResultOk()
        fun setResultCanceled()
        fun setSelectedProduct(rateId: String)

        fun showConfirmButtonState(buttonState: ButtonState)

        fun openMyActivityPage()

        fun showDurationIncreased()

        fun showDurationAdjustedToCloseTime(parkingUpToTime: String)
        fun showChooseAutoRenewDialog()
        fun showWaitingListDialog()
        fun dismissAddToWaitingListDialog()
    }

    // endregion
    // region Presenter
    abstract class ViewActions(view: View, model: ModelOperations) :
        BasePresenter<View, ModelOperations>(
            view,
            model
        ) {
        internal abstract fun onDurationConfirmed()

        /**
         * Nullable because the list adapter may have no selected product when confirm or the
         * waiting-list yes button is pressed.
         */
        internal abstract fun onRateConfirmed(product: DisplayRateDomainModel?)

        internal abstract fun onAutoRenewChosen(accept: Boolean)

        internal abstract fun onRateChosen(product: DisplayRateDomainModel)

        internal abstract fun onAddToWaitingListDialogPositive(product: DisplayRateDomainModel?)

        internal abstract fun onAddToWaitingListDialogNegative()

        companion object {
            // Passed by the activity to setupPresenter together with the view's own TAG.
            val TAG: String = ViewActions::class.java.getSimpleName()
        }
    }
}
