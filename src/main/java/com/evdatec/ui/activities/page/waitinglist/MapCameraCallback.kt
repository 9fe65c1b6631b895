package com.evdatec.ui.activities.page.waitinglist

import com.evdatec.domain.model.waitinglist.SerializableWaitingList

/**
 * The waiting-list page's data: the account's entries from the reservation service, kept in the
 * local store and reported to the attached presenter.
 */
abstract class MapCameraCallback {
    protected lateinit var presenter: WaitingListPresenter
        private set

    fun attach(presenter: WaitingListPresenter) {
        this.presenter = presenter
    }

    abstract fun start()
    abstract fun stop()
    abstract fun isLoaded(): Boolean
    abstract fun loadCarPark(carParkId: String)
    abstract fun claimWaitingList(waitingListEntry: SerializableWaitingList)
    abstract fun cancelWaitingList(waitingListEntry: SerializableWaitingList)
}
