/*
 * Declares the events AccountAddVehicleActivity raises, binding the AddVehicleScreen view to the
 * AddVehiclePresenter model through BasePresenter.
 */
package com.evdatec.ui.accountpage.accountaddvehicle

import com.elvibex.simplemvp.BasePresenter
import com.evdatec.domain.model.location.Country
import vehicle.Vehicle

abstract class AccountAddVehiclePresenter(
    view: AddVehicleScreen,
    model: AddVehiclePresenter
) : BasePresenter<AddVehicleScreen, AddVehiclePresenter>(view, model) {
    companion object {
        private val TAG = AccountAddVehiclePresenter::class.java.simpleName

        /**
         * The activity passes this to setupPresenter alongside its own tag.
         */
        fun getTag() = TAG
    }

    /**
     * The country is nullable because the activity's extras read yields null when the extra is
     * missing or of another type.
     */
    abstract fun onCountrySelected(country: Country?)

    abstract fun onStateCodeSelected(stateCode: String)

    abstract fun onSaveClicked(vehicleInput: Vehicle)
    abstract fun onBackClicked()

    abstract fun onVehicleInputChanged(vehicleInput: Vehicle)

    abstract fun onStateFieldClicked()

    abstract fun onCountryFieldClicked()

    abstract fun onErrorDismissed(text: String?)

    abstract fun onDeleteConfirmed()
}
