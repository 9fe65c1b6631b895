package com.evdatec.ui.priceBreakdown

import com.evdatec.ui.subscriptionpreview.pricebreakdown.PriceBreakdownPresenter2

/** The tag the pass price breakdown registers its presenter under. */
object PriceBreakdownPresenterProvider {
    fun getInstance(): String = PriceBreakdownPresenter2::class.java.simpleName
}
