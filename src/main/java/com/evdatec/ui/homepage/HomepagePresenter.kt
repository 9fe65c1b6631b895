/*
 * Declares the contract the home screen view calls into. It carries lifecycle notifications plus
 * one callback for each user action, and BasePresenter holds the view and the model.
 */
package com.evdatec.ui.homepage

import com.elvibex.simplemvp.BasePresenter
/**
 * Contract the home view calls into; the view and model are handed to BasePresenter.
 */
abstract class HomepagePresenter(
    view: HomeScreenView,
    model: HomeModel
) : BasePresenter<HomeScreenView, HomeModel>(view, model) {
    /**
     * HomepageView calls this pair from its window attach and detach handlers, so both fire on
     * every attach and detach cycle.
     */
    abstract fun onHomeViewAttached()
    abstract fun onViewDetached()

    abstract fun onParkingWidgetClicked()
    abstract fun onEndSessionButtonClicked()
    abstract fun onExtendSessionButtonClicked()
    abstract fun onParkOneTimeClicked()
    abstract fun onSubscriptionClicked()
    abstract fun onNpsDismissed()
    /**
     * The rating dialog supplies rating, and freeTextAnswer may be null.
     */
    abstract fun onNpsSubmitted(rating: Int, freeTextAnswer: String?)

    abstract fun onParkNowClicked()
    abstract fun onParkAgainClicked()

    abstract fun onOngoingSessionCollapsedViewClicked()
    abstract fun onOngoingSessionTitleClicked()
    abstract fun onAddPromoCodeClicked()
    abstract fun onThankYouButtonClicked()
}
