/*
 * Base presenter for the location list screen, tying a LocationView to a LocationPresenter model
 * and exposing its class-name tag through the companion.
 */
package com.evdatec.ui.signup.address.location

import com.elvibex.simplemvp.BasePresenter

abstract class LocationItemListBasePresenter(view: LocationView, model: LocationPresenter) : BasePresenter<LocationView, LocationPresenter>(view, model) {

    companion object TagHolder {
        val tag: String
            get() = logTag

        private val logTag = LocationItemListBasePresenter::class.java.simpleName
    }

}
