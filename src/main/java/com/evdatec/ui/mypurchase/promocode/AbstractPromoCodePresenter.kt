/*
 * Declares the screen events every promo code presenter must handle: redeem, code edits,
 * suggestion picks, login and close. BasePresenter receives the view and model.
 */
package com.evdatec.ui.mypurchase.promocode

import com.elvibex.simplemvp.BasePresenter
import com.evdatec.domain.model.account.Promotion

abstract class AbstractPromoCodePresenter(
  view: PromoCodeScreenView, model: PromoCodePresenter2
) : BasePresenter<PromoCodeScreenView, PromoCodePresenter2>(view, model) {

  abstract fun onRedeemClicked()

  abstract fun onPromoCodeChanged(promo: CharSequence?)

  abstract fun onPromotionSelected(promotion: Promotion)

  abstract fun onLoginClicked()

  abstract fun onCloseClicked()

  companion object {
    // Always the abstract class's simple name, even inside subclasses.
    val logTag: String = AbstractPromoCodePresenter::class.java.getSimpleName()
  }
}
