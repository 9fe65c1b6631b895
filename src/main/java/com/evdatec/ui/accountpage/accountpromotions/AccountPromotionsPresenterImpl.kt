/*
 * Connects the promotions view to the model. Loading starts in onCreate. navigateToOffers, reached
 * from the model's callback, hides the progress bar and shows the stored promotions.
 */
package com.evdatec.ui.accountpage.accountpromotions

import com.evdatec.domain.model.account.Promotion
import com.evdatec.model.account.AccountCouponLocation

class AccountPromotionsPresenterImpl(view: PromotionsListView, model: PromotionsPresenter) :
    AccountPromotionsPresenter(view, model),
    PromotionsNavigator {

    override fun onCreate() {
        model.loadPromotions()
    }

    override fun onBackClicked() {
        view?.handleOnBackPressed()
    }

    override fun onLocationsRequested(promotion: Promotion) {
        view?.run {
            // Each coupon location is copied into an AccountCouponLocation for the dialog.
            showPromotions(promotion.couponLocations.map { AccountCouponLocation(it.locationName, it.locationId, it.productNames) })
        }
    }

    override fun navigateToOffers() {
        view?.hideProgressBar()
        // With no stored promotions the progress bar still hides, but the list stays unchanged.
        model.getPromotions()?.let { view?.showExpiredPromotions(it) }
    }

    companion object {
        val logTag: String = AccountPromotionsPresenterImpl::class.java.simpleName
    }
}
