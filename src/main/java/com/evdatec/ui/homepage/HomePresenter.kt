/*
 * Drives the home screen from its view and model. On attach it fetches the device location if
 * permission is granted, shows the parking-flow banner, runs a one-minute refresh loop when
 * eligible and posts a delayed data load. The model, which gets this object as its presenter in
 * init, answers through the show* callbacks. Those callbacks choose an ongoing reservation, keep
 * it in ongoingSessionManager and drive a one-second timer. Several click handlers call
 * stopRefresh before they navigate, so no pending model work or handler callback updates the
 * screen after it is left.
 */
package com.evdatec.ui.homepage

import android.os.Handler
import android.os.Looper
import app.parking.mapper.DisplayRateMapper
import app.reservation.cache.OngoingSessionManager
import account.AccountManager
import utils.DateUtils
import com.evdatec.R
import com.evdatec.core.extensions.formatDate
import com.evdatec.core.livedata.DebounceTimer
import com.evdatec.data.dto.api.reservation.response.LocationDataBindResponse
import com.evdatec.data.dto.api.reservation.response.ParkAgainResponse
import com.evdatec.domain.model.account.SessionTimer
import com.evdatec.domain.model.carparkdata.CarPark
import com.evdatec.domain.model.featureflag.FeatureFlag
import com.evdatec.domain.model.parking.ParkingFlow
import com.evdatec.domain.model.reservation.DisplayRateDomainModel
import com.evdatec.domain.model.reservation.ParkingStatus
import com.evdatec.domain.model.reservation.RateType
import com.evdatec.domain.model.reservation.ReservationType
import com.evdatec.domain.model.reservation.UserReservationDomainModel
import com.evdatec.domain.model.salesforce.NpsSurvey
import com.evdatec.manager.DeviceLocationTracker
import com.evdatec.manager.ManagerProvider
import com.evdatec.manager.ReservationDialog
import com.evdatec.model.mapper.CarParkDataMapper
import com.evdatec.model.mapper.ReservationDataMapper
import com.evdatec.model.reservation.ParkingLocation
import featureflag.FeatureFlagController

class HomePresenter(
    view: HomeScreenView,
    model: HomeModel,
    private val appConfigManager: ManagerProvider,
    private val gpsLocationManager: DeviceLocationTracker,
    private val reservationManager: ReservationDialog,
    private val accountManager: AccountManager,
    private val ongoingSessionManager: OngoingSessionManager,
    private val featureFlagController: FeatureFlagController
) : HomepagePresenter(view, model), HomepageView2 {

    companion object {
        /**
         * 60 000 ms between refresh runs; the load delay below is 2 000 ms after attach.
         */
        private const val REFRESH_INTERVAL_MILLIS = 60L * 1000
        private const val LOAD_DELAY_MILLIS = 2L * 1000
    }

    /**
     * Set by onSubscriptionClicked and onParkOneTimeClicked, and read by showParkingFlow and
     * onParkingWidgetClicked.
     */
    private var parkingFlow: ParkingFlow = ParkingFlow.ONE_TIME
    /**
     * Set only by showCarPark; showLocationData shows no banner and showParkAgain does nothing
     * while this is null.
     */
    private var selectedCarPark: CarPark? = null
    /**
     * Holds the first bookable car park from showReservations; while it is null,
     * parkNowWithCarPark does nothing after stopRefresh.
     */
    private var nearbyCarPark: CarPark? = null
    /**
     * Latest time zone from showLocationData or showBookingData; when null or blank,
     * ParkingLocation keeps its own zone.
     */
    private var timeZoneId: String? = null
    /**
     * Set when the collapsed ongoing-session view is clicked and cleared by showReservationStatus
     * and onThankYouButtonClicked; applyActiveReservation reads it to choose between hiding the
     * banner and timer or showing details.
     */
    private var preAuthPending = false

    private val refreshHandler = Handler(Looper.getMainLooper())
    /**
     * The runnable reposts itself through refreshAndReschedule, so one run starts a loop that
     * lasts until cancelRefresh removes the pending post.
     */
    private val refreshRunnable = Runnable { refreshAndReschedule() }
    private val loadHandler = Handler(Looper.getMainLooper())
    /**
     * Both handlers use the main looper, so the refresh and the delayed loadData run on the UI
     * thread.
     */
    private val loadRunnable = Runnable { model.loadData() }
    private val debounceTimer = DebounceTimer()

    init {
        // Registers this presenter so the model's results come back through the show* callbacks.
        model.setPresenter(this)
    }

    override fun onHomeViewAttached() {
        // Without location permission no nearby car parks are fetched, so nearbyCarPark stays
        // null.
        if (gpsLocationManager.hasLocationPermission()) {
            fetchCurrentLocation()
        }

        showParkingFlow()
        model.startRefresh()
        // An eligible refresh runs at once on attach, and the data load follows LOAD_DELAY_MILLIS
        // later.
        refreshIfEligible()
        scheduleLoad()
    }

    private fun showParkingFlow() {
        // With the subscription flow flag on, the banner and current flow are shown; with it off,
        // the view gets the session-expired state instead.
        if (featureFlagController.isEnabled(FeatureFlag.SUBSCRIPTION_FLOW)) {
            view?.showWelcomeBanner()
            view?.setSelectedParkingFlow(parkingFlow)
        } else {
            view?.showSessionExpired()
        }
    }

    override fun showNpsSurvey(npsSurvey: NpsSurvey) {
        view?.showNpsDialog(npsSurvey)
    }

    /**
     * Stopping here keeps main-looper callbacks from refreshing a detached view. The countdown
     * ticker stops too; the next attach's load starts it again.
     */
    override fun onViewDetached() {
        // stopRefresh also clears any pending delayed load, so a quick detach cancels the load
        // posted on attach.
        stopRefresh()
        debounceTimer.stop()
    }

    // Picks the ongoing reservation from the list and shows it, otherwise shows the reservation status
    override fun showRecentParking(reservations: List<UserReservationDomainModel>) {
        // An IN_PROGRESS reservation wins over an active standard one; for a list [active standard
        // A, in-progress B], B is picked. In-progress sessions are applied without details and
        // active standard ones with details.
        val activeReservation = findActiveReservation(reservations)
        if (activeReservation == null) {
            showReservationStatus()
        } else if (isInProgress(activeReservation)) {
            applyActiveReservation(activeReservation, showDetails = false)
        } else if (isActiveStandardSession(activeReservation)) {
            applyActiveReservation(activeReservation, showDetails = true)
        } else {
            showReservationStatus()
        }
    }

    override fun showLocationData(response: LocationDataBindResponse?) {
        if (response != null) {
            // timeZoneId is updated even when no car park is selected, so a later park-again or
            // park-now can use it.
            selectedCarPark?.let {
                view?.showBannerMessage(it.name)
            }
            timeZoneId = response.timeZoneIdentifier
        }
    }

    override fun showBookingData(response: LocationDataBindResponse?) {
        // The time slot is passed on even for a null response, as a null flow.
        reservationManager.showTimeSlot(response?.defaultCustomerFlow)
        if (response != null) {
            reservationManager.getReservation().isMostPopularRateExist = response.popularRatesExist
        }
        // Needs PARK_NOW or PARK_YOU_GO and an active home flow; with a null response timeZoneId
        // is overwritten with null.
        if ((allowsParkNow() || allowsParkYouGo()) && isHomeFlowEnabled()) {
            nearbyCarPark?.let { view?.showReservationCode(it.name) }
            timeZoneId = response?.timeZoneIdentifier
        }
    }

    override fun showParkAgain(response: ParkAgainResponse?) {
        // Applies only when both the response and a selected car park exist; then refreshing stops
        // before the guest home is shown.
        if (response != null) {
            selectedCarPark?.let {
                applyParkAgainResponse(response, it)
                stopRefresh()
                view?.showGuestHome()
            }
        }
    }

    override fun onParkingWidgetClicked() {
        stopRefresh()
        // ONE_TIME and SUBSCRIPTION each open their own screen; any other flow opens nothing, yet
        // startParkingFlow still runs.
        when (parkingFlow) {
            ParkingFlow.ONE_TIME -> view?.showStartParking()
            ParkingFlow.SUBSCRIPTION -> view?.showNoNetwork()
            else -> Unit
        }
        model.startParkingFlow()
    }

    override fun onExtendSessionButtonClicked() {
        stopRefresh()
        // Nothing is shown when there is no current reservation or its id is null.
        ongoingSessionManager.getCurrentReservation()?.reservationId?.let {
            view?.showPlateNumber(it)
        }
    }

    override fun onEndSessionButtonClicked() {
        stopRefresh()
        view?.openQrCodePage()
    }

    override fun onNpsSubmitted(score: Int, comment: String?) {
        model.submitNps(score, comment)
    }

    override fun onNpsDismissed() {
        model.submitNps(null, null)
    }

    override fun onThankYouButtonClicked() {
        view?.hideReservation()
        // The pending post is removed before the direct run, so only one refresh loop stays
        // scheduled; this run skips the checks in refreshIfEligible.
        cancelRefresh()
        refreshRunnable.run()
        preAuthPending = false
    }

    override fun onOngoingSessionCollapsedViewClicked() {
        ongoingSessionManager.getCurrentReservation()?.let {
            view?.showReservationsEmpty()
            showReservationDetails(it)
            // Set only when a current reservation exists, after its details are shown.
            preAuthPending = true
        }
    }

    override fun onParkNowClicked() {
        // PARK_NOW is checked first, so when both types are allowed the car-park path is taken;
        // with neither type, nothing happens.
        if (allowsParkNow()) {
            parkNowWithCarPark()
        } else if (allowsParkYouGo()) {
            handleParkNowNoCarPark()
        }
    }

    override fun showNoReservations() {
        view?.run {
            showPaymentRequired()
            showTitleRes(R.string.payment_required)
        }
    }

    override fun showReservations(carParks: List<CarPark>) {
        // An empty list keeps the previous nearbyCarPark; a non-empty list with no bookable car
        // park sets it to null.
        if (carParks.isNotEmpty()) {
            nearbyCarPark =
                carParks.firstOrNull { cp -> isBookableCarPark(cp) }
            nearbyCarPark?.let { model.loadCarParkDetails(it) }
        }
    }

    override fun hideReservations() {
        view?.run {
            showPaymentRequired()
            showTitleRes(R.string.point_at_the_QR_code)
        }
    }

    override fun showCarPark(carPark: CarPark) {
        selectedCarPark = carPark
        model.selectCarPark(carPark)
    }

    override fun onSubscriptionClicked() {
        parkingFlow = ParkingFlow.SUBSCRIPTION
    }

    override fun onParkOneTimeClicked() {
        parkingFlow = ParkingFlow.ONE_TIME
    }

    override fun onOngoingSessionTitleClicked() {
        view?.hideBanner()
    }

    override fun onAddPromoCodeClicked() {
        stopRefresh()
        ongoingSessionManager.getCurrentReservation()?.run {
            view?.showCheckInDialog(
                reservationId,
                formatDate(startDateTime),
                formatDate(endDateTime),
                locationId,
                rateId,
                !isInProgress(this)
            )
        }
    }

    override fun onParkAgainClicked() {
        view?.showGuestOptions()
        model.prepareParkAgain()
        model.startParkAgain()
    }

    private fun cancelRefresh() {
        // Only callbacks not yet started are removed; a refresh already running still posts its
        // next one.
        refreshHandler.removeCallbacks(refreshRunnable)
    }

    // Refreshes immediately and repeats every 60 seconds if session is enabled, user is logged in and refresh is allowed
    private fun refreshIfEligible() {
        // Eligibility is checked only here; once started, the loop runs without checking again.
        if (isSessionEnabled() && accountManager.isLoggedIn() && appConfigManager.getApiClient().isRefreshAllowed()) {
            refreshRunnable.run()
        }
    }

    private fun scheduleLoad() {
        loadHandler.postDelayed(loadRunnable, LOAD_DELAY_MILLIS)
    }

    private fun stopRefresh() {
        // Cancels the model's pending work, the refresh loop and the delayed load together;
        // onViewDetached relies on all three.
        model.cancelPending()
        cancelRefresh()
        loadHandler.removeCallbacks(loadRunnable)
    }

    private fun findActiveReservation(reservations: List<UserReservationDomainModel>): UserReservationDomainModel? {
        return reservations.firstOrNull { isInProgress(it) }
            ?: reservations.firstOrNull { isActiveStandardSession(it) }
    }

    private fun fetchCurrentLocation() {
        // Uses the available location first and falls back to a listener when it is null; tracking
        // stops after the first fix, so car parks are fetched once.
        gpsLocationManager.getLocationAvailability()?.addOnSuccessListener { location ->
            if (location != null) {
                val countries = appConfigManager.getApiClient().searchCountries()
                model.fetchNearbyCarParks(location, countries)
                gpsLocationManager.stopTracking()
            } else {
                requestLocationUpdate()
            }
        }
    }


    private fun requestLocationUpdate() {
        gpsLocationManager.setListener { location ->
            val countries = appConfigManager.getApiClient().searchCountries()
            model.fetchNearbyCarParks(location, countries)
            gpsLocationManager.stopTracking()
        }
    }

    private fun isHomeFlowEnabled(): Boolean {
        return appConfigManager.getApiClient().isHomeFlowActive()
    }

    private fun isSessionEnabled(): Boolean {
        return appConfigManager.getApiClient().isSessionFlowEnabled()
    }

    private fun isBookableCarPark(carPark: CarPark): Boolean {
        // A car park qualifies only if online booking is on, it is not an OPnGO car park and its
        // country is bookable.
        return carPark.isBookingOnlineEnabled
                && !CarParkDataMapper.isOPnGOCarPark(carPark)
                && appConfigManager.getApiClient().isBookableInCountry(carPark.countryCode)
    }

    private fun allowsParkNow(): Boolean {
        return reservationManager.getReservation().allowedReservationTypes
            .contains(ReservationType.PARK_NOW)
    }

    private fun allowsParkYouGo(): Boolean {
        return reservationManager.getReservation().allowedReservationTypes
            .contains(ReservationType.PARK_YOU_GO)
    }

    private fun refreshAndReschedule() {
        model.refresh()
        // Refreshes first and then posts the next run, so the loop goes 0 s, 60 s, 120 s until it
        // is cancelled.
        refreshHandler.postDelayed(refreshRunnable, REFRESH_INTERVAL_MILLIS)
    }

    private fun isInProgress(reservation: UserReservationDomainModel): Boolean {
        return reservation.parkingStatus == ParkingStatus.IN_PROGRESS
    }

    private fun isActiveStandardSession(reservation: UserReservationDomainModel): Boolean {
        val now = DateUtils.now()
        // Both window bounds are inclusive: for a start of 10:00 and an end of 12:00, a now of
        // exactly 12:00 still counts. The feature flag must also be on.
        return reservation.parkingStatus == ParkingStatus.ACTIVE
                && (reservation.rateType == RateType.STANDARD
                || reservation.rateType == RateType.FIXED_ACCESS_PASS)
                && reservation.startDateTime <= now
                && reservation.endDateTime >= now
                && !reservation.isTicketlessEntryAvailable
                && featureFlagController.isEnabled(FeatureFlag.HOME_VIEW_CURRENT_ACTIVE_STANDARD_SESSION)
    }

    private fun applyActiveReservation(reservation: UserReservationDomainModel, showDetails: Boolean) {
        ongoingSessionManager.save(reservation)
        // Safe to call on every callback, because the ticker starts only when it is not already
        // running.
        startCountdownTicker()
        // preAuthPending false hides the banner and timer. When it is true, details are shown only
        // if showDetails is set, so an in-progress session is just saved and timed.
        if (!preAuthPending) {
            view?.run {
                hideBanner()
                hideSessionTimer()
            }
        } else if (showDetails) {
            showReservationDetails(reservation)
        }
    }

    // Shows check-in or details dialog based on whether the parking status is IN_PROGRESS
    private fun showReservationDetails(reservation: UserReservationDomainModel) {
        // IN_PROGRESS opens the parking dialog; an active standard session gets the fuller details
        // view; any other state shows nothing.
        if (isInProgress(reservation)) {
            view?.showParkingDialog(
                reservation.location,
                formatDate(reservation.startDateTime),
                reservation.promoCode,
                reservation.isPreAuth,
                !reservation.isTicketlessEntryAvailable
            )
        } else if (isActiveStandardSession(reservation)) {
            view?.run {
                showReservationDetails(
                    reservation.location,
                    formatDate(reservation.startDateTime),
                    formatDate(reservation.endDateTime),
                    reservation.filteredVehicles.firstOrNull()?.licensePlate,
                    reservation.amount,
                    reservation.promoCode,
                    reservation.promoCodeAmount,
                    reservation.isPreAuth,
                    reservation.isExtendable,
                    false
                )
            }
        }
    }

    private fun startCountdownTicker() {
        if (!debounceTimer.isRunning()) {
            debounceTimer.start(1000L) {
                // Each tick reads the current reservation again, so after
                // ongoingSessionManager.clear() the ticks update nothing, while the timer itself
                // keeps running.
                ongoingSessionManager.getCurrentReservation()?.let { reservation ->
                    val startTimeMillis = reservation.startDateTime.toMillis()
                    val endTimeMillis = reservation.endDateTime.toMillis()
                    // ACTIVE sessions count down to their end and IN_PROGRESS sessions count up
                    // from their start; other states leave the timer unchanged.
                    when (reservation.parkingStatus) {
                        ParkingStatus.ACTIVE -> showCountdownTime(endTimeMillis)
                        ParkingStatus.IN_PROGRESS -> showElapsedTime(startTimeMillis)
                        else -> Unit
                    }
                }
            }
        }
    }

    private fun showElapsedTime(startTimeMillis: Long) {
        val elapsedTimeMillis =
            DateUtils.now().toMillis() - startTimeMillis
        view?.showSessionTimer(
            SessionTimer(
                DateUtils.hours(elapsedTimeMillis),
                DateUtils.minutes(elapsedTimeMillis),
                DateUtils.seconds(elapsedTimeMillis),
                DateUtils.millis(elapsedTimeMillis)
            )
        )
    }

    private fun showCountdownTime(endTimeMillis: Long) {
        val nowMillis = DateUtils.now().toMillis()
        val countdownMillis = endTimeMillis - nowMillis
        // Once the end has passed, the session is ended on screen and cleared; a value of exactly
        // 0 still shows the warning timer.
        if (countdownMillis < 0L) {
            showReservationStatus()
        } else {
            view?.showSessionTimerWarning(
                SessionTimer(
                    DateUtils.hours(countdownMillis),
                    DateUtils.minutes(countdownMillis),
                    DateUtils.seconds(countdownMillis),
                    DateUtils.millis(countdownMillis)
                )
            )
        }
    }

    private fun showReservationStatus() {
        view?.run {
            showReservationsEmpty()
            // The flag is reset inside view?.run, so it stays set when the view is null.
            preAuthPending = false
            hideReservation()
        }

        // The finished reservation is shown once and then cleared, so the ticker and later button
        // handlers no longer find it.
        ongoingSessionManager.getCurrentReservation()?.let { reservation ->
            view?.showReservation(reservation)
            ongoingSessionManager.clear()
        }
    }

    private fun parkNowWithCarPark() {
        stopRefresh()
        // With no nearby car park, nothing beyond stopping the refresh happens.
        nearbyCarPark?.let { carPark ->
            storeReservationContext(carPark)
            view?.showProgress()
            model.startSession()
        }
    }

    private fun handleParkNowNoCarPark() {
        stopRefresh()
        // Logged-in users go to the QR page and start a session; others are sent to the login
        // page.
        if (accountManager.isLoggedIn()) {
            view?.openQrCodePage()
            model.startSession()
        } else {
            view?.openLoginPage()
        }
    }

    private fun applyParkAgainResponse(response: ParkAgainResponse, carPark: CarPark) {
        val location = ParkingLocation.getFromCarPark(carPark)
        // A blank or null zone is skipped so the car park's own zone stays.
        if (!timeZoneId.isNullOrBlank()) {
            location.timeZoneId = timeZoneId
        }
        reservationManager.run {
            showParkingLocation(location)
            showCarPark(carPark)
            setReservationType(ReservationType.PARK_NOW)
            // Only the first display rate is used. The date range is set only when both ISO dates
            // exist, but the rates are shown either way.
            response.displayRateList.firstOrNull()?.let { parkingProduct ->
                parkingProduct.run {
                    val fromDateIso = actualFromDateISO
                    if (fromDateIso != null) {
                        val toDateIso = actualToDateISO
                        if (toDateIso != null) {
                            setDateRange(
                                DateUtils.parseIso(fromDateIso),
                                DateUtils.parseIso(toDateIso)
                            )
                        }
                    }
                    showRates(DisplayRateMapper.getMapper().map(this) as DisplayRateDomainModel)
                }
            }
            // The vehicle and the card are each applied only when the response flags them and the
            // matching value is non-null.
            if (response.hasVehicle()) {
                response.lastUsedVehicle?.run {
                    ReservationDataMapper.generateVehicle(this).let { showFilter(it) }
                }
            }
            if (response.hasCreditCard()) {
                response.lastUsedCreditCard?.run {
                    ReservationDataMapper.generateCreditCard(this).let {
                        setCreditCard(it)
                    }
                }
            }
        }
    }

    private fun storeReservationContext(carPark: CarPark) {
        val location = ParkingLocation.getFromCarPark(carPark)
        if (!timeZoneId.isNullOrBlank()) {
            location.timeZoneId = timeZoneId
        }
        reservationManager.run {
            showParkingLocation(location)
            showCarPark(carPark)
        }
    }
}
