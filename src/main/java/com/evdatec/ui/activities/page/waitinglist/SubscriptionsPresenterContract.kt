/*
 * Lists what the waiting-list page calls on its presenter: attach and detach hooks, binding each
 * entry, join and leave confirmations, and the end of loading.
 */
package com.evdatec.ui.activities.page.waitinglist

import com.evdatec.domain.model.waitinglist.SerializableWaitingList

/** What the waiting-list page asks of its presenter. */
interface SubscriptionsPresenterContract {
    fun bindWaitingItem(waitingListEntry: SerializableWaitingList)
    fun showLeaveConfirm(waitingListEntry: SerializableWaitingList)
    fun showJoinConfirm(waitingListEntry: SerializableWaitingList)
    fun onAttachedToWindow()
    fun onDetachedFromWindow()
    fun onLoadComplete()
}
