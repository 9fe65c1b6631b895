/*
 * Runs a reservation payment. A start call stores the request, reservation, promo code and
 * listener, marks the payment as in progress, and then either submits the create call directly or,
 * for Google Pay, first asks the helper for payment. Subclasses supply the listener for create
 * responses and call confirmReservation once a reservation exists; confirmation stores the parking
 * pass links and reports success. The in-progress flag gates every submit and confirm step, so
 * after reset or a notify call any later step is ignored.
 */
package app.reservation.payment

import account.AccountManager
import errors.ApiErrorMapper
import com.google.gson.JsonObject
import com.evdatec.data.dto.api.apierror.ApiException
import com.evdatec.data.dto.api.reservation.request.AmendCartReservationRequest
import com.evdatec.data.dto.api.reservation.request.AmendTransactionInfoRequest
import com.evdatec.data.dto.api.reservation.request.ConfirmReservationRequest
import com.evdatec.data.dto.api.reservation.request.CreateReservationRequest
import com.evdatec.data.dto.api.reservation.request.GuestReservationRequest
import com.evdatec.data.dto.api.reservation.response.CreateReservationResponse
import com.evdatec.domain.model.account.Boleto
import com.evdatec.domain.model.account.CreditCard
import com.evdatec.domain.model.account.GPay
import com.evdatec.domain.model.account.PixPay
import com.evdatec.domain.model.payment.TransactionListener
import com.evdatec.model.mapper.ResponseJsonMapper
import com.evdatec.model.parcel.payment.ParkingPassParcel
import com.evdatec.model.reservation.Reservation
import api.ReservationsApi
import network.ApiResultListener
import payment.gpay.GooglePayHelper

abstract class AbstractReservationFlow(private val reservationsApi: ReservationsApi, private val accountManager: AccountManager) : PaymentTransaction {

    /**
     * Set by each start call and cleared by reset, the notify helpers and confirmation; while it
     * is false, processGPay, both submit methods and confirmReservation return without sending
     * anything.
     */
    private var paymentInProgress = false
    private var reservation: Reservation? = null
    private var createRequest: CreateReservationRequest? = null
    private var guestRequest: GuestReservationRequest? = null
    private var transactionListener: TransactionListener? = null
    private var promoCode = ""
    /**
     * Replaced with an empty parcel on each start call and filled by storeParkingPass after
     * confirmation; exposed through parkingPassParcel.
     */
    private var passParcel = ParkingPassParcel()

    /**
     * Opens Google Pay with the stored reservation's product amount and merchant id; the create
     * call follows later, once payment data is applied. Does nothing when no payment is in
     * progress or no reservation is stored.
     */
    private fun processGPay(gPayHelper: GooglePayHelper) {
        if (!paymentInProgress) return

        reservation?.let { currentReservation ->
            val amount = currentReservation.parkingProduct?.amount.toString()
            val paymentToken = currentReservation.gPayMerchantId
            gPayHelper.requestPayment(amount, paymentToken)
        }
    }

    /**
     * The caller's request is filled with account details in place before being attached, so the
     * object passed in is changed as well.
     */
    private fun buildAmendCartRequest(request: AmendTransactionInfoRequest): AmendCartReservationRequest {
        val cartRequest = AmendCartReservationRequest()
        cartRequest.token = accountManager.token
        fillTransactionInfo(request)
        cartRequest.transactionInfoData = request
        return cartRequest
    }

    /**
     * Overwrites the name, billing address, phone, email and language fields with the current
     * account's values, replacing anything the caller had set there.
     */
    private fun fillTransactionInfo(request: AmendTransactionInfoRequest) {
        val user = accountManager.userInfo
        request.firstName = user.firstName
        request.lastName = user.lastName
        val address = user.billingAddress
        request.userAddressLine1 = address.addressLine1
        request.userCity = address.city
        request.userState = address.state
        request.userPostalCode = address.postalCode
        request.userNr = user.phone
        request.userEmail = user.email
        request.isoLangCode = accountManager.isoLangCode
    }

    /**
     * Listener that handles the responses of the reservation creation calls.
     */
    protected abstract fun createResponseListener(): ApiResultListener

    /**
     * Only clears the in-progress flag; the stored requests, reservation and listener stay until
     * the next start call replaces them.
     */
    override fun reset() {
        paymentInProgress = false
    }

    override fun startGuestPayment(
        guestReservationRequest: GuestReservationRequest,
        reservation: Reservation,
        promoCode: String,
        transactionListener: TransactionListener,
        gPayService: GooglePayHelper
    ) {
        guestRequest = guestReservationRequest
        this.reservation = reservation
        this.promoCode = promoCode
        this.transactionListener = transactionListener
        paymentInProgress = true
        passParcel = ParkingPassParcel()

        // A null payment method is handled like a card and submitted at once; methods matching no
        // branch send nothing, and the flow stays marked in progress.
        val currentReservation = reservation.parkingPaymentMethod
        when(currentReservation) {
            null, is CreditCard -> {
                submitGuestReservation()
            }
            is GPay -> {
                processGPay(gPayService)
            }
        }
    }

    override fun startCartPayment(
        reservationRequest: CreateReservationRequest,
        reservation: Reservation,
        promoCode: String,
        transactionListener: TransactionListener,
        gPayService: GooglePayHelper
    ) {
        createRequest = reservationRequest
        this.reservation = reservation
        this.promoCode = promoCode
        this.transactionListener = transactionListener
        paymentInProgress = true
        passParcel = ParkingPassParcel()

        val currentReservation = reservation.parkingPaymentMethod

        // Unlike the guest path, a null method matches no branch here; card, Boleto and Pix submit
        // at once, while Google Pay waits for payment data.
        when(currentReservation) {
            is CreditCard, is Boleto, is PixPay -> {
                submitCartReservation()
            }
            is GPay -> {
                processGPay(gPayService)
            }
        }
    }

    override fun amendTransactionInfo(
        amendTransactionInfoRequest: AmendTransactionInfoRequest,
        apiResponseListener: ApiResultListener
    ) {
        // The result goes to the caller's listener, not the transaction listener, and is sent
        // whether or not a payment is in progress.
        val request = buildAmendCartRequest(amendTransactionInfoRequest)
        reservationsApi.amendCartReservation(request, apiResponseListener)
    }

    override fun dismiss() {
        // no-op by default
    }

    /**
     * Keeps only the first reservation info entry, copied with the new email. Example: entries [A,
     * B] become [A'], where A' is A with the new address; a null or empty list becomes empty.
     * Nothing happens if no guest request is stored.
     */
    override fun updateEmail(emailAddress: String) {
        guestRequest?.let {
            it.reservationInfoList =
                it.reservationInfoList
                    ?.firstOrNull()
                    ?.copy(emailAddress = emailAddress)
                    ?.let { listItem ->
                        listOf(listItem)
                    } ?: listOf()
        }
    }

    override val parkingPassParcel: ParkingPassParcel
        get() = passParcel

    /**
     * Confirms a created reservation using its id, order email and the account language. Every
     * outcome ends the flow as a success for the listener.
     */
    protected fun confirmReservation(initialReservation: CreateReservationResponse) {
        if (!paymentInProgress) return

        val request = ConfirmReservationRequest(
            initialReservation.reservationId,
            initialReservation.orderEmailAddress,
            accountManager.isoLangCode
        )

        reservationsApi.confirmReservation(request, object: ApiResultListener {
            // A response that maps to an object has its pass links stored before success is
            // reported, so the listener can read the new parkingPassParcel; a null mapping leaves
            // the empty parcel set by the start call.
            private fun handleResponse(response: CreateReservationResponse?) {
                if (response != null) {
                    storeParkingPass(response)
                    setPaymentInProgress(false)
                    transactionListener?.onSuccessfulPayment()
                } else {
                    handleSuccess()
                }
            }

            // Failed confirmation calls still complete the payment flow.
            private fun handleSuccess() {
                paymentInProgress = false
                transactionListener?.onSuccessfulPayment()
            }

            override fun onError(apiException: ApiException) {
                handleSuccess()
            }

            override fun onFailure() {
                handleSuccess()
            }

            override fun onNetworkError() {
                handleSuccess()
            }

            override fun onSuccess(response: JsonObject) {
                handleResponse(ResponseJsonMapper.responseToObject(response, CreateReservationResponse::class.java))
            }
        })
    }

    /**
     * Lets subclasses end the flow without notifying, for example before they report an error
     * taken from a response body.
     */
    protected fun setPaymentInProgress(inProgress: Boolean) {
        paymentInProgress = inProgress
    }

    /**
     * Sends the stored cart request with the subclass's response listener; skipped when no payment
     * is in progress or no cart request is stored.
     */
    protected fun submitCartReservation() {
        if (!paymentInProgress) return
        createRequest?.let {
            reservationsApi.createReservation(it, createResponseListener())
        }
    }

    /**
     * Guest counterpart of submitCartReservation, with the same guards.
     */
    protected fun submitGuestReservation() {
        if (!paymentInProgress) return
        guestRequest?.let {
            reservationsApi.createGuestReservation(it, createResponseListener())
        }
    }

    protected fun getGuestRequest(): GuestReservationRequest? {
        return guestRequest
    }

    protected fun getCreateRequest(): CreateReservationRequest? {
        return createRequest
    }

    protected fun getTransactionListener(): TransactionListener? {
        return transactionListener
    }

    /**
     * Each notify helper clears the in-progress flag before it calls the listener, so steps that
     * arrive after the error are ignored.
     */
    protected fun notifyApiError(apiException: ApiException) {
        reset()
        transactionListener?.onApiError(ApiErrorMapper.map(apiException))
    }

    protected fun notifyFailure() {
        reset()
        transactionListener?.onFailure()
    }

    protected fun notifyNetworkError() {
        reset()
        transactionListener?.onNetworkError()
    }

    /**
     * Uses only the first pass URL. A null response or an empty URL list gives null entries, but
     * the earlier parcel is still replaced.
     */
    protected fun storeParkingPass(response: CreateReservationResponse?) {
        val ppUrl = response
            ?.let { res ->
                res.parkingPassUrls?.firstOrNull()?.let {
                    it.parkingPassUrl
                }
            }
        val googleWalletUrl = response
            ?.googleWalletUrl
        val ppRequirementsUrl = response
            ?.parkingPassRequirements
        passParcel =
            ParkingPassParcel(
            ppUrl,
            googleWalletUrl,
            ppRequirementsUrl
        )
    }

}
