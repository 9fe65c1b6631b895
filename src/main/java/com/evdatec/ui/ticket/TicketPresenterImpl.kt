/*
 * Drives the ticket payment screen by turning user events and model callbacks into calls on a
 * nullable view, so every view call is skipped while no view is attached. The model holds the
 * state: the reservation, the selected payment method, login status and ticket pass info. The
 * usual path is onCreate initialising the model, then onFetchData or onConfirmPaymentClicked
 * fetching ticket info, which comes back through onTicketInfoLoaded to render prices, times and
 * the payment controls. Payment starts either from the slider (onPaymentSlideFinished) or from
 * Google Pay (onGPayButtonClicked, then onGPayDataReceived). Both end in a success handler that
 * shows the ticket pass or closes the screen, and clears the reservation.
 */
package com.evdatec.ui.ticket

import org.threeten.bp.ZonedDateTime
import org.threeten.bp.temporal.ChronoUnit
import android.location.Location
import com.evdatec.domain.model.account.CreditCard
import com.evdatec.domain.model.account.GPay
import com.evdatec.domain.model.account.PaymentMethod
import com.evdatec.domain.model.carparkdata.CarPark
import com.evdatec.domain.model.reservation.ReservationType
import com.evdatec.domain.model.reservation.TicketInfoDomainModel
import com.evdatec.manager.DeviceLocationTracker
import com.evdatec.manager.ManagerProvider
import com.evdatec.manager.TicketReservationView
import com.evdatec.model.mapper.LocationDataMapper
import util.datetime.TicketTimeParser
import utils.PriceFormatter
import com.google.android.gms.wallet.PaymentData

class TicketPresenterImpl(
    view: TicketView,
    model: BaseTicketPresenter,
    private val ticketManager: TicketReservationView,
    private val gpsLocationManager: DeviceLocationTracker,
    private val appConfigManager: ManagerProvider
) : TicketPresenter(view, model), TicketContract {
    override fun onTicketItemClicked() {
        view?.closeView()
    }

    override fun hideLoadingState() {
        view?.hideLoading()
    }

    override fun onPaymentStateReset() {
        view?.resetPaymentSlider()
        view?.hideGPayOption()
    }

    override fun onLoadingComplete() {
        view?.hideLoading()
    }

    override fun onCarParkLoaded(carPark: CarPark) {
        view?.hideLoading()
        view?.setCarParkName(carPark.name)
        view?.showCarParkDetails()
    }

    override fun onPaymentMethodChosen(paymentMethod: PaymentMethod) {
        model.setSelectedPaymentMethod(paymentMethod)
        view?.dismissChoosePaymentDialog()
        view?.setPaymentMethod(paymentMethod)
    }

    override fun onLoadingStarted() {
        view?.showLoading()
    }

    /**
     * Renders the whole ticket section. The login-dependent payment UI and payment button come
     * first, then the promo field, using the reservation held by ticketManager. Start time,
     * duration and amount are set only when the matching fields parse or are present.
     */
    override fun onTicketInfoLoaded(ticketInfo: TicketInfoDomainModel?) {
        refreshForLoginState()
        view?.showTicketInfo()
        view?.showParkingTimes()
        view?.showPriceDetails()
        view?.showDiscountDetails()
        view?.showAmount()
        view?.showCardItem()
        showPaymentButton(model.selectedPaymentMethod)
        showPromoCodeField(null, ticketManager.ticketReservation.promoCode)

        // Duration is computed only when both start and end parse. The end is nested inside the
        // start, so a missing start also skips the duration.
        ticketInfo?.let { ticket ->
            with(TicketTimeParser) { ticket.parseParkingStartTime() }?.let { startTime ->
                view?.setParkingStartTime(startTime)
                with(TicketTimeParser) { ticket.parseParkingEndTime() }?.let { endTime ->
                    formatDuration(startTime.toZonedDateTime(), endTime.toZonedDateTime())
                }
            }
            // The amount label and slider text need both amountDue and currencyCode, and neither
            // is set if either is null.
            ticket.amountDue?.let { amount ->
                ticket.currencyCode?.let { currencyCode ->
                    view?.setAmount(PriceFormatter.formatPrice(amount, currencyCode))
                    view?.updateSliderText(amount)
                }
            }
        }
    }
    override fun onCarParkSelected(carPark: CarPark) {
        model.selectCarPark(carPark)
    }

    override fun onBackButtonClicked() {
        model.clearReservation()
        view?.closeView()
    }

    override fun onCardItemClicked() {
        // Logged-in users get the chooser when they have saved methods or Google Pay is both
        // available and ready. Otherwise they are sent to add a card. Logged-out users go to
        // login.
        when {
            model.isUserLoggedIn -> {
                when {
                    model.hasPaymentMethods() || (model.isGPayAvailable() && model.isGPayReady()) ->
                        view?.showChoosePaymentDialog(
                            model.paymentMethods,
                            model.selectedPaymentMethod
                        )

                    else -> view?.openAddCreditCardPage()
                }
            }

            else -> view?.openLoginPage()
        }
        // Runs after every branch, so the model's payment selection is cleared whichever page or
        // dialog opened.
        model.clearPaymentSelection()
    }

    override fun onCreate() {
        model.initialize()
    }

    override fun onFetchData() {
        model.fetchTicketInfo()
    }

    override fun onFetchLocationFailure() {
        view?.showGenericError()
    }

    /**
     * The model's error is cleared only here, after it has been shown. The generic failure path
     * below leaves the model as it is.
     */
    override fun onFetchTicketError(error: String) {
        view?.showError(error)
        view?.hideTicketContent()

        model.clearError()
    }

    override fun onFetchTicketFailure() {
        view?.showGenericError()
        view?.hideTicketContent()
    }

    override fun onGPayButtonClicked() {
        model.requestGPayPayment()
    }

    override fun onGPayDataError(exceptionCode: Int) {
        // Only code 1 is treated as a payment failure, which plays the failed slider animation.
        // Any other code just stops the Google Pay button spinner.
        if (exceptionCode == 1) {
            onTicketPaymentFailure()
        } else {
            view?.hideGPayButtonLoading()
        }
    }

    override fun onGPayDataReceived(paymentData: PaymentData) {
        view?.showLoading()
        model.onGPayDataReceived(paymentData)
    }

    /**
     * Credit cards are saved before being selected, and Google Pay option visibility is refreshed.
     * Any other method is only selected. The button then switches between slider and Google Pay to
     * match.
     */
    override fun onPaymentSelected(paymentMethod: PaymentMethod) {
        if (paymentMethod is CreditCard) {
            model.saveCreditCard(paymentMethod)
            updatePaymentUi()
        }
        model.setSelectedPaymentMethod(paymentMethod)
        showPaymentButton(paymentMethod)
        view?.setPaymentMethod(paymentMethod)
        view?.dismissChoosePaymentDialog()
    }

    /**
     * The slide is confirmed on the model before the payment starts.
     */
    override fun onPaymentSlideFinished() {
        model.confirmPaymentSlide()
        model.startPayment()
    }

    /**
     * The pass info and parking type are read before clearReservation, because both come from
     * model state. Both branches clear the reservation and finish the payment.
     */
    override fun onPaymentSlideSuccessfulAnimationFinished() {
        val isPrepaid = model.reservation.parkingType == ReservationType.PREPAID_CARD
        val ticketPassInfo = model.ticketPassInfo
        if (ticketPassInfo != null) {
            view?.showTicketPass(ticketPassInfo, isPrepaid)
            view?.hideLoading()
            model.clearReservation()
            model.finishPayment()
        } else {
            view?.closeView()
            model.clearReservation()
            model.finishPayment()
        }
    }
    /**
     * Ticket info is re-rendered from the reservation unless the API client skips the preview. The
     * promo field is updated in either case.
     */
    override fun onPromoCodeApplied(promoCode: String?, promoCodeError: String?) {
        ticketManager.ticketReservation.ticketInfo?.let {
            if (!appConfigManager.apiClient.isSkipPreview()) {
                onTicketInfoLoaded(it)
            }
        }
        showPromoCodeField(promoCode, promoCodeError)
    }

    override fun onPromoCodeClicked() {
        view?.openPromoCodePage()
    }

    /**
     * The selector is taken out of its reset state before it is put into loading, then the code is
     * sent to the model for redemption.
     */
    override fun onPromoCodeSelectorSubmitted(promoCode: String) {
        view?.hideKeyboard()
        view?.setPromoCodeSelectorStateReset(false)
        view?.setPromoCodeSelectorStateLoading()
        model.redeemPromoCode(promoCode)
    }

    /**
     * Both overloads fall back to the generic error state when no specific error resource or
     * message is given.
     */
    override fun onRedeemPromoCodeError(errorRes: Int?) {
        if (errorRes == null) {
            onRedeemPromoCodeGenericError()
        } else {
            view?.setPromoCodeSelectorStateError(errorRes)
        }
    }

    override fun onRedeemPromoCodeError(error: String?) {
        if (error == null) {
            onRedeemPromoCodeGenericError()
        } else {
            view?.setPromoCodeSelectorStateError(error)
        }
    }

    override fun onRedeemPromoCodeGenericError() {
        view?.setPromoCodeSelectorStateGenericError()
    }

    /**
     * A valid code triggers a fresh ticket info fetch, whose result reaches onTicketInfoLoaded
     * again.
     */
    override fun onRedeemPromoCodeValid(promoCode: String) {
        view?.hideKeyboard()
        view?.setPromoCodeSelectorStateSuccess(promoCode)
        onFetchData()
    }

    /**
     * Each resume rechecks Google Pay availability and redraws the payment UI for the current
     * login state.
     */
    override fun onResume() {
        super.onResume()
        checkGPayAvailability()
        refreshForLoginState()
    }

    /**
     * The whole block runs inside view?.apply, so hideLoading, the pass or close step and
     * clearReservation all happen only while a view is attached.
     */
    override fun onTicketGPayPaymentSuccessful() {
        view?.apply {
            hideLoading()
            val isPrepaid = model.reservation.parkingType == ReservationType.PREPAID_CARD
            val ticketPassInfo = model.ticketPassInfo
            if (ticketPassInfo != null) {
                showTicketPass(ticketPassInfo, isPrepaid)
            } else {
                closeView()
            }
            model.clearReservation()
        }
    }

    override fun onTicketNumberReceived(ticketNumber: String) {
        model.setUserTicketNumber(ticketNumber)
        view?.setTicketNumber(ticketNumber)
    }

    override fun onTicketPaymentError(message: String) {
        view?.showError(message)
        view?.showPaymentFailedSliderAnimation()
        view?.hideLoading()
    }

    override fun onTicketPaymentFailure() {
        view?.showPaymentFailedSliderAnimation()
        view?.hideLoading()
    }

    override fun onTicketPaymentSuccessful() {
        view?.showPaymentSuccessfulSliderAnimation()
    }

    override fun onPaymentMethodUpdated(paymentMethod: PaymentMethod) {
        view?.setPaymentMethod(paymentMethod)
    }

    override fun onLocationSelected() {
        model.requestLocation()
    }

    override fun onCarParkItemClicked() {
        view?.openCarParkSelection()
        model.clearCarPark()
    }

    override fun onConfirmPaymentClicked() {
        view?.showPaymentProgress()
        model.fetchTicketInfo()
    }

    /**
     * Without location permission this only hides the loader. With permission, the cached location
     * is used when present. Otherwise a listener waits for the next update, and tracking stops
     * once a location is saved.
     */
    override fun fetchUserLocation() {
        if (gpsLocationManager.hasLocationPermission()) {
            view?.showLoading()
            gpsLocationManager.getLocationAvailability()?.addOnSuccessListener { location: Location? ->
                if (location != null) {
                    saveLocationAndStopUpdates(location)
                } else {
                    // No cached location: wait for a fresh location update
                    gpsLocationManager.setListener { newLocation: Location ->
                        saveLocationAndStopUpdates(newLocation)
                    }
                }
            }
        } else {
            view?.hideLoading()
        }
    }

    override fun onLocationPermissionRequired() {
        view?.requestLocationPermission()
    }

    private fun refreshForLoginState() {
        when {
            model.isUserLoggedIn -> proceedWithLoggedInUser()
            else -> showNoPaymentState()
        }
    }

    /**
     * Converts the platform Location to the model's latitude/longitude type before saving it, then
     * stops tracking so later updates no longer call back.
     */
    private fun saveLocationAndStopUpdates(location: Location) {
        model.saveUserLocation(
            LocationDataMapper.fromLocationToLatitudeLongitude
                .map(location)
        )
        gpsLocationManager.stopTracking()
    }

    /**
     * Shows the Google Pay option only while the model reports a payment choice.
     */
    private fun updatePaymentUi() {
        when {
            model.hasPaymentChoice() -> view?.showGPayOption()
            else -> view?.hideGPayOption()
        }
    }

    private fun showNoPaymentState() {
        view?.apply {
            hideGPayOption()
            showNoPaymentPrompt()
        }
    }

    /**
     * Resets the model's ticket state and refreshes Google Pay visibility for a logged-in user.
     */
    private fun proceedWithLoggedInUser() {
        view?.showRefreshing()
        model.resetTicketState()
        updatePaymentUi()
    }

    /**
     * Nothing is shown unless a view is attached and promo codes are enabled. When the selector is
     * required it wins, and the promo code and error are then ignored.
     */
    private fun showPromoCodeField(promoCode: String?, promoCodeError: String?) {
        when {
            view != null && appConfigManager.apiClient.isPromoCodeAvailable() -> when {
                appConfigManager.apiClient.isPromoCodeSelectorRequired() -> view?.showPromoCodeSelectorField()
                else -> view?.showPromoCode(promoCode, promoCodeError)
            }
        }
    }

    private fun checkGPayAvailability() {
        model.checkGPayAvailability()
    }

    /**
     * Splits the span into whole days, hours and minutes, dropping seconds. For example, 10:00 to
     * 12:30 on the next day is 95,400,000 ms. That gives 1 day, with 9,000,000 ms left, which is 2
     * hours, with 1,800,000 ms left, which is 30 minutes.
     */
    private fun formatDuration(
        startDateTime: ZonedDateTime,
        endDateTime: ZonedDateTime
    ) {
        // ChronoUnit.between is negative when end precedes start, and Kotlin's / and % keep that
        // sign, so every part would come out negative or zero.
        val durationMillis = ChronoUnit.MILLIS.between(startDateTime, endDateTime)

        val millisPerSecond = 1000L
        val millisPerMinute = millisPerSecond * 60
        val millisPerHour = millisPerMinute * 60
        val millisPerDay = millisPerHour * 24

        val totalDays = durationMillis / millisPerDay
        val remainingAfterDays = durationMillis % millisPerDay

        val totalHours = remainingAfterDays / millisPerHour
        val remainingAfterHours = remainingAfterDays % millisPerHour

        val totalMinutes = remainingAfterHours / millisPerMinute
        val remainingAfterMinutes = remainingAfterHours % millisPerMinute

        view?.setParkingDuration(totalDays, totalHours, totalMinutes)
    }

    /**
     * Credit cards use the slider. Google Pay shows its own button only for logged-in users. Any
     * other case, null included, falls back to the slider with the Google Pay option hidden.
     */
    private fun showPaymentButton(selectedPaymentMethod: PaymentMethod?) {
        view?.apply {
            when (selectedPaymentMethod) {
                is CreditCard -> {
                    showSlider()
                    hideGPayButton()
                }

                is GPay -> {
                    if (model.isUserLoggedIn) {
                        showGPayButton()
                        hideSlider()
                    } else {
                        showSlider()
                        hideGPayOption()
                    }
                }

                else -> {
                    showSlider()
                    hideGPayOption()
                }
            }
        }
    }
}
