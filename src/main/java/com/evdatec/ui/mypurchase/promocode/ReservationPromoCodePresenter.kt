/*
 * Finishes a reservation redemption on screen. A response with status 200 is recorded in the
 * reservation manager and shown as a discount message. Any other status shows an error chosen from
 * the status code.
 */
package com.evdatec.ui.mypurchase.promocode

import account.AccountManager
import utils.PriceFormatter
import com.evdatec.data.dto.api.reservation.response.RedeemPromoCodeResponse
import com.evdatec.designsystem.view.button.ButtonState
import com.evdatec.domain.model.reservation.DisplayRateDomainModel
import com.evdatec.manager.ReservationDialog

class ReservationPromoCodePresenter(
    view: PromoCodeScreenView,
    model: PromoCodePresenter2,
    accountManager: AccountManager,
    reservationManager: ReservationDialog) :
    BasePromoCodePresenter(view, model, accountManager) {

  private val reservationManager3 = reservationManager

  override fun showPromoCodeDetails(promoCode: String, response: Any?) {
    // The cast throws if response is null or not a RedeemPromoCodeResponse, so the model must pass
    // the parsed response.
    onRedeemPromoCodeValid(promoCode, response as RedeemPromoCodeResponse)
  }

  fun onRedeemPromoCodeValid(promoCode: String, response: RedeemPromoCodeResponse) {
    // A 200 status means the promo code was accepted.
    if (response.statusCode == 200) {
      reservationManager3.onRedeemPromoCodeValid(promoCode, response)
      val data: DisplayRateDomainModel? = reservationManager3.reservation.parkingProduct
      if (data != null) {
        val formattedDiscount: String? =
            PriceFormatter.formatPrice(response.promoDiscount?.negate(), data.currency)
        view?.setApplyButtonState(ButtonState.ButtonStateBuilder().setLoading(false).build())
        view?.showPromoCodeMessage(formattedDiscount, promoCode)
      } else {
        // Without a parking product there is no currency to format with, so the screen closes
        // instead of showing a message.
        view?.close()
      }
    } else {
      view?.setApplyButtonState(ButtonState.ButtonStateBuilder().setLoading(false).build())
      // The error text is chosen from the non-200 status code.
      view?.setPromoCodeStateError(RedeemPromoCodeResponse.getPromoCodeErrorRes(
          response.statusCode))
    }
  }
}
