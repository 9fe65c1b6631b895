/*
 * Adds a 3-D Secure step to the reservation flow. Card details are copied into the request before
 * the base start logic stores it, and each create response is checked for a reservation id and a
 * challenge. When a challenge is present, the response is kept and the listener is asked to run
 * it; the return URI then confirms the kept response. Without a challenge the reservation is
 * confirmed at once. Google Pay data is merged into the stored request, which is then submitted.
 */
package app.reservation.payment

import account.AccountManager
import utils.NetworkUtils
import errors.ApiErrorMapper
import android.net.Uri
import com.google.gson.JsonObject
import com.evdatec.data.dto.api.apierror.ApiException
import com.evdatec.data.dto.api.reservation.request.CreateReservationRequest
import com.evdatec.data.dto.api.reservation.request.GuestReservationRequest
import com.evdatec.data.dto.api.reservation.response.CreateReservationResponse
import com.evdatec.domain.model.account.CreditCard
import com.evdatec.domain.model.payment.TransactionListener
import com.evdatec.model.mapper.ReservationDataMapper
import com.evdatec.model.mapper.ResponseJsonMapper
import com.evdatec.model.reservation.Reservation
import api.ReservationsApi
import network.ApiResultListener
import payment.gpay.GooglePayHelper
import com.google.android.gms.wallet.PaymentData

class ThreeDSReservationFlow(
    reservationsServiceAPI: ReservationsApi,
    accountManager: AccountManager)
    : AbstractReservationFlow(reservationsServiceAPI, accountManager) {

    /**
     * Holds the response whose challenge is open; handleReturnUri confirms whatever is stored
     * here, so handleChallenge must have set it first.
     */
    private var lastResponse = CreateReservationResponse()

    private val responseListener = object:  ApiResultListener{
        // A missing or blank reservation id counts as a failure. If an error text is present, the
        // flow ends and that error is mapped for the listener; otherwise it goes through
        // onFailure. Only a non-blank id reaches handleChallenge, so the response is non-null
        // there.
        private fun handleResponse(response: CreateReservationResponse?) {
            if (response?.reservationId.isNullOrBlank()) {
                if (!NetworkUtils.isNullOrEmpty(response?.error)) {
                    setPaymentInProgress(false)
                    getTransactionListener()?.onApiError(ApiErrorMapper.mapError(response?.error))
                } else {
                    onFailure()
                }
                return
            }

            handleChallenge(response!!)
        }

        // The challenge starts only when both the URL and the data are present; if either is
        // missing, the reservation is confirmed straight away.
        private fun handleChallenge(response: CreateReservationResponse) {
            val url = response.challengeURL3DS
            val token = response.challengeData3DS
            if (url != null && token != null) {
                lastResponse = response
                getTransactionListener()?.on3DRequired(url, token)
            } else {
                confirmReservation(response)
            }
        }

        override fun onError(apiException: ApiException) {
            notifyApiError(apiException)
        }

        override fun onFailure() {
            notifyFailure()
        }

        override fun onNetworkError() {
            notifyNetworkError()
        }

        override fun onSuccess(response: JsonObject) {
            handleResponse(ResponseJsonMapper.responseToObject(response, CreateReservationResponse::class.java))
        }
    }

    /**
     * Merges the Google Pay result into the stored guest request and submits it; nothing happens
     * without a stored guest request, and the submit still requires the flow to be in progress.
     */
    override fun applyGooglePaymentData(paymentData: PaymentData, token: String) {
        getGuestRequest()?.let {
            ReservationDataMapper.setCartPaymentUpdateInfo(it, GooglePayHelper.extractCartPaymentInfo(paymentData))
            submitGuestReservation()
        }
    }

    /**
     * Whatever the URI holds, the challenge is treated as finished and the kept response is
     * confirmed.
     */
    override fun handleReturnUri(uri: Uri) {
        confirmReservation(lastResponse)
    }

    override fun startGuestPayment(
        guestReservationRequest: GuestReservationRequest,
        reservation: Reservation,
        promoCode: String,
        transactionListener: TransactionListener,
        gPayService: GooglePayHelper
    ) {
        // Card data is written into the request before super stores it, so the request submitted
        // later already carries the card.
        if (reservation.parkingPaymentMethod is CreditCard) {
            ReservationDataMapper.setCreditCardInformation(guestReservationRequest, reservation.parkingPaymentMethod as CreditCard)
        }
        super.startGuestPayment(
            guestReservationRequest,
            reservation,
            promoCode,
            transactionListener,
            gPayService
        )
    }

    override fun startCartPayment(
        reservationRequest: CreateReservationRequest,
        reservation: Reservation,
        promoCode: String,
        transactionListener: TransactionListener,
        gPayService: GooglePayHelper
    ) {
        if (reservation.parkingPaymentMethod is CreditCard) {
            ReservationDataMapper.setCreditCardInformation(reservationRequest, reservation.parkingPaymentMethod as CreditCard)
        }
        super.startCartPayment(
            reservationRequest,
            reservation,
            promoCode,
            transactionListener,
            gPayService
        )
    }

    /**
     * Cart counterpart of applyGooglePaymentData, merging the payment data into the stored create
     * request before submitting it.
     */
    override fun applyCartPaymentData(paymentData: PaymentData, token: String) {
        getCreateRequest()?.let {
            ReservationDataMapper.setCartPaymentUpdateInfo(it, GooglePayHelper.extractCartPaymentInfo(paymentData))
            submitCartReservation()
        }
    }

    /**
     * Returns the same listener instance on every call, so all create responses of this flow share
     * lastResponse.
     */
    override fun createResponseListener(): ApiResultListener {
        return responseListener
    }
}
