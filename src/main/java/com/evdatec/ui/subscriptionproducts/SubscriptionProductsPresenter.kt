package com.evdatec.ui.subscriptionproducts

import com.elvibex.simplemvp.MapCameraCallback
import com.evdatec.domain.model.subscription.SubscriptionRateDomainModel
import com.evdatec.model.subscription.SubscriptionCarPark

/** The pass products screen's model; it reports to its presenter through [SubscriptionProductsErrorView]. */
abstract class SubscriptionProductsPresenter : MapCameraCallback() {
    protected val presenter: SubscriptionProductsErrorView
        @JvmName("errorView") get() = getPresenter() as SubscriptionProductsErrorView

    abstract fun isUserLoggedIn(): Boolean

    abstract fun loadRates()

    /** The rates of the car park's products for a pass from [endAtDatetime], priced with the promo code if any. */
    abstract suspend fun loadSubscriptionRates(endAtDatetime: String, startAtDatetime: String?, promoCode: String?)

    /** Asks for a place on the rate's waiting list from the date chosen. */
    abstract suspend fun validateRate(model: SubscriptionRateDomainModel, queryDate: String?)

    abstract fun getSubscriptionCarPark(): SubscriptionCarPark?

    abstract fun setSubscriptionCarPark(carPark: SubscriptionCarPark?)
}
