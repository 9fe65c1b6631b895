/*
 * Redeems a promo code for a reservation and reports the outcome to the presenter. applyPromoCode
 * first refreshes the access token on the IO dispatcher. It then builds a request from the
 * reservation, the code and the account number and passes it to the reservations API with
 * redeemCallback. The callback turns each outcome into one PromoCodeView2 call: network error,
 * failure, API error with or without display text, or success.
 */
package com.evdatec.ui.activities.promocode

import account.AccountManager
import api.ReservationsApi
import com.google.gson.JsonObject
import com.evdatec.data.dto.api.apierror.ApiException
import com.evdatec.data.dto.api.reservation.request.RedeemPromoCodeRequest
import com.evdatec.data.dto.api.reservation.response.RedeemPromoCodeResponse
import com.evdatec.domain.model.promocode.PromoCodeReservationModel
import com.evdatec.model.mapper.ResponseJsonMapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import network.ApiResultListener
import network.TokenAuthenticator

class RedeemPromoCodeModel(
    private val reservationApi: ReservationsApi,
    private val reservation: PromoCodeReservationModel,
    private val tokenAuthenticator: TokenAuthenticator,
    private val accountManager: AccountManager,
) : PromoCodePresenter() {
    /**
     * Read again on every access, so each callback reaches whatever getPresenter() returns at that
     * moment, and the cast throws if that object is not a PromoCodeView2.
     */
    private val presenter: PromoCodeView2
        @JvmName("promoCodeView") get() = getPresenter() as PromoCodeView2

    override suspend fun applyPromoCode(promoCode: String) {
        // This suspends until the token refresh finishes, so the request below is only sent
        // afterwards.
        fetchToken()
        val redeemPromoCodeReservationInfo =
            RedeemPromoCodeRequest.createRedeemPromoCodeReservationInfo(
                reservation,
                promoCode,
                accountManager.accountNumber,
            )
        val request = RedeemPromoCodeRequest(redeemPromoCodeReservationInfo)
        reservationApi.redeemPromoCode(request, redeemCallback)
    }

    private suspend fun fetchToken() {
        withContext(Dispatchers.IO) {
            tokenAuthenticator.refreshAccessToken()
        }
    }

    private val redeemCallback = object : ApiResultListener {
        override fun onNetworkError() {
            presenter.clearPromoCode()
        }

        override fun onError(apiException: ApiException) {
            // Display text that is null or empty falls back to hidePromoCodeDialog, so a blank
            // message is never shown.
            val error = apiException.error?.displayError
            if (!error.isNullOrEmpty()) {
                presenter.showPromoCodeError(error)
            } else {
                presenter.hidePromoCodeDialog()
            }
        }

        override fun onSuccess(response: JsonObject) {
            val redeemPromoCodeResponse =
                ResponseJsonMapper.responseToObject(response, RedeemPromoCodeResponse::class.java)
            // When showAmountOnSuccess is false no discount is passed; otherwise a null
            // promoDiscount is still passed on as null.
            if (reservation.showAmountOnSuccess) {
                presenter.onAddPromoCodeSuccess(
                    redeemPromoCodeResponse.promoDiscount?.toString(),
                )
            } else {
                presenter.onAddPromoCodeSuccess()
            }
        }

        override fun onFailure() {
            presenter.hidePromoCodeDialog()
        }
    }
}
