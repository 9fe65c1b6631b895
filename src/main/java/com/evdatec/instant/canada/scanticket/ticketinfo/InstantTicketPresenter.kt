/*
 * Presenter for the instant ticket payment screen. It passes view events to the model and model
 * callbacks back to the view. onFetchData shows loading and asks the model for ticket info, and a
 * successful fetch displays it. Each email or payment choice is written to the model first and
 * then re-checked by checkIfTicketInfoFilledOut, which enables payment and picks the card slider
 * or the GPay button. Both payment paths end by opening the success page with
 * model.ticketPassInfo, or by closing the view when that is null. Every view call goes through
 * view?, so callbacks that arrive without a view only touch the model.
 */
package com.evdatec.instant.canada.scanticket.ticketinfo

import org.threeten.bp.ZonedDateTime
import com.evdatec.domain.model.account.CreditCard
import com.evdatec.domain.model.account.GPay
import com.evdatec.domain.model.account.PaymentMethod
import com.evdatec.domain.model.reservation.TicketInfoDomainModel
import com.evdatec.model.parcel.payment.TicketPassParcel
import util.datetime.TicketTimeParser
import utils.PriceFormatter
import org.threeten.bp.temporal.ChronoUnit
import com.google.android.gms.wallet.PaymentData
import java.math.BigDecimal

/**
 * Implements both the view-facing and the model-facing contract, so the model calls back into this
 * same object; view and model are the properties handed to the ViewPresenterActions base.
 */
class InstantTicketPresenter(
    view: InstantTicketContract.ViewOperations,
    model: InstantTicketContract.ModelOperations,
) : InstantTicketContract.ViewPresenterActions(view, model),
    InstantTicketContract.ModelPresenterActions {

    override fun onCreate() {
        // The model calls back into setPaymentMethod once its GPay check finishes, so a payment
        // method is preselected as soon as the screen is created.
        checkGPayAvailability()
    }

    override fun onFetchData() {
        view?.showLoading()
        model.fetchTicketInfo()
    }

    override fun onFetchTicketError(error: String) {
        view?.run {
            hideLoading()
            showTicketErrorMessage(error)
        }
    }

    override fun onFetchTicketFailure() {
        view?.run {
            hideLoading()
            showTicketGenericErrorMessage()
        }
    }

    override fun onFetchTicketSuccess(ticketInfo: TicketInfoDomainModel?, shouldSkipPayment: Boolean) {
        // Only a non-null ticketInfo is shown; the readiness check runs after the display so it
        // acts on fields that are already visible.
        ticketInfo?.let {
            displayTicketInfo(it, shouldSkipPayment)
            checkIfTicketInfoFilledOut()
        }
    }

    override fun onBackButtonClicked() {
        view?.closeView()
    }

    override fun onCardItemClicked() {
        view?.run {
            collapseExpandableViews()
            // With stored methods the chooser opens with getSelectedPaymentMethod preselected;
            // with none the user goes straight to adding a card.
            if (model.hasPaymentMethods()) {
                showChoosePaymentDialog(model.paymentMethods, getSelectedPaymentMethod())
            } else {
                openAddCreditCardPage()
            }
        }
    }

    override fun onCreditCardAdded() {
        // The chooser reopens after a card is added, reading model.paymentMethods again so the new
        // card appears.
        view?.showChoosePaymentDialog(model.paymentMethods, getSelectedPaymentMethod())
    }

    override fun onEmailAdded(email: String) {
        // The email is stored before the check so isTicketInfoCompletedForGuest sees it.
        model.selectedEmail = email
        view?.setEmailAddress(email)
        checkIfTicketInfoFilledOut()
    }

    override fun onEmailItemClicked() {
        view?.run {
            collapseExpandableViews()
            openAddEmailDialog(model.selectedEmail)
        }
    }

    override fun onGPayButtonClicked() {
        model.requestGPayPayment()
    }

    override fun onGPayDataError(statusCode: Int) {
        // Status code 1 runs the full payment-failure path (failed slider animation and hidden
        // loading); any other code only stops the GPay button spinner.
        if (statusCode == 1) {
            onTicketPaymentFailure()
        } else {
            view?.hideGPayButtonLoading()
        }
    }

    override fun onGPayDataReceived(paymentData: PaymentData) {
        view?.showLoading()
        model.onGPayDataReceived(paymentData)
    }

    override fun onLocationIdReceived(locationId: String) {
        model.setLocationGrsId(locationId)
    }

    override fun onLocationNameReceived(locationName: String) {
        model.setLocationName(locationName)
        view?.setLocationName(locationName)
    }

    override fun onPaymentSelected(paymentMethod: PaymentMethod) {
        // The model is updated before the readiness check, which reads
        // model.selectedPaymentMethod.
        model.selectedPaymentMethod = paymentMethod
        view?.run {
            dismissChoosePaymentDialog()
            setPaymentMethod(paymentMethod)
        }
        checkIfTicketInfoFilledOut()
    }

    override fun onPaymentSlideFinished() {
        model.makeCreditCardPayment()
    }

    override fun onPaymentSlideSuccessfulAnimationFinished() {
        view?.run {
            // A null ticketPassInfo closes the screen instead of opening the success page;
            // onTicketGPayPaymentSuccessful uses the same branch.
            when (val ticketPassInfo: TicketPassParcel? = model.ticketPassInfo) {
                null -> closeView()
                else -> openPaymentSuccessPage(ticketPassInfo)
            }
        }
    }

    override fun onPromoCodeSelectorExpanded() {
        // Stubbed
    }

    override fun onPromoCodeSelectorReset() {
        model.resetPromoCodeSelection()
    }

    override fun onPromoCodeSelectorSubmitted(promoCode: String) {
        view?.run {
            hideKeyboard()
            // Input is locked and the loading state shown until the model answers through
            // onRedeemPromoCodeValid or an onRedeemPromoCode error callback.
            setPromoCodeSelectorStateReset(allowInput = false)
            setPromoCodeSelectorStateLoading()
        }
        model.redeemPromoCode(promoCode)
    }

    override fun onRedeemPromoCodeGenericError() {
        view?.setPromoCodeSelectorStateGenericError()
    }

    override fun onRedeemPromoCodeError(errorCode: Int?) {
        // A null code falls back to the generic error; the String overload below does the same for
        // string codes.
        when (errorCode) {
            null -> onRedeemPromoCodeGenericError()
            else -> view?.setPromoCodeSelectorStateError(errorCode)
        }
    }

    override fun onRedeemPromoCodeError(errorCode: String?) {
        when (errorCode) {
            null -> onRedeemPromoCodeGenericError()
            else -> view?.setPromoCodeSelectorStateError(errorCode)
        }
    }

    override fun onRedeemPromoCodeValid(promoCode: String) {
        view?.run {
            hideKeyboard()
            setPromoCodeSelectorStateSuccess(promoCode)
            // A valid code triggers a full refetch, which shows loading again and redisplays the
            // ticket info.
            onFetchData()
        }
    }

    override fun resetTicketInfoLoading() {
        view?.resetTicketInfoLoading()
    }

    override fun onTicketGPayPaymentError(message: String) {
        view?.run {
            hideLoading()
            showError(message)
        }
    }

    override fun onTicketGPayPaymentSuccessful() {
        view?.run {
            when (val ticketPassInfo: TicketPassParcel? = model.ticketPassInfo) {
                null -> closeView()
                else -> openPaymentSuccessPage(ticketPassInfo)
            }
        }
    }

    override fun onTicketNumberReceived(ticketNumber: String) {
        model.setUserTicketNumber(ticketNumber)
        view?.setTicketNumber(ticketNumber)
    }

    override fun onTicketPaymentError(errorMessage: String) {
        view?.run {
            // The message is shown first, then the slider plays its failure animation.
            showError(errorMessage)
            showPaymentFailedSliderAnimation()
            hideLoading()
        }
    }

    override fun onTicketPaymentFailure() {
        view?.run {
            showPaymentFailedSliderAnimation()
            hideLoading()
        }
    }

    override fun onTicketPaymentSuccessful() {
        view?.showPaymentSuccessfulSliderAnimation()
    }

    private fun checkGPayAvailability() {
        model.checkGPayAvailability { setPaymentMethod() }
    }

    private fun checkIfTicketInfoFilledOut() {
        val selectedPaymentMethod: PaymentMethod? = model.selectedPaymentMethod
        when {
            // Complete info enables payment and shows the control for the selected method;
            // otherwise the slider is shown but disabled.
            model.isTicketInfoCompletedForGuest() -> run {
                view?.enablePayment()
                selectedPaymentMethod?.let { showPaymentButton(it) }
            }
            else -> view?.run {
                showSlider()
                disablePayment()
            }
        }
        // The email field follows the selected method whether or not the info is complete; for
        // example, with GPay selected and complete info, the GPay button shows and the email item
        // hides.
        selectedPaymentMethod?.let { updateEmailField(it) }
    }

    private fun displayTicketInfo(ticketInfo: TicketInfoDomainModel, shouldSkipPayment: Boolean) {
        view?.run {
            hideLoading()
            showTicketInfo()
            showPromoCodeSelectorField()
            showAmount()
            showEmailItem()
            showCardItem()

            // When payment can be skipped, the slider is shown and GPay availability is checked
            // again, which may reselect a payment method.
            if (shouldSkipPayment) {
                showSlider()
                checkGPayAvailability()
            }

            val startTime: ZonedDateTime? = with(TicketTimeParser) { ticketInfo.parseParkingStartTime() }?.toZonedDateTime()
            // The end time is parsed only when a start time exists, so the duration is never set
            // without a start.
            startTime?.let { startDateTime ->

                setParkingStartTime(startDateTime)

                with(TicketTimeParser) { ticketInfo.parseParkingEndTime() }?.toZonedDateTime()?.let { endDateTime ->
                    formatDuration(startDateTime, endDateTime)
                }
            }

            val amountDue: BigDecimal? = ticketInfo.amountDue
            val currencyCode: java.util.Currency? = ticketInfo.currencyCode

            // The amount and slider text are set only when both the amount and the currency are
            // present.
            if (amountDue != null && currencyCode != null) {
                setAmount(PriceFormatter.format(amountDue, currencyCode))
                updateSliderText(amountDue)
            }
        }
    }

    private fun formatDuration(start: ZonedDateTime, end: ZonedDateTime) {
        // Whole days, hours and minutes come from the millisecond gap; the Int unit constants
        // widen to Long in the division. Example: 10:00 to 12:30 the next day is 95,400,000 ms,
        // which gives days 1, hours 2 and minutes 30.
        val exitTimeDifference = ChronoUnit.MILLIS.between(start, end)
        val parkingMinuteDuration = 60000
        val parkingHoursDuration = parkingMinuteDuration * 60
        val parkingDaysDuration = parkingHoursDuration * 24

        val days = (exitTimeDifference / parkingDaysDuration)
        val hours = (exitTimeDifference % parkingDaysDuration) / parkingHoursDuration
        val minutes = (exitTimeDifference % parkingHoursDuration) / parkingMinuteDuration

        view?.setParkingDuration(days, hours, minutes)
    }

    private fun getSelectedPaymentMethod(): PaymentMethod {
        val currentPaymentMethod: PaymentMethod? = model.selectedPaymentMethod
        val defaultPaymentMethod: PaymentMethod? = model.defaultPaymentMethod
        // The order of choice is the current selection, then the model default, then the first
        // stored credit card.
        return when {
            currentPaymentMethod != null -> currentPaymentMethod
            defaultPaymentMethod != null -> defaultPaymentMethod
            else -> model.creditCards.toTypedArray()[0]
        }
    }

    private fun setPaymentMethod() {
        when {
            // The method is chosen only when the model has payment methods, and it is written back
            // to the model so later readiness checks see it.
            model.hasPaymentMethods() -> getSelectedPaymentMethod().also { model.selectedPaymentMethod = it }
            else -> null
        }?.let { method -> view?.setPaymentMethod(method) }
    }

    private fun showPaymentButton(method: PaymentMethod) {
        view?.run {
            // Credit cards use the slider; GPay shows its button with the spinner stopped; other
            // method types change nothing.
            when (method) {
                is CreditCard -> showSlider()
                is GPay -> {
                    showGPayButton()
                    hideGPayButtonLoading()
                }
                else -> { /* Stubbed */ }
            }
        }
    }

    private fun updateEmailField(method: PaymentMethod) {
        view?.run {
            // Card payments show the email item and GPay hides it; other types leave it unchanged.
            when (method) {
                is CreditCard -> showEmailItem()
                is GPay -> hideEmailItem()
                else -> { /* Stubbed */ }
            }
        }
    }

    private inline fun withView(block: InstantTicketContract.ViewOperations.() -> Unit) {
        view?.also(block)
    }
}
