/*
 * Serves the purchase screen's model layer by reading the current reservation from
 * ReservationManager on every access. From account state, remote config and feature flags it works
 * out which payment methods and options are available. It turns user actions into payment
 * transactions, ReservationsApi calls and analytics events. Every asynchronous result comes back
 * through a listener that casts presenter to PurchaseResultView, so presenter must implement that
 * interface before any request starts. Payments go through PaymentTransaction with a new
 * TransactionListener per submission, while fee items, promo codes and location fields are fetched
 * directly from ReservationsApi.
 */
package com.evdatec.ui.mypurchase

import account.AccountManager
import analytics.Analytics
import android.net.Uri
import api.ReservationsApi
import com.google.gson.JsonObject
import com.evdatec.data.dto.api.apierror.ApiException
import com.evdatec.data.dto.api.reservation.request.CreateReservationRequest
import com.evdatec.data.dto.api.reservation.request.GetLocationFieldsRequest
import com.evdatec.data.dto.api.reservation.request.GetParkingFeeItemsRequest
import com.evdatec.data.dto.api.reservation.request.RedeemPromoCodeRequest
import com.evdatec.data.dto.api.reservation.response.LocationFields
import com.evdatec.data.dto.api.reservation.response.RedeemPromoCodeResponse
import com.evdatec.domain.model.account.Boleto
import com.evdatec.domain.model.account.PaymentMethod
import com.evdatec.domain.model.account.PixPay
import com.evdatec.domain.model.featureflag.FeatureFlag
import com.evdatec.domain.model.payment.PixPurchaseQrCodeDomainModel
import com.evdatec.domain.model.payment.TransactionListener
import com.evdatec.domain.model.reservation.DisplayRateDomainModel
import com.evdatec.manager.ManagerProvider
import com.evdatec.manager.ReservationManager
import com.evdatec.model.mapper.ReservationDataMapper
import com.evdatec.model.mapper.ResponseJsonMapper
import com.evdatec.model.parcel.payment.ParkingPassParcel
import com.evdatec.model.reservation.ParkingLocation
import com.evdatec.model.reservation.Reservation
import com.evdatec.utils.reservation.ReservationTypeMapper
import com.evdatec.utils.reservation.ReservationValidator
import errors.ApiErrorMapper
import featureflag.FeatureFlagController
import com.google.android.gms.wallet.PaymentData
import payment.gpay.GooglePayHelper
import utils.NetworkUtils.KeyboardUtils
import network.ApiResultListener
import psp.PaymentServiceProvider
import tokenization.PaymentTokenCallback
import transaction.PaymentTransaction

class ReservationPurchaseModel(
    private val accountManager: AccountManager,
    private val reservationManager: ReservationManager,
    private val paymentTransaction: PaymentTransaction,
    private val reservationsApi: ReservationsApi,
    private val analytics: Analytics,
    private val appConfigManager: ManagerProvider,
    private val gPayService: GooglePayHelper,
    private val paymentServiceProvider: PaymentServiceProvider,
    private val featureFlagController: FeatureFlagController,
    private val reservationValidator: ReservationValidator
) : PurchasePresenter() {

    /**
     * Returns the current reservation's inboundFlightNumber unchanged.
     */
    override fun getCarParkName(): String {
        return reservation.inboundFlightNumber
    }

    /**
     * Re-read from reservationManager on every access, so each member below works on whatever
     * reservation the manager holds at that moment, including after resetReservation.
     */
    private val reservation: Reservation
        get() = reservationManager.reservation

    /**
     * Read live from the API client each call, not cached here.
     */
    override fun isPaymentInProgress(): Boolean {
        return appConfigManager.apiClient.isPaymentInProgress
    }

    /**
     * Returns the current reservation's outboundFlightNumber unchanged.
     */
    override fun getCurrencyCode(): String {
        return reservation.outboundFlightNumber
    }

    /**
     * Falls back to a new empty Boleto when the reservation has no boletoInfo, but returns null
     * whenever isBoletoAllowed is false, so callers get either a Boleto or nothing.
     */
    private val boleto: Boleto?
        private get() {
            var boleto = reservation.boletoInfo
            if (boleto == null) {
                boleto = Boleto()
            }
            return if (!isBoletoAllowed) null else boleto
        }

    /**
     * Builds a new PixPay on every read, or null when isPixAllowed is false, so two reads never
     * yield the same instance.
     */
    private val pixPay: PixPay?
        get() {
            val pixPay = PixPay()
            return if (!isPixAllowed) null else pixPay
        }
    /**
     * Empty when boleto is null, otherwise a one-element list, which lets getPaymentMethods append
     * it without a null check.
     */
    private val boletoList: List<Boleto>
        private get() = listOfNotNull(boleto)

    /**
     * True for company accounts, or whenever Boleto or Pix is currently allowed.
     */
    override fun isParkingFeeRequired(): Boolean {
        return accountManager.isCompanyAccount || isBoletoAllowed || isPixAllowed
    }

    override fun isPromoCodeEnabled(): Boolean {
        return appConfigManager.apiClient.isPromoCodeEnabled
    }

    /**
     * All four must hold: season tickets are enabled in config, the reservation is a season
     * ticket, the user is logged in, and the user's documentType equals "CNPJ". Because &&
     * short-circuits, userInfo is only read once the user is logged in.
     */
    private val isBoletoAllowed: Boolean
        private get() = (appConfigManager.apiClient.isSeasonTicketEnabled
                && reservation.isTypeSeasonTicket
                && accountManager.isLoggedIn && "CNPJ" == accountManager.userInfo.documentType)

    /**
     * Needs both the Pix feature flag and the reservation's own Pix permission; the flag is
     * checked first.
     */
    private val isPixAllowed: Boolean
        private get() {
            return featureFlagController.isEnabled(FeatureFlag.HAS_PIX_PAYMENT_FEATURE) && reservation.isPixPurchaseAllowed
        }

    /**
     * True only when the reservation requires an inbound flight number and the inbound/outbound
     * flight feature flag is on.
     */
    override fun isPaymentEnabled(): Boolean {
        return reservation.isInboundFlightNumberRequired && featureFlagController
            .isEnabled(FeatureFlag.INBOUND_OUTBOUND_FLIGHT_FEATURE)
    }

    /**
     * Same rule as isPaymentEnabled, but for the outbound flight number.
     */
    override fun isAutoRenewEnabled(): Boolean {
        return reservation.isOutboundFlightNumberRequired && featureFlagController
            .isEnabled(FeatureFlag.INBOUND_OUTBOUND_FLIGHT_FEATURE)
    }

    /**
     * Delegates entirely to reservationValidator.isValid.
     */
    override fun isGPayAvailable(): Boolean {
        return reservationValidator.isValid
    }

    override fun setPayment3DSDialogCancelled() {
        paymentTransaction.cancel3DSPayment()
    }

    override fun getParkingPassInfoForPurchase(): ParkingPassParcel =
        paymentTransaction.parkingPassInfo

    override fun hasCarParkRestrictions(): Boolean {
        return appConfigManager.apiClient.hasCarParkRestrictions
    }

    override fun isUserLoggedIn(): Boolean {
        return accountManager.isLoggedIn
    }

    /**
     * The order is Pix first, then saved methods, then Boleto. For example, with Pix and Boleto
     * both allowed and two saved cards the result is [PixPay, card1, card2, Boleto]; with neither
     * allowed it is just the saved methods.
     */
    override fun getPaymentMethods(): List<PaymentMethod?> {
            val paymentMethods: List<PaymentMethod?> = listOfNotNull(pixPay)
            return paymentMethods + accountManager.savedPaymentMethods + boletoList
    }

    /**
     * Takes the first non-null of: the method already stored on the reservation, the account
     * default, the first credit card, then a new PixPay. It is null only when all four are
     * missing, which includes Pix not being allowed.
     */
    override fun getSelectedPaymentMethod(): PaymentMethod? {
            return reservation.parkingPaymentMethod
                ?: accountManager.defaultPaymentMethod
                ?: accountManager.creditCards.firstOrNull()
                ?: pixPay
    }

    /**
     * The token request runs first, and only when the provider calls onSuccess is the token sent
     * to paymentTransaction together with the original PaymentData.
     */
    override fun onGPayDataReceived(gPayPaymentData: PaymentData) {
        paymentServiceProvider
            .requestToken(gPayPaymentData, object : PaymentTokenCallback {
                override fun onSuccess(token: String) {
                    paymentTransaction
                        .sendPaymentToken(gPayPaymentData, token)
                }
            })
    }

    override fun continueWithPayment(carInfoReturnedUrl: Uri) {
        paymentTransaction.continuePayment(carInfoReturnedUrl)
    }

    /**
     * Returns silently when the location, rate or rate id is missing, so in that case no request
     * is made and the view gets neither fee items nor an error.
     */
    override fun createGetParkingFeeItemsRequest() {
        val parkingLocation: ParkingLocation = reservation.parkingLocation ?: return
        val parkingRate: DisplayRateDomainModel = reservation.parkingRate ?: return
        val rateId = parkingRate.rateId ?: return
        getParkingFeeItems(
            GetParkingFeeItemsRequest(
                parkingLocation.locationId,
                rateId,
                accountManager.accessToken
            )
        )
    }

    /**
     * Each submission is given a new listener from createTransactionListener, so this payment's
     * outcome is reported to the view through those cases.
     */
    private fun submitReservation(
        request: CreateReservationRequest,
        reservation: Reservation,
        promoCode: String
    ) {
        paymentTransaction
            .submitPayment(request, reservation, promoCode, createTransactionListener(), gPayService)
    }

    /**
     * When KeyboardUtils returns no language, an empty string is sent instead.
     */
    private fun buildCreateReservationRequest(reservation: Reservation): CreateReservationRequest {
        val userInfo = accountManager.userInfo
        val reservationRequestItem = ReservationDataMapper.generateReservationRequestItem(
            reservation,
            userInfo,
            accountManager.accessToken,
            KeyboardUtils.getLanguage() ?: "",
            appConfigManager.apiClient.apiVersion
        )
        // wlKey stays null when the reservation has no waiting list.
        reservationRequestItem.wlKey = reservation.waitingList?.waitingListKey
        // The event-ticket check reads the manager's current reservation, while eventId comes from
        // the reservation passed in; for other types eventId is left unset.
        if (reservationManager.reservation.isTypeEventTicket) {
            reservationRequestItem.eventId = reservation.parkingProduct?.eventId
        }
        // The request always carries exactly one reservation item.
        return CreateReservationRequest(accountManager.userId, mutableListOf(reservationRequestItem))
    }

    /**
     * Maps every payment outcome to one PurchaseResultView call; a network error reuses
     * onPaymentError with the no_network_connection message rather than a separate callback.
     */
    private fun createTransactionListener(): TransactionListener {
        return object : TransactionListener {
            override fun onSuccessfulPayment() {
                (presenter as PurchaseResultView).onPaymentSuccessful()
            }

            /**
             * The reservation is reset before the view is told, so anything the view then reads
             * through reservationManager sees the reset reservation.
             */
            override fun onPixPurchaseSessionCreated(pixQrCodeDomainModel: PixPurchaseQrCodeDomainModel) {
                reservationManager.resetReservation()
                (presenter as PurchaseResultView).onPixPurchaseSessionCreated(pixQrCodeDomainModel)
            }

            override fun onApiError(reason: String) {
                (presenter as PurchaseResultView)
                    .onPaymentError(reason)
            }

            override fun onPaymentStatusUnknown() {
                (presenter as PurchaseResultView)
                    .onPaymentTimeoutError()
            }

            override fun onFailure() {
                (presenter as PurchaseResultView)
                    .onPaymentGenericError()
            }

            /**
             * There are two overloads: the single-URL form and the form with an optional redirect
             * URL each go to the matching onPayment3DRequired overload.
             */
            override fun on3DRequired(returnUri: String) {
                (presenter as PurchaseResultView)
                    .onPayment3DRequired(returnUri)
            }

            override fun on3DRequired(returnDataUrl: String, redirectUrl: String?) {
                (presenter as PurchaseResultView)
                    .onPayment3DRequired(returnDataUrl, redirectUrl)
            }

            override fun on3DAuthError() {
                (presenter as PurchaseResultView)
                    .onPaymentAuthError()
            }

            override fun onNetworkError() {
                (presenter as PurchaseResultView)
                    .onPaymentError(
                        ApiErrorMapper.getMessageForKey("no_network_connection")
                    )
            }
        }
    }

    /**
     * Apart from success, the three outcomes all end in an onFailedToGetFeeItems overload: onError
     * passes the exception, onFailure passes nothing, and onNetworkError passes the
     * no_network_connection message.
     */
    private fun getParkingFeeItems(request: GetParkingFeeItemsRequest) {
        reservationsApi.getParkingFeeItems(request, object : ApiResultListener {
            override fun onError(apiException: ApiException) {
                (presenter as PurchaseResultView)
                    .onFailedToGetFeeItems(apiException)
            }

            override fun onSuccess(jsonElement: JsonObject) {
                // The response is parsed with the generic type from FeeItemListType, and the
                // mapper's result must be an ArrayList for the cast to succeed.
                val type = FeeItemListType().type
                val items = ResponseJsonMapper
                    .responseToObject(jsonElement, type) as ArrayList<*>
                onGetItemsSuccess(items)
            }

            override fun onFailure() {
                (presenter as PurchaseResultView)
                    .onFailedToGetFeeItems()
            }

            override fun onNetworkError() {
                (presenter as PurchaseResultView)
                    .onFailedToGetFeeItems(
                        ApiErrorMapper
                            .getMessageForKey("no_network_connection")
                    )
            }
        })
    }

    /**
     * An empty list triggers no callback at all, so the view is neither given items nor told of a
     * failure.
     */
    private fun onGetItemsSuccess(items: ArrayList<*>) {
        if (!items.isEmpty()) {
            (presenter as PurchaseResultView)
                .onReceivedFeeItems(items)
        }
    }

    /**
     * Nothing is sent and no callback fires when the reservation has no parkingRate.
     */
    override fun redeemPromoCode(reservation: Reservation, promoCode: String) {
        val parkingRate = reservation.parkingRate
        parkingRate?.let {
            val redeemPromoCodeReservationInfo = ReservationDataMapper.generateRedeemPromoCodeReservationInfo(
                it,
                promoCode,
                accountManager.accessToken,
                accountManager.userId,
                ReservationDataMapper.getCustomerFlowType(reservation)
            )
            val request =
                RedeemPromoCodeRequest(redeemPromoCodeReservationInfo)
            reservationsApi.redeemPromoCode(request, object : ApiResultListener {
                override fun onError(apiException: ApiException) {
                    onRedeemPromoCodeError(apiException)
                }

                override fun onSuccess(jsonElement: JsonObject) {
                    onRedeemPromoCodeSuccess(jsonElement, promoCode)
                }

                // A failure without details goes to the generic promo error rather than a message.
                override fun onFailure() {
                    (presenter as PurchaseResultView).onRedeemPromoCodeGenericError()
                }

                override fun onNetworkError() {
                    (presenter as PurchaseResultView).onRedeemPromoCodeError(
                        ApiErrorMapper.getMessageForKey("no_network_connection")
                    )
                }
            })
        }
    }

    /**
     * Each analytics handler from here on only sends one event, fixed or mapped from the parking
     * type, together with the user's logged-in state; none of them changes the reservation.
     */
    override fun onDurationClicked() {
        //Analytics
        analytics.trackEvent("my_purchase_service_added", accountManager.isLoggedIn)
    }

    override fun onPaymentClicked() {
        //Analytics
        analytics.trackEvent("my_purchase_service_opened", accountManager.isLoggedIn)
    }

    override fun onBillingAddressClicked() {
        //Analytics
        analytics.trackEvent("seasonticket_autorenew_no", accountManager.isLoggedIn)
    }

    override fun onAddCreditCardClicked() {
        //Analytics
        analytics.trackEvent("seasonticket_autorenew_yes", accountManager.isLoggedIn)
    }

    override fun onConfirmPurchaseClicked() {
        //Analytics
        analytics.trackEvent("my_purchase_change_credit_card", accountManager.isLoggedIn)
    }

    override fun onCloseClicked() {
        //Analytics
        analytics.trackEvent("my_purchase_change_duration", accountManager.isLoggedIn)
    }

    override fun onEventChooserClicked() {
        //Analytics
        analytics.trackEvent("my_purchase_change_product", accountManager.isLoggedIn)
    }

    /**
     * The event name comes from mapping the parking type to its primary event; no event is sent
     * when the type is null or the mapper returns null.
     */
    override fun onDurationPickerClicked() {
        //Analytics
        val reservationType: String? =
            reservation.parkingType?.let { ReservationTypeMapper.toPrimaryEvent(it) }
        if (reservationType != null)
            analytics.trackEvent(reservationType, accountManager.isLoggedIn)
    }

    override fun onQrCodeRequested() {
        //Analytics
        analytics.trackEvent("my_purchase_price_breakdown", accountManager.isLoggedIn)
    }

    /**
     * Works like onDurationPickerClicked but uses the secondary event mapping, with the same skip
     * when either value is null.
     */
    override fun onLoginClicked() {
        //Analytics
        val reservationType: String? =
            reservation.parkingType?.let { ReservationTypeMapper.toSecondaryEvent(it) }
        if (reservationType != null)
            analytics.trackEvent(reservationType, accountManager.isLoggedIn)
    }


    override fun onPromoCodeApplied() {
        //Analytics
        analytics.trackEvent("my_purchase_promo_opened", accountManager.isLoggedIn)
    }

    override fun onAutoRenewToggled() {
        //Analytics
        analytics.trackEvent("my_purchase_cancelled", accountManager.isLoggedIn)
    }

    override fun onSliderAnimationFinished() {
        //Analytics
        analytics.trackEvent("my_purchase_successful", accountManager.isLoggedIn)
    }

    override fun onPaymentRetried() {
        //Analytics
        analytics.trackEvent("my_purchase_change_vehicle", accountManager.isLoggedIn)
    }

    /**
     * A blank message (empty or whitespace only) falls back to the generic error. In both branches
     * the failure event is tracked after the view is notified.
     */
    private fun onRedeemPromoCodeError(apiException: ApiException) {
        val errorMessage = ApiErrorMapper.getErrorMessage(apiException)
        if (errorMessage.isBlank()) {
            (presenter as PurchaseResultView)
                .onRedeemPromoCodeGenericError()
        } else {
            (presenter as PurchaseResultView)
                .onRedeemPromoCodeError(errorMessage)
        }
        analytics.trackEvent("my_purchase_promo_failed", accountManager.isLoggedIn)
    }

    /**
     * The view receives the submitted promo code along with the parsed response, and the success
     * event is tracked afterwards.
     */
    private fun onRedeemPromoCodeSuccess(jsonElement: JsonObject, promoCode: String) {
        val redeemPromoCodeResponse = ResponseJsonMapper
            .responseToObject(jsonElement,
                RedeemPromoCodeResponse::class.java)
        (presenter as PurchaseResultView)
            .onRedeemPromoCodeValid(promoCode, redeemPromoCodeResponse)
        //Analytics
        analytics.trackEvent("my_purchase_promo_added", accountManager.isLoggedIn)
    }

    /**
     * A reservation without a discount or promo code is submitted with an empty promo code string.
     */
    override fun updateReservation(reservation: Reservation) {
        val request = buildCreateReservationRequest(reservation)
        val promoCode = reservation.discount?.promoCode
        submitReservation(request, reservation,promoCode?:"")
    }

    /**
     * A missing location sends an empty location id, and the request's second argument is always
     * empty here.
     */
    override fun fetchLocationFields() {
        val locationParkingId = reservationManager.reservation.parkingLocation?.locationId ?: ""
        val request = GetLocationFieldsRequest(locationParkingId, "")
        reservationsApi.fetchLocationFields(request, object : ApiResultListener {
            override fun onError(apiException: ApiException) {
                val errorMessage = ApiErrorMapper.getErrorMessage(apiException)
                // This uses isEmpty rather than the isBlank check in onRedeemPromoCodeError, so a
                // whitespace-only message goes to onFetchLocationFieldsError.
                if (errorMessage.isEmpty()) {
                    (presenter as PurchaseResultView)
                        .onFetchLocationFieldsFailure()
                } else {
                    (presenter as PurchaseResultView)
                        .onFetchLocationFieldsError(errorMessage)
                }
            }

            override fun onSuccess(jsonElement: JsonObject) {
                val locationFields = ResponseJsonMapper
                    .responseToObject(jsonElement, LocationFields::class.java)
                val markdown = locationFields.termsAndConditions
                // A response without termsAndConditions is reported as a failure, the same as
                // onFailure and onNetworkError.
                if (markdown != null) {
                    (presenter as PurchaseResultView)
                        .onFetchLocationFieldsSuccessful(markdown)
                } else {
                    (presenter as PurchaseResultView)
                        .onFetchLocationFieldsFailure()
                }
            }

            override fun onFailure() {
                (presenter as PurchaseResultView)
                    .onFetchLocationFieldsFailure()
            }

            override fun onNetworkError() {
                (presenter as PurchaseResultView)
                    .onFetchLocationFieldsFailure()
            }
        })
    }

    /**
     * Writes the argument, null included, into inboundFlightInfo of the reservation the manager
     * holds at this call.
     */
    override fun onEventSelected(flightInfo: String?) {
        reservation.inboundFlightInfo = flightInfo
    }
    /**
     * Writes the argument, null included, into outboundFlightInfo of the reservation the manager
     * holds at this call.
     */
    override fun onPromoCodeChanged(flightInfo: String?) {
        reservation.outboundFlightInfo = flightInfo
    }
}
