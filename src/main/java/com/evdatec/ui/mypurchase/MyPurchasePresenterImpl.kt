/*
 * Drives a parking purchase screen: it takes view events and payment-result callbacks, changes the
 * Reservation held by reservationManager, asks the model to do the work (login-gated flows, fee
 * items, promo redemption, payment) and pushes the resulting state back to the view. onResume
 * rebuilds the screen from the reservation in a fixed order: logged-in sections, reservation-type
 * buttons, total price, pass and secondary info, then a step chosen by parking type. A purchase
 * starts in onPaymentSlideFinished, which saves the reservation and calls model.onPaymentClicked.
 * The outcome returns through onPaymentSuccessful or an error callback, and the error callbacks
 * run the shared onPaymentError cleanup, which resets the reservation. The view is nullable, so
 * with no view attached each UI call is skipped while model and reservation updates still run.
 */
package com.evdatec.ui.mypurchase

import org.threeten.bp.Instant
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import account.AccountManager
import android.net.Uri
import com.evdatec.core.extensions.combine
import com.evdatec.data.dto.api.apierror.ApiException
import com.evdatec.data.dto.api.reservation.response.RedeemPromoCodeResponse
import com.evdatec.domain.model.account.Boleto
import com.evdatec.domain.model.account.CreditCard
import com.evdatec.domain.model.account.GPay
import com.evdatec.domain.model.account.PaymentMethod
import com.evdatec.domain.model.account.PixPay
import com.evdatec.domain.model.featureflag.FeatureFlag
import com.evdatec.domain.model.payment.PixPurchaseQrCodeDomainModel
import com.evdatec.domain.model.reservation.ParkingTime
import com.evdatec.domain.model.reservation.ReservationType
import com.evdatec.domain.model.reservation.ReservationTypeButtonState
import com.evdatec.manager.ManagerProvider
import com.evdatec.manager.ReservationDialog
import com.evdatec.model.mapper.AddressDataMapper
import com.evdatec.model.reservation.Reservation
import errors.ApiErrorMapper
import featureflag.FeatureFlagController
import utils.PriceFormatter
import com.google.android.gms.wallet.PaymentData
import time.DateTime
import vehicle.Vehicle
import java.util.Locale

/**
 * Serves both as the screen's presenter, through PurchasePresenter2, and as the PurchaseResultView
 * that receives payment outcomes. No Reservation is stored here; each read goes through
 * reservationManager.
 */
@Suppress("TooManyFunctions")
class MyPurchasePresenterImpl(
    view: PurchaseScreenView,
    model: PurchasePresenter,
    private val reservationManager: ReservationDialog,
    private val accountManager: AccountManager,
    private val appConfigManager: ManagerProvider,
    private val featureFlagController: FeatureFlagController
) : PurchasePresenter2(view, model), PurchaseResultView {

    /**
     * Resolved on first use, when a price is formatted, and then cached for the presenter's
     * lifetime, so a later change of the default Locale is not picked up.
     */
    private val localeLazy = lazy { appConfigManager.getApiClient().localeFor(Locale.getDefault()) }
    /**
     * A getter rather than a stored field, so each access returns what reservationManager holds at
     * that moment, including after resetReservation.
     */
    private val reservation: Reservation
        get() = reservationManager.reservation

    // region PURCHASE_RESULT LISTENER

    override fun onPaymentSuccessful() {
        // The reservation is reset before the view animates, so any reads of reservation after
        // this point see the reset state.
        reservationManager.resetReservation()
        view?.showPaymentSuccessfulSliderAnimation()
        view?.showDurationHint()
    }

    override fun onPaymentGenericError() {
        // The shared cleanup runs first (reset, failed-slider animation, hint, arrow), and only
        // then the specific message, so every error path leaves the slider in the same state.
        onPaymentError()
        view?.showGenericError()
    }

    override fun onPaymentAuthError() {
        onPaymentError()
        view?.showPaymentAuthError()
    }

    override fun onPaymentTimeoutError() {
        onPaymentError()
        view?.showPaymentTimeoutError()
    }

    /**
     * Code 1 takes the full generic-error path: reset, failed animation and generic message. Any
     * other code only shows the hint and resets, with no failed animation or message. The duration
     * arrow is shown in both cases.
     */
    override fun onGPayDataError(errorCode: Int) {
        // Error code 1 is reported as a generic payment error
        if (errorCode == 1) {
            onPaymentGenericError()
        } else {
            view?.showDurationHint()
            reservationManager.resetReservation()
        }

        view?.showDurationArrow()
    }

    override fun onPayment3DDialogCancelled() {
        // The model is told the 3DS dialog was cancelled after the local cleanup, and the
        // not-completed message is shown last.
        onPaymentError()
        model.setPayment3DSDialogCancelled()
        view?.showPaymentNotCompletedError()
    }

    override fun onPayment3DRequired(url: String?) {
        when {
            // A null or empty url is passed on as the error text, so showProperErrorMessage falls
            // back to the generic error message.
            url.isNullOrEmpty() -> onPaymentError(url)
            else -> view?.show3DsDialog(url)
        }
    }

    override fun onPayment3DRequired(url: String?, payload: String?) {
        when {
            // Both url and payload must be non-empty before the two-argument 3DS dialog opens;
            // otherwise the error path runs with url as the message.
            url.isNullOrEmpty() || payload.isNullOrEmpty() -> onPaymentError(url)
            else -> view?.show3DsDialog(url, payload)
        }
    }

    override fun onCloseViewDialogNegativeClicked() {
        // The selection is cleared before the view closes, so nothing selected carries over to the
        // next time the screen opens.
        reservationManager.clearSelection()
        view?.close()
        model.onAutoRenewToggled()
    }

    /**
     * Choosing the positive button keeps the screen open, so there is nothing to undo.
     */
    override fun onCloseViewDialogPositiveClicked() {
        // do nothing
    }

    override fun onTotalPriceClicked() {
        // Same effect as onPriceBreakdownClicked: the details are opened and a QR code is
        // requested from the model.
        view?.showPaymentDetails()
        model.onQrCodeRequested()
    }

    override fun onPriceBreakdownClicked() {
        view?.showPaymentDetails()
        model.onQrCodeRequested()
    }

    override fun onParkYouGoClicked() {
        // Logged-out users only get the login page; the reservation type is changed only for
        // logged-in users.
        if (model.isUserLoggedIn) {
            reservationManager.setReservationType(ReservationType.PARK_NOW)
            reservationManager.reservation.isMostPopularRateExist = false
            view?.openQrCodePage()
            model.onLoginClicked()
        } else {
            view?.openLoginPage()
        }
    }

    /**
     * Unlike onParkYouGoClicked, this entry neither checks login nor notifies the model.
     */
    override fun onQuickParkNowClicked() {
        reservationManager.setReservationType(ReservationType.PARK_NOW)
        reservationManager.reservation.isMostPopularRateExist = false
        view?.showQuickParkNow()
    }

    override fun showPaymentSlide() {
        reservationManager.setReservationType(ReservationType.PARK_NOW)
        // The only PARK_NOW entry that sets isMostPopularRateExist to true.
        // onParkingProductClicked (through isParkNowMostPopular) and updateDurationArrow branch on
        // this flag.
        reservationManager.reservation.isMostPopularRateExist = true
        view?.hidePromoCodeField()
        model.onLoginClicked()
    }

    override fun onParkNowClicked() {
        reservationManager.setReservationType(ReservationType.PARK_NOW)
        reservationManager.reservation.isMostPopularRateExist = false
        view?.showParkingPassSuccess()
        model.onLoginClicked()
    }

    override fun showParkingInfo() {
        // The type is changed before the view reacts, so the view sees the waiting-list type.
        reservationManager.setReservationType(ReservationType.SEASON_TICKET_WAITING_LIST)
        view?.showCarParkUnavailable()
    }

    override fun showDurationSelector() {
        // BOOK_IN_ADVANCE shares the duration picker with LATE_PAY; onDurationItemClicked reopens
        // the same page for both types.
        reservationManager.setReservationType(ReservationType.BOOK_IN_ADVANCE)
        view?.openDurationPickerPage()
        model.onLoginClicked()
    }

    override fun showVehicleSelector() {
        reservationManager.setReservationType(ReservationType.EVENT)
        val carPark = reservation.carPark
        // The event chooser needs the car park's grsId. Without a car park or a view the screen
        // closes, and the model is notified in both branches.
        if (carPark != null && view != null) {
            view?.openEventChooserPage(carPark.grsId)
            model.onLoginClicked()
        } else {
            view?.close()
            model.onLoginClicked()
        }
    }

    override fun showPaymentSummary() {
        // Runs only when boleto info is present; that info is then selected as the payment method
        // through the normal onPaymentSelected path.
        reservationManager.reservation.boletoInfo?.let {
            onPaymentSelected(it)
        }
    }

    override fun showProductSelector() {
        if (model.isUserLoggedIn) {
            view?.openBillingAddressPage()
        } else {
            view?.openLoginPage()
        }
    }

    override fun showCloseDialog() {
        val carPark = reservation.carPark
        // With no car park or no view the screen is closed; when the view is null this close call
        // does nothing.
        if (carPark != null && view != null) {
            view?.collapseExpandableViews(true)
            view?.openCarParkDetailsPage(carPark)
        } else {
            view?.close()
        }
    }

    override fun hideCloseDialog() {
        view?.expandAdditionalInfo()
    }

    override fun showPriceBreakdown() {
        // Reuses the whole duration-selected flow: promo and services reset, product details,
        // duration refresh.
        onDurationSelected()
    }

    override fun showLatePayDurationPicker() {
        reservationManager.setReservationType(ReservationType.LATE_PAY)
        view?.openDurationPickerPage()
        model.onLoginClicked()
    }

    override fun showPromoCodeInput() {
        reservationManager.setReservationType(ReservationType.EVENT)
        model.onLoginClicked()
    }

    override fun showCreditCardForm() {
        view?.hideProgress()
    }

    override fun showProgress() {
        // The single-date calendar opens with no preset time here; onSeasonTicketDurationClicked
        // passes the reservation's current parkingTime instead.
        reservationManager.setReservationType(ReservationType.SEASON_TICKET)
        view?.openDurationCalendarPageSingle(null)
        model.onLoginClicked()
    }

    override fun onPriceBreakdownReceived(discountText: String?, breakdownText: String?) {
        // The promo success label is set from the discount only when the API client has price
        // breakdown disabled; the breakdown itself is always updated, even when both texts are
        // null.
        if (discountText != null && !appConfigManager.getApiClient().isPriceBreakdownEnabled()) {
            view?.setPromoCodeStateSuccess(discountText)
        }
        view?.setPriceBreakdown(discountText, breakdownText)
    }

    override fun onInfoClicked() {
        view?.showInfoDialog()
    }

    // endregion

    // region VIEW LISTENER

    override fun onInit() {
        // Nothing happens without a parking location. A restrictions fetch starts only when the
        // model reports restrictions, and each of the three onFetchLocationFields callbacks hides
        // the loading indicator it shows.
        reservation.parkingLocation?.let {
            view?.setLocationName(it.locationName)
            if (model.hasCarParkRestrictions()) {
                view?.showLoading()
                model.fetchLocationFields()
            }
        }
    }

    override fun setInboundFlightNumber(flightNumber: String) {
        // Writes the same view field and model value that updatePassPaymentInfo sets or clears on
        // resume, then rechecks whether payment can be enabled.
        view?.setErrorText(flightNumber)
        model.onPromoCodeChanged(flightNumber)
        checkIfReservationInfoFilledOut()
    }

    override fun setOutboundFlightNumber(flightNumber: String) {
        // Writes the same view field and model value that updateSecondaryInfo sets or clears on
        // resume.
        view?.setDurationText(flightNumber)
        model.onEventSelected(flightNumber)
        checkIfReservationInfoFilledOut()
    }

    override fun onParkingProductClicked() {
        // The order matters. Most-popular PARK_NOW goes to the payment slide first. PARK_NOW
        // without the flag is neither waiting-list nor event, so it falls into the second branch.
        // Waiting-list and event types open the event chooser only when a car park grsId exists,
        // and otherwise nothing happens.
        if (isParkNowMostPopular(reservation)) {
            showPaymentSlide()
        } else if (isNotWaitingListOrEvent(reservation)) {
            handleParkingTypeSelected(reservation)
        } else {
            reservation.carPark?.grsId?.let {
                view?.openEventChooserPage(it)
            }
        }
    }

    override fun onFailedToGetFeeItems() {
        view?.showGenericError()
    }

    override fun showFeeItems(vehicles: List<*>) {
        // Only Vehicle elements are stored on the reservation, but the view receives the
        // unfiltered list.
        reservation.setParkingVehicleList(vehicles.filterIsInstance<Vehicle>())
        view?.setPaymentMethods(vehicles)
        checkIfReservationInfoFilledOut()
    }

    override fun hideFlightFields() {
        setTotalPriceText()
        model.onDurationClicked()
    }

    override fun showFlightFields() {
        setTotalPriceText()
    }

    override fun showTermsDialog() {
        model.onBillingAddressClicked()
    }

    override fun showPromoCodeApplied() {
        // When the account has exactly one vehicle it becomes the selection automatically; with
        // more vehicles the existing selection is kept. The allowed count comes from the product's
        // multi-vehicle flag and its vehicle count.
        if (accountManager.hasVehicleSelection()) {
            // If there's only one vehicle, we set it automatically as a selected vehicle
            if (accountManager.vehicles.size == 1) {
                reservation.setParkingVehicleList(accountManager.vehicles)
            }

            val nrOfVehiclesAllowed = Reservation.getNrOfVehiclesAllowed(
                reservation.isMultipleVehicleAllowedForProduct,
                reservation.nrOfVehiclesForProduct()
            )

            view?.setDurationOptions(
                accountManager.vehicles, reservation.parkingVehicles,
                nrOfVehiclesAllowed
            )
        }
    }

    override fun showPaymentSuccess() {
        if (model.isUserLoggedIn) {
            // The range starts now in the parking location's time zone and ends one minute later.
            // For example, 10:00 local gives 10:00 to 10:01. The range is set before the type
            // changes to PREPAID_CARD.
            val start = DateTime(ZonedDateTime.ofInstant(
                Instant.now(),
                ZoneId.of(reservationManager.reservation.parkingLocation?.timeZoneId)
            ))
            val end = start.plusMinutes(1L)
            reservationManager.setDateRange(start, end)
            reservationManager.setReservationType(ReservationType.PREPAID_CARD)
            view?.let {
                it.collapseExpandableViews(true)
                // Sets the view's selected type from whatever type the reservation reports after
                // the change above.
                reservation.parkingType?.let { type ->
                    it.setReservationType(type)
                }
            }
        } else {
            view?.openLoginPage()
        }
    }

    override fun onFailedToGetFeeItems(error: String?) {
        // A null or empty message falls back to the generic error.
        if (!error.isNullOrEmpty()) {
            view?.showErrorMessage(error)
        } else {
            view?.showGenericError()
        }
    }

    override fun onFailedToGetFeeItems(error: ApiException) {
        // The API error is mapped to a message string first, so the same empty-message fallback
        // applies.
        showProperErrorMessage(ApiErrorMapper.map(error))
    }

    override fun onGetViewSize(width: Int, height: Int) {
        // The view's width and height are stored on the reservation for the 3DS field values.
        reservation.setIngenico3DSFieldValues(width, height)
    }

    override fun onCardItemClicked() {
        // The model is notified before the login check, so it hears about the click even from
        // logged-out users. When a parking fee is required the chooser opens; otherwise the
        // add-card page opens.
        view?.collapseExpandableViews(true)
        model.onConfirmPurchaseClicked()
        if (model.isUserLoggedIn) {
            if (model.isParkingFeeRequired()) {
                showPaymentChooser()
            } else {
                view?.openAddCreditCardPage()
            }
        } else {
            view?.openLoginPage()
        }
    }

    override fun onCloseClicked() {
        view?.showCloseAlertDialog()
    }

    override fun onCreditCardAdded() {
        // A Boleto choice is dropped once a card is added; any other selected method stays on the
        // reservation.
        if (reservation.parkingPaymentMethod is Boleto) {
            reservation.parkingPaymentMethod = null
        }
        showPaymentChooser()
    }

    override fun onPaymentSlideFinished() {
        // The confirmation is shown and the views collapsed before any branch runs. A renewal is
        // checked before the dialog case. The auto-renew dialog branch neither saves nor calls
        // onPaymentClicked here; that happens in onAutoRenewChosen.
        reservationManager.showConfirmation()
        collapseAndRefresh()

        when {
            isSeasonTicketRenewal() -> {
                enableAutoRenewAndSave()
                model.onPaymentClicked()
            }
            needsAutoRenewDialog(reservation) -> view?.showAutoRenewDialog()
            else -> {
                saveReservation()
                model.onPaymentClicked()
            }
        }
    }

    override fun onPromoCodeSubmitted(codeValue: String) {
        when {
            // Auto-renewing season tickets must pass a warning dialog first; every other case
            // redeems the code at once.
            isAutoRenewSeasonTicket() -> {
                view?.hideKeyboard()
                view?.showPromoCodeWarningDialog(codeValue)
            }
            else -> onPromoCodeApplied(codeValue)
        }
    }

    override fun onPromoCodeReset() {
        // The price text is refreshed after the reset so the total no longer includes the
        // discount.
        reservationManager.showNoAvailability()
        setTotalPriceText()
    }

    override fun onAutoRenewChosen(autoRenewEnabled: Boolean) {
        // The choice is stored and saved before the model is called. Enabled continues with
        // onAddCreditCardClicked, and disabled with onPaymentRetried.
        setAutoRenew(autoRenewEnabled)
        saveReservation()

        if (autoRenewEnabled) {
            model.onAddCreditCardClicked()
        } else {
            model.onPaymentRetried()
        }
    }

    override fun onPromoCodeAppliedAndAutoRenewDisabled(codeValue: String) {
        // Auto renew is turned off before the redeem request, so the saved reservation and the
        // promo code don't conflict.
        reservation.autoRenewEnabled = false
        onPromoCodeApplied(codeValue)
    }

    override fun onDurationItemClicked() {
        // Views collapse and the model is notified before the type branch. For PARK_NOW,
        // showParkingPassSuccess appears only when the most-popular flag is off.
        view?.collapseExpandableViews(true)
        model.onCloseClicked()
        when (reservation.parkingType) {
            ReservationType.SEASON_TICKET,
            ReservationType.SEASON_TICKET_WAITING_LIST -> {
                onSeasonTicketDurationClicked()
            }
            ReservationType.BOOK_IN_ADVANCE, ReservationType.LATE_PAY -> {
                view?.openDurationPickerPage()
            }
            ReservationType.PARK_NOW -> {
                if (!reservation.isMostPopularRateExist) {
                    view?.showParkingPassSuccess()
                }
            }
            else -> {
                // do nothing
            }
        }
    }

    override fun onPromoCodeExpanded() {
        model.onPromoCodeApplied()
    }

    override fun onResume() {
        // The base class resumes first, then the screen is rebuilt. setupViews runs before the
        // price and info updates, which read state it may set, such as the selected payment
        // method.
        super.onResume()

        setupViews()
        setReservationTypeButtons()
        setTotalPriceText()
        updatePassPaymentInfo()
        updateSecondaryInfo()

        // Captured once, so the rest of the method works on a single reservation instance.
        val reservation = this.reservation

        // The hints are hidden and the payment button chosen only once a product is selected.
        if (reservation.parkingProduct != null) {
            view?.hideDurationHint()
            view?.hideAdditionalServices()
            showPaymentButton(reservation.parkingPaymentMethod)
        }

        when (reservation.parkingType) {
            ReservationType.SEASON_TICKET -> {
                updateProductState()
            }
            ReservationType.SEASON_TICKET_WAITING_LIST -> {
                disableParkingProduct()
            }
            ReservationType.EVENT -> {
                handleDurationSelection()
            }
            ReservationType.PARK_NOW -> {
                updateParkNowDuration()
            }
            else -> {
                // do nothing
            }
        }
    }

    override fun onVehicleItemClicked() {
        // Views collapse and the model is notified before the login check. Logged-in users with
        // vehicle selection get the vehicle options; those without it get the event chooser.
        view?.collapseExpandableViews(true)
        model.onPaymentRetried()
        if (model.isUserLoggedIn) {
            if (accountManager.hasVehicleSelection()) {
                view?.setDurationOptions(
                    accountManager.vehicles, reservation.parkingVehicles,
                    Reservation.getNrOfVehiclesAllowed(
                        reservation.isMultipleVehicleAllowedForProduct,
                        reservation.nrOfVehiclesForProduct()
                    )
                )
            } else {
                view?.showEventChooser()
            }
        } else {
            view?.openLoginPage()
        }
    }

    override fun onProductSelected() {
        // Promo and services are reset before the product is shown, so old add-ons and discounts
        // are not applied to the new product.
        resetPromoAndServices()
        notifyProductSelected()
        setDurationFromProduct()
    }

    /**
     * Same as onProductSelected, plus a duration refresh on the view between the product details
     * and the new duration.
     */
    override fun onDurationSelected() {
        resetPromoAndServices()
        notifyProductSelected()
        view?.refreshDuration()
        setDurationFromProduct()
    }

    override fun onPayment3DUrlReceived(url: Uri?) {
        model.continueWithPayment(url)
    }

    override fun onPaymentError(error: String?) {
        // Cleanup, then a message (generic when error is null or empty), then the duration hint
        // again.
        onPaymentError()
        showProperErrorMessage(error)
        view?.showDurationHint()
    }

    override fun onPixPurchaseSessionCreated(pixSessionCreated: PixPurchaseQrCodeDomainModel) {
        // The slider plays its failed animation before the Pix QR screen appears, so it resets
        // while the user pays elsewhere.
        view?.showPaymentFailedSliderAnimation()
        view?.showPixPayment(pixSessionCreated)
    }

    override fun onFetchLocationFieldsError(errorMessage: String) {
        // Each location-fields outcome hides the loading that onInit showed; only success shows
        // the restrictions dialog.
        view?.hideLoading()
    }

    override fun onFetchLocationFieldsFailure() {
        view?.hideLoading()
    }

    override fun onFetchLocationFieldsSuccessful(termsAndConditions: String) {
        view?.hideLoading()
        view?.showRestrictionsDialog(termsAndConditions)
    }

    override fun onReceivedFeeItems(itemsList: ArrayList<*>) {
        view?.setupAdditionalServiceLists(itemsList)
    }

    override fun onRedeemPromoCodeError(error: String?) {
        // A null error leaves the promo field state unchanged.
        error?.let {
            view?.setPromoCodeStateError(it)
        }
    }

    override fun onRedeemPromoCodeGenericError() {
        // The cast selects the String? overload of setPromoCodeStateError.
        view?.setPromoCodeStateError(null as String?)
    }

    override fun onRedeemPromoCodeValid(codeValue: String, response: RedeemPromoCodeResponse) {
        // Only status 200 counts as a valid code. The discount is negated for display, for example
        // 5.00 becomes -5.00 in the product's currency. Without a product no success label is
        // shown. Any other status maps to an error resource.
        if (response.statusCode == 200) {
            reservationManager.onRedeemPromoCodeValid(codeValue, response)

            reservation.parkingProduct?.let {
                val promoDiscount = PriceFormatter.format(response.promoDiscount?.negate(), it.currency, getLocale())
                view?.setPromoCodeStateSuccess(promoDiscount)
            }

            setTotalPriceText()
        } else {
            view?.setPromoCodeStateError(RedeemPromoCodeResponse.getPromoCodeErrorRes(response.statusCode))
        }
    }

    override fun onGPayDataReceived(paymentData: PaymentData?) {
        model.onGPayDataReceived(paymentData)
    }

    override fun onPaymentSelected(paymentMethod: PaymentMethod?) {
        // Stored on the reservation before the view updates, so showPaymentButton and the
        // payment-enable check see the new method.
        reservation.parkingPaymentMethod = paymentMethod

        view?.dismissChoosePaymentDialog()
        view?.setSelectedPaymentMethod(paymentMethod)
        showPaymentButton(paymentMethod)
        checkIfReservationInfoFilledOut()
    }
    override fun onPaymentSlideSuccessfulAnimationFinished() {
        val pass = model.parkingPassInfoForPurchase
        // PREPAID_CARD is the type showPaymentSuccess sets, so it marks the quick-park-now result.
        val isQuickParkNow = reservation.parkingType == ReservationType.PREPAID_CARD

        view?.showPurchaseResult(pass, isQuickParkNow)
        model.onSliderAnimationFinished()
    }

    // endregion

    // region HELPERS

    private fun getLocale() = localeLazy.value

    /**
     * True only while a payment is in progress for a season ticket; onPaymentSlideFinished then
     * turns auto renew on and saves.
     */
    private fun isSeasonTicketRenewal() =
        model.isPaymentInProgress && reservation.isTypeSeasonTicket

    /**
     * The API client, the feature flag and the reservation's most-popular rate must all allow it.
     */
    private fun isMostPopularFlowEnabled() =
        appConfigManager.getApiClient().supportsMostPopular() &&
            featureFlagController.isEnabled(FeatureFlag.MOST_POPULAR_FLOW) &&
            reservation.isMostPopularRateExist

    private fun isParkNowMostPopular(reservation: Reservation): Boolean {
        return (reservation.parkingType == ReservationType.PARK_NOW
            && reservation.isMostPopularRateExist)
    }

    private fun isNotWaitingListOrEvent(reservation: Reservation): Boolean {
        return !reservation.isTypeWaitingListTicket && !reservation.isTypeEventTicket
    }

    /**
     * The dialog is needed only for a waiting-list ticket whose product prompts for auto renew and
     * which has no discount applied.
     */
    private fun needsAutoRenewDialog(reservation: Reservation): Boolean {
        return reservation.isTypeWaitingListTicket &&
            reservation.parkingProduct?.isPromtAutoRenew == true &&
            reservation.discount == null
    }

    private fun handleDurationSelection() {
        if (reservation.parkingProduct != null) {
            view?.hideDurationArrow()
            onDurationSelected()
        }
    }

    private fun updateParkNowDuration() {
        if (reservation.parkingProduct != null &&
            reservation.parkingType == ReservationType.PARK_NOW) {
            updateDurationArrow(reservation)
        }
    }

    private fun updateDurationArrow(reservation: Reservation) {
        // With the most-popular rate the duration arrow is hidden; otherwise the processing state
        // is shown.
        if (reservation.isMostPopularRateExist) {
            view?.hideDurationArrow()
        } else {
            view?.showPaymentProcessing()
        }
    }

    private fun enableAutoRenewAndSave() {
        setAutoRenew(true)
        saveReservation()
    }

    private fun saveReservation() {
        model.updateReservation(reservation)
    }

    private fun checkIfReservationInfoFilledOut() {
        // Payment is enabled or disabled only by GPay availability in the model; the reservation
        // fields are not checked.
        when {
            model.isGPayAvailable() -> view?.enablePayment()
            else -> view?.disablePayment()
        }
    }

    private fun updateProductState() {
        // For season tickets a selected product shows the billing address button; with no product
        // the service fees are hidden.
        when {
            reservation.hasProduct() -> view?.showBillingAddressButton()
            else -> view?.hideServiceFees()
        }
    }

    private fun updateSecondaryInfo() {
        view?.let {
            when {
                // With auto renew off, the view text is cleared and the model's event value is
                // reset to null.
                model.isAutoRenewEnabled() -> {
                    it.showSecondaryInfo()
                    it.setDurationText(model.currencyCode)
                }
                else -> {
                    it.hideSecondaryInfo()
                    it.setDurationText(null)
                    model.onEventSelected(null)
                }
            }
        }
    }

    private fun updatePassPaymentInfo() {
        view?.let {
            when {
                // When payment is disabled, the view text and the model's promo value are both
                // cleared to null.
                model.isPaymentEnabled() -> {
                    it.showPassPaymentInfo()
                    it.setErrorText(model.carParkName)
                }
                else -> {
                    it.hidePassPaymentInfo()
                    it.setErrorText(null)
                    model.onPromoCodeChanged(null)
                }
            }
        }
    }

    private fun updatePaymentButtonState() {
        // A null type counts as not prepaid. With breakdown enabled the breakdown is cleared;
        // otherwise the payment options are hidden.
        when {
            appConfigManager.getApiClient().isPriceBreakdownEnabled() &&
                isNotPrepaidCard(reservation.parkingType) ->
                view?.setPriceBreakdown(null, null)
            else -> view?.hidePaymentOptions()
        }
    }

    private fun isNotPrepaidCard(type: ReservationType?) =
        type != ReservationType.PREPAID_CARD

    private fun disableParkingProduct() {
        updateProductState()
        view?.disableParkingProduct()
    }

    private fun notifyProductSelected() {
        // The block needs both the type and the product; when combine yields null, the view is
        // closed. Event types show the event and rate names, and prepaid hides the event chooser
        // first. Fee items are requested only for BOOK_IN_ADVANCE and PARK_NOW.
        combine(reservation.parkingType, reservation.parkingProduct) { pType, pProduct ->
            when (pType) {
                ReservationType.EVENT -> {
                    view?.setReservationTypeDetails(
                        pType, pProduct.eventName.orEmpty(),
                        pProduct.rateName.orEmpty()
                    )
                }
                ReservationType.PREPAID_CARD -> {
                    view?.hideEventChooser()
                    view?.setReservationTypeSelected(pType, pProduct.rateName.orEmpty())
                }
                ReservationType.SEASON_TICKET,
                ReservationType.SEASON_TICKET_WAITING_LIST -> {
                    view?.setReservationTypeSelected(pType, pProduct.rateName.orEmpty())
                }
                else -> {
                    view?.setReservationTypeSelected(pType, pProduct.rateName.orEmpty())
                }
            }

            if ((pType == ReservationType.BOOK_IN_ADVANCE)
                || (pType == ReservationType.PARK_NOW)
            ) {
                model.createGetParkingFeeItemsRequest()
            }
        } ?: view?.close()
    }

    private fun handleParkingTypeSelected(reservation: Reservation) {
        reservation.parkingType?.let {
            view?.collapseExpandableViews(true)
            view?.setReservationType(it)
            model.onEventChooserClicked()
        }
    }

    private fun isAutoRenewSeasonTicket(): Boolean {
        return (reservation.parkingType == ReservationType.SEASON_TICKET
            || reservation.parkingType == ReservationType.SEASON_TICKET_WAITING_LIST)
            && reservation.autoRenewEnabled
    }

    private fun onSeasonTicketDurationClicked() {
        view?.openDurationCalendarPageSingle(reservationManager.reservation.parkingTime)
    }

    private fun setDurationFromProduct() {
        // SEASON_TICKET and BOOK_IN_ADVANCE use START_END (0). LATE_PAY and every other type use
        // END (1).
        val dateTimeOrder: Int =
            when (reservation.parkingType) {
                ReservationType.SEASON_TICKET, ReservationType.BOOK_IN_ADVANCE -> DateTimeOrder.START_END
                ReservationType.LATE_PAY -> DateTimeOrder.END
                else -> DateTimeOrder.END
            }

        // Runs only when both a view and a product exist. The duration spans the product's from
        // and to dates.
        combine(view, reservation.parkingProduct) { v, parkingProduct ->
            v.setDuration(
                ParkingTime(
                    parkingProduct.fromDate,
                    parkingProduct.toDate
                ), dateTimeOrder
            )
        }
    }

    private fun setReservationTypeButtons() {
        // The builder combines the reservation's allowed types with the API client's park-now and
        // season-ticket switches, the model's promo setting and the most-popular check.
        val reservationTypeButtonState = ReservationTypeButtonState.ButtonStateBuilder()
            .setStates(
                reservationManager.reservation.allowedReservationTypes,
                appConfigManager.getApiClient().isParkNowEnabled(),
                model.isPromoCodeEnabled(),
                appConfigManager.getApiClient().isSeasonTicketEnabled,
                isMostPopularFlowEnabled()
            )
            .build()

        view?.setReservationTypeButtons(reservationTypeButtonState)
    }

    private fun showVehicles(vehicles: List<Vehicle>?) {
        // Season tickets show every vehicle; other types show only the first. With no vehicles on
        // the reservation, the account's first vehicle is used.
        if (accountManager.hasVehicleSelection()) {
            view?.showVehicleSection()
            if (!vehicles.isNullOrEmpty()) {
                when {
                    reservation.isTypeSeasonTicket -> view?.setPaymentMethods(vehicles)
                    else -> view?.setPaymentMethods(listOf(vehicles[0]))
                }
            } else {
                setDefaultVehicle()
            }
        }
    }

    private fun setDefaultVehicle() {
        // The account must hold at least one vehicle, since index 0 is read directly.
        val vehicle = accountManager.vehicles.toTypedArray()[0]
        val vehicleList = arrayListOf(vehicle)
        reservation.setParkingVehicleList(vehicleList)

        view?.setPaymentMethods(listOf(vehicle))
    }

    private fun onPromoCodeApplied(codeValue: String) {
        // The promo field is set to loading before the request. The result comes back through
        // onRedeemPromoCodeValid or one of the error callbacks.
        view?.let {
            it.hideKeyboard()
            it.setPromoCodeStateReset(false)
            it.setPromoCodeStateLoading()
        }
        model.redeemPromoCode(reservation, codeValue)
    }

    private fun setTotalPriceText() {
        // Without a product no total is shown. The price is formatted in the product's currency
        // with the cached locale.
        reservation.parkingProduct?.let {
            val totalPriceText = PriceFormatter.format(reservation.totalPrice, it.currency, getLocale())
            view?.showAdditionalServices()
            view?.setTotalPrice(totalPriceText)
            view?.hideChoosePaymentDialog()
        }
    }

    private fun setAutoRenew(enabled: Boolean) {
        reservation.autoRenewEnabled = enabled
    }

    private fun updateAccountAddress() {
        view?.let {
            // With an address, the formatted full address is shown; without one, the total price
            // is hidden and the duration calendar shown.
            if (accountManager.hasAddress()) {
                it.showPromoCodeField()
                it.setCarParkAddress(AddressDataMapper.getFormattedFullAddress(accountManager.address))
            } else {
                it.hideTotalPrice()
                it.showDurationCalendar()
            }
        }
    }

    private fun updateSelectedPayment() {
        // Only when a parking fee is required does the model's selected method, if any, replace
        // the reservation's.
        if (model.isParkingFeeRequired()) {
            view?.showPaymentPending()

            val selectedPayment = model.getSelectedPaymentMethod()
            if (selectedPayment != null) {
                reservation.parkingPaymentMethod = selectedPayment
                view?.setSelectedPaymentMethod(selectedPayment)
            }
        }
    }

    private fun setupViews() {
        // The logged-in order is payment first, then vehicles, address and the payment-enable
        // check, which runs last after the state it depends on.
        if (model.isUserLoggedIn) {
            updateSelectedPayment()
            showVehicles(reservation.parkingVehicles)
            updateAccountAddress()
            checkIfReservationInfoFilledOut()
        } else {
            showLoggedOutState()
        }
    }

    private fun showPaymentButton(method: PaymentMethod?) {
        // Boleto, card, Pix and no selection all use the slider, while GPay uses its own button;
        // other method types leave the buttons unchanged.
        when (method) {
            is Boleto, is CreditCard, is PixPay -> view?.showSlider()
            is GPay -> view?.showGPayButton()
            null -> view?.showSlider()
            else -> Unit
        }
    }

    private fun onPaymentError() {
        // The reservation is reset before the view shows the failed state, the hint and the arrow.
        reservationManager.resetReservation()
        view?.showPaymentFailedSliderAnimation()
        view?.showDurationHint()
        view?.showDurationArrow()
    }

    private fun showPaymentChooser() {
        // Both the available methods and the preselected one come from the model, not from the
        // reservation.
        view?.showChoosePaymentDialog(
            model.getPaymentMethods(),
            model.getSelectedPaymentMethod()
        )
    }

    private fun resetPromoAndServices() {
        // The payment button state is reset, then the promo field, then the reservation's selected
        // services and their views.
        updatePaymentButtonState()
        view?.setPromoCodeStateReset(true)
        reservation.clearSelectedAdditionalServiceList()
        view?.resetAdditionalServiceViews()
    }

    private fun showLoggedOutState() {
        // Logged-out users see payment disabled, a login hint and no total price.
        view?.let {
            it.disablePayment()
            it.showLoginHint()
            it.showSavedPaymentMethods()
            it.hideTotalPrice()
        }
    }

    private fun collapseAndRefresh() {
        // The views collapse before the confirm button is enabled again.
        view?.collapseExpandableViews(true)
        view?.enableConfirmButton()
    }

    private fun showProperErrorMessage(error: String?) {
        if (!error.isNullOrEmpty()) {
            view?.showErrorMessage(error)
        } else {
            view?.showGenericError()
        }
    }

    /**
     * Public accessor for the injected config manager.
     */
    fun getAppConfigManager() = appConfigManager

    /**
     * Order codes passed to setDuration: START_END shows both dates and END only the end date.
     */
    private object DateTimeOrder {
        const val START_END = 0
        const val END = 1
    }

    // endregion
}
