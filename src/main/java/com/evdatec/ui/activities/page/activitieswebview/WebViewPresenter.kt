/*
 * Declares the two entry points the activity calls, one for each intent extra, on top of the
 * shared base presenter; getTag supplies the name used for presenter setup.
 */
package com.evdatec.ui.activities.page.activitieswebview

import com.elvibex.simplemvp.BasePresenter
/**
 * Presenter for web view
 */
abstract class WebViewPresenter(
    view: ActivitiesWebView,
    model: ActivitiesWebViewPresenter
) : BasePresenter<ActivitiesWebView, ActivitiesWebViewPresenter>(view, model) {
    abstract fun openParkingPassLink(parkingPassLink: String)
    abstract fun fetchReservationReceipt(id: String)

    companion object {
        private val TAG = WebViewPresenter::class.java.simpleName

        fun getTag(): String = TAG
    }
}
