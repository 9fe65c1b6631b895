/*
 * Declares what the price breakdown screen calls on its presenter: close, report the measured size
 * in dp, and load the car park, payment method and invoices. PriceBreakdownView is the view type
 * and PriceBreakdownPresenter the model type.
 */
package com.evdatec.ui.subscriptionpreview.pricebreakdown

import com.elvibex.simplemvp.BasePresenter
import com.evdatec.model.subscription.InvoiceViewData
import com.evdatec.model.subscription.SubscriptionCarPark

abstract class SubscriptionPriceBreakdownPresenter (
  view: PriceBreakdownView,
  model: PriceBreakdownPresenter
): BasePresenter<PriceBreakdownView, PriceBreakdownPresenter>(view, model) {

  companion object {

    private val tag = SubscriptionPriceBreakdownPresenter::class.java.simpleName
  }

  abstract fun onCloseClicked()
  abstract fun onGetViewSize(height: Int, width: Int)
  abstract fun loadSubscription(subscriptionPark: SubscriptionCarPark?, subscriptionCardType: String?,
    invoices: List<InvoiceViewData>?)
}
