/*
 * Drives a parking-ticket screen: it loads ticket pricing, redeems promo codes, picks a car park
 * and payment method, and pays by credit card or Google Pay, reporting each outcome to presenter.
 * Ticket number, car park, credit card, reservationId and the ticketReservation's ticketInfo and
 * paymentInfo live on ticketManager, while the chosen payment method lives on reservationManager's
 * reservation. Requests go through reservationsAPI with ApiResultListener callbacks whose results
 * are stored before presenter is told. The ticket number and a car park with a grsId must be set
 * first, because fetchTicketInfo and redeemPromoCode quietly return without them. Payments read
 * the ticketInfo that those calls store.
 */
package com.evdatec.ui.ticket

import analytics.Analytics
import psp.PaymentServiceProvider
import account.AccountManager
import payment.gpay.GooglePayHelper
import app.parking.mapper.DisplayRateMapper
import com.google.gson.JsonElement
import com.evdatec.R
import com.evdatec.data.dto.api.apierror.ApiException
import com.evdatec.data.dto.api.reservation.request.GetTicketInfoRequest
import com.evdatec.data.dto.api.reservation.request.LocationDataBindRequest
import com.evdatec.data.dto.api.reservation.request.MakeCreditCardPaymentTicketRequest
import com.evdatec.data.dto.api.reservation.request.MakeCreditCardPaymentTicketRequestItem
import com.evdatec.data.dto.api.reservation.request.MakeGooglePaymentTicketRequest
import com.evdatec.data.dto.api.reservation.request.MakeGooglePaymentTicketRequestItem
import com.evdatec.data.dto.api.reservation.request.RedeemPromoCodeForTicketRequest
import com.evdatec.data.dto.api.reservation.response.LocationDataBindResponse
import com.evdatec.data.dto.api.reservation.response.MakePaymentTicketResponse
import com.evdatec.data.dto.api.reservation.response.TicketInfoResponse
import com.evdatec.domain.model.account.CreditCard
import com.evdatec.domain.model.account.GPay
import com.evdatec.domain.model.account.PaymentMethod
import com.evdatec.domain.model.carparkdata.CarPark
import com.evdatec.domain.model.carparkdata.LatitudeLongitude
import com.evdatec.domain.model.location.Country
import com.evdatec.manager.ManagerProvider
import com.evdatec.manager.ReservationDialog
import com.evdatec.manager.TicketReservationView
import com.evdatec.model.mapper.ResponseJsonMapper
import com.evdatec.model.parcel.payment.TicketPassParcel
import com.evdatec.model.reservation.Reservation
import com.evdatec.ui.map.search.LocationSearchService
import api.ReservationsApi
import errors.ApiErrorMapper
import network.ApiResultListener
import callback.PaymentTokenCallback
import com.google.android.gms.wallet.PaymentData
import util.datetime.TicketTimeParser
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TicketModel(
    private val reservationsAPI: ReservationsApi,
    private val accountManager: AccountManager,
    private val ticketManager: TicketReservationView,
    private val parkingPlaceSearch: LocationSearchService,
    private val reservationManager: ReservationDialog,
    private val analyticsProvider: Analytics,
    private val gPayService: GooglePayHelper,
    private val psp: PaymentServiceProvider,
    private val appConfigManager: ManagerProvider,
) : BaseTicketPresenter() {

    /**
     * Cancels any request still pending on reservationsAPI, then binds location data for the park.
     * Error, failure and network error all end in onFetchLocationFailure, which hides the loading
     * indicator that onCarParkSelected showed.
     */
    private fun loadLocationAndSelectPark(carPark: CarPark) {
        reservationsAPI.cancelPendingRequests()
        getLocationData(
            carPark.grsId,
            object : ApiResultListener {
                override fun onSuccess(response: JsonElement) {
                    applyLocationData(carPark, response)
                }

                override fun onError(apiException: ApiException) {
                    onFetchLocationFailure()
                }

                override fun onFailure() {
                    onFetchLocationFailure()
                }

                override fun onNetworkError() {
                    onFetchLocationFailure()
                }
            }
        )
    }

    /**
     * The result goes to the shared ticketInfoCallback, so it is stored and shown like a plain
     * ticket fetch, with no isDiscountAvailable check as in onRedeemPromoCodeSuccess.
     */
    private fun requestPromoRedemption(
        reservationId: String,
        grsId: String,
        promoCode: String,
        userId: String?
    ) {
        val request =
            RedeemPromoCodeForTicketRequest(reservationId, grsId, promoCode, userId)
        reservationsAPI.redeemPromoCodeForTicket(request, ticketInfoCallback)
    }

    /**
     * Guests send a null user id, even if accountManager still holds one.
     */
    private fun getUserIdIfLoggedIn(): String? {
        val userId = accountManager.userId
        return if (isUserLoggedIn) userId else null
    }

    /**
     * Shared by getTicketInfo and requestPromoRedemption. On success the mapped info is saved on
     * ticketReservation before it is shown, because payments and requestGPayPayment later read
     * ticketNumber and amountDue from there. Failure and network error both map to
     * onFetchTicketFailure, while API errors carry a mapped message.
     */
    private val ticketInfoCallback: ApiResultListener =
        object : ApiResultListener {
            override fun onSuccess(response: JsonElement) {
                val resp =
                    ResponseJsonMapper.responseToObject(response, TicketInfoResponse::class.java)
                val ticketInfo = DisplayRateMapper.ticketInfoMapper().map(resp)
                ticketManager.ticketReservation.ticketInfo = ticketInfo
                presenter.showTicketInfo(ticketInfo)
            }

            override fun onError(apiException: ApiException) {
                val msg = ApiErrorMapper.toMessage(apiException)
                presenter.onFetchTicketError(msg)
            }

            override fun onFailure() {
                presenter.onFetchTicketFailure()
            }

            override fun onNetworkError() {
                presenter.onFetchTicketFailure()
            }
        }

    override fun fetchTicketInfo() {
        val reservationId = ticketManager.ticketNumber ?: return

        val carPark = ticketManager.carPark ?: return
        val grsId = carPark.grsId ?: return
        // ticketManager.reservationId serves as the promo code here. For example, null or "  "
        // takes the plain fetch, and "SAVE10" takes the redemption path.
        val promoCode = ticketManager.reservationId
        if (promoCode == null || promoCode.isBlank()) {
            getTicketInfo(reservationId, grsId)
        } else {
            requestPromoRedemption(reservationId, grsId, promoCode, getUserIdIfLoggedIn())
        }
    }

    /**
     * The merchant id is applied before the park is shown and loading is hidden. A missing match
     * still shows the park.
     */
    private fun applyLocationData(
        carPark: CarPark,
        locationsJson: JsonElement
    ) {
        setMerchantId(getLocationDataBindResponse(carPark.grsId, locationsJson))
        presenter.showCarPark(carPark)
        presenter.hideLoading()
    }

    // Re-applies the saved credit cards, or clears them when there are none
    private fun restorePaymentDefault() {
        if (accountManager.hasCreditCards()) {
            accountManager.setCreditCards(accountManager.getCreditCards())
        } else {
            accountManager.clearCreditCards()
        }
    }

    /**
     * Throws on an empty list, so callers must check hasCreditCards first, as loadPaymentMethod
     * does.
     */
    private fun getFirstCreditCard(): CreditCard {
        return accountManager.getCreditCards().toTypedArray()[0]
    }

    /**
     * When no method has been chosen yet, Google Pay counts as selected.
     */
    private fun isGPaySelected(): Boolean {
        val method = reservation.parkingPaymentMethod
        return method == null || method is GPay
    }

    private fun getTicketInfo(reservationId: String, grsId: String) {
        val request = GetTicketInfoRequest(reservationId, grsId, accountManager.sessionId)
        reservationsAPI.getTicketInfo(request, ticketInfoCallback)
    }

    /**
     * Binds a single grsId by wrapping it in a one-element array, even when it is null.
     */
    private fun getLocationData(grsId: String?, callback: ApiResultListener) {
        val request =
            LocationDataBindRequest(
                grsIds = arrayOf(grsId)
            )
        reservationsAPI.bindLocationData(request, callback)
    }

    /**
     * Returns the first entry whose numeric id equals grsId parsed as a Long. For example, grsId
     * "123" matches id 123. A non-numeric grsId makes toLong throw, a null grsId compares against
     * null, and no match gives null.
     */
    private fun getLocationDataBindResponse(
        grsId: String?,
        locationsJson: JsonElement
    ): LocationDataBindResponse? {
        val locations: List<LocationDataBindResponse> =
            parseLocationDataResponseJson(locationsJson)
        return locations.firstOrNull { it.id == grsId?.toLong() }
    }

    private fun onFetchLocationFailure() {
        presenter.hideLoading()
        presenter.onFetchLocationFailure()
    }

    /**
     * Only responses with a discount available are accepted. These store the mapped ticket info,
     * record the promo code as the payment reference and show the ticket. Any other response
     * reports the invalid-or-expired message.
     */
    private fun onRedeemPromoCodeSuccess(responseJson: JsonElement, promoCode: String) {
        val response =
            ResponseJsonMapper.responseToObject(responseJson, TicketInfoResponse::class.java)
        if (response.isDiscountAvailable()) {
            ticketManager.ticketReservation.ticketInfo =
                DisplayRateMapper.ticketInfoMapper().map(response)
            ticketManager.setPaymentReference(promoCode)
            presenter.onRedeemPromoCodeValid(promoCode)
            presenter.showTicketInfo(DisplayRateMapper.ticketInfoMapper().map(response))
        } else {
            presenter.onRedeemPromoCodeError(R.string.invalid_or_expired_promo_code)
        }
    }

    /**
     * Relies on the TypeToken subclass so the JSON array becomes a typed list.
     */
    private fun parseLocationDataResponseJson(json: JsonElement): List<LocationDataBindResponse> {
        return ResponseJsonMapper.responseToObject(json, LocationDataTypeToken().type)
    }

    /**
     * A null response or null merchantId leaves reservationManager untouched.
     */
    private fun setMerchantId(response: LocationDataBindResponse?) {
        response?.merchantId?.let { reservationManager.setPromoCode(it) }
    }

    /**
     * Unlike the credit card path, nothing is validated here. The ticket number, grsId and payment
     * reference go out as they are, even when null, along with a token derived from paymentData.
     * Success stores paymentInfo, which ticketPassInfo later reads.
     */
    private fun makeGPayPayment(paymentData: PaymentData) {
        val ticketInfo = ticketManager.ticketReservation.ticketInfo
        val ticketNumber = ticketInfo?.ticketNumber
        val carPark = ticketManager.carPark
        val grsId = carPark?.grsId
        val paymentReference = ticketManager.reservationId

        val requestItem =
            MakeGooglePaymentTicketRequestItem(
                ticketNumber,
                accountManager.userId,
                grsId,
                accountManager.sessionId,
                paymentReference,
                GooglePayHelper.toToken(paymentData)
            )
        val request = MakeGooglePaymentTicketRequest(requestItem)
        reservationsAPI.makeGooglePaymentTicket(
            request,
            object : ApiResultListener {
                override fun onSuccess(response: JsonElement) {
                    val paymentResponse = ResponseJsonMapper.responseToObject(response, MakePaymentTicketResponse::class.java)
                    val paymentInfo = DisplayRateMapper.paymentMapper().map(paymentResponse)
                    ticketManager.ticketReservation.paymentInfo = paymentInfo
                    presenter.onTicketGPayPaymentSuccessful()
                }

                override fun onError(apiException: ApiException) {
                    val msg = ApiErrorMapper.toMessage(apiException)
                    presenter.onTicketPaymentError(msg)
                }

                override fun onFailure() {
                    presenter.onTicketPaymentFailure()
                }

                override fun onNetworkError() {
                    presenter.onTicketPaymentFailure()
                }
            }
        )
    }

    override fun submitCreditCardPayment() {
        val ticketInfo = ticketManager.ticketReservation.ticketInfo
        val ticketNumber = ticketInfo?.ticketNumber
        val carPark = ticketManager.carPark
        val grsId = carPark?.grsId
        val paymentReference = ticketManager.reservationId
        // Without a selected card the payment fails at once and no request is sent.
        val creditCard = ticketManager.creditCard ?: run {
            presenter.onTicketPaymentFailure()
            return
        }

        // && binds tighter than ||, so this rejects a card with neither a non-zero numeric cardId
        // nor a non-empty cardIdV3, and it rejects a missing or empty ticket number or grsId. For
        // example, cardId "0" with cardIdV3 "v3" passes this check.
        if ((creditCard.cardId?.toLongOrNull() ?: 0L) == 0L && creditCard.cardIdV3.isNullOrEmpty() ||
            ticketNumber == null || ticketNumber.isEmpty() ||
            grsId == null || grsId.isEmpty()
        ) {
            presenter.onTicketPaymentFailure()
            return
        }

        // A positive numeric cardId is preferred, otherwise cardIdV3 is used. For example, "42" is
        // sent as "42", while "0" or "abc" falls back to cardIdV3.
        val cardId = creditCard.cardId?.toLongOrNull()?.takeIf { it > 0 }?.toString() ?: creditCard.cardIdV3
        val requestItem =
            MakeCreditCardPaymentTicketRequestItem(
                accountManager.userId,
                ticketNumber,
                cardId,
                accountManager.sessionId,
                paymentReference,
                grsId
            )
        val request = MakeCreditCardPaymentTicketRequest(requestItem)
        reservationsAPI.makeCreditCardPaymentTicket(
            request,
            object : ApiResultListener {
                // paymentInfo is stored before success is reported, so ticketPassInfo can build a
                // pass from it.
                override fun onSuccess(response: JsonElement) {
                    val resp = ResponseJsonMapper.responseToObject(response, MakePaymentTicketResponse::class.java)
                    val paymentInfo = DisplayRateMapper.paymentMapper().map(resp)
                    ticketManager.ticketReservation.paymentInfo = paymentInfo
                    presenter.onTicketPaymentSuccessful()
                }

                override fun onError(apiException: ApiException) {
                    val msg = ApiErrorMapper.toMessage(apiException)
                    presenter.onTicketPaymentError(msg)
                }

                override fun onFailure() {
                    presenter.onTicketPaymentFailure()
                }

                override fun onNetworkError() {
                    presenter.onTicketPaymentFailure()
                }
            }
        )
    }

    /**
     * A blank mapped message falls back to the generic error. The failure analytics event fires
     * only on this API-error path, not on failure or network error.
     */
    private fun onRedeemPromoCodeError(e: ApiException) {
        val errorMessage = ApiErrorMapper.toMessage(e)
        if (errorMessage.isBlank()) {
            presenter.onRedeemPromoCodeGenericError()
        } else {
            presenter.onRedeemPromoCodeError(errorMessage)
        }
        analyticsProvider.track("my_purchase_promo_failed", isUserLoggedIn)
    }

    /**
     * Only Canada asks Google Pay for readiness, and the answer is stored asynchronously. Every
     * other country is marked unavailable at once.
     */
    override fun checkGPayAvailability() {
        if (isCanadianCountry) {
            gPayService.isReadyToPay(
                object : GooglePayHelper.GPayAvailabilityListener {
                    override fun isGPayAvailable(ready: Boolean) {
                        accountManager.setGPayAvailable(ready)
                    }
                }
            )
        } else {
            accountManager.setGPayAvailable(false)
        }
    }

    private fun clearParkingPaymentMethod() {
        reservation.parkingPaymentMethod = null
    }

    /**
     * Each of these is evaluated on every read, so a config or login change is seen immediately.
     */
    override val isCanadianCountry: Boolean
        get() = appConfigManager.getApiClient().country == Country.CANADA
    override val isGPaySupported: Boolean
        get() = accountManager.isGPayEnabled()
    override val isUserLoggedIn: Boolean
        get() = accountManager.isLoggedIn()
    override val paymentMethods: List<PaymentMethod>
        get() = accountManager.getPaymentMethods()
    override val reservation: Reservation
        get() = reservationManager.reservation

    override fun hasPendingTicket(): Boolean {
        return ticketManager.isTicketValid()
    }

    /**
     * In Canada with Google Pay enabled, the stored method is shown only while Google Pay or no
     * method is selected. Otherwise, the first saved card is chosen when the ticket has none, and
     * it is mirrored into the reservation's payment method. With no cards, the payment options are
     * shown instead.
     */
    override fun loadPaymentMethod() {
        if (isCanadianCountry && isGPaySupported) {
            restorePaymentDefault()

            val method = accountManager.getPaymentMethod()
            if (method != null && isGPaySelected()) {
                presenter.showPaymentMethod(method)
            }
        } else
            if (accountManager.hasCreditCards()) {
                if (ticketManager.creditCard == null) {
                    ticketManager.setCreditCard(getFirstCreditCard())
                    setSelectedPaymentMethod(getFirstCreditCard())
                }
                presenter.showCreditCard(ticketManager.creditCard!!)
            } else {
                presenter.showPaymentOptions()
            }
    }

    /**
     * Each tracking event carries the current login state.
     */
    override fun trackTicketCardPressed() {
        analyticsProvider.track("ticket_pressed_card", isUserLoggedIn)
    }

    override fun trackTicketLocationPressed() {
        analyticsProvider.track("ticket_pressed_location", isUserLoggedIn)
    }

    override fun trackTicketInfoFailed() {
        analyticsProvider.track("ticket_info_failed", isUserLoggedIn)
    }

    override fun trackPurchaseSuccessful() {
        analyticsProvider.track("my_purchase_successful", isUserLoggedIn)
    }

    override fun trackTicketPaymentMade() {
        analyticsProvider.track("ticket_made_payment", isUserLoggedIn)
    }

    /**
     * The priority is the reservation's chosen method, then the account's stored method, then the
     * first saved credit card, and otherwise null.
     */
    override val selectedPaymentMethod: PaymentMethod?
        get() =
            when {
                reservation.parkingPaymentMethod != null -> reservation.parkingPaymentMethod
                accountManager.getPaymentMethod() != null -> {
                    accountManager.getPaymentMethod()
                }
                accountManager.getCreditCards().isNotEmpty() -> {
                    accountManager.getCreditCards().first()
                }
                else -> null
            }
    /**
     * Yields null until a payment exists or when the free exit time cannot be parsed. Otherwise
     * the parsed time becomes the pass.
     */
    override val ticketPassInfo: TicketPassParcel?
        get() {
            val ticketPayment = ticketManager.ticketReservation.paymentInfo
            return if (ticketPayment == null) {
                null
            } else {
                val entryTime = with(TicketTimeParser) { ticketPayment.parseFreeExitTime() }
                if (entryTime == null) {
                    null
                } else TicketPassParcel(entryTime)
            }
        }

    override fun setUserTicketNumber(ticketNumber: String) {
        ticketManager.setTicketNumber(ticketNumber)
    }

    /**
     * Each call searches on a new IO coroutine scope and switches to Main before touching
     * ticketManager or presenter. The first park with a non-empty grsId is taken, because
     * fetchTicketInfo and redeemPromoCode return early without one.
     */
    override fun searchParksNear(latitudeLongitude: LatitudeLongitude) {
        CoroutineScope(Dispatchers.IO).launch {
            val carParks =
                parkingPlaceSearch.search(
                    null,
                    latitudeLongitude,
                    0.05,
                    accountManager.sessionId,
                    emptyList()
                )
            withContext(Dispatchers.Main) {
                val carPark = carParks.firstOrNull { it.grsId?.isNotEmpty() == true }
                if (carPark != null) {
                    ticketManager.setCarPark(carPark)
                    presenter.showParkingLocation(carPark)
                } else {
                    presenter.showNoParkFound()
                }
            }
        }
    }

    override fun onCreditCardSelected(card: CreditCard) {
        ticketManager.setCreditCard(card)
    }

    /**
     * Also clears the reservation's payment method, so selectedPaymentMethod falls back to the
     * account defaults.
     */
    override fun resetTicketSelection() {
        ticketManager.clearTicket()
        clearParkingPaymentMethod()
    }

    /**
     * Uses the same early returns as fetchTicketInfo but has its own callback with the discount
     * check. A network error shows a message looked up by key rather than the generic error.
     */
    override fun redeemPromoCode(promoCode: String) {
        val reservationId = ticketManager.ticketNumber ?: return
        val carPark = ticketManager.carPark ?: return
        val grsId = carPark.grsId ?: return
        reservationsAPI.redeemPromoCodeForTicket(
            RedeemPromoCodeForTicketRequest(
                reservationId,
                grsId,
                promoCode,
                getUserIdIfLoggedIn()
            ),
            object : ApiResultListener {
                override fun onSuccess(response: JsonElement) {
                    onRedeemPromoCodeSuccess(response, promoCode)
                }

                override fun onError(apiException: ApiException) {
                    onRedeemPromoCodeError(apiException)
                }

                override fun onFailure() {
                    presenter.onRedeemPromoCodeGenericError()
                }

                override fun onNetworkError() {
                    presenter.onRedeemPromoCodeError(
                        ApiErrorMapper.fromKey("no_network_connection")
                    )
                }
            }
        )
    }

    /**
     * The payment request is sent only after the provider reports success. The token it returns is
     * not used, and makeGPayPayment converts paymentData again.
     */
    override fun onGPayDataReceived(paymentData: PaymentData) {
        psp.processPaymentData(
            paymentData,
            object : PaymentTokenCallback {
                override fun onSuccess(token: String) {
                    makeGPayPayment(paymentData)
                }
            }
        )
    }

    /**
     * Unlike refreshCarParkView, this tells presenter when no park is selected.
     */
    override fun showSelectedCarPark() {
        val carPark = ticketManager.carPark
        if (carPark != null) {
            presenter.showParkingLocation(carPark)
        } else {
            presenter.showNoParkSelected()
        }
    }

    override fun hasCreditCard(): Boolean {
        return accountManager.hasCreditCards()
    }

    override fun refreshCarParkView() {
        val carPark = ticketManager.carPark
        if (carPark != null) {
            presenter.showParkingLocation(carPark)
        }
    }

    /**
     * Canada needs location data, which supplies the merchant id, before the park is shown, so
     * loading is displayed meanwhile. Other countries show the park immediately.
     */
    override fun onCarParkSelected(carPark: CarPark) {
        if (isCanadianCountry) {
            presenter.showLoading()
            loadLocationAndSelectPark(carPark)
        } else {
            presenter.showCarPark(carPark)
        }
    }

    /**
     * The amount is the string form of amountDue, so ticket info must already be loaded by
     * fetchTicketInfo or redeemPromoCode.
     */
    override fun requestGPayPayment() {
        val ticketInfo = ticketManager.ticketReservation.ticketInfo
        gPayService.requestPayment(
            ticketInfo?.amountDue.toString(),
            reservation.gPayMerchantId
        )
    }

    /**
     * selectedPaymentMethod reads this value first, and isGPaySelected checks it.
     */
    override fun setSelectedPaymentMethod(paymentMethod: PaymentMethod) {
        reservation.parkingPaymentMethod = paymentMethod
    }

    companion object
}
