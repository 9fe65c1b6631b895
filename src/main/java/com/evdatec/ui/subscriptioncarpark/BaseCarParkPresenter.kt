/*
 * Declares the pass car park page's presenter on BasePresenter, typed to its view and
 * SubscriptionCarParkPresenter model, with abstract handlers for its switch, location, contact,
 * loading and daily usage events.
 */
package com.evdatec.ui.subscriptioncarpark

import com.elvibex.simplemvp.BasePresenter

/** The pass car park page's presenter as its activity sees it. */
abstract class BaseCarParkPresenter(view: SubscriptionCarParkView, model: SubscriptionCarParkPresenter) :
    BasePresenter<SubscriptionCarParkView, SubscriptionCarParkPresenter>(view, model) {

    abstract fun onSwitchChanged(checked: Boolean)
    abstract fun onPositionRequested()
    abstract fun onParkSelected()
    abstract fun showEmail()
    abstract fun showPhone()
    abstract fun onPhoneUnavailable()
    abstract fun onEmailUnavailable()
    abstract fun onLoadingStarted()
    abstract fun onLoadingFinished()
    abstract fun showUsageForDay(day: Int)

    companion object {
        // Every subclass gets the same value, since the class literal names the base class rather
        // than the runtime one.
        val TAG: String = BaseCarParkPresenter::class.java.simpleName
    }

    // The activity's names for the same events.
    fun onEmailClicked() = showEmail()
    fun onPhoneClicked() = showPhone()
    fun onZoomLevelSelected(day: Int) = showUsageForDay(day)
}
