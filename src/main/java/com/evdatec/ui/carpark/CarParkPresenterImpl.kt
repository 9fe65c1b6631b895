/*
 * Forwards the page's clicks to the model and turns its results into view calls. onStart shows
 * what the car park already holds, then asks for details, which come back through showDetails or
 * hideDetailsSheet. Reserve, book, permit and directions clicks reuse other handlers.
 */
package com.evdatec.ui.carpark

import android.graphics.Bitmap
import com.evdatec.domain.model.carparkdata.CarParkDetails
import java.util.Locale

/**
 * A car park's page: shows the car park and its details, keeps it as a favourite or not, opens its
 * season ticket page, and hands it back to the map when chosen.
 */
class CarParkPresenterImpl(view: CarParkView, model: CarParkModel) :
    CarParkPresenter(view, model), CarParkDetailsSheetView {

    /**
     * The spinner is shown before loading so that either answer, showDetails or hideDetailsSheet,
     * can hide it.
     */
    override fun onStart() {
        super.onStart()
        val carPark = model.carPark
        view?.showCarParkInfo(carPark)
        view?.showCarParkName(carPark.name)
        carPark.address?.let { view?.showAddress(it) }
        view?.centerMapOn(carPark.position)
        // Either coordinate missing hides directions, since the geo link needs both.
        if (carPark.latitude == null || carPark.longitude == null) view?.hideDirections()
        view?.showLoading()
        model.loadCarParkData()
        model.logCarParkViewed()
    }

    override fun onFavouriteToggled(isSelected: Boolean) {
        if (isSelected) model.addToFavourites() else model.removeFromFavourites()
    }

    override fun onTabSelected(position: Int) {
        // Tab 0 shows details; every other index shows opening hours.
        if (position == 0) view?.showDetails() else view?.showOpeningHours()
    }

    override fun onReserveClick() = onSelectButtonClick()

    override fun onBookClick() = onSelectButtonClick()

    /**
     * Logs before close, because close finishes the page.
     */
    override fun onSelectButtonClick() {
        model.logSelectedFromInfo()
        view?.close()
    }

    override fun onPermitClick() = onSeasonTicketClick()

    override fun onSeasonTicketClick() {
        model.openSeasonTicket()
    }

    override fun onCallClick() {
        model.carParkDetails?.phone?.let { view?.showPhoneNumber(it) } ?: view?.showNavigationError()
    }

    override fun onDirectionsClick() = onNavigateClick()

    override fun onNavigateClick() {
        view?.showDirections()
    }

    override fun onPricesClick() {
        // With no details yet, an empty list is passed and the price text becomes empty.
        view?.showPriceList(model.carParkDetails?.prices.orEmpty())
    }

    override fun onShareClick() {
        model.carPark.address?.let { view?.showAddress(it) }
    }

    /**
     * Reloads the details without repeating onStart's static fields.
     */
    override fun onRefresh() {
        view?.showLoading()
        model.loadCarParkData()
    }

    // The model's answers.

    override fun showDetails(carParkDetailsDomainModel: CarParkDetails) {
        // The spinner goes first, so a successful load never leaves it over the details.
        view?.hideLoadingSpinner()
        view?.showCarParkDetails(carParkDetailsDomainModel, Locale.getDefault())
        view?.showDetails()
    }

    /**
     * With no details, both the spinner and the sheet go.
     */
    override fun hideDetailsSheet() {
        view?.hideLoadingSpinner()
        view?.hideBottomSheet()
    }

    override fun setBookButtonEnabled(enabled: Boolean) {
        view?.setFavoriteEnabled(enabled)
    }

    override fun showCarParkPhoto(bitmap: Bitmap) {
        view?.showCarParkImage(bitmap)
    }

    /** The season ticket is bought on the operator's site: its link is shown. */
    override fun showCarParkTitle(title: String) {
        view?.showWarning(title)
    }

    override fun showDetailsSheet() {
        view?.showDetails()
    }
}
