/*
 * Drives payment of a scanned parking ticket. The presenter first supplies the ticket number,
 * grsId and optional promo code through the setters. fetchTicketInfo then loads the amount due,
 * with or without the promo code, and every result is reported back through the presenter. Payment
 * goes by credit card in one request, or by Google Pay in a chain: requestGPayPayment, then
 * onGPayDataReceived, then a token from the payment provider, then makeGPayPayment. ticketInfo
 * supplies the Google Pay amount, and paymentInfo, stored after a successful payment, backs
 * ticketPassInfo.
 */
package com.evdatec.instant.canada.scanticket.ticketinfo

import app.parking.mapper.DisplayRateMapper

import com.google.gson.JsonObject
import com.evdatec.R
import com.evdatec.data.dto.api.apierror.ApiException
import com.evdatec.data.dto.api.reservation.request.GetTicketInfoRequest
import com.evdatec.data.dto.api.reservation.request.GuestGooglePaymentTicketRequest
import com.evdatec.data.dto.api.reservation.request.GuestGooglePaymentTicketRequestItem
import com.evdatec.data.dto.api.reservation.request.GuestPaymentTicketRequest
import com.evdatec.data.dto.api.reservation.request.GuestPaymentTicketRequestItem
import com.evdatec.data.dto.api.reservation.request.RedeemPromoCodeForTicketRequest
import com.evdatec.data.dto.api.reservation.response.MakePaymentTicketResponse
import com.evdatec.data.dto.api.reservation.response.TicketInfoResponse
import com.evdatec.domain.model.account.CreditCard
import com.evdatec.domain.model.account.GPay
import com.evdatec.domain.model.account.PaymentMethod
import com.evdatec.domain.model.reservation.MakePaymentTicketDomainModel
import com.evdatec.instant.canada.helper.ReservationHelper
import com.evdatec.model.mapper.ResponseJsonMapper
import com.evdatec.model.parcel.payment.TicketPassParcel

import api.ReservationsApi

import guest.UnauthorisedReservationsApi

import account.AccountManager

import psp.PaymentServiceProvider

import payment.gpay.GooglePayHelper

import network.ApiResultListener

import errors.ApiErrorMapper

import com.google.android.gms.wallet.PaymentData

import callback.PaymentTokenCallback

import util.datetime.TicketTimeParser

class InstantTicketModel(
    private val reservationsAPI: ReservationsApi,
    private val reservationsUnauthorisedAPI: UnauthorisedReservationsApi,
    private val accountManager: AccountManager,
    private val psp: PaymentServiceProvider,
    private val gPayService: GooglePayHelper
) :
    InstantTicketContract.ModelOperations() {

    /**
     * Evaluated once on first access, so if grsId is still null then, it stays null even after
     * setLocationGrsId runs; grsId must be set before requestGPayPayment first reads it.
     */
    private val reservationManager by lazy { grsId?.let { ReservationHelper.getReservationManager(it) } }
    /**
     * Passed to the presenter with each successful ticket load, whether plain or via promo code,
     * so only the first success is reported as the initial one.
     */
    private var isInitialLoad = true
    /**
     * Latest ticket response from either fetch path or a valid promo redemption; its amountDue is
     * the amount sent to Google Pay.
     */
    private var ticketInfo: TicketInfoResponse? = null
    /**
     * Filled only by a successful credit card or Google Pay payment; ticketPassInfo reads it.
     */
    private var paymentInfo: MakePaymentTicketDomainModel? = null
    private var grsId: String? = null
    private var ticketNumber: String? = null
    private var locationName: String? = null
    private var emailAddress: String? = null
    private var parkingPaymentMethod: PaymentMethod? = null
    private var promoCode: String? = null
    /**
     * Written by the token callback right before makeGPayPayment reads it.
     */
    private var gPayToken: String = ""

    /**
     * Renames the getter on the JVM so it does not clash with the inherited getPresenter() method.
     */
    @get:JvmName("presenterActions")
    private val presenter get() = getPresenter() as InstantTicketContract.ModelPresenterActions

    /**
     * Shared by the plain and promo fetch paths, so both update ticketInfo and notify the
     * presenter the same way.
     */
    private val ticketInfoApiResponseListener = object : ApiResultListener {
        override fun onSuccess(response: JsonObject) {
            val info = ResponseJsonMapper.responseToObject(response, TicketInfoResponse::class.java)
            ticketInfo = info
            presenter.onFetchTicketSuccess(
                DisplayRateMapper.ticketInfoMapper().map(info),
                isInitialLoad
            )
            // Cleared only after the presenter call, so the first success sees true and later
            // reloads see false.
            isInitialLoad = false
        }

        override fun onError(apiException: ApiException) {
            presenter.onFetchTicketError(ApiErrorMapper.mapError(apiException))
        }

        // Transport failures and network loss both map to the generic fetch failure, unlike
        // onError, which passes a mapped server message.
        override fun onFailure() = handleTicketInfoFetchError()

        override fun onNetworkError() = handleTicketInfoFetchError()
    }

    /**
     * Stores Google Pay availability in ReservationHelper and sets up an empty payment method list
     * when none exist, before handing the flag to the caller.
     */
    override fun checkGPayAvailability(block: (Boolean) -> Unit) {
        gPayService.isReadyToPay(object : GooglePayHelper.GPayAvailabilityListener {
            override fun isGPayAvailable(available: Boolean) {
                ReservationHelper.run {
                    isGPayAvailable = available
                    if (!hasPaymentMethods()) {
                        setupEmptyPaymentMethods()
                    }
                }
                block(available)
            }
        })
    }

    /**
     * Does nothing, and tells the presenter nothing, unless both ticketNumber and grsId are set. A
     * promo such as "SAVE10" goes through the redeem endpoint, while a null or whitespace-only
     * promo uses the plain ticket info request.
     */
    override fun fetchTicketInfo() {
        val promo = promoCode
        val ticketNumber = ticketNumber ?: return // early exit if ticketNumber is null
        val grsId = grsId ?: return // early exit if grsId is null
        if (promo != null) {
            if (promo.isNotBlank()) {
                getTicketInfoWithPromoCode(ticketNumber, grsId, promo)
                return
            }
        }
        // If promoCode is null or blank, call getTicketInfo
        getTicketInfo(ticketNumber, grsId)
    }

    private fun getTicketInfo(ticketNumber: String, grsId: String) {
        reservationsAPI.getTicketInfo(
            GetTicketInfoRequest(
                ticketNumber,
                grsId,
                accountManager.accountId
            ), ticketInfoApiResponseListener
        )
    }

    private fun getTicketInfoWithPromoCode(ticketNumber: String, grsId: String, promoCode: String) {
        reservationsAPI.redeemPromoCodeForTicket(
            RedeemPromoCodeForTicketRequest(ticketNumber, grsId, promoCode, null),
            ticketInfoApiResponseListener
        )
    }

    private fun handleTicketInfoFetchError() {
        presenter.onFetchTicketFailure()
    }

    override val creditCards: List<CreditCard> get() = ReservationHelper.creditCards

    override val defaultPaymentMethod get() = ReservationHelper.getDefaultPaymentMethod()

    override val paymentMethods: List<PaymentMethod> get() = ReservationHelper.paymentMethods

    /**
     * Reads as empty text when no email is set, but isTicketInfoCompletedForGuest checks the
     * backing field for null.
     */
    override var selectedEmail: String
        get() = emailAddress.orEmpty()
        set(email) { emailAddress = email }

    override var selectedPaymentMethod: PaymentMethod?
        get() = parkingPaymentMethod
        set(paymentMethod) { parkingPaymentMethod = paymentMethod }

    /**
     * Non-null only after a successful payment, and only when parseFreeExitTime, run with
     * paymentInfo as receiver, returns a value.
     */
    override val ticketPassInfo: TicketPassParcel?
        get() {
            paymentInfo?.run {
                with(TicketTimeParser) { parseFreeExitTime() }?.let { return TicketPassParcel(it) }
            }
            return null
        }

    override fun hasPaymentMethods() = ReservationHelper.hasPaymentMethods()

    /**
     * Google Pay needs no typed email because applyEmail takes it from the Google Pay data; any
     * other method also needs an email.
     */
    override fun isTicketInfoCompletedForGuest(): Boolean {
        return parkingPaymentMethod != null && (parkingPaymentMethod is GPay || emailAddress != null)
    }

    /**
     * Only a CreditCard selection is payable here; any other method, or no selection, reports a
     * payment failure without a request.
     */
    override fun makeCreditCardPayment() {
        val creditCard = parkingPaymentMethod as? CreditCard
        val mTicketNumber = ticketNumber
        val grsId = grsId

        if (creditCard != null) {
            // A missing card token, ticket number or grsId fails immediately, so the server only
            // sees complete requests.
            if (!creditCard.ccToken.isNullOrEmpty() && !mTicketNumber.isNullOrEmpty() && !grsId.isNullOrEmpty()) {
                val request = GuestPaymentTicketRequest(
                    GuestPaymentTicketRequestItem(
                        ticketNumber = mTicketNumber,
                        accountId = accountManager.accountId,
                        tokenValue = creditCard.ccToken,
                        grsId = grsId,
                        isChecked = true,
                        receiptEmailAddress = emailAddress,
                        promoCode = promoCode
                    )
                )
                reservationsUnauthorisedAPI.payWithCreditCard(request,
                    object : ApiResultListener {
                        override fun onSuccess(response: JsonObject) {
                            // paymentInfo is stored before the presenter is notified, so
                            // ticketPassInfo is ready when the success callback runs.
                            paymentInfo = DisplayRateMapper.paymentMapper().map(
                                ResponseJsonMapper.responseToObject(
                                    response,
                                    MakePaymentTicketResponse::class.java
                                )
                            )
                            presenter.onTicketPaymentSuccessful()
                        }

                        override fun onError(apiException: ApiException) {
                            presenter.onTicketPaymentError(ApiErrorMapper.mapError(apiException))
                        }

                        override fun onFailure() = presenter.onTicketPaymentFailure()

                        override fun onNetworkError() = presenter.onTicketPaymentFailure()
                    })
            } else {
                presenter.onTicketPaymentFailure()
            }
        } else presenter.onTicketPaymentFailure()
    }

    /**
     * The email is applied before the token request so that makeGPayPayment includes it as the
     * receipt address.
     */
    override fun onGPayDataReceived(paymentData: PaymentData) {
        applyEmail(paymentData)
        psp.requestToken(paymentData, object : PaymentTokenCallback {
            override fun onSuccess(token: String) {
                gPayToken = token
                makeGPayPayment(paymentData)
            }

            // Also resets the loading state, since no payment request will follow to do it.
            override fun onFailure() {
                presenter.run {
                    onTicketPaymentFailure()
                    resetTicketInfoLoading()
                }
            }
        })
    }

    private fun applyEmail(paymentData: PaymentData) {
        val email = GooglePayHelper.extractEmail(paymentData)
        emailAddress = email
    }

    /**
     * Sends the token stored by onGPayDataReceived together with the current grsId, ticket number,
     * email and promo code.
     */
    private fun makeGPayPayment(paymentData: PaymentData) {
        val request = GuestGooglePaymentTicketRequest(
            GuestGooglePaymentTicketRequestItem(
                accountId = accountManager.accountId,
                grsId = grsId,
                ticketNumber = ticketNumber,
                tokenValue = gPayToken,
                isChecked = true,
                receiptEmailAddress = emailAddress,
                promoCode = promoCode
            )
        )
        reservationsUnauthorisedAPI.payWithGooglePay(request, object : ApiResultListener {
            override fun onSuccess(response: JsonObject) {
                paymentInfo = DisplayRateMapper.paymentMapper().map(
                    ResponseJsonMapper.responseToObject(
                        response,
                        MakePaymentTicketResponse::class.java
                    )
                )
                presenter.onTicketGPayPaymentSuccessful()
            }

            // Unlike the credit card path, every Google Pay error first resets the loading state
            // before reporting.
            override fun onError(apiException: ApiException) {
                presenter.resetTicketInfoLoading()
                presenter.onTicketPaymentError(ApiErrorMapper.mapError(apiException))
            }

            override fun onFailure() = handleTicketPaymentError()

            override fun onNetworkError() = handleTicketPaymentError()
        })
    }

    private fun handleTicketPaymentError() {
        presenter.run {
            resetTicketInfoLoading()
            onTicketPaymentFailure()
        }
    }

    /**
     * Checks a promo code against the ticket; the model keeps the code only if
     * onRedeemPromoCodeSuccess accepts it.
     */
    override fun redeemPromoCode(promoCode: String) {
        val ticketNumber = ticketNumber ?: return
        val grsId = grsId ?: return
        reservationsAPI.redeemPromoCodeForTicket(
            RedeemPromoCodeForTicketRequest(
                ticketNumber,
                grsId,
                promoCode,
                null
            ),
            object : ApiResultListener {
                override fun onSuccess(response: JsonObject) {
                    onRedeemPromoCodeSuccess(response, promoCode)
                }

                override fun onError(apiException: ApiException) {
                    onRedeemPromoCodeError(apiException)
                }

                override fun onFailure() {
                    presenter.onRedeemPromoCodeGenericError()
                }

                override fun onNetworkError() {
                    // A network error is mapped from a fixed key, not from an exception.
                    presenter.onRedeemPromoCodeError(ApiErrorMapper.mapError("no_network_connection"))
                }
            }
        )
    }

    override fun requestGPayPayment() {
        // Needs a Google Pay merchant id from the reservation behind grsId; without one, loading
        // is reset and no payment sheet is requested. The amount comes from the last ticketInfo,
        // so a ticket fetch should succeed first.
        reservationManager?.reservation?.gPayMerchantId?.let {
            gPayService.requestPayment(
                ticketInfo?.amountDue.toString(),
                it
            )
        } ?: presenter.resetTicketInfoLoading()
    }

    private fun onRedeemPromoCodeError(e: ApiException) {
        val errorMessage = ApiErrorMapper.mapError(e)
        // A server error with no mapped text falls back to the generic promo error.
        if (errorMessage.isBlank()) {
            presenter.onRedeemPromoCodeGenericError()
        } else {
            presenter.onRedeemPromoCodeError(errorMessage)
        }
    }

    private fun onRedeemPromoCodeSuccess(json: JsonObject, promoCode: String) {
        val redeemPromoResponse =
            ResponseJsonMapper.responseToObject(json, TicketInfoResponse::class.java)
        // A response without a discount is rejected with the check failure alert, and ticketInfo
        // and promoCode keep their previous values.
        if (redeemPromoResponse.isDiscountAvailable()) {
            ticketInfo = redeemPromoResponse
            // Storing the code makes later fetches and both payment requests include it.
            this.promoCode = promoCode
            presenter.run {
                onRedeemPromoCodeValid(promoCode)
                onFetchTicketSuccess(DisplayRateMapper.ticketInfoMapper().map(redeemPromoResponse), isInitialLoad)
                isInitialLoad = false
            }
        } else {
            presenter.onRedeemPromoCodeError(R.string.SP_PROMOCODE_CHECK_FAILURE_ALERT_MESSAGE)
        }
    }

    /**
     * Acts only when a non-blank promo code is set: it clears the code and refetches, so the
     * ticket is reloaded through the plain request without the discount.
     */
    override fun resetPromoCodeSelection() {
        promoCode?.run {
            if (this.isNotBlank()) {
                promoCode = null
                fetchTicketInfo()
            }
        }
    }

    /**
     * grsId must be set before fetchTicketInfo or redeemPromoCode will do anything, and before
     * reservationManager is first read.
     */
    override fun setLocationGrsId(grsId: String) {
        this.grsId = grsId
    }

    override fun setLocationName(locationName: String) {
        this.locationName = locationName
    }

    override fun setTicketPromoCode(promoCode: String) {
        this.promoCode = promoCode
    }

    override fun setUserTicketNumber(ticketNumber: String) {
        this.ticketNumber = ticketNumber
    }
}
