/*
 * Declares the abstract presenter contract for the subscription products screen, binding a
 * SubscriptionProductsView to a SubscriptionProductsPresenter model through BasePresenter. Callers
 * supply a parking time, then report promo codes, rate clicks, login intentions and back presses.
 * cancelJobs lets the owner stop background work.
 */
package com.evdatec.ui.subscriptionproducts

import com.elvibex.simplemvp.BasePresenter
import com.evdatec.domain.model.reservation.ParkingTime
import com.evdatec.domain.model.subscription.SubscriptionRateDomainModel
import com.evdatec.model.subscription.SubscriptionCarPark

abstract class BaseSubscriptionProductsPresenter(
    view: SubscriptionProductsView,
    model: SubscriptionProductsPresenter
) : BasePresenter<SubscriptionProductsView, SubscriptionProductsPresenter>(view, model) {
    abstract fun loadParkingTime(parkingTime: ParkingTime?)

    abstract fun onViewResumed()

    abstract fun updateParkingTime(parkingTime: ParkingTime?, parkingFacility: SubscriptionCarPark?, isReservationFlow: Boolean)

    abstract fun showParkingTime()

    abstract fun applyPromoCode(promoCode: String)

    abstract fun onIntentionSelected(intention: SubscriptionIntention)

    abstract fun onBackButtonClicked()

    abstract fun onReserveRate(rate: SubscriptionRateDomainModel)

    abstract fun onWaitListRate(rate: SubscriptionRateDomainModel)

    abstract fun onRateDateSelected(rate: SubscriptionRateDomainModel)

    abstract fun cancelJobs()

    companion object {
        // Class simple name, usable as a log tag; every subclass shares it because it lives on the
        // base companion.
        val TAG: String = BaseSubscriptionProductsPresenter::class.java.simpleName
    }
}
