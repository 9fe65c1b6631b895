/*
 * Drives the subscription products screen. It stores a chosen parking time and asks the model for
 * rates on a background coroutine. When the model's callbacks arrive, it renders rates, promo
 * results and errors on the main thread. Rate clicks are gated on login: the clicked rate is held
 * in selectedRate or waitListRate so the flow can resume once onIntentionSelected reports the
 * login intention. reserveDirectly picks between the rate details view and the full subscription
 * summary.
 */
package com.evdatec.ui.subscriptionproducts

import utils.DateUtils
import com.evdatec.domain.model.reservation.ParkingTime
import com.evdatec.domain.model.subscription.SubscriptionRateDomainModel
import com.evdatec.domain.model.subscription.SubscriptionRateHeaderDomainModel
import com.evdatec.model.subscription.SubscriptionCarPark
import util.datetime.DateRangeFormatter
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class SubscriptionProductsPresenter3(
    view: SubscriptionProductsView,
    model: SubscriptionProductsPresenter
) : BaseSubscriptionProductsPresenter(view, model),
    SubscriptionProductsErrorView {

    /**
     * Last time passed to storeParkingTime; rate requests, the summary and rate date validation
     * all read it.
     */
    private var parkingTime: ParkingTime? = null
    /**
     * Most recent list from onRatesLoaded; clearRates empties it before a fresh load.
     */
    private var rates: List<SubscriptionRateDomainModel> = emptyList()
    /**
     * Set by onReserveRate before the login check, so a RESERVATION intention after login can
     * still use it.
     */
    private var selectedRate: SubscriptionRateDomainModel? = null
    private var waitListRate: SubscriptionRateDomainModel? = null
    /**
     * Copied from isReservationFlow; when true, showParkingTime does nothing and a reservation
     * shows rate details instead of the summary.
     */
    private var reserveDirectly: Boolean = false
    /**
     * Read when requestRates' coroutine runs, so a code set by applyPromoCode goes out with every
     * later request.
     */
    private var promoCode: String? = null
    /**
     * Parent only of onRateDateSelected's coroutines; the other launches here use standalone
     * scopes that cancelJobs does not reach.
     */
    private val supervisorJob = SupervisorJob()

    /**
     * Promo feedback appears only when rates exist and a code was sent. Example: code "SUMMER"
     * with one rate whose promoCode matches gives showPromoApplied; an empty code always counts as
     * not found; a null code shows neither message.
     */
    private fun handleRatesResult(
        rates: List<SubscriptionRateDomainModel>,
        promoCode: String?
    ) {
        view?.hideRateCards()
        if (rates.isNotEmpty()) {
            view?.showRateSelection()
            if (promoCode != null) {
                val hasPromoCode = promoCode.isNotEmpty() && rates.find {
                    it.promoCode == promoCode
                } != null
                if (hasPromoCode) {
                    showPromoApplied(promoCode)
                } else {
                    showPromoNotFound()
                }
            }
        } else {
            view?.showNoRates()
        }
    }

    fun showPromoNotFound() {
        view?.setSpecialRateStateError()
    }

    fun showPromoApplied(promoCode: String) {
        view?.hideKeyboard()
        view?.showSpecialRateMessage(promoCode)
    }

    override fun onApiRequestNetworkFailed() {
        // Model callbacks may arrive off the main thread, so each one switches to Dispatchers.Main
        // before touching the view.
        CoroutineScope(Dispatchers.Main).launch {
            view?.hideLoading()
            view?.showRateTerms()
        }
    }

    private fun clearRates() {
        rates = emptyList()
        view?.showRatesByType(emptyMap())
    }

    private fun storeParkingTime(parkingTime: ParkingTime) {
        this.parkingTime = parkingTime
        view?.showEndTime(parkingTime)
    }

    /**
     * Shows the spinner and empties the displayed rates before requesting, unlike
     * updateParkingTime, which leaves the current rates on screen.
     */
    private fun beginLoading(parkingTime: ParkingTime) {
        view?.showLoading()
        storeParkingTime(parkingTime)
        clearRates()
        requestRates(parkingTime)
    }

    override fun updateParkingTime(
        parkingTime: ParkingTime?,
        parkingFacility: SubscriptionCarPark?,
        isReservationFlow: Boolean
    ) {
        // A null time is ignored entirely: the facility and the flow flag are not stored either.
        if (parkingTime != null) {
            storeParkingTime(parkingTime)
            model.setSubscriptionCarPark(parkingFacility)
            reserveDirectly = isReservationFlow
            requestRates(parkingTime)
        }
    }

    override fun showParkingTime() {
        if (!reserveDirectly) {
            view?.showSelectedTime(parkingTime)
        }
    }

    override fun applyPromoCode(promoCode: String) {
        this.promoCode = promoCode
        // Loading is hidden again only by one of the result or failure callbacks.
        view?.let { view ->
            view.hideKeyboard()
            view.showLoading()
            view.setContinueEnabled(false)
            view.showNoCarParks()
        }
        // With no parking time yet, the code is only stored for the next request.
        parkingTime?.let { requestRates(it) }
    }

    override fun onIntentionSelected(intention: SubscriptionIntention) {
        // Handles the intention passed earlier to showLoginRequired; any other value does nothing.
        when (intention) {
            SubscriptionIntention.WAIT_LIST -> {
                // A rate exists here only if onWaitListRate ran while logged out.
                waitListRate?.let {
                    view?.showSelectedRate(it)
                }
                // Null out after click
                waitListRate = null
            }
            SubscriptionIntention.RESERVATION -> {
                model.loadRates()
                proceedWithRate()
            }
            else -> {}
        }
    }

    private fun proceedWithRate() {
        if (!reserveDirectly) {
            showReservationDetails()
        } else {
            showReservationRate()
        }
    }

    private fun showReservationRate() {
        selectedRate?.let {
            view?.showRateDetails(it)
        }
    }

    private fun showReservationDetails() {
        val parkingTime = parkingTime
        val parkingFacility = model.getSubscriptionCarPark()
        val selectedRate = selectedRate
        // If any of the three is missing, nothing is shown and the click has no visible effect.
        if (parkingTime != null && parkingFacility != null && selectedRate != null) {
            view?.showSubscriptionSummary(parkingTime, selectedRate, parkingFacility)
        }
    }

    override fun onBackButtonClicked() {
        view?.closeView()
    }

    override fun onRatesLoaded(rates: List<SubscriptionRateDomainModel>, promoCode: String?) {
        // The cache is updated on the calling thread, before the main-thread coroutine renders it.
        this.rates = rates
        CoroutineScope(Dispatchers.Main).launch {
            view?.let { view ->
                view.showRatesByType(rates.groupBy {
                    SubscriptionRateHeaderDomainModel(
                        promoCode = it.promoCode,
                        productName = it.productName,
                        productDescription = it.productDescription
                    )
                })
                view.hideLoading()
            }
            // Runs after the grouped rates are shown and loading is hidden.
            handleRatesResult(rates, promoCode)
        }
    }

    override fun onNoRatesAvailable() {
        CoroutineScope(Dispatchers.Main).launch {
            view?.hideLoading()
            view?.showRatePicker()
        }
    }

    override fun onApiRequestFailed(message: String?) {
        CoroutineScope(Dispatchers.Main).launch {
            view?.hideLoading()
            view?.showErrorMessage(message)
        }
    }

    private fun requestRates(parkingTime: ParkingTime): Job =
        CoroutineScope(Dispatchers.Default).launch {
            // Without an end time the coroutine ends without calling the model.
            parkingTime.chosenToDateTime?.let {
                // Format to end time
                val endDateTime = DateRangeFormatter.formatToTime(it)

                // Format from start time
                val startTime = parkingTime.chosenFromDateTime?.let {
                    DateRangeFormatter.formatFromTime(it)
                } ?: ""

                // A missing start time is sent as an empty string.
                model.loadSubscriptionRates(
                    endAtDatetime = endDateTime,
                    startAtDatetime = startTime,
                    promoCode = promoCode
                )
            }
        }

    /**
     * On reserve rate clicked. Show different views based on if user logged in
     */
    override fun onReserveRate(rate: SubscriptionRateDomainModel) {
        selectedRate = rate

        // Check if user logged in
        if (model.isUserLoggedIn()) {
            proceedWithRate()
        } else {
            view?.showLoginRequired(SubscriptionIntention.RESERVATION)
        }
    }

    /**
     * On wait list rate clicked. Show different views based on if user logged in
     */
    override fun onWaitListRate(rate: SubscriptionRateDomainModel) {
        // Check if user logged in
        if (model.isUserLoggedIn()) {
            view?.showSelectedRate(rate)
        } else {
            // Kept only on the logged-out path; onIntentionSelected shows it and then clears it.
            waitListRate = rate
            view?.showLoginRequired(SubscriptionIntention.WAIT_LIST)
        }
    }

    override fun onRateDateSelected(rate: SubscriptionRateDomainModel) {
        // Without a start time the method returns before showing loading.
        val parkingTime = parkingTime?.chosenFromDateTime ?: return

        view?.showLoading()
        // Launched under supervisorJob so cancelJobs can stop validation; a failing validation
        // does not cancel its siblings.
        CoroutineScope(supervisorJob + Dispatchers.Default).launch {
            val chosenDateTime = DateUtils.format(
                parkingTime,
                "MM/dd/yyyy HH:mm:ss", Locale.getDefault()
            )

            model.validateRate(rate, chosenDateTime)
        }
    }

    override fun cancelJobs() {
        // A cancelled job accepts no new children, so later onRateDateSelected calls launch
        // coroutines that are cancelled at once.
        supervisorJob.cancel()
    }

    override fun onViewResumed() {
        // no-op
    }

    /**
     * Unlike updateParkingTime, this leaves the facility and reserveDirectly untouched.
     */
    override fun loadParkingTime(parkingTime: ParkingTime?) {
        if (parkingTime != null) {
            beginLoading(parkingTime)
        }
    }
}
