/*
 * Drives the subscription preview screen by keeping the vehicle selection in the reservation that
 * ReservationDialog returns and pushing every result to presenter, cast to
 * SubscriptionPreviewErrorView. Preview, save and cancellation requests run in coroutines launched
 * on the main dispatcher. Each maps the service's ApiResult subtype, or its callback, to a view
 * method. The configured country picks the preview endpoint, and guest-payment settings decide
 * which address is offered. Both selection-changing methods end by calling loadPaymentMethods.
 */
package com.evdatec.ui.subscriptionpreview

import account.AccountManager
import app.region.AppConfig
import com.evdatec.data.dto.api.apierror.SaveSubscriptionException
import com.evdatec.data.dto.api.subscriptions.request.SaveSubscriptionRequest
import com.evdatec.data.dto.api.subscriptions.request.SubscriptionPreviewRequest
import com.evdatec.data.services.old.base.ApiResult
import com.evdatec.data.services.old.portal.PortalService
import com.evdatec.data.services.old.subscription.SubscriptionService
import com.evdatec.domain.model.account.Address
import com.evdatec.domain.model.account.CreditCard
import com.evdatec.domain.model.account.PaymentMethod
import com.evdatec.domain.model.location.Country
import com.evdatec.manager.ReservationDialog
import com.evdatec.model.reservation.Reservation
import org.threeten.bp.format.DateTimeFormatter as DateFormatter
import time.DateTime
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import vehicle.Vehicle

class SubscriptionPreviewPresenter2(
    private val reservationManager: ReservationDialog,
    private val accountManager: AccountManager,
    private val portalApi: PortalService,
    private val subscriptionsService: SubscriptionService,
    private val appConfig: AppConfig,
) : SubscriptionPreviewPresenter() {

    /**
     * Formats the date for the dated preview endpoint as two-digit month and day and four-digit
     * year.
     */
    private val dateFormatter = DateFormatter.ofPattern("MM/dd/yyyy")

    /**
     * Read on every access, so each use sees whatever reservation ReservationDialog currently
     * returns; nothing is cached here.
     */
    private val reservation: Reservation
        get() = reservationManager.getReservation()

    override fun setSelectedVehicles(items: List<Vehicle>) {
        reservation.setParkingVehicleList(items)
        loadPaymentMethods()
    }

    override fun applyPromoCode(vehicleId: String) {
        // Matches either the numeric id as a string or the vehicleId field. If nothing matches,
        // the selection is left unchanged, but loadPaymentMethods still runs.
        accountManager.getVehicles().firstOrNull() { it.id.toString() == vehicleId || it.vehicleId == vehicleId }
            ?.let {
                // Copies the current list, appends the match and stores the copy. A vehicle that
                // is already selected is appended again, because no duplicate check is made.
                reservation.parkingVehicles.toMutableList().apply {
                    add(it)
                    reservation.setParkingVehicleList(this)
                }
            }

        loadPaymentMethods()
    }

    override fun getSelectedProducts(): List<Vehicle> {
        return reservation.parkingVehicles
    }

    private fun isCanada() = appConfig.country == Country.CANADA

    /**
     * Canada uses the change-preview endpoint; every other country uses the plain preview.
     */
    private suspend fun fetchPreviewDefault(request: SubscriptionPreviewRequest) =
        if (isCanada())
            portalApi.previewSubscriptionChange(request)
        else
            portalApi.previewSubscription(request)


    /**
     * Only the Canadian branch sends the date; elsewhere it is dropped and the plain preview is
     * called.
     */
    private suspend fun fetchPreviewWithDate(request: SubscriptionPreviewRequest, date: String) =
        if (isCanada())
            portalApi.previewSubscriptionForParker(request, date)
        else
            portalApi.previewSubscription(request)


    override fun submitPreview(
        request: SubscriptionPreviewRequest,
        startDate: DateTime,
    ) {
        CoroutineScope(Dispatchers.Main).launch {

            // A start date on the first of the month is sent shifted by one day
            val previewEndpoint = if (startDate.getDayOfMonth() != 1)
                fetchPreviewDefault(request)
            else {
                // Example: a start on the 1st of a month becomes the 2nd of that month, formatted
                // as MM/dd/yyyy.
                val dateWithOffset = startDate.shiftDays(1L).format(dateFormatter)
                fetchPreviewWithDate(request, dateWithOffset)
            }
                    
            // A failure passes the server's displayError, which may be null, to the view. A
            // success passes the invoices, or an empty list when the data or its invoices are
            // null.
            when (previewEndpoint) {
                is ApiResult.ApiFailure ->
                    (presenter as SubscriptionPreviewErrorView).onVehicleUpdateFailed(previewEndpoint.getError()?.displayError)

                is ApiResult.NetworkError ->
                    (presenter as SubscriptionPreviewErrorView).onPaymentSuccess()

                is ApiResult.Success ->
                    (presenter as SubscriptionPreviewErrorView).onVehiclesLoaded(previewEndpoint.getData()?.invoices.orEmpty())
            }
        }
    }

    /**
     * Hands the view both the selected vehicles and all vehicles on the account.
     */
    override fun refreshPreview() {
        (presenter as SubscriptionPreviewErrorView).onPricesLoaded(reservation.parkingVehicles, accountManager.getVehicles())
    }

    override fun loadPaymentMethods() {
        (presenter as SubscriptionPreviewErrorView).onCarParksLoaded(reservation.parkingVehicles)
    }

    /**
     * Prefers the reservation's card, then the account default if it is a card, then the first
     * saved method of any type. first() throws if that list is empty, and cancelSubscription reads
     * this only after hasPaymentMethods() is true.
     */
    private val selectedPaymentMethod: PaymentMethod
        get() = reservation.parkingPaymentMethod as? CreditCard
            ?: accountManager.getDefaultPaymentMethod() as? CreditCard
            ?: accountManager.getPaymentMethods().first()

    /**
     * True when guest payment is off or the user is logged in, so only a guest with guest payment
     * enabled gets an empty address.
     */
    private val needsAddressInput: Boolean
        get() = !appConfig.isGuestPaymentEnabled || accountManager.isLoggedIn()

    override fun confirmPurchase() {
        if (needsAddressInput) {
            (presenter as SubscriptionPreviewErrorView).onAddressSelected(
                    accountManager.getAddress()
            )
        } else {
            (presenter as SubscriptionPreviewErrorView).onAddressSelected(
                    Address.createEmptyAddress()
            )
        }
    }

    override fun cancelSubscription() {
        if (accountManager.hasPaymentMethods()) {
            (presenter as SubscriptionPreviewErrorView).onPaymentMethodSelected(
                accountManager.getPaymentMethods(),
                selectedPaymentMethod,
            )
        } else {
            (presenter as SubscriptionPreviewErrorView).onPreviewFailed()
        }
    }

    override fun updateDeliveryAddress(
        subscriptionId: String,
        cancelEffectiveDate: String,
        terminationDate: String,
    ) {
        CoroutineScope(Dispatchers.Main).launch {
            // Sends the id and both dates with a fixed "SpecificDate" value. The outcome arrives
            // through CancelSubscriptionCallback rather than as a returned ApiResult.
            subscriptionsService.purchaseSubscription(
                subscriptionId,
                cancelEffectiveDate,
                terminationDate,
                "SpecificDate",
                CancelSubscriptionCallback(this@SubscriptionPreviewPresenter2)
            )
        }
    }

    override fun saveSubscription(
        request: SaveSubscriptionRequest,
        shipChargeId: String?,
        shipQuantity: Int?,
    ) {
        CoroutineScope(Dispatchers.Main).launch {
            // The API locale is derived from the device's default locale and sent as a string.
            val locale = appConfig.getApiLocale(Locale.getDefault()).toString()
            when (val result = subscriptionsService.saveSubscription(request, locale, shipChargeId, shipQuantity)) {
                is ApiResult.ApiFailure -> {
                    // A null error falls back to the no-argument failure callback; otherwise the
                    // error's displayError and id are forwarded.
                    val saveEx = result.getError() as SaveSubscriptionException?
                    if (saveEx != null)
                        (presenter as SubscriptionPreviewErrorView).onSaveSubscriptionFailed(saveEx.displayError, saveEx.id)
                    else
                        (presenter as SubscriptionPreviewErrorView).onSaveSubscriptionFailed()
                }

                is ApiResult.NetworkError ->
                    (presenter as SubscriptionPreviewErrorView).onPaymentSuccess()

                is ApiResult.Success ->
                    (presenter as SubscriptionPreviewErrorView).onTermsNotAccepted()
            }
        }
    }

}
