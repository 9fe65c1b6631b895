package com.evdatec.ui.activities.page.subscriptions

/** The wait-list calls of My activity's passes, answered on the view they are given. */
abstract class BasePresenter {

    lateinit var view: SubscriptionsView

    abstract suspend fun cancelWaitListItem(itemId: String, language: String)

    abstract suspend fun loadWaitList()
}
