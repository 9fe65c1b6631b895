/*
 * Drives the instant parking preview screen: it reads the shared reservation held by the model,
 * turns it into per-field view states and pushes each changed state to the view. onInit closes the
 * screen when there is no reservation; otherwise it builds the location, product, duration and
 * vehicle fields and may start fee-item and location-field requests. onResume then picks a payment
 * method, restores the vehicle, builds the reservation-type buttons and refreshes the price and
 * email. Payment starts from the slider or Google Pay, locks the form, and ends in model callbacks
 * that either play the success animation or unlock the form and show an error. The presenter also
 * writes payment method, vehicle and auto-renew choices back into the reservation, and most
 * validity and visibility checks read them from there.
 */
package com.evdatec.instant.canada.parknow.preview

import vehicle.Vehicle

import utils.PriceFormatter.format

import errors.ApiErrorMapper

import android.net.Uri

import com.evdatec.core.extensions.handleParkingProductClick
import com.evdatec.data.dto.api.apierror.ApiException
import com.evdatec.data.dto.api.reservation.response.ParkingFeeItemResponse
import com.evdatec.data.dto.api.reservation.response.RedeemPromoCodeResponse
import com.evdatec.domain.model.account.CreditCard
import com.evdatec.domain.model.account.GPay
import com.evdatec.domain.model.account.PaymentMethod
import com.evdatec.domain.model.reservation.ParkingTime
import com.evdatec.domain.model.reservation.ReservationType
import com.evdatec.domain.model.reservation.ReservationTypeButtonState
import com.evdatec.instant.canada.helper.ReservationHelper
import com.evdatec.instant.canada.parknow.preview.viewstate.DurationFieldState
import com.evdatec.instant.canada.parknow.preview.viewstate.EmailFieldState
import com.evdatec.instant.canada.parknow.preview.viewstate.LoadingViewState
import com.evdatec.instant.canada.parknow.preview.viewstate.LocationFieldState
import com.evdatec.instant.canada.parknow.preview.viewstate.ParkingProductFieldState
import com.evdatec.instant.canada.parknow.preview.viewstate.PaymentMethodFieldState
import com.evdatec.instant.canada.parknow.preview.viewstate.PriceBreakdownViewState
import com.evdatec.instant.canada.parknow.preview.viewstate.PriceViewState
import com.evdatec.instant.canada.parknow.preview.viewstate.PurchaseGPayButtonState
import com.evdatec.instant.canada.parknow.preview.viewstate.PurchaseSliderState
import com.evdatec.instant.canada.parknow.preview.viewstate.VehicleFieldState
import com.evdatec.model.reservation.Reservation

import java.math.BigDecimal
import java.net.HttpURLConnection
import java.util.ArrayList

import com.google.android.gms.wallet.PaymentData

/**
 * Serves both as the view-facing presenter and as the receiver of model callbacks. The view is
 * nullable throughout, so when no view is attached the state copies are still updated but nothing
 * is pushed to the screen.
 */
class InstantParkingPreviewPresenter(
    view: InstantParkingPreviewContract.ViewOperations,
    model: InstantParkingPreviewContract.ModelOperations
) : InstantParkingPreviewContract.ViewPresenterActions(view, model),
    InstantParkingPreviewContract.ModelPresenterActions {

    /**
     * Each field keeps the last state sent to the view; every update replaces it with a copy that
     * changes only some properties, so flags set elsewhere (visible versus enabled, say) survive.
     */
    private var loadingViewState = LoadingViewState()
    private var locationField = LocationFieldState()
    private var parkingProductField = ParkingProductFieldState()
    private var durationField = DurationFieldState()
    private var vehicleField = VehicleFieldState()
    private var paymentMethodField = PaymentMethodFieldState()
    private var emailFieldState = EmailFieldState()
    private var priceBreakdownViewState = PriceBreakdownViewState()
    private var priceViewState = PriceViewState()
    private var purchaseSliderState = PurchaseSliderState()
    private var purchaseGPayButtonState = PurchaseGPayButtonState()

    /**
     * Recomputes whether payment may be used, then re-runs preparePurchaseInfoViews, which also
     * re-enables every form field and clears the Google Pay spinner.
     */
    private fun checkIfReservationInfoFilledOut() {
        enablePayment(isReservationInfoValid())
        preparePurchaseInfoViews()
    }

    private fun enablePayment(isEnabled: Boolean) {
        setSliderEnabled(isEnabled)
        setGPayEnabled(isEnabled)
    }

    /**
     * Zero or negative totals never get a method. Otherwise the reservation's own method wins,
     * then the helper's default, then the first credit card, else null. Example: a total of 0.00
     * gives null even if the reservation already holds a card.
     */
    private val selectedPaymentMethod: PaymentMethod?
        get() = when {
            isZeroRate() -> null
            else -> model.reservation?.parkingPaymentMethod
                ?: ReservationHelper.getDefaultPaymentMethod()
                ?: ReservationHelper.creditCards.firstOrNull()
        }

    private fun initDurationField() {
        // Uses != comparisons, so a null reservation type also counts here and gets 1; only
        // BOOK_IN_ADVANCE and SEASON_TICKET get 0. The value is stored as the duration field's
        // order.
        val isParkingFeeItemListConsumer = parkingProductField.reservationType != ReservationType.BOOK_IN_ADVANCE &&
                                           parkingProductField.reservationType != ReservationType.SEASON_TICKET
        showDurationField(parkingProductField.parkingProduct?.let { ParkingTime(it.fromDate, it.toDate) }, if (isParkingFeeItemListConsumer) 1 else 0)
    }

    private fun initLocationName() {
        // Falls back to an empty name when the reservation has no guest location data.
        locationField = locationField.copy(isEnabled = true, locationName = model.reservation?.guestLocationData?.name ?: "")
        view?.updateLocationField(locationField)
    }

    private fun initParkingProductField() {
        // This snapshot must be built before initDurationField, initVehicleField and
        // isParkingFeeItemsRequired, which read parkingProductField.reservationType rather than
        // the model.
        parkingProductField = parkingProductField.copy(isEnabled = true,
                                                       reservationType = model.reservation?.parkingType,
                                                       parkingProduct = model.reservation?.parkingProduct,
                                                       rateName = model.reservation?.parkingProduct?.rateName ?: "",
                                                       eventName = model.reservation?.parkingProduct?.eventName ?: "")
        view?.updateParkingProductField(parkingProductField)
    }

    private fun initVehicleField() {
        // Only PREPAID_CARD hides and disables the vehicle field.
        val displayVehicleList = !isHideVehicleBlock()
        vehicleField = vehicleField.copy(isVisible = displayVehicleList, isEnabled = displayVehicleList)
        view?.updateVehicleField(vehicleField)
    }

    /**
     * Check whether the auto-renew modal has to be shown.
     *
     * @return true for a waiting list ticket whose product prompts for auto-renew and that has no discount.
     */
    private val isAutoRenewDialogVisible: Boolean
        get() = model.reservation?.isTypeWaitingListTicket == true &&
                model.reservation?.parkingProduct?.isPromtAutoRenew == true &&
                model.reservation?.discount == null

    /**
     * When the email field is shown (credit card or zero-rate), an email address is required;
     * otherwise a payment method is required in its place.
     */
    private fun isEmailFieldValid(reservation: Reservation): Boolean =
        if (isShowEmailField()) reservation.guestEmailAddress != null else reservation.parkingPaymentMethod != null

    private fun isHideVehicleBlock(): Boolean =
        parkingProductField.reservationType == ReservationType.PREPAID_CARD

    /**
     * Every condition must hold, including at least one vehicle. Example: zero-rate total, no
     * payment method, email set and all other parts present gives true, because zero-rate
     * satisfies the payment check.
     */
    private fun isInfoValid(reservation: Reservation) =
        reservation.guestLocationData != null && reservation.parkingType != null && reservation.parkingProduct != null &&
        reservation.parkingRate != null && reservation.parkingTime != null && isReservationPaymentMethodValid(reservation) &&
        reservation.parkingVehicles.isNotEmpty() && isEmailFieldValid(reservation)

    /**
     * Read from the field snapshot, so it reflects the type at the last initParkingProductField
     * call.
     */
    private fun isParkingFeeItemsRequired(): Boolean = parkingProductField.reservationType == ReservationType.BOOK_IN_ADVANCE || parkingProductField.reservationType == ReservationType.PARK_NOW

    /**
     * Check whether the promo code warning modal has to be shown.
     *
     * @return true if [ReservationType.SEASON_TICKET] or [ReservationType.SEASON_TICKET_WAITING_LIST]
     * with auto-renew enabled.
     */
    private val isPromoCodeWarningDialogVisible: Boolean
        get() = when (model.reservation?.parkingType) {
            ReservationType.SEASON_TICKET,
            ReservationType.SEASON_TICKET_WAITING_LIST -> model.reservation?.autoRenewEnabled ?: false
            else -> false
        }

    /**
     * False when there is no reservation.
     */
    private fun isReservationInfoValid(): Boolean =
        model.reservation?.let { isInfoValid(it) } ?: false

    private fun isReservationPaymentMethodValid(reservation: Reservation): Boolean =
        reservation.parkingPaymentMethod != null || isZeroRate()

    private fun isShowEmailField(): Boolean = isShowPurchaseSlider()

    /**
     * Google Pay shows only for a GPay method and a positive total, while the slider needs a
     * credit card or a zero-rate total; with a null method and a positive total, neither shows.
     */
    private fun isShowGPayButton(): Boolean = model.reservation?.parkingPaymentMethod is GPay && !isZeroRate()

    private fun isShowPaymentMethodField(): Boolean = !isZeroRate()

    private fun isShowPurchaseSlider(): Boolean = model.reservation?.parkingPaymentMethod is CreditCard || isZeroRate()

    /**
     * A null total is not zero-rate, while a negative one is. Example: -1.00 gives true and null
     * gives false.
     */
    private fun isZeroRate(): Boolean {
        val totalPrice = model.reservation?.totalPrice

        return (totalPrice != null && totalPrice <= BigDecimal.ZERO)
    }

    /**
     * Shared cleanup for failed payments: the model is told payment ended, the form is unlocked
     * and the failure animation plays. It does not hide the loading view; callers that need that
     * do it themselves.
     */
    private fun onPaymentError() {
        model.paymentForReservationFinished()
        setGPayButtonNotLoading()
        setPurchaseInfoViewEnabled(true)
        view?.showPaymentFailedSliderAnimation()
    }

    /**
     * The redeem request goes out only when a reservation exists; its result returns through
     * onRedeemPromoCodeValid or one of the promo error callbacks.
     */
    private fun onPromoCodeApplied(promoCode: String) {
        with(view) {
            this?.hideKeyboard()
            this?.setPromoCodeStateReset(false)
            this?.setPromoCodeStateLoading()
        }
        model.reservation?.let { model.redeemPromoCode(it, promoCode) }
    }

    private fun onSeasonTicketDurationClicked() {
        with(view) {
            this?.openDurationCalendarPageSingle(model.reservation?.parkingTime)
        }
    }

    /**
     * Stores the choice, then completes the payment that onPaymentSlideFinished held back while
     * the auto-renew dialog was open.
     */
    override fun onAutoRenewChosen(isChosen: Boolean) {
        model.reservation?.autoRenewEnabled = isChosen
        model.reservation?.let { model.payForReservation(it, "") }
    }

    @Override
    override fun onBackButtonClicked() {
        view?.showCloseAlertDialog()
    }

    @Override
    override fun onCardItemClicked() {
        // Opens the chooser with the current selection when the helper holds payment methods;
        // otherwise it goes to the add-card page, whose result arrives through onCreditCardAdded.
        view?.collapseExpandableViews(true)
        if (ReservationHelper.hasPaymentMethods()) {
            view?.showChoosePaymentDialog(ReservationHelper.paymentMethods, selectedPaymentMethod)
        } else {
            view?.openAddCreditCardPage()
        }
    }

    @Override
    override fun onCloseViewDialogNegativeClicked() {
        // Discards the reservation in the model before the screen closes.
        model.clearReservation()
        view?.close()
    }

    @Override
    override fun onCloseViewDialogPositiveClicked() {
    }

    @Override
    override fun onCreditCardAdded() {
        view?.showChoosePaymentDialog(ReservationHelper.paymentMethods, selectedPaymentMethod)
    }

    @Override
    override fun onDurationItemClicked() {
        view?.collapseExpandableViews(true)

        // A null reservation or any type not listed here does nothing.
        when (model.reservation?.parkingType) {
            ReservationType.BOOK_IN_ADVANCE,
            ReservationType.LATE_PAY -> view?.openDurationPickerPage()

            ReservationType.SEASON_TICKET,
            ReservationType.SEASON_TICKET_WAITING_LIST -> onSeasonTicketDurationClicked()

            ReservationType.PARK_NOW -> {
                // Opens end-time selection only when this flag is explicitly false and a location
                // id exists; true or null does nothing.
                if (model.reservation?.isMostPopularRateExist == false) {
                    model.getLocationId()?.let { view?.openParkingEndtimeSelectionPage(it) }
                }
            }

            else -> {
            }
        }
    }

    @Override
    override fun onDurationSelected() {
        // Product before duration, because initDurationField reads the product snapshot.
        initParkingProductField()
        initDurationField()
    }

    @Override
    override fun onEmailAdded(email: String) {
        // Stored in the model first, because isInfoValid reads the email from the reservation.
        model.setGuestEmailAddress(email)
        emailFieldState = emailFieldState.copy(email = email)
        view?.updateEmailField(emailFieldState)
        checkIfReservationInfoFilledOut()
    }

    @Override
    override fun onEmailItemClicked() {
        view?.apply {
            collapseExpandableViews(true)
            openAddEmailDialog(model.getGuestEmailAddress())
        }
    }

    @Override
    override fun onFailedToGetFeeItems() {
        view?.showGenericError()
    }

    @Override
    override fun onFailedToGetFeeItems(errorMessage: String?) {
        // A null or empty message ends in the generic error.
        showProperErrorMessage(errorMessage)
    }

    @Override
    override fun onFailedToGetFeeItems(apiException: ApiException) {
        // The exception is turned into a message first, and the same empty check applies.
        showProperErrorMessage(ApiErrorMapper.map(apiException))
    }

    @Override
    override fun onFetchLocationFieldsError(errorMessage: String) {
        showLoadingView(false)
    }

    @Override
    override fun onFetchLocationFieldsFailure() {
        showLoadingView(false)
    }

    @Override
    override fun onFetchLocationFieldsSuccessful(termsAndConditions: String) {
        // Here the loading view is hidden only when a view is attached; the two error callbacks
        // above hide it either way.
        view?.let {
            showLoadingView(false)
            it.showRestrictionsDialog(termsAndConditions)
        }
    }

    @Override
    override fun onGPayDataError(holder: Int) {
        // A holder of 1 runs the full generic payment-error handling (unlock the form, hide
        // loading, show the generic error); any other value only clears the Google Pay spinner.
        if (holder == 1) {
            onPaymentGenericError()
        } else {
            setGPayButtonNotLoading()
        }
    }

    @Override
    override fun onGPayDataReceived(paymentData: PaymentData) {
        // The loading view stays up until a later callback hides it.
        showLoadingView(true)
        model.onGPayDataReceived(paymentData)
    }

    @Override
    override fun onGetViewSize(width: Int, height: Int) {
        // Feeds the view's measured size into the reservation's 3DS field values.
        model.reservation?.setIngenico3DSFieldValues(width, height)
    }

    @Override
    override fun onInit() {
        // With no reservation the screen closes at once and no requests are made.
        if (model.reservation == null) {
            view?.close()
        } else {
            // Location, then product, then duration and vehicle; the last two and the fee-item
            // check depend on the product snapshot.
            initLocationName()
            initParkingProductField()
            initDurationField()
            initVehicleField()

            if (isParkingFeeItemsRequired()) {
                model.createGetParkingFeeItemsRequest()
            }

            // Loading stays visible until one of the fetch-location-fields callbacks hides it.
            if (model.hasCarParkRestrictions()) {
                showLoadingView(true)
                model.fetchLocationFields()
            }

            // Rebuilds the product and duration fields a second time, after the requests above
            // have been started.
            onDurationSelected()
        }
    }

    @Override
    override fun onParkNowClicked() {
        // Sets PARK_NOW, as onParkYouGoClicked and onQuickParkNowClicked also do; the three differ
        // only in the page they open.
        model.setReservationType(ReservationType.PARK_NOW)
        model.getLocationId()?.let { view?.openParkingEndtimeSelectionPage(it) }
    }

    @Override
    override fun onParkYouGoClicked() {
        model.setReservationType(ReservationType.PARK_NOW)
        view?.openQrCodePage()
    }

    @Override
    override fun onParkingProductClicked() {
        // Inside the callback, waiting-list tickets open nothing, event tickets open the event
        // chooser and every other type opens the product chooser with the received type and id.
        handleParkingProductClick(
            reservationType = model.reservation?.parkingType,
            grsId = model.getLocationId()
        ) { reservationType, grsId ->
            if (model.reservation?.isTypeWaitingListTicket != true) {
                if (model.reservation?.isTypeEventTicket == true) {
                    view?.openEventChooserPage(grsId)
                } else {
                    view?.apply {
                        collapseExpandableViews(true)
                        openProdChooserPage(reservationType, grsId)
                    }
                }
            }
        }
    }

    @Override
    override fun onPayment3DDialogCancelled() {
        // Runs the shared cleanup first, then records the cancellation in the model; the loading
        // view is left as it is.
        onPaymentError()
        model.setPayment3DSDialogCancelled()
        view?.showPaymentNotCompletedError()
    }

    @Override
    override fun onPayment3DRequired(paymentUrl: String?) {
        // A non-empty URL opens the 3DS dialog; null or empty goes to onPaymentError, which then
        // shows the generic error because of the empty check in showProperErrorMessage.
        if (paymentUrl.isNullOrEmpty().not()) {
            paymentUrl?.let { view?.show3DsDialog(it) }
        } else {
            onPaymentError(paymentUrl)
        }
    }

    @Override
    override fun onPayment3DRequired(paymentUrl: String?, expectedReturnUrl: String?) {
        // Both URLs must be non-empty; the checks also let the compiler treat them as non-null in
        // the call.
        if (!paymentUrl.isNullOrEmpty() && !expectedReturnUrl.isNullOrEmpty()) {
            view?.show3DsDialog(paymentUrl, expectedReturnUrl)
        } else {
            onPaymentError(null)
        }
    }

    @Override
    override fun onPayment3DUrlReceived(uri: Uri) {
        // The return URI from the 3DS dialog lets the model resume the payment.
        model.continueWithPayment(uri)
    }

    @Override
    override fun onPaymentAuthError() {
        onPaymentError()
        showLoadingView(false)
        view?.showPaymentAuthError()
    }

    /**
     * The public overload used by the model; it wraps the private cleanup and also hides loading
     * and chooses between the given message and the generic error.
     */
    @Override
    override fun onPaymentError(error: String?) {
        onPaymentError()
        showProperErrorMessage(error)
        showLoadingView(false)
        setGPayButtonNotLoading()
    }

    @Override
    override fun onPaymentGenericError() {
        onPaymentError()
        showLoadingView(false)
        view?.showGenericError()
    }

    @Override
    override fun onPaymentSelected(paymentMethod: PaymentMethod) {
        // Written to the reservation before the checks below, since isInfoValid and the isShow
        // checks read it from there.
        model.reservation?.parkingPaymentMethod = paymentMethod

        with(view) {
            this?.dismissChoosePaymentDialog()
            // The view receiver is nullable, so this call goes to the presenter's own
            // single-argument setPaymentMethod.
            setPaymentMethod(paymentMethod)
        }

        checkIfReservationInfoFilledOut()
        showEmailField(isShowEmailField())
    }

    @Override
    override fun onPaymentSlideFinished() {
        // Marks payment as started in the model and locks the form before deciding whether to pay
        // now or first ask about auto-renew.
        model.paymentForReservationStarted()
        view?.collapseExpandableViews(true)
        setPurchaseInfoViewEnabled(false)

        if (isAutoRenewDialogVisible) {
            view?.showAutoRenewDialog()
        } else {
            // The second argument is an empty string here, as in onAutoRenewChosen.
            model.reservation?.let { model.payForReservation(it, "") }
        }
    }

    @Override
    override fun onPaymentSlideSuccessfulAnimationFinished() {
        with(view) {
            // The thank-you page is opened before this screen closes.
            this?.openThankYouPage()
            this?.close()
        }
    }

    @Override
    override fun onPaymentSuccessful() {
        with(model) {
            // Only the model is told payment finished; the loading view is not changed here.
            paymentForReservationFinished()
        }

        // The success animation and clearing the spinner both need an attached view; the
        // animation's end arrives as onPaymentSlideSuccessfulAnimationFinished.
        view?.let {
            it.showPaymentSuccessfulSliderAnimation()
            setGPayButtonNotLoading()
        }
    }

    @Override
    override fun onPaymentTimeoutError() {
        onPaymentError()
        showLoadingView(false)
        view?.showPaymentTimeoutError()
    }

    @Override
    override fun onPriceBreakdownClicked() {
        model.getLocationId()?.let {
            view?.openPriceBreakdownPage(it)
        }
    }

    @Override
    override fun onProductSelected() {
        initParkingProductField()
        initDurationField()
    }

    @Override
    override fun onPromoCodeAppliedAndAutoRenewDisabled(promoCode: String) {
        // Confirms the warning shown by onPromoCodeSubmitted: auto-renew is turned off before the
        // code is applied.
        model.reservation?.autoRenewEnabled = false
        onPromoCodeApplied(promoCode)
    }

    @Override
    override fun onPromoCodeExpanded() {
    }

    @Override
    override fun onPromoCodeReset() {
        // After the model drops the code, the total may be positive again, so the price is redrawn
        // and a payment method picked again. Example: a code that brought the total to 0 left the
        // method null; after reset a card can be chosen again.
        model.onRedeemPromoCodeReset()
        setTotalPriceText()
        setPaymentMethod()
    }

    @Override
    override fun onPromoCodeSubmitted(promoCode: String) {
        // The warning appears only for season-ticket types with auto-renew on; the code is then
        // applied only through onPromoCodeAppliedAndAutoRenewDisabled.
        if (isPromoCodeWarningDialogVisible) {
            view?.hideKeyboard()
            view?.showPromoCodeWarningDialog(promoCode)
        } else {
            onPromoCodeApplied(promoCode)
        }
    }

    @Override
    override fun onQuickParkNowClicked() {
        model.setReservationType(ReservationType.PARK_NOW)
        model.getLocationId()?.let { view?.openQuickParkingEndtimeSelectionPage(it) }
    }

    @Override
    override fun onReceivedFeeItems(itemsList: ArrayList<ParkingFeeItemResponse>) {
    }

    @Override
    override fun onRedeemPromoCodeError(error: String?) {
        with(view) {
            // Uses the server message when there is one, else the view's default error state.
            if (error != null) this?.setPromoCodeStateError(error) else this?.setPromoCodeStateError()
        }
    }

    @Override
    override fun onRedeemPromoCodeGenericError() {
        view?.setPromoCodeStateError()
    }

    @Override
    override fun onRedeemPromoCodeValid(promoCode: String, response: RedeemPromoCodeResponse) {
        // Only status 200 counts as redeemed; any other code is mapped to an error resource.
        if (response.statusCode == HttpURLConnection.HTTP_OK) {
            model.onRedeemPromoCodeValid(promoCode, response)

            val parkingProduct = model.reservation?.parkingProduct

            parkingProduct?.let { parkingProduct ->
                val discount = format(response.promoDiscount?.negate(), parkingProduct.currency)
                view?.setPromoCodeStateSuccess(discount)
            }

            setTotalPriceText()
        } else {
            view?.setPromoCodeStateError(RedeemPromoCodeResponse.getPromoCodeErrorRes(response.statusCode))
        }

        // Runs on both branches, since a changed total can switch zero-rate status and with it the
        // payment method.
        setPaymentMethod()
    }

    @Override
    override fun onResume() {
        super.onResume()

        // Payment method and vehicle are set up before the buttons, price and email are refreshed.
        setupViews()
        setReservationTypeButtons()
        setTotalPriceText()
        setEmailText()
    }

    @Override
    override fun onTotalPriceClicked() {
        model.getLocationId()?.let {
            view?.openPriceBreakdownPage(it)
        }
    }

    @Override
    override fun onVehicleAdded(vehicle: Vehicle) {
        // Replaces any existing vehicles with this single one; the field shows its license plate.
        model.reservation?.parkingVehicleList = listOf(vehicle)
        vehicleField = vehicleField.copy(vehicleName = vehicle.licensePlate)
        view?.updateVehicleField(vehicleField)
        checkIfReservationInfoFilledOut()
    }

    @Override
    override fun onVehicleItemClicked() {
        with(view) {
            this?.collapseExpandableViews(true)
            // Passes the current first vehicle for editing, or null when there is none.
            this?.openAddVehicleDialog(model.reservation?.parkingVehicles?.firstOrNull())
        }
    }

    /**
     * Unlocks the form and sets the visibility of the slider, Google Pay, email and payment fields
     * from the current payment method and zero-rate status.
     */
    private fun preparePurchaseInfoViews() {
        setPurchaseInfoViewEnabled(true)
        showSlider(isShowPurchaseSlider())
        showGPayButton(isShowGPayButton())
        setGPayButtonNotLoading()
        showEmailField(isShowEmailField())
        showPaymentMethodField(isShowPaymentMethodField())
    }

    private fun setDurationFieldEnabled(isEnabled: Boolean) {
        durationField = durationField.copy(isEnabled = isEnabled)
        view?.updateDurationField(durationField)
    }

    private fun setEmailFieldEnabled(isEnabled: Boolean) {
        emailFieldState = emailFieldState.copy(isEnabled = isEnabled)
        view?.updateEmailField(emailFieldState)
    }

    private fun setEmailFieldText(email: String?) {
        emailFieldState = emailFieldState.copy(email = email)
        view?.updateEmailField(emailFieldState)
    }

    private fun setEmailText() {
        model.reservation?.guestEmailAddress?.let { setEmailFieldText(it) }
    }

    private fun setGPayButtonNotLoading() {
        purchaseGPayButtonState = purchaseGPayButtonState.copy(isLoading = false)
        view?.updatePurchaseGPayButton(purchaseGPayButtonState)
    }

    private fun setGPayEnabled(isEnabled: Boolean) {
        purchaseGPayButtonState = purchaseGPayButtonState.copy(isEnabled = isEnabled)
        view?.updatePurchaseGPayButton(purchaseGPayButtonState)
    }

    private fun setLocationFieldEnabled(isEnabled: Boolean) {
        locationField = locationField.copy(isEnabled = isEnabled)
        view?.updateLocationField(locationField)
    }

    private fun setParkingProductFieldEnabled(isEnabled: Boolean) {
        parkingProductField = parkingProductField.copy(isEnabled = isEnabled)
        view?.updateParkingProductField(parkingProductField)
    }

    private fun setPaymentMethod(paymentMethod: PaymentMethod?) {
        paymentMethodField = paymentMethodField.copy(paymentMethod = paymentMethod)
        view?.updatePaymentMethodField(paymentMethodField)
    }

    /**
     * Does nothing when the helper has no payment methods. Otherwise the choice is written back,
     * so a zero-rate total sets the reservation's method to null.
     */
    private fun setPaymentMethod() {
        if (ReservationHelper.hasPaymentMethods()) {
            val paymentMethod = selectedPaymentMethod

            model.reservation?.parkingPaymentMethod = paymentMethod
            setPaymentMethod(paymentMethod)
            checkIfReservationInfoFilledOut()
            showEmailField(isShowEmailField())
        }
    }

    private fun setPaymentMethodFieldEnabled(isEnabled: Boolean) {
        paymentMethodField = paymentMethodField.copy(isEnabled = isEnabled)
        view?.updatePaymentMethodField(paymentMethodField)
    }

    private fun setPriceBreakdownViewEnabled(isEnabled: Boolean) {
        priceBreakdownViewState = priceBreakdownViewState.copy(isEnabled = isEnabled)
        view?.updatePriceBreakdownView(priceBreakdownViewState)
    }

    private fun setPriceViewEnabled(isEnabled: Boolean) {
        priceViewState = priceViewState.copy(isEnabled = isEnabled)
        view?.updatePriceView(priceViewState)
    }

    /**
     * Toggles eight form views together; the slider and Google Pay button are handled separately
     * by enablePayment.
     */
    private fun setPurchaseInfoViewEnabled(isEnabled: Boolean) {
        setLocationFieldEnabled(isEnabled)
        setParkingProductFieldEnabled(isEnabled)
        setDurationFieldEnabled(isEnabled)
        setVehicleFieldEnabled(isEnabled)
        setPaymentMethodFieldEnabled(isEnabled)
        setEmailFieldEnabled(isEnabled)
        setPriceBreakdownViewEnabled(isEnabled)
        setPriceViewEnabled(isEnabled)
    }

    private fun setReservationTypeButtons() {
        // Button states come from the model's reservation types and feature flags.
        val builder = ReservationTypeButtonState
            .Builder()
            .setStates(
                reservationTypes = model.getReservationTypes(),
                isLatePayEnabled = model.isLatePayEnabled(),
                isAccountQrCodeEnabled = model.isAccountQrCodeEnabled(),
                isPrePaidCardEnabled = model.isPrePaidCardEnabled(),
                isMostPopularParkingEnabled = model.isMostPopularParkingEnabled()
            )
            .build()
        view?.setReservationTypeButtons(builder)
    }

    private fun setSliderEnabled(isEnabled: Boolean) {
        purchaseSliderState = purchaseSliderState.copy(isEnabled = isEnabled)
        view?.updatePurchaseSliderView(purchaseSliderState)
    }

    /**
     * Nothing is shown without a parking product, since the currency comes from it.
     */
    private fun setTotalPriceText() {
        val parkingProduct = model.reservation?.parkingProduct

        parkingProduct?.let { parkingProduct ->
            val totalPriceValue = format(model.reservation?.totalPrice, parkingProduct.currency)
            showPriceView(totalPriceValue)
            showPriceBreakdown()
        }
    }

    private fun setVehicleFieldEnabled(isEnabled: Boolean) {
        vehicleField = vehicleField.copy(isEnabled = isEnabled)
        view?.updateVehicleField(vehicleField)
    }

    /**
     * setPaymentMethod and onVehicleAdded each run the validity check already; the last call makes
     * sure it runs even when neither of them does.
     */
    private fun setupViews() {
        setPaymentMethod()
        model.reservation?.parkingVehicles?.firstOrNull()?.let { onVehicleAdded(it) }
        checkIfReservationInfoFilledOut()
    }

    private fun showDurationField(time: ParkingTime?, hours: Int) {
        // Always shows and enables the field; the hours argument is stored as the field's order.
        durationField = durationField.copy(isVisible = true, isEnabled = true, parkingTime = time, order = hours)
        view?.updateDurationField(durationField)
    }

    private fun showEmailField(isVisible: Boolean) {
        emailFieldState = emailFieldState.copy(isVisible = isVisible)
        view?.updateEmailField(emailFieldState)
    }

    private fun showGPayButton(isVisible: Boolean) {
        purchaseGPayButtonState = purchaseGPayButtonState.copy(isVisible = isVisible)
        view?.updatePurchaseGPayButton(purchaseGPayButtonState)
    }

    private fun showLoadingView(isVisible: Boolean) {
        loadingViewState = loadingViewState.copy(isVisible = isVisible)
        view?.updateLoadingView(loadingViewState)
    }

    private fun showPaymentMethodField(isVisible: Boolean) {
        paymentMethodField = paymentMethodField.copy(isVisible = isVisible)
        view?.updatePaymentMethodField(paymentMethodField)
    }

    private fun showPriceBreakdown() {
        // Showing also enables the breakdown, even after setPurchaseInfoViewEnabled(false).
        priceBreakdownViewState = priceBreakdownViewState.copy(isVisible = true, isEnabled = true)
        view?.updatePriceBreakdownView(priceBreakdownViewState)
    }

    private fun showPriceView(value: String) {
        // Like showPriceBreakdown, this enables the price view whatever its earlier state.
        priceViewState = priceViewState.copy(isVisible = true, isEnabled = true, price = value)
        view?.updatePriceView(priceViewState)
    }

    private fun showProperErrorMessage(errorMessage: String?) {
        // Null or empty messages fall back to the generic error.
        if (!errorMessage.isNullOrEmpty()) {
            view?.showErrorMessage(errorMessage)
        } else {
            view?.showGenericError()
        }
    }

    private fun showSlider(isVisible: Boolean) {
        // The zero-payment flag is recomputed every time the slider's visibility is set.
        purchaseSliderState = purchaseSliderState.copy(isVisible = isVisible, isZeroPayment = isZeroRate())
        view?.updatePurchaseSliderView(purchaseSliderState)
    }
}
