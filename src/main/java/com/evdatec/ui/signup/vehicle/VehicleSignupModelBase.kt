/*
 * Declares, on top of MapCameraCallback, what the sign-up vehicle step's model must supply: the
 * vehicle and country, checks on country input, state display and an added vehicle, and setters
 * for each.
 */
package com.evdatec.ui.signup.vehicle

import com.elvibex.simplemvp.MapCameraCallback
import com.evdatec.domain.model.location.Country
import com.evdatec.model.parcel.location.State
import vehicle.Vehicle

/** What the sign-up vehicle step asks of its model. */
abstract class VehicleSignupModelBase : MapCameraCallback() {
    abstract fun getVehicle(): Vehicle

    abstract fun getCountry(): Country

    abstract fun isCountryInputValid(): Boolean

    abstract fun shouldShowState(): Boolean

    abstract fun isVehicleAdded(): Boolean

    abstract fun saveVehicle(vehicle: Vehicle)

    abstract fun setCountry(country: Country)

    abstract fun setState(state: State)

    abstract fun clearState()
}
