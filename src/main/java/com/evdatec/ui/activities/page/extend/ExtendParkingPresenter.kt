/*
 * Declares the screen's presenter actions: loading a reservation by id, changing the end time and
 * confirming, plus a class-name tag used for registration.
 */
package com.evdatec.ui.activities.page.extend

import com.elvibex.simplemvp.BasePresenter
import time.DateTime

abstract class ExtendParkingPresenter(
    view: ExtendView,
    model: ExtendPresenter
) : BasePresenter<ExtendView, ExtendPresenter>(view, model) {

    abstract fun loadReservation(id: String?)
    abstract fun changeEndDate(time: DateTime)
    abstract fun onConfirmExtend()

    companion object {
        val tag: String = ExtendParkingPresenter::class.java.simpleName
    }
}
