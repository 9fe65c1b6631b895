/*
 * Declares the user actions a car park screen's presenter must handle, binding the presenter base
 * to CarParkView and CarParkModel. Each tap, tab change or refresh maps to one abstract method.
 */
package com.evdatec.ui.carpark

import com.elvibex.simplemvp.BasePresenter
abstract class CarParkPresenter(view: CarParkView, model: CarParkModel) :
    BasePresenter<CarParkView, CarParkModel>(view, model) {

    abstract fun onFavouriteToggled(isSelected: Boolean)

    abstract fun onTabSelected(position: Int)

    abstract fun onReserveClick()

    abstract fun onBookClick()

    abstract fun onPermitClick()

    abstract fun onCallClick()

    abstract fun onSeasonTicketClick()

    abstract fun onDirectionsClick()

    abstract fun onPricesClick()

    abstract fun onShareClick()

    abstract fun onNavigateClick()

    abstract fun onSelectButtonClick()

    abstract fun onRefresh()

    companion object {
        // The class's simple name, used as a log tag.
        val TAG = CarParkPresenter::class.java.simpleName
    }
}
