/*
 * Declares the presenter contract for the vehicle sign-up screen on top of BasePresenter.
 * SignUpVehicleActivity calls these methods from clicks, picker results and text watchers.
 */
package com.evdatec.ui.signup.vehicle

import com.elvibex.simplemvp.BasePresenter
import com.evdatec.domain.model.location.Country
import vehicle.Vehicle

abstract class VehiclePresenter(view: VehicleFormView, model: VehicleSignupModelBase) :
    BasePresenter<VehicleFormView, VehicleSignupModelBase>(view, model) {

    companion object {
        private val TAG: String = VehiclePresenter::class.java.simpleName

        /**
         * The tag comes from VehiclePresenter::class, so it stays the same for every subclass.
         */
        fun getTag(): String {
            return TAG
        }
    }

    abstract fun onCountryClick()

    abstract fun onStateClick()

    abstract fun onLoad()

    abstract fun onSubmitVehicle(vehicle: Vehicle)

    abstract fun onCancel()

    abstract fun onCountrySelected(country: Country?)

    abstract fun onStateSelected(state: String)

    abstract fun onFieldChanged(vehicle: Vehicle)
}
