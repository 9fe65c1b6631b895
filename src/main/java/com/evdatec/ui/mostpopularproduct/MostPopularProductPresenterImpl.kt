/*
 * Mediates between the activity and the model. It turns user actions into reservation changes and
 * model results into view updates through the MostPopularProductView callbacks. Both exits set the
 * shared reservation's type to PARK_NOW before closing the screen: selectProduct stores times and
 * product, and onNoPopularRate records that no popular rate exists. Each view call is skipped when
 * the view is null.
 */
package com.evdatec.ui.mostpopularproduct

import com.evdatec.designsystem.view.button.ButtonState
import com.evdatec.domain.model.reservation.DisplayRateDomainModel
import com.evdatec.domain.model.reservation.ReservationType
import com.evdatec.manager.ReservationDialog
import utils.DateUtils

class MostPopularProductPresenterImpl(
    view: MostPopularProductBaseView,
    model: MostPopularProductPresenter,
    private val reservationManager: ReservationDialog,
) : MostPopularProductPresenter2(view, model), MostPopularProductView {
    override fun loadProducts() {
        view?.showLoading()
        // Hides any earlier error panel so that a retry starts clean before the model's request.
        view?.showRetryButton()
        model.loadProducts()
    }

    override fun selectProduct(parkingProduct: DisplayRateDomainModel) {
        reservationManager.setReservationType(ReservationType.PARK_NOW)
        // The parking times come from the product's ISO strings and are set before the product
        // itself.
        reservationManager.getReservation().setParkingTimes(
            DateUtils.parseIso("${parkingProduct.fromDateISO}"),
            DateUtils.parseIso("${parkingProduct.toDateISO}")
        )
        reservationManager.getReservation().setParkingProduct(parkingProduct)

        view?.hideContent()
    }

    override fun showProducts(products: List<DisplayRateDomainModel>) {
        view?.apply {
            hideLoading()
            updateProductList(products)
            // The button is enabled and clickable only when at least one product arrived. With
            // zero products it stays inert.
            setButtonState(
                ButtonState.ButtonStateBuilder()
                    .enabled(products.isNotEmpty())
                    .clickable(products.isNotEmpty())
                    .build()
            )
        }
    }

    /**
     * Handled like an empty result: the loading is hidden and the error panel with retry is shown.
     */
    override fun showError(error: String?) {
        view?.hideLoading()
        view?.showNoProducts()
    }

    override fun showEmptyState() {
        view?.hideLoading()
        view?.showNoProducts()
    }

    /**
     * The no-popular-product code shows no panel and goes straight to the same exit as the
     * other-products button.
     */
    override fun showGenericError() {
        view?.hideLoading()
        onNoPopularRate()
    }

    override fun onNoPopularRate() {
        reservationManager.setReservationType(ReservationType.PARK_NOW)
        // Records that no popular rate exists before the view finishes with result 1.
        reservationManager.getReservation().setMostPopularRateExist(false)
        view?.showContent()
    }
}
