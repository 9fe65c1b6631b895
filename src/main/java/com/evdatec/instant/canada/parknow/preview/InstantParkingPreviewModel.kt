/*
 * Backs the instant park-now preview screen, between the presenter and the reservation, payment
 * and configuration services. A reservation dialog manager is looked up once from the location id.
 * Reservation queries and state changes go through that manager. Promo codes, fee items and
 * location fields are fetched from the reservations API, and each JSON result or error is mapped
 * into a presenter callback. Payment runs through the payment transaction: a guest reservation
 * request is built from the reservation, and Google Pay data becomes a token through the payment
 * service provider. Outcomes return through one shared listener. When the location id is null, the
 * manager stays null and every call that goes through it does nothing.
 */
package com.evdatec.instant.canada.parknow.preview

import org.threeten.bp.ZonedDateTime
import app.reservation.payment.PaymentTransaction
import psp.PaymentServiceProvider
import com.google.gson.JsonObject
import time.DateTime
import com.evdatec.core.extensions.combine
import utils.NetworkUtils
import payment.gpay.GooglePayHelper
import com.google.gson.reflect.TypeToken
import android.net.Uri
import com.evdatec.data.dto.api.apierror.ApiException
import com.evdatec.data.dto.api.reservation.request.GetLocationFieldsRequest
import com.evdatec.data.dto.api.reservation.request.GetParkingFeeItemsRequest
import com.evdatec.data.dto.api.reservation.request.GuestReservationRequest
import com.evdatec.data.dto.api.reservation.request.GuestReservationRequestItem
import com.evdatec.data.dto.api.reservation.request.RedeemPromoCodeRequest
import com.evdatec.data.dto.api.reservation.response.LocationFields
import com.evdatec.data.dto.api.reservation.response.ParkingFeeItemResponse
import com.evdatec.data.dto.api.reservation.response.RedeemPromoCodeResponse
import com.evdatec.domain.model.payment.PixPurchaseQrCodeDomainModel
import com.evdatec.domain.model.payment.TransactionListener
import com.evdatec.domain.model.reservation.ReservationType
import com.evdatec.instant.canada.helper.ReservationHelper
import com.evdatec.instant.canada.parknow.preview.InstantParkingPreviewContract.ModelOperations
import com.evdatec.instant.canada.parknow.preview.InstantParkingPreviewContract.ModelPresenterActions
import com.evdatec.manager.ManagerProvider
import com.evdatec.manager.ReservationDialog
import com.evdatec.model.mapper.ReservationDataMapper
import com.evdatec.model.mapper.ResponseJsonMapper
import com.evdatec.model.parcel.payment.ParkingPassParcel
import com.evdatec.model.reservation.Reservation
import errors.ApiErrorMapper
import network.ApiResultListener
import com.google.android.gms.wallet.PaymentData
import callback.PaymentTokenCallback
import api.ReservationsApi
import java.util.ArrayList

/**
 * The nullable location id decides whether a reservation manager exists at all. The other
 * dependencies are used directly for API calls, payment and feature flags.
 */
class InstantParkingPreviewModel(
    private val grsId: String?,
    private val paymentTransaction: PaymentTransaction,
    private val reservationsAPI: ReservationsApi,
    private val appConfigManager: ManagerProvider,
    private val psp: PaymentServiceProvider,
    private val gPayService: GooglePayHelper,
    private val languageCode: String
) : ModelOperations() {

    /**
     * Assigned only in init and never reassigned afterwards, so it stays null for the whole life
     * of the model when grsId is null.
     */
    private var reservationManager: ReservationDialog? = null

    /**
     * The JvmName annotation names the generated getter presenterActions, so it doesn't clash on
     * the JVM with the inherited getPresenter(). Each access calls getPresenter() again and casts
     * it, and the cast throws if the presenter doesn't implement ModelPresenterActions.
     */
    @get:JvmName("presenterActions")
    private val presenter get() = getPresenter() as ModelPresenterActions

    /**
     * This single listener is handed to every guest payment started by
     * createCartReservationForGuest. It turns each transaction outcome into the matching presenter
     * call. A network error is reported as the mapped no_network_connection message, not as a
     * separate callback.
     */
    private val paymentTransactionCallback = object : TransactionListener {
        override fun onSuccessfulPayment() {
            presenter.onPaymentSuccessful()
        }

        override fun onApiError(error: String) {
            presenter.onPaymentError(error)
        }

        override fun onFailure() {
            presenter.onPaymentGenericError()
        }

        override fun onNetworkError() {
            presenter.onPaymentError(
                ApiErrorMapper.getMessageForKey("no_network_connection")
            )
        }

        override fun on3DAuthError() {
            presenter.onPaymentAuthError()
        }

        override fun onPaymentStatusUnknown() {
            presenter.onPaymentTimeoutError()
        }

        override fun on3DRequired(url: String?) {
            presenter.onPayment3DRequired(url)
        }

        // This overload also forwards a reference along with the 3-D Secure URL, and the presenter
        // receives both.
        override fun on3DRequired(url: String?, reference: String?) {
            presenter.onPayment3DRequired(url, reference)
        }

        override fun onPixPurchaseSessionCreated(data: PixPurchaseQrCodeDomainModel) {
        }
    }

    init {
        // Resolves the manager for this location once, when the model is created; later calls
        // reuse it.
        reservationManager = grsId?.let { ReservationHelper.getReservationManager(it) }
    }

    /**
     * Reads through the manager on every access, so it reflects the manager's current reservation,
     * or null when there is no manager.
     */
    override val reservation: Reservation?
        get() = reservationManager?.reservation

    override fun getLocationId(): String? = grsId

    override fun getParkingPassInfoForPurchase(): ParkingPassParcel = paymentTransaction.parkingPassInfo

    override fun getGuestEmailAddress(): String? = reservationManager?.selectedLocationId

    /**
     * Gives an empty list rather than null when there is no reservation, or no manager behind it.
     */
    override fun getReservationTypes(): List<ReservationType> = reservation?.allowedReservationTypes ?: emptyList()

    override fun onRedeemPromoCodeReset() {
        reservationManager?.showNoAvailability()
    }

    override fun onRedeemPromoCodeValid(promoCode: String, response: RedeemPromoCodeResponse) {
        reservationManager?.onRedeemPromoCodeValid(promoCode, response)
    }

    /**
     * The request is built from the reservation before the payment starts. Promo-code and email
     * details must already be set on the reservation, because the mapper reads them here.
     */
    override fun payForReservation(reservation: Reservation, promoCode: String) {
        val request = createGuestReservationRequest(reservation)
        createCartReservationForGuest(request, reservation, promoCode)
    }

    override fun paymentForReservationFinished() {
        reservationManager?.resetReservation()
    }

    override fun paymentForReservationStarted() {
        reservationManager?.showConfirmation()
    }

    override fun redeemPromoCode(reservation: Reservation, promoCode: String) {
        // Redemption happens only when the reservation has a parking rate. Without one, no request
        // is sent and the presenter hears nothing back.
        reservation.parkingRate?.let {
            val request = RedeemPromoCodeRequest(
                ReservationDataMapper.generateGuestRedeemPromoCodeReservationInfo(
                    it,
                    promoCode,
                    languageCode,
                    ReservationDataMapper.getCustomerFlowType(reservation)
                )
            )
            // Success and API errors go to private helpers that map the JSON or message. Network
            // and generic failures go straight to the presenter.
            reservationsAPI.redeemPromoCode(request, object : ApiResultListener {
                override fun onSuccess(response: JsonObject) {
                    onRedeemPromoCodeSuccess(response, promoCode)
                }

                override fun onError(apiException: ApiException) {
                    onRedeemPromoCodeError(apiException)
                }

                override fun onNetworkError() {
                    presenter.onRedeemPromoCodeError(
                        ApiErrorMapper.getMessageForKey("no_network_connection")
                    )
                }

                override fun onFailure() {
                    presenter.onRedeemPromoCodeGenericError()
                }
            })
        }
    }

    override fun setParkingTimes(startTime: DateTime?) {
        // The range is a single minute long: a start of 10:00 gives 10:00 to 10:01.
        combine(reservationManager, startTime) { reservationManager, startTime ->
            // the end time is one minute after the start time
            val endTime = startTime.plusMinutes(1)
            reservationManager.setDateRange(startTime, endTime)
        }
    }

    override fun setReservationType(parkNow: ReservationType) {
        reservationManager?.let { rm ->
            rm.setReservationType(ReservationType.PARK_NOW)
        }
    }

    /**
     * The request needs the location id, the current reservation and its rate id. If any of the
     * three is null, nothing is fetched and the presenter is not notified.
     */
    override fun createGetParkingFeeItemsRequest() {
        grsId?.let { locationId ->
            reservation?.let { selectedReservation ->
                selectedReservation.parkingRate?.rateId?.let {
                    getParkingFeeItems(GetParkingFeeItemsRequest(locationId, it, languageCode))
                }
            }
        }
    }

    override fun clearReservation() {
        reservationManager?.clearSelection()
    }

    /**
     * The server must support most-popular rates and the reservation must have one. The config
     * check runs first and short-circuits the reservation lookup.
     */
    override fun isMostPopularParkingEnabled(): Boolean {
        return appConfigManager.apiClient.supportsMostPopular() &&
                isMostPopularParkingRateExist()
    }

    override fun isLatePayEnabled(): Boolean = appConfigManager.apiClient.isLatePayEnabled()

    override fun isAccountQrCodeEnabled(): Boolean = appConfigManager.apiClient.isQrCodeEnabled

    override fun isPrePaidCardEnabled(): Boolean = appConfigManager.apiClient.isPrePaidCardEnabled()

    override fun hasCarParkRestrictions(): Boolean = appConfigManager.apiClient.hasCarParkRestrictions

    override fun updatePaymentTransaction(email: String) {
        paymentTransaction.updateEmail(email)
    }

    override fun continueWithPayment(uri: Uri) {
        paymentTransaction.continuePayment(uri)
    }

    override fun setGuestEmailAddress(email: String) {
        reservationManager?.showError(email)
    }

    override fun setPayment3DSDialogCancelled() {
        paymentTransaction.cancel3DSPayment()
    }

    // === Google Pay ===

    override fun onGPayDataReceived(paymentData: PaymentData) {
        // The email is stored on the transaction before the token request starts, so it is already
        // set when sendToken runs.
        updatePaymentTransaction(GooglePayHelper.extractEmail(paymentData))
        // The payment service provider turns the Google Pay data into a token. On success, the
        // transaction sends the data together with the token. On failure, the transaction is
        // dismissed before the presenter shows a generic error.
        psp.processPaymentData(paymentData, object : PaymentTokenCallback {
            override fun onSuccess(token: String) {
                paymentTransaction.sendToken(paymentData, token)
            }

            override fun onFailure() {
                paymentTransaction.dismiss()
                presenter.onPaymentGenericError()
            }
        })
    }

    // === Location Fields ===

    override fun fetchLocationFields() {
        reservationsAPI.getLocationFields(GetLocationFieldsRequest(grsId ?: "", ""), object : ApiResultListener {
            override fun onSuccess(response: JsonObject) {
                // Only the terms and conditions are used from the mapped fields. If they are null,
                // the outcome is a failure, even though the call itself succeeded.
                ResponseJsonMapper.responseToObject(response, LocationFields::class.java).run {
                    termsAndConditions?.let {
                        presenter.onFetchLocationFieldsSuccessful(it)
                    }
                        ?: presenter.onFetchLocationFieldsFailure()
                }
            }

            override fun onError(apiException: ApiException) {
                // An empty mapped message falls back to the generic failure. Because this uses
                // isEmpty, a message made only of spaces is still shown as an error here, whereas
                // the promo-code path uses isBlank.
                val message = ApiErrorMapper.getErrorMessage(apiException)
                presenter.run {
                    if (message.isEmpty()) onFetchLocationFieldsFailure()
                    else onFetchLocationFieldsError(message)
                }
            }

            override fun onNetworkError() {
                presenter.onFetchLocationFieldsFailure()
            }

            override fun onFailure() {
                presenter.onFetchLocationFieldsFailure()
            }
        })
    }

    // === Private ===

    private fun isMostPopularParkingRateExist(): Boolean {
        // A missing reservation counts as having no most-popular rate.
        return reservation?.isMostPopularRateExist ?: false
    }

    private fun getParkingFeeItems(request: GetParkingFeeItemsRequest) {
        reservationsAPI.getParkingFeeItems(request, object : ApiResultListener {
            override fun onSuccess(response: JsonObject) {
                // The TypeToken keeps the generic element type, so the mapper can deserialize a
                // list of ParkingFeeItemResponse. The result is then cast to that list type.
                val responseType = object : TypeToken<ArrayList<ParkingFeeItemResponse>>() {}.type
                val parkingFeeItemResponse = ResponseJsonMapper.responseToObject(response, responseType) as ArrayList<ParkingFeeItemResponse>
                onGetItemsSuccess(parkingFeeItemResponse)
            }

            override fun onError(apiException: ApiException) {
                // There are three presenter overloads: one takes the exception, one takes the
                // network message, and the generic failure takes no argument.
                presenter.onFailedToGetFeeItems(apiException)
            }

            override fun onNetworkError() {
                presenter.onFailedToGetFeeItems(
                    ApiErrorMapper.getMessageForKey("no_network_connection")
                )
            }

            override fun onFailure() {
                presenter.onFailedToGetFeeItems()
            }
        })
    }

    private fun onGetItemsSuccess(feeItems: ArrayList<ParkingFeeItemResponse>) {
        // An empty list triggers no presenter callback at all, so the screen keeps whatever fee
        // items it showed before.
        if (feeItems.isNotEmpty()) {
            presenter.onReceivedFeeItems(feeItems)
        }
    }

    private fun createGuestReservationRequest(reservation: Reservation): GuestReservationRequest {
        // A null guest email is replaced before mapping. The mapper is also told whether guest
        // email is enabled in the app configuration.
        val item: GuestReservationRequestItem = ReservationDataMapper.generateGuestReservationRequestItem(
            reservation,
            languageCode,
            reservation.guestEmailAddress ?: "",
            appConfigManager.apiClient.isGuestEmailEnabled()
        )
        // The request always wraps exactly one item, built from the single reservation passed in.
        return GuestReservationRequest(true, listOf(item))
    }

    private fun createCartReservationForGuest(
        request: GuestReservationRequest,
        reservation: Reservation,
        promoCode: String
    ) {
        // Results come back asynchronously through paymentTransactionCallback. The Google Pay
        // helper is passed along for the transaction to use.
        paymentTransaction.startGuestPayment(
            request,
            reservation,
            promoCode,
            paymentTransactionCallback,
            gPayService
        )
    }

    private fun onRedeemPromoCodeSuccess(json: JsonObject, promoCode: String) {
        // Maps the JSON to a response object and forwards it together with the code that was
        // redeemed. The presenter therefore gets both the code and its result.
        val response = ResponseJsonMapper.responseToObject(json, RedeemPromoCodeResponse::class.java)
        presenter.onRedeemPromoCodeValid(promoCode, response)
    }

    private fun onRedeemPromoCodeError(exception: ApiException) {
        val message = ApiErrorMapper.getErrorMessage(exception)
        // A blank mapped message, including one made only of spaces, is shown as the generic
        // promo-code error instead of an empty text.
        if (message.isBlank()) {
            presenter.onRedeemPromoCodeGenericError()
        } else {
            presenter.onRedeemPromoCodeError(message)
        }
    }
}
