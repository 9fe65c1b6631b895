/*
 * Redeems a promo code against a parking ticket and applies the returned ticket info.
 * redeemPromoCode takes the ticket number and the car park's grsId from TicketReservationView and
 * sends them with the code and a logged-in user's email. Listener outcomes go to the inherited
 * error handler, to the presenter's generic or network error, or to onRedeemPromoCodeSuccess. On
 * success the event is logged and the response parsed. When a discount is available, the parsed
 * info replaces the ticket reservation's info, the code becomes the payment reference, and the
 * presenter shows it.
 */
package com.evdatec.ui.mypurchase.promocode

import account.AccountManager
import api.AccountApi
import analytics.Analytics
import network.AccountServiceProxy
import api.ReservationsApi
import errors.ApiErrorMapper
import app.parking.mapper.DisplayRateMapper
import com.google.gson.JsonObject
import com.evdatec.data.dto.api.apierror.ApiException
import com.evdatec.data.dto.api.reservation.request.RedeemPromoCodeForTicketRequest
import com.evdatec.data.dto.api.reservation.response.TicketInfoResponse
import com.evdatec.domain.model.reservation.TicketInfoDomainModel
import com.evdatec.localstorage.sharedpreference.AppPreferences
import com.evdatec.manager.ManagerProvider
import com.evdatec.manager.ReservationDialog
import com.evdatec.manager.TicketReservationView
import com.evdatec.model.mapper.ResponseJsonMapper
import network.ApiResultListener

class TicketPromoCodeModel(
    private val ticketManager: TicketReservationView,
    accountManager: AccountManager,
    configManager: ManagerProvider,
    accountApi: AccountApi,
    reservationAPI: ReservationsApi,
    reservationManager: ReservationDialog,
    preferenceProvider: AppPreferences,
    analyticsProvider: Analytics,
    accountServiceProxy: AccountServiceProxy
) :
    PromoCodePresenter(accountManager, configManager, accountApi, preferenceProvider, reservationManager, analyticsProvider, accountServiceProxy) {

  private val accountManager3 = accountManager
  private val reservationApi = reservationAPI

  override fun redeemPromoCode(promoCode: String) {
    val ticketId = ticketManager.ticketNumber
    // getCarPark is only consulted when a ticket number exists.
    val carParkId = if (ticketId != null) ticketManager.getCarPark()?.grsId else null
    // If either id is missing, nothing is sent and the presenter gets no callback.
    if (ticketId != null && carParkId != null) {
      val ticketPromoRequest =
          RedeemPromoCodeForTicketRequest(ticketId, carParkId, promoCode, loggedInEmail)
      reservationApi.redeemPromoCodeForTicket(
          ticketPromoRequest, object : ApiResultListener {

        override fun onError(apiException: ApiException) {
          // The label sends the call to the model's inherited handler rather than to the anonymous
          // listener.
          this@TicketPromoCodeModel.onRedeemPromoCodeError(apiException)
        }

        override fun onFailure() {
          presenter.onRedeemPromoCodeGenericError()
        }

        override fun onNetworkError() {
          presenter.onRedeemPromoCodeError(ApiErrorMapper.getMessage("no_network_connection"))
        }

        override fun onSuccess(response: JsonObject) {
          this@TicketPromoCodeModel.onRedeemPromoCodeSuccess(response, promoCode)
        }
      })
    }
  }

  fun onRedeemPromoCodeSuccess(response: JsonObject, promoCode: String) {
    // Logged before parsing, so the event fires even when no discount is available.
    analyticsProvider.logEvent(
        "my_purchase_promo_added",
        accountManager3.isLoggedIn)
    val ticketInfoResponse =
        ResponseJsonMapper.responseToObject(response, TicketInfoResponse::class.java)
    if (ticketInfoResponse.isDiscountAvailable()) {
      // The mapper result is cast and stored on the ticket reservation; any other result type
      // throws here.
      ticketManager.getTicketReservation().ticketInfo =
          DisplayRateMapper.getMapper().map(ticketInfoResponse) as TicketInfoDomainModel
      // The accepted code is kept on the ticket manager as its payment reference.
      ticketManager.setPaymentReference(promoCode)
      // A second map call builds the object for the presenter, which TicketPromoCodePresenter
      // casts to TicketInfoDomainModel.
      presenter.showPromoCodeDetails(
          promoCode, DisplayRateMapper.getMapper().map(ticketInfoResponse))
    } else {
      // A response without an available discount is reported like a failed request.
      presenter.onRedeemPromoCodeGenericError()
    }
  }

  // The email is only sent along for logged-in users.
  private val loggedInEmail: String?
    get() {
      val email = accountManager3.email
      return if (accountManager3.isLoggedIn) email else null
    }
}
