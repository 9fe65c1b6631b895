/*
 * Drives the product chooser screen: it asks the model for products, shows the result and routes a
 * confirmed product through the prepaid, waiting-list, auto-renew and time-adjustment branches.
 * The confirm button moves between three states: disabled when no rate can be picked, loading
 * while a confirmation runs, and enabled once a rate is chosen or a request fails. Model callbacks
 * (products received, API failures, time changes, cancellations) come back into this class, which
 * turns them into view updates. Every view call is null-safe, so a callback that arrives after the
 * view is gone changes no UI.
 */
package com.evdatec.ui.reservation.productchooser

import com.evdatec.R
import com.evdatec.data.dto.api.apierror.ApiException
import com.evdatec.designsystem.view.button.ButtonState
import com.evdatec.domain.model.reservation.DisplayRateDomainModel
import com.evdatec.domain.model.reservation.UpSellProductDomainModel
import errors.ApiErrorMapper

class ProductChooserPresenterImpl(
    view: ProductChooserActivityView,
    model: ProductChooserPresenter
) : ProductChooserPresenter2(view, model),
    ProductChooserView {
    /**
     * The progress bar shown here is hidden again by onReceivedProducts or by one of the failure
     * callbacks.
     */
    override fun onViewCreated() {
        view?.showProgressBar()
        model.getParkingProducts()
        view?.showRequiredDuration(model.getDurationMinutes())
    }

    /**
     * The duration is applied before the product is chosen, and only then is the confirm button
     * enabled.
     */
    override fun onProductClicked(product: DisplayRateDomainModel, duration: Int?) {
        model.applyDuration(duration)
        model.chooseProduct(product)
        enableRateSelectButton()
    }

    /**
     * The branches are checked in order, so a prepaid card never reaches the waiting-list check. A
     * null product gives the generic error with the button enabled again.
     */
    override fun confirmProduct(product: DisplayRateDomainModel?) {
        if (product != null) {
            model.chooseProduct(product)
            // The button stays loading until a later callback, such as a failure or onCancelled,
            // enables it again.
            setRateSelectButtonLoading()

            when {
                product.isPrepaidCard() -> onProductLeanInTimeCorrect(product)
                model.isWaitingListRequired(product) -> {
                    // Without a view the selection cannot be shown, so it is treated as an error
                    view?.let {
                        it.showProgressBar()
                        it.showSelectedProduct(model.mapToParcel(product))
                    } ?: onGenericError()
                }

                else -> {
                    // The product check is requested before the duration increase, and neither
                    // result is handled here.
                    model.checkProductLeanInTime(product)
                    model.increaseDuration()
                }
            }
        } else {
            onGenericError()
        }
    }

    override fun loadDefaultProducts() {
        model.loadProducts()
        model.increaseDuration()
    }

    override fun selectUpSellProduct(upSellProductModel: UpSellProductDomainModel) {
        model.selectUpSellProduct(upSellProductModel)
    }

    override fun onAddToWaitingListSuccess() {
        view?.hideProgressBar()
        view?.showInfoMessage(R.string.product_chooser_view_add_to_waitinglist_success)
        view?.openMyActivityPage()
    }

    /**
     * If the mapper returns a blank message, such as "" or "  ", the generic text is shown
     * instead.
     */
    override fun onApiRequestFailed(apiException: ApiException) {
        enableRateSelectButton()
        view?.hideProgressBar()
        val message = ApiErrorMapper.getMessage(apiException)

        if (message.isBlank()) {
            showGenericError()
        } else {
            view?.showErrorMessage(message)
        }
    }

    override fun onApiRequestNetworkFailed() {
        enableRateSelectButton()
        view?.hideProgressBar()
        view?.showErrorMessage(R.string.api_request_failed_network_problem_message)
    }

    override fun onFailedToGetRates() {
        // The button is disabled rather than enabled because there is no rate left to confirm.
        disableRateSelectButton()
        view?.hideProgressBar()
        view?.showErrorNoRatesAvailable()
    }

    override fun onParkingLocationNotSelected() {
        showGenericError()
        view?.setResultCanceled()
        view?.closeView()
    }

    /**
     * A waiting-list product always asks for confirmation, even if it could auto-renew. For
     * example, with no waiting list, isProductAvailable false and isAutoRenewPossible true, the
     * product is stored and the user picks auto-renew in the dialog. When both checks are true,
     * auto-renew is turned on without asking.
     */
    override fun onProductLeanInTimeCorrect(selectedProduct: DisplayRateDomainModel) {
        when {
            selectedProduct.isWaitingList() -> askWaitingListConfirmation()
            canAutoRenew(selectedProduct) -> {
                setProductForReservation(selectedProduct)
                model.setAutoRenewEnabled(true)
                model.checkProductAdjustmentTime()
            }

            selectedProduct.isAutoRenewPossible(model.getReservationType()) -> {
                setProductForReservation(selectedProduct)
                view?.showChooseAutoRenewDialog()
            }

            else -> {
                setProductForReservation(selectedProduct)
                model.checkProductAdjustmentTime()
            }
        }
    }

    override fun onReceivedProducts(productList: List<DisplayRateDomainModel>, defaultRate: String?) {
        // The button starts disabled and is enabled only when the default rate is found in a
        // non-empty list.
        disableRateSelectButton()
        view?.hideProgressBar()

        if (productList.isEmpty()) {
            view?.showErrorNoRatesAvailable()
        } else {
            highlightSelectedRate(productList, defaultRate)
        }
    }

    override fun onTimeAdjusted(parkingUpToTime: String) {
        view?.showDurationAdjustedToCloseTime(parkingUpToTime)
    }

    override fun onTimeIncreased() {
        view?.showDurationIncreased()
    }

    /**
     * When the time is left unchanged, the screen closes with an OK result through reload.
     */
    override fun onTimeNotChanged() {
        reload()
    }

    override fun onCancelled() {
        enableRateSelectButton()
        view?.hideProgressBar()
    }

    override fun onWaitingListCancelled() {
        view?.dismissAddToWaitingListDialog()
        enableRateSelectButton()
        model.dismissWaitingListDialog()
    }

    /**
     * model.confirmProduct() is called in both branches, including after the generic error for a
     * null product.
     */
    override fun joinWaitingList(product: DisplayRateDomainModel?) {
        if (product != null) {
            view?.showProgressBar()
            setProductForReservation(product)
            model.subscribeToWaitingList(product)
        } else {
            onGenericError()
        }

        model.confirmProduct()
    }

    /**
     * Turning auto-renew on stretches the duration to the close time, while turning it off fetches
     * the rates again. The adjustment-time check runs in both cases.
     */
    override fun onAutoRenewSelected(isAutoRenewEnabled: Boolean) {
        model.setAutoRenewEnabled(isAutoRenewEnabled)

        if (isAutoRenewEnabled) {
            model.adjustDurationToCloseTime()
        } else {
            model.fetchRates()
        }

        model.checkProductAdjustmentTime()
    }

    override fun reload() {
        view?.setResultOk()
        view?.closeView()
    }

    override fun onApiRequestFailed() {
        enableRateSelectButton()
        view?.hideProgressBar()
        showGenericError()
    }

    /**
     * With defaultRate "A" and rates A and B, rate A is passed as selected and the button is
     * enabled. With no match, null is passed and the button stays disabled from
     * onReceivedProducts.
     */
    private fun highlightSelectedRate(products: List<DisplayRateDomainModel>, defaultRate: String?) {
        view?.run {
            val isSelectedProductPresent = isSelectedProductInProductList(products, defaultRate)

            when {
                isSelectedProductPresent -> {
                    val selectedProduct = products.find { it.rateId == defaultRate }
                    showUpSellProducts(products, selectedProduct)
                    enableRateSelectButton()
                }

                else -> showUpSellProducts(products, null)
            }
        }
    }

    private fun disableRateSelectButton() {
        view?.showConfirmButtonState(
            ButtonState.ButtonStateBuilder()
                .enabled(false)
                .loading(false)
                .build()
        )
    }

    private fun enableRateSelectButton() {
        view?.showConfirmButtonState(
            ButtonState.ButtonStateBuilder()
                .enabled(true)
                .loading(false)
                .build()
        )
    }

    private fun isSelectedProductInProductList(products: List<DisplayRateDomainModel>, productID: String?): Boolean {
        return products.any { it.rateId == productID }
    }

    private fun onGenericError() {
        enableRateSelectButton()
        showGenericError()
    }

    private fun setProductForReservation(product: DisplayRateDomainModel) {
        model.setParkingProduct(product)
    }

    /**
     * Only loading is set here, and enabled is left to the builder.
     */
    private fun setRateSelectButtonLoading() {
        view?.showConfirmButtonState(
            ButtonState.ButtonStateBuilder()
                .loading(true)
                .build()
        )
    }

    private fun showGenericError() {
        view?.showErrorMessage(R.string.api_error_message_something_went_wrong)
    }

    private fun askWaitingListConfirmation() {
        // A user who is not logged in gets an error message instead of the waiting-list dialog.
        when (model.isUserLoggedIn()) {
            false -> view?.showErrorMessage(R.string.product_choose_waitinglist_not_logged_in)
            true -> view?.showWaitingListDialog()
        }
    }

    private fun canAutoRenew(product: DisplayRateDomainModel): Boolean {
        // Both checks must hold. If only isAutoRenewPossible is true, onProductLeanInTimeCorrect
        // shows the auto-renew dialog instead.
        return model.isProductAvailable() && product.isAutoRenewPossible(model.getReservationType())
    }
}
