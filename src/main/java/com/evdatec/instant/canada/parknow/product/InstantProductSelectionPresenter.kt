/*
 * Drives the instant parking product selection screen: on resume it shows a spinner and asks the
 * model for products, then fills the rate list and sets the confirm button's state from the
 * model's callbacks. Confirming a rate runs a chain: the lean-in time check (skipped for prepaid
 * cards), then a waiting-list dialog, an auto-renew dialog or the adjustment-time check. The
 * unchanged-time outcome of that chain closes the view with an OK result. Each API failure path
 * hides the progress bar, re-enables the confirm button and shows an error, and the product chosen
 * for the reservation is stored on the model rather than here.
 */
package com.evdatec.instant.canada.parknow.product

import com.evdatec.R
import errors.ApiErrorMapper
import com.evdatec.data.dto.api.apierror.ApiException
import com.evdatec.designsystem.view.button.ButtonState
import com.evdatec.domain.model.reservation.DisplayRateDomainModel

class InstantProductSelectionPresenter(view: InstantProductSelectionContract.View,
                                       model: InstantProductSelectionContract.ModelOperations)
    : InstantProductSelectionContract.ViewActions(view, model), InstantProductSelectionContract.ModelActions {

    /**
     * Runs on every resume, so products are reloaded and the spinner shown each time the screen
     * returns; onReceivedProducts or a failure callback hides it.
     */
    override fun onResume() {
        super.onResume()
        view?.showProgressBar()
        model.getParkingProducts()
    }

    override fun onTimeAdjusted(parkingUpToTime: String) {
        view?.showDurationAdjustedToCloseTime(parkingUpToTime)
    }

    override fun onTimeIncreased() {
        view?.showDurationIncreased()
    }

    /**
     * Only the unchanged case closes the screen; the adjusted and increased cases above just
     * inform the view.
     */
    override fun onTimeNotChanged() {
        onDurationConfirmed()
    }

    override fun onAutoRenewChosen(isEnabled: Boolean) {
        model.setAutoRenewEnabled(isEnabled)
        // Continues at the same adjustment check that the non-auto-renew branch of
        // onProductLeanInTimeCorrect reaches directly.
        model.checkProductAdjustmentTime()
    }

    override fun onDurationConfirmed() {
        view?.setResultOk()
        view?.closeView()
    }

    override fun onApiRequestFailed() {
        enableRateSelectButton()
        view?.hideProgressBar()
        showGenericError()
    }

    override fun onApiRequestFailed(apiException: ApiException) {
        enableRateSelectButton()
        view?.hideProgressBar()
        // A blank mapped message falls back to the generic error string; otherwise the mapped text
        // is shown as is.
        val map = ApiErrorMapper.map(apiException)

        if (map.isBlank()) {
            showGenericError()
        } else {
            view?.showErrorMessage(map)
        }
    }

    override fun onApiRequestNetworkFailed() {
        enableRateSelectButton()
        view?.hideProgressBar()
        view?.showErrorMessage(R.string.network_error)
    }

    override fun onReceivedProducts(productList: List<DisplayRateDomainModel>, productId: String?) {
        // The button starts disabled and is enabled only when the given productId matches a
        // received rateId. For example, productId "A" with rates "A" and "B" preselects "A" and
        // enables it, while productId "C" preselects nothing and leaves it disabled until
        // onRateChosen.
        disableRateSelectButton()
        view?.hideProgressBar()
        if (productList.isEmpty()) {
            view?.showErrorNoRatesAvailable()
        } else {
            if (isSelectedProductInProductList(productList, productId)) {
                setSelectedProduct(productId)
                enableRateSelectButton()
            }
            view?.setDisplayRates(productList)
        }
    }

    override fun onFailedToGetRates() {
        disableRateSelectButton()
        view?.hideProgressBar()
        // Uses the same message as an empty product list.
        view?.showErrorNoRatesAvailable()
    }

    /**
     * The waiting-list check wins over auto-renew; in both other branches the product is stored on
     * the model before the dialog or check.
     */
    override fun onProductLeanInTimeCorrect(selectedProduct: DisplayRateDomainModel) {
        if (selectedProduct.isWaitingList()) {
            askWaitingListConfirmation()
        } else {
            if (selectedProduct.isAutoRenewPossible(model.reservationType)) {
                setProductForReservation(selectedProduct)
                view?.showChooseAutoRenewDialog()
            } else {
                setProductForReservation(selectedProduct)
                model.checkProductAdjustmentTime()
            }
        }
    }

    /**
     * A null product counts as a generic error and the button is re-enabled, since onRateConfirmed
     * left it loading.
     */
    override fun onAddToWaitingListDialogPositive(selectedProduct: DisplayRateDomainModel?) {
        selectedProduct?.let {
            view?.showProgressBar()
            setProductForReservation(selectedProduct)
            model.subscribeToWaitingList(selectedProduct)
        } ?: run {
            onGenericError()
        }
    }

    /**
     * Hides the spinner shown in onAddToWaitingListDialogPositive.
     */
    override fun onAddToWaitingListSuccess() {
        view?.hideProgressBar()
        view?.showInfoMessage(R.string.redprk_waiting_list_subscribed)
        view?.openMyActivityPage()
    }

    override fun onAddToWaitingListDialogNegative() {
        view?.dismissAddToWaitingListDialog()
        // Restores the button from the loading state set in onRateConfirmed.
        enableRateSelectButton()
    }

    /**
     * Without a location the screen closes with a canceled result after the error is shown.
     */
    override fun onParkingLocationNotSelected() {
        showGenericError()
        view?.setResultCanceled()
        view?.closeView()
    }

    override fun onRateChosen(product: DisplayRateDomainModel) {
        enableRateSelectButton()
    }

    public override fun onRateConfirmed(selectedProduct: DisplayRateDomainModel?) {
        selectedProduct?.let {
            // Every later path either ends the screen or resets the button via enable or disable.
            setRateSelectButtonLoading()
            if (selectedProduct.isPrepaidCard()) {
                //Do not check probation time for the places that are registered as prepaid card
                onProductLeanInTimeCorrect(selectedProduct)
            } else {
                model.checkProductLeanInTime(selectedProduct)
            }
        } ?: run {
            onGenericError()
        }
    }

    private fun onGenericError() {
        enableRateSelectButton()
        showGenericError()
    }

    private fun disableRateSelectButton() {
        view?.showConfirmButtonState(ButtonState.ButtonStateBuilder().setEnabled(false).setLoading(false).build())
    }

    private fun enableRateSelectButton() {
        view?.showConfirmButtonState(ButtonState.ButtonStateBuilder().setEnabled(true).setLoading(false).build())
    }

    private fun setRateSelectButtonLoading() {
        view?.showConfirmButtonState(ButtonState.ButtonStateBuilder().setLoading(true).build())
    }

    private fun setSelectedProduct(productId: String?) {
        productId?.let {
            view?.setSelectedProduct(it)
        }
    }

    private fun isSelectedProductInProductList(products: List<DisplayRateDomainModel>, productId: String?): Boolean {
        // Matches by rateId; an empty list gives false.
        return products.any { product -> product.rateId == productId }
    }

    private fun showGenericError() {
        view?.showErrorMessage(R.string.redprk_generic_error)
    }

    private fun askWaitingListConfirmation() {
        // Joining the waiting list requires a logged-in user; otherwise the button is re-enabled
        // and an error shown instead of the dialog.
        if (!model.isUserLoggedIn()) {
            enableRateSelectButton()
            view?.showErrorMessage(R.string.redprk_generic_error_user_not_logged_in)
        } else {
            view?.showWaitingListDialog()
        }
    }

    private fun setProductForReservation(selectedProduct: DisplayRateDomainModel) {
        model.setParkingProduct(selectedProduct)
    }
}
