/*
 * Finishes a ticket redemption by showing the success message with the code and no discount text.
 */
package com.evdatec.ui.mypurchase.promocode

import account.AccountManager
import com.evdatec.domain.model.reservation.TicketInfoDomainModel

class TicketPromoCodePresenter(
    view: PromoCodeScreenView,
    model: PromoCodePresenter2,
    accountManager: AccountManager
) : BasePromoCodePresenter(view, model, accountManager) {

  fun onTicketPromoRedeemed(promoCode: String, response: TicketInfoDomainModel) {
    view?.showPromoCodeMessage(null, promoCode)
  }

  override fun showPromoCodeDetails(promoCode: String, response: Any?) {
    // The cast throws unless the model passes a TicketInfoDomainModel.
    onTicketPromoRedeemed(promoCode, response as TicketInfoDomainModel)
  }
}
