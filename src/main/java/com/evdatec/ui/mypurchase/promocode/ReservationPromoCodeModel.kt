/*
 * Sends a promo code redemption for the current reservation and routes the outcome back to the
 * presenter. redeemPromoCode builds the request data from the reservation's parking rate, the
 * account id and email, and the customer flow type, then sends it through ReservationsApi. The
 * listener routes outcomes as follows: API errors go to the inherited error handler, failures to
 * the presenter's generic error, and lost network to a looked-up message. Success goes to
 * onRedeemPromoCodeSuccess, which parses the JSON and passes it to presenter.showPromoCodeDetails.
 */
package com.evdatec.ui.mypurchase.promocode

import account.AccountManager
import api.AccountApi
import analytics.Analytics
import network.AccountServiceProxy
import api.ReservationsApi
import errors.ApiErrorMapper
import com.google.gson.JsonObject
import com.evdatec.data.dto.api.apierror.ApiException
import com.evdatec.data.dto.api.reservation.request.RedeemPromoCodeRequest
import com.evdatec.data.dto.api.reservation.request.RedeemPromoCodeReservationInfo
import com.evdatec.data.dto.api.reservation.response.RedeemPromoCodeResponse
import com.evdatec.localstorage.sharedpreference.AppPreferences
import com.evdatec.manager.ManagerProvider
import com.evdatec.manager.ReservationDialog
import com.evdatec.model.mapper.ReservationDataMapper
import com.evdatec.model.mapper.ResponseJsonMapper
import network.ApiResultListener

class ReservationPromoCodeModel(
    accountManager: AccountManager,
    configManager: ManagerProvider,
    accountApi: AccountApi,
    reservationApi: ReservationsApi,
    preferenceProvider: AppPreferences,
    analyticsProvider: Analytics,
    reservationManager: ReservationDialog,
    accountServiceProxy: AccountServiceProxy
) :
    PromoCodePresenter(accountManager, configManager, accountApi, preferenceProvider, reservationManager, analyticsProvider, accountServiceProxy) {

  private val accountManager4 = accountManager
  private val reservationApi = reservationApi
  private val reservationManager2 = reservationManager

  override fun redeemPromoCode(promoCode: String) {
    // Data is only generated when the reservation has a parking rate; otherwise it stays null and
    // the request is built from null.
    val data: RedeemPromoCodeReservationInfo? = reservationManager2.reservation.parkingRate?.let {
      RedeemPromoCodeRequest.generateData(
          it, promoCode, accountManager4.accountId, accountManager4.email,
          ReservationDataMapper.getCustomerFlowType(reservationManager2.reservation))
    }
    val request = RedeemPromoCodeRequest(data)
    reservationApi.redeemPromoCode(request, object : ApiResultListener {

      override fun onError(apiException: ApiException) {
        // The label sends the call to the model's inherited handler rather than to the anonymous
        // listener.
        this@ReservationPromoCodeModel.onRedeemPromoCodeError(apiException)
      }

      override fun onFailure() {
        presenter.onRedeemPromoCodeGenericError()
      }

      override fun onNetworkError() {
        // The text is looked up by key, so the presenter receives a non-null message to show.
        presenter.onRedeemPromoCodeError(ApiErrorMapper.getMessage("no_network_connection"))
      }

      override fun onSuccess(response: JsonObject) {
        this@ReservationPromoCodeModel.onRedeemPromoCodeSuccess(response, promoCode)
      }
    })
  }

  /**
   * The response is forwarded whatever its statusCode; the reservation presenter decides between
   * success and error.
   */
  fun onRedeemPromoCodeSuccess(response: JsonObject, promoCode: String) {
    val redeemPromoCodeResponse =
        ResponseJsonMapper.responseToObject(response, RedeemPromoCodeResponse::class.java)
    presenter.showPromoCodeDetails(promoCode, redeemPromoCodeResponse)
  }
}
