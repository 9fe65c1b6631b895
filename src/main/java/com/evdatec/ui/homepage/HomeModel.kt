package com.evdatec.ui.homepage

import android.location.Location
import com.elvibex.simplemvp.MapCameraCallback
import com.evdatec.domain.model.carparkdata.CarPark

/**
 * The home page's data: the account's reservations and recent parking, nearby car parks, the
 * satisfaction survey and the page's analytics. The home presenter asks for these under the other
 * names below, each paired with the step it starts.
 */
abstract class HomeModel : MapCameraCallback() {

    protected val presenter: HomepageView2
        @JvmName("homePresenter") get() = getPresenter() as HomepageView2

    abstract fun loadCarPark(carParkId: String)
    abstract fun selectCarPark(carPark: CarPark)
    abstract fun showCarParkInfo(carPark: CarPark)
    abstract fun searchNearbyCarParks(location: Location, locationSearchCountriesParameter: String)
    abstract fun loadParkAgain()
    abstract fun loadPreviousProducts()
    abstract fun loadReservations()
    abstract fun checkNpsSurvey()
    abstract fun trackRepeatPurchase()
    abstract fun trackParkNow()
    abstract fun trackSearch()
    abstract fun cancelAll()
    abstract fun submitRating(rating: Int?, ratingText: String?)

    /** The page's delayed first load. */
    fun loadData() = loadReservations()

    /** Once per attach: the survey check. */
    fun startRefresh() = checkNpsSurvey()

    /** Every minute while shown: the recent parking (the last purchase's car park). */
    fun refresh() = loadParkAgain()

    fun fetchNearbyCarParks(location: Location, countries: String) = searchNearbyCarParks(location, countries)

    fun loadCarParkDetails(carPark: CarPark) = showCarParkInfo(carPark)

    /** Park again: the last purchase's products, which then open the purchase screen. */
    fun prepareParkAgain() = loadPreviousProducts()

    fun startParkAgain() = trackRepeatPurchase()

    fun startParkingFlow() = trackSearch()

    fun startSession() = trackParkNow()

    fun submitNps(score: Int?, comment: String?) = submitRating(score, comment)

    fun cancelPending() = cancelAll()
}
