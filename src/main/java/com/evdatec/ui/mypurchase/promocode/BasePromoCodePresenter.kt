/*
 * Shared screen logic for promo code entry. On start it shows loading, then either asks the model
 * for promotions (logged-in users) or shows an empty suggestion list with the empty error. The
 * typed or picked code is kept in couponCode, which drives the apply button. On redeem the button
 * is set to loading and the code goes to the model. The model reports back through the
 * PromoCodeView2 callbacks, which stop loading and show suggestions or errors. Subclasses
 * implement showPromoCodeDetails for a successful redemption.
 */
package com.evdatec.ui.mypurchase.promocode

import account.AccountManager
import com.evdatec.designsystem.view.button.ButtonState
import com.evdatec.domain.model.account.Promotion

abstract class BasePromoCodePresenter(
    view: PromoCodeScreenView,
    model: PromoCodePresenter2,
    accountManager: AccountManager
) : AbstractPromoCodePresenter(view, model), PromoCodeView2 {

  /**
   * Null before the first refresh, true once the model was asked, false after the empty list is
   * shown; null and false both lead to a new request.
   */
  private var promotionsRequested: Boolean? = null
  private val accountManager2: AccountManager = accountManager

  override fun onStart() {
    view?.showLoading()
    refreshPromotions()
  }

  override fun onCloseClicked() {
    view?.close()
  }

  // Requests promotions unless a request was already made, in which case the list is reset.
  private fun refreshPromotions() {
    if (promotionsRequested == null || promotionsRequested == false) {
      requestPromotions()
    } else {
      showEmptyPromotions()
    }
  }

  override fun setMaxLength(maxLength: Int) {
    view?.setPromoCodeMaxLength(maxLength)
  }

  override fun showAvailablePromoCodes(promotions: List<Promotion>) {
    view?.hideLoading()
    if (accountManager2.isLoggedIn) {
      view?.clearPromoCodeField()
    } else {
      view?.showPromoCodeEmptyError()
    }
    view?.showPromoCodeSuggestions(promotions)
  }

  override fun showPromoCodeHint(genericError: String) {
    view?.setPromoCodeText(genericError)
  }

  override fun onRedeemPromoCodeGenericError() {
    onRedeemPromoCodeError(null)
  }

  override fun onRedeemPromoCodeError(error: String?) {
    // Loading is always cleared, but the field error only appears with a message, so the generic
    // path just resets the button.
    view?.setApplyButtonState(ButtonState.ButtonStateBuilder().setLoading(false).build())
    if (error != null) {
      view?.setPromoCodeStateError(error)
    }
  }

  override fun onRedeemClicked() {
    // Nothing happens until a code has been typed or picked.
    couponCode?.let {
      view?.setApplyButtonState(ButtonState.ButtonStateBuilder().setLoading(true).build())
      model.redeemPromoCode(it)
    }
  }

  override fun onPromoCodeChanged(promo: CharSequence?) {
    // Kotlin's nullable toString turns a null promo into the text null. The enabled check looks at
    // promo itself, so the button stays disabled in that case.
    this.couponCode = promo.toString()
    view?.setApplyButtonState(
        ButtonState.ButtonStateBuilder().setEnabled(promo.isNullOrEmpty().not()).build())
  }

  override fun onPromotionSelected(promotion: Promotion) {
    view?.hideKeyboard()
    // A picked suggestion always enables the button, whatever its code.
    view?.setApplyButtonState(ButtonState.ButtonStateBuilder().setEnabled(true).build())
    this.couponCode = promotion.couponCode
  }

  override fun onLoginClicked() {
    view?.openLoginPage()
  }

  private fun showEmptyPromotions() {
    // Resetting to false makes the next onStart request promotions again.
    promotionsRequested = false
    view?.hideLoading()
    view?.showPromoCodeEmptyError()
    view?.showPromoCodeSuggestions(emptyList())
  }

  private fun requestPromotions() {
    if (accountManager2.isLoggedIn) {
      promotionsRequested = true
      model.onPromoCodeFieldCleared()
    } else {
      showEmptyPromotions()
    }
  }

  private var couponCode: String? = null
}
