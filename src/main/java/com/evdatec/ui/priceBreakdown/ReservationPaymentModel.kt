/*
 * Carries out reservation payments for the price breakdown screen. payForReservation builds a
 * CreateReservationRequest from the reservation and account data and hands it to
 * PaymentTransaction together with a listener. That listener maps each outcome onto a
 * PaymentResultView callback on the base class's presenter, an interface PriceBreakdownPresenter2
 * implements. Google Pay takes a separate path: the payment service provider first exchanges the
 * payment data for a token. The 3DS continuation, the cancellation flag and the parking-pass
 * lookup pass straight through to PaymentTransaction.
 */
package com.evdatec.ui.priceBreakdown

import account.AccountManager
import payment.gpay.GooglePayHelper
import psp.PaymentServiceProvider
import utils.NetworkUtils
import errors.ApiErrorMapper
import android.net.Uri
import transaction.PaymentTransaction
import com.evdatec.data.dto.api.reservation.request.CreateReservationRequest
import com.evdatec.domain.model.payment.PixPurchaseQrCodeDomainModel
import com.evdatec.domain.model.payment.TransactionListener
import com.evdatec.manager.ManagerProvider
import com.evdatec.manager.ReservationDialog
import com.evdatec.model.mapper.ReservationDataMapper
import com.evdatec.model.parcel.payment.ParkingPassParcel
import com.evdatec.model.reservation.Reservation
import com.evdatec.utils.reservation.ReservationValidator
import com.google.android.gms.wallet.PaymentData
import callback.PaymentTokenCallback

class ReservationPaymentModel(
    private val accountManager: AccountManager,
    private val reservationManager: ReservationDialog,
    private val paymentTransaction: PaymentTransaction,
    private val appConfigManager: ManagerProvider,
    private val gPayService: GooglePayHelper,
    private val psp: PaymentServiceProvider,
    private val reservationValidator: ReservationValidator,
) : PriceBreakdownPresenter() {

    /**
     * Backed directly by the validator's current isValid; the presenter enables payment when this
     * is true.
     */
    override fun isPaymentRequired(): Boolean = reservationValidator.isValid

    /**
     * Reports the API client's auto-renew setting; the presenter combines it with the
     * season-ticket check to skip the auto-renew dialog.
     */
    override fun isPaymentInProgress(): Boolean = appConfigManager.getApiClient().isAutoRenewEnabled

    override fun continueWithPayment(uri: Uri) {
        paymentTransaction.continueWithPayment(uri)
    }

    override fun getParkingPassInfoForPurchase(): ParkingPassParcel {
        return paymentTransaction.getParkingPassInfoForPurchase()
    }

    override fun onGPayDataReceived(paymentData: PaymentData) {
        // Only the success callback is implemented in this object; on success, the original
        // payment data and the token go to the transaction together.
        psp.requestPaymentToken(paymentData, object : PaymentTokenCallback {
            override fun onSuccess(token: String) {
                paymentTransaction.payWithGPayToken(paymentData, token)
            }
        })
    }

    /**
     * Builds the request first, then submits it with a new listener on each call.
     */
    override fun payForReservation(reservation: Reservation, promoCode: String) {
        val requestData = buildReservationRequest(reservation)
        submitPayment(requestData, reservation, promoCode)
    }

    override fun setPayment3DSDialogCancelled() {
        paymentTransaction.setPayment3DSDialogCancelled()
    }

    private fun submitPayment(requestData: CreateReservationRequest, reservation: Reservation, promoCodeApplied: String) {
        val listener = createTransactionListener()
        paymentTransaction.submitPayment(requestData, reservation, promoCodeApplied, listener, gPayService)
    }

    /**
     * Language falls back to empty when NetworkUtils returns null.
     */
    private fun buildReservationRequest(reservation: Reservation): CreateReservationRequest {
        val reservationRequestItem = ReservationDataMapper.generateReservationRequestItem(
            reservation = reservation,
            accountInfo = accountManager.getUserInfo(),
            token = accountManager.getAccessToken(),
            language = NetworkUtils.KeyboardUtils.getLanguage().orEmpty(),
            apiVersion = appConfigManager.getApiClient().apiVersion
        )

        // The waiting-list key and event id are read from the reservation that reservationManager
        // currently holds, not from the parameter; wlKey is null when there is no waiting list.
        val waitingList = reservationManager.getReservation().waitingList
        reservationRequestItem.wlKey = waitingList?.waitingListKey

        // eventId is set only for event tickets; for other types it stays as the mapper produced
        // it.
        if (reservationManager.getReservation().isTypeEventTicket) {
            reservationRequestItem.eventId = reservationManager.getReservation().parkingProduct?.eventId
        }

        // The request carries exactly one item, tied to the account id.
        return CreateReservationRequest(accountManager.getAccountId(), arrayListOf(reservationRequestItem))
    }

    private fun createTransactionListener(): TransactionListener {
        // Each transaction outcome maps to one presenter callback. API errors pass their text,
        // network errors pass the mapped no_network_connection string, an unknown status becomes
        // the timeout error and a failure becomes the generic error.
        return object : TransactionListener {
            override fun on3DAuthError() {
                (presenter as PaymentResultView).onPaymentAuthError()
            }

            override fun on3DRequired(url: String?) {
                (presenter as PaymentResultView).onPayment3DRequired(url)
            }

            override fun onApiError(error: String) {
                (presenter as PaymentResultView).onPaymentError(error)
            }

            override fun onFailure() {
                (presenter as PaymentResultView).onPaymentGenericError()
            }

            override fun onNetworkError() {
                (presenter as PaymentResultView).onPaymentError(ApiErrorMapper.getString("no_network_connection"))
            }

            override fun onPaymentStatusUnknown() {
                (presenter as PaymentResultView).onPaymentTimeoutError()
            }

            override fun onPixPurchaseSessionCreated(data: PixPurchaseQrCodeDomainModel) {
                // The reservation is reset before the presenter opens the Pix QR-code screen.
                reservationManager.resetReservation()
                (presenter as PaymentResultView).onPixPurchaseSessionCreated(data)
            }

            override fun onSuccessfulPayment() {
                (presenter as PaymentResultView).onPaymentSuccessful()
            }

            override fun on3DRequired(url: String?, jwt: String?) {
                (presenter as PaymentResultView).onPayment3DRequired(url, jwt)
            }
        }
    }
}
