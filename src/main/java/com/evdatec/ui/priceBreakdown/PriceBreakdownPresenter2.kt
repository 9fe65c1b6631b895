/*
 * Drives the price breakdown and checkout screen. onStart fills in location, duration, total, rate
 * rows, promo discount and extra services from the reservation that reservationManager holds.
 * onResume fills in the account-dependent parts (vehicle, payment method, delivery address, login
 * state) and then enables or disables payment. The view and model come from BasePresenter and are
 * cast on every use, so each view call is skipped while the view is null. Payment starts in
 * onPaymentSlideFinished or onAutoRenewChosen and goes through the model. Its outcome returns
 * through the PaymentResultView callbacks, and every failure path first runs the private
 * onPaymentError.
 */
package com.evdatec.ui.priceBreakdown

import vehicle.Vehicle
import account.AccountManager
import util.formatPrice
import android.net.Uri
import com.evdatec.domain.model.account.Boleto
import com.evdatec.domain.model.account.CreditCard
import com.evdatec.domain.model.account.GPay
import com.evdatec.domain.model.account.PaymentMethod
import com.evdatec.domain.model.account.PixPay
import com.evdatec.domain.model.payment.PixPurchaseQrCodeDomainModel
import com.evdatec.domain.model.reservation.DisplayRateDomainModel
import com.evdatec.domain.model.reservation.ParkingTime
import com.evdatec.domain.model.reservation.RateTableDomainModel
import com.evdatec.domain.model.reservation.ReservationType
import com.evdatec.manager.ManagerProvider
import com.evdatec.manager.ReservationDialog
import com.evdatec.model.mapper.AddressDataMapper
import com.evdatec.model.reservation.Reservation
import com.google.android.gms.wallet.PaymentData
import java.math.BigDecimal
import java.util.Currency
import java.util.Locale

/**
 * appConfigManager supplies the API client whose locale formats every price shown here.
 */
class PriceBreakdownPresenter2(
    view: PriceBreakdownView,
    model: PriceBreakdownPresenter,
    private val reservationManager: ReservationDialog,
    private val accountManager: AccountManager,
    val appConfigManager: ManagerProvider
) : BasePresenter(view, model), PaymentResultView {

    /**
     * Answer from the auto-renew dialog opened in onPaymentSlideFinished; the choice is stored on
     * the reservation before payReservation sends it to the model.
     */
    override fun onAutoRenewChosen(enabledAutoRenew: Boolean) {
        setAutoRenew(enabledAutoRenew)
        payReservation()
    }

    override fun onCloseClicked() {
        (view as PriceBreakdownView?)?.close()
    }

    override fun onGPayDataReceived(paymentData: PaymentData) {
        (model as PriceBreakdownPresenter).onGPayDataReceived(paymentData)
    }

    /**
     * Code 1 runs the full generic-error path (reservation reset, failed animation, message); any
     * other code only hides the Google Pay loading indicator and leaves the reservation untouched.
     */
    override fun onGPayDataError(errorCode: Int) {
        when (errorCode) {
            1 -> onPaymentGenericError()
            else -> (view as PriceBreakdownView?)?.hideGPayLoading()
        }
    }

    override fun onGetViewSize(height: Int, width: Int) {
        // Arguments go in width, height order, the reverse of this callback's parameters.
        reservation.setIngenico3DSFieldValues(width, height)
    }

    /**
     * Order: reset and roll back the UI first, then tell the model the 3DS dialog was cancelled,
     * then show the not-completed message.
     */
    override fun onPayment3DDialogCancelled() {
        onPaymentError()
        (model as PriceBreakdownPresenter).setPayment3DSDialogCancelled()
        (view as PriceBreakdownView?)?.showPaymentNotCompletedError()
    }

    override fun onPayment3DRequired(redirectUrl: String?, jwt: String?) {
        when {
            // Both a redirect URL and a JWT are needed to open the dialog; if either is null or
            // empty, onPaymentError(redirectUrl) runs instead, which shows the generic error when
            // the URL is also null or empty.
            redirectUrl.isNullOrEmpty() || jwt.isNullOrEmpty() -> onPaymentError(redirectUrl)
            else -> (view as PriceBreakdownView?)?.show3DsDialog(redirectUrl, jwt)
        }
    }

    override fun onPayment3DRequired(url: String?) {
        when {
            // Single-URL 3DS variant: a null or empty URL goes to the error path and ends in the
            // generic message.
            url.isNullOrEmpty() -> onPaymentError(url)
            else -> (view as PriceBreakdownView?)?.show3DsDialog(url)
        }
    }

    /**
     * The URI from the 3DS flow goes back to the model, which passes it to the payment transaction
     * to continue.
     */
    override fun onPayment3DUrlReceived(uri: Uri) {
        (model as PriceBreakdownPresenter).continueWithPayment(uri)
    }

    override fun onPaymentAuthError() {
        onPaymentError()
        (view as PriceBreakdownView?)?.showPaymentAuthError()
    }

    /**
     * The shared reset runs before any message; e.g. null or "" shows the generic error, while
     * "Card declined" is shown as given.
     */
    override fun onPaymentError(errorMessage: String?) {
        onPaymentError()
        when {
            errorMessage.isNullOrEmpty() -> (view as PriceBreakdownView?)?.showGenericError()
            else -> (view as PriceBreakdownView?)?.showErrorMessage(errorMessage)
        }
    }

    override fun onPaymentGenericError() {
        onPaymentError()
        (view as PriceBreakdownView?)?.showGenericError()
    }

    override fun onPaymentTimeoutError() {
        onPaymentError()
        (view as PriceBreakdownView?)?.showPaymentTimeoutError()
    }

    /**
     * Confirmation is shown before the payment branch. Branch order matters: a season ticket with
     * the model's in-progress flag set pays with auto-renew forced on and no dialog; otherwise a
     * waiting-list ticket whose product asks shows the auto-renew dialog, whose answer arrives in
     * onAutoRenewChosen; every other case pays with the reservation's current auto-renew setting.
     */
    override fun onPaymentSlideFinished() {
        reservationManager.showConfirmation()

        when {
            isSeasonTicketPayment -> payWithAutoRenew()
            shouldShowAutoRenewDialog -> (view as PriceBreakdownView?)?.showAutoRenewDialog()
            else -> payReservation()
        }
    }

    override fun onPaymentSlideSuccessfulAnimationFinished() {
        // Runs after the success animation; the pass info comes from the payment transaction
        // through the model.
        val purchasedParkingPass = (model as PriceBreakdownPresenter).getParkingPassInfoForPurchase()
        val prepaidCard = reservation.parkingType == ReservationType.PREPAID_CARD
        (view as PriceBreakdownView?)?.showThankYou(purchasedParkingPass, prepaidCard)
    }

    override fun onPaymentSuccessful() {
        // The reservation is reset on success as well as on failure, so later reads of reservation
        // get whatever the manager holds after the reset.
        reservationManager.resetReservation()
        (view as PriceBreakdownView?)?.showPaymentSuccessfulSliderAnimation()
        (view as PriceBreakdownView?)?.hideGPayLoading()
    }

    /**
     * The model has already reset the reservation before calling this; the slider is rolled back
     * and the Pix QR-code purchase screen is opened with the session data.
     */
    override fun onPixPurchaseSessionCreated(data: PixPurchaseQrCodeDomainModel) {
        (view as PriceBreakdownView?)?.showPaymentFailedSliderAnimation()
        (view as PriceBreakdownView?)?.openPixPurchase(data)
    }

    /**
     * Re-run on every resume, so changes made in the account, such as an added card or vehicle,
     * are read again from accountManager.
     */
    override fun onResume() {
        if (accountManager.isLoggedIn()) {
            setVehicleData()
            restorePaymentMethod()

            // Only season and waiting-list tickets need a delivery address.
            if (reservation.isTypeSeasonTicket || reservation.isTypeWaitingListTicket) {
                setDeliveryAddressData()
            }

            (view as PriceBreakdownView?)?.hideLoginButton()
            // Evaluated last, after the steps above may have auto-selected a vehicle and a payment
            // method.
            checkIfReservationInfoFilledOut()
        } else {
            (view as PriceBreakdownView?)?.showAddCreditCardMessage()
            (view as PriceBreakdownView?)?.showAddVehicleInfoMessage()
            (view as PriceBreakdownView?)?.showLoginButton()

            // When logged out, every account-dependent section shows its prompt, and payment is
            // neither enabled nor disabled because checkIfReservationInfoFilledOut is not called.
            if (reservation.isTypeSeasonTicket || reservation.isTypeWaitingListTicket) {
                (view as PriceBreakdownView?)?.showAddDeliveryAddressInfoMessage()
            }
        }
    }

    /**
     * Price data uses the product's currency and the lazily loaded locale; a null product gives a
     * null currency and an empty rate list.
     */
    override fun onStart() {
        (view as PriceBreakdownView?)?.setLocation(reservation.parkingLocation?.locationName.orEmpty())
        setDuration(reservation.parkingProduct)
        setTotalPriceData(reservation.totalPrice, reservation.parkingProduct?.currency)
        setPriceBreakdown(reservation.parkingProduct?.rateTable, reservation.parkingProduct?.currency)

        // Promo discount and services are added after setPriceBreakdown has set the rate rows.
        addPromoCodeAsRate(reservation.parkingProduct?.currency)
        addServicesAsRate(reservation.parkingProduct?.currency)
    }

    override fun onLoginClicked() {
        (view as PriceBreakdownView?)?.openLoginPage()
    }

    /**
     * Resolved on the first price format and then reused for the presenter's lifetime, so a later
     * change of the default locale is not picked up.
     */
    private val locale by lazy { appConfigManager.getApiClient().getLocale(Locale.getDefault()) }

    /**
     * Not cached: each access asks reservationManager again, so after resetReservation the next
     * read returns whatever the manager then holds.
     */
    private val reservation: Reservation
        get() = reservationManager.getReservation()

    /**
     * True only for waiting-list tickets whose product has isPromtAutoRenew set; a null product
     * counts as false.
     */
    private val shouldShowAutoRenewDialog: Boolean
        get() = reservation.isTypeWaitingListTicket &&
                reservation.parkingProduct?.isPromtAutoRenew == true

    /**
     * ReservationPaymentModel backs isPaymentInProgress with the API client's auto-renew setting;
     * both that and the season-ticket type must hold.
     */
    private val isSeasonTicketPayment: Boolean
        get() = (model as PriceBreakdownPresenter).isPaymentInProgress && reservation.isTypeSeasonTicket

    /**
     * Every pay path in this presenter ends here and sends the current reservation to the model.
     */
    private fun payReservation() {
        (model as PriceBreakdownPresenter).payForReservation(reservation, "")
    }

    private fun payWithAutoRenew() {
        setAutoRenew(true)
        payReservation()
    }

    /**
     * Called from restorePaymentMethod after hasPaymentMethods returned true; the first method is
     * stored on the reservation before it is shown.
     */
    private fun selectFirstPaymentMethod() {
        val firstPaymentMethod = accountManager.getPaymentMethods().toTypedArray()[0]
        reservation.setParkingPaymentMethod(firstPaymentMethod)
        showPaymentMethodData(firstPaymentMethod)
    }

    /**
     * Reached only after hasVehicles is true and the reservation has no vehicles; the first
     * account vehicle is wrapped in a one-element list, so the reservation holds a single vehicle.
     */
    private fun selectFirstVehicle() {
        val vehicles = arrayListOf(accountManager.getVehicles().toTypedArray()[0])
        reservation.setParkingVehicleList(vehicles)
        showVehicles(vehicles)
    }

    private fun setAutoRenew(enabled: Boolean) {
        reservation.setAutoRenewEnabled(enabled)
    }

    private fun restorePaymentMethod() {
        when {
            // A method already on the reservation wins over the account's first one, so an earlier
            // choice survives a resume.
            reservation.parkingPaymentMethod != null -> showPaymentMethodData(reservation.parkingPaymentMethod!!)
            accountManager.hasPaymentMethods() -> selectFirstPaymentMethod()
            else -> (view as PriceBreakdownView?)?.showAddCreditCardMessage()
        }
    }

    /**
     * Plates are joined with ", "; e.g. vehicles AB123 and CD456 give "AB123, CD456".
     */
    private fun showVehicles(vehicles: List<Vehicle>) {
        (view as PriceBreakdownView?)?.showVehicleInfo()
        (view as PriceBreakdownView?)?.setVehicleInfo(vehicles.joinToString(", ") { it.licensePlate })
    }

    private fun addPromoCodeAsRate(currency: Currency?) {
        // Skipped when there is no discount or no promo part; the amount is negated so it reads as
        // a deduction, e.g. 5.00 becomes -5.00 before formatting.
        reservation.discount?.promoDiscount?.let {
            (view as PriceBreakdownView?)?.addPromoCodeToPriceBreakdown(it.negate().formatPrice(currency, locale))
        }
    }

    private fun addServicesAsRate(currency: Currency?) {
        // One breakdown row per selected service, with an empty label when feeName is null.
        reservation.selectedAdditionalServiceList.forEach {
            val price: String = it.value.toBigDecimal().formatPrice(currency, locale)
            (view as PriceBreakdownView?)?.addAdditionalServicesBreakdown(it.feeName.orEmpty(), price)
        }
    }

    private fun checkIfReservationInfoFilledOut() {
        // The model answers isPaymentRequired from ReservationValidator.isValid.
        when {
            (model as PriceBreakdownPresenter).isPaymentRequired -> (view as PriceBreakdownView?)?.enablePayment()
            else -> (view as PriceBreakdownView?)?.disablePayment()
        }
    }

    private fun setDeliveryAddressData() {
        when {
            accountManager.hasDeliveryAddress() -> showDeliveryAddress()
            else -> (view as PriceBreakdownView?)?.showAddDeliveryAddressInfoMessage()
        }
    }

    private fun setDuration(parkingProduct: DisplayRateDomainModel?) {
        // Prepaid cards have no end time to show
        val (durationMode, showEndTime) = when (reservation.parkingType) {
            // Duration mode is 0 for book-in-advance and season tickets and 1 for every other
            // type; only prepaid cards hide the end time.
            ReservationType.BOOK_IN_ADVANCE, ReservationType.SEASON_TICKET -> Pair(0, true)
            ReservationType.PREPAID_CARD -> Pair(1, false)
            else -> Pair(1, true)
        }
        (view as PriceBreakdownView?)?.setDuration(
            ParkingTime(
                parkingProduct?.fromDate,
                parkingProduct?.toDate
            ), durationMode
        )

        if (!showEndTime) {
            (view as PriceBreakdownView?)?.hideEndTimeView()
        }
    }

    /**
     * Each rate becomes a (name, formatted amount) pair, with an empty name when rateName is null;
     * a null list gives an empty breakdown.
     */
    private fun setPriceBreakdown(rates: List<RateTableDomainModel>?, currency: Currency?) =
        (view as PriceBreakdownView?)?.setPriceBreakdown(
            ArrayList(rates.orEmpty().map {
                Pair(it.rateName.orEmpty(), it.amount.formatPrice(currency, locale))
            })
        )

    private fun setTotalPriceData(price: BigDecimal?, currency: Currency?) {
        (view as PriceBreakdownView?)?.setTotalPrice(price.formatPrice(currency, locale))
    }

    private fun setVehicleData() {
        when {
            // Prepaid cards are checked first, so they never show the vehicle prompt or
            // auto-select a vehicle, whatever the account holds.
            reservation.parkingType == ReservationType.PREPAID_CARD ->
                (view as PriceBreakdownView?)?.hideVehicleInfoMessage()
            !accountManager.hasVehicles() -> (view as PriceBreakdownView?)?.showAddVehicleInfoMessage()
            reservation.parkingVehicles.isEmpty() -> selectFirstVehicle()
            else -> showVehicles(reservation.parkingVehicles)
        }
    }

    private fun showDeliveryAddress() {
        (view as PriceBreakdownView?)?.showDeliveryAddressInfo()
        (view as PriceBreakdownView?)?.setDeliveryAddress(AddressDataMapper.getFormattedFullAddress(accountManager.getDeliveryAddress()))
    }

    private fun showPaymentButton(paymentMethod: PaymentMethod) {
        // Google Pay gets its own button; credit card, Boleto and Pix use the slider, and any
        // other PaymentMethod type shows neither.
        when (paymentMethod) {
            is CreditCard -> (view as PriceBreakdownView?)?.showSlider()
            is Boleto -> (view as PriceBreakdownView?)?.showSlider()
            is PixPay -> (view as PriceBreakdownView?)?.showSlider()
            is GPay -> (view as PriceBreakdownView?)?.showGPayButton()
        }
    }

    private fun showPaymentMethodData(paymentMethod: PaymentMethod) {
        (view as PriceBreakdownView?)?.showPaymentMethodInfo()
        (view as PriceBreakdownView?)?.setPaymentMethod(paymentMethod)

        showPaymentButton(paymentMethod)
    }

    /**
     * Shared first step of every failure callback: reset the reservation, roll back the slider
     * animation and stop the Google Pay loading, before the caller shows its own message.
     */
    private fun onPaymentError() {
        reservationManager.resetReservation()
        (view as PriceBreakdownView?)?.showPaymentFailedSliderAnimation()
        (view as PriceBreakdownView?)?.hideGPayLoading()
    }
}
