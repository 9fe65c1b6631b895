package com.evdatec.ui.accountpage.accountaddvehicle

import com.evdatec.R
import validation.PhoneMask
import vehicle.Vehicle

/**
 * Validates the vehicle form. State and registration are checked only when their flags are set.
 */
open class VehicleValidator(
    private val stateRequired: Boolean,
    private val registrationRequired: Boolean,
) {
    private val makeValidator = PhoneMask(R.string.make)
    private val modelValidator = PhoneMask(R.string.model)
    private val yearValidator = PhoneMask(R.string.error_year_required)
    private val plateValidator = PhoneMask(R.string.vehicle, 10)
    private val stateValidator = PhoneMask(R.string.state, -1)
    private val registrationValidator = PhoneMask(R.string.registration, -1)

    fun isValid(vehicle: Vehicle): Boolean {
        // The && chain short-circuits, so the first failing field stops the later checks.
        return makeValidator.isValid(vehicle.make) &&
            modelValidator.isValid(vehicle.model) &&
            yearValidator.isValid(vehicle.year) &&
            plateValidator.isValid(vehicle.plate) &&
            isStateValid(vehicle) &&
            isRegistrationValid(vehicle)
    }

    // State is only checked when the selected country requires it
    private fun isStateValid(vehicle: Vehicle): Boolean {
        return !stateRequired || stateValidator.isValid(vehicle.state)
    }

    // Registration is only checked when the selected country requires it
    private fun isRegistrationValid(vehicle: Vehicle): Boolean {
        return !registrationRequired || registrationValidator.isValid(vehicle.registration)
    }

    /**
     * Messages for state and registration are built only when their flags are set,
     * matching the fields that isValid checks.
     */
    fun getValidationErrors(vehicle: Vehicle) = AccountAddVehicleCallback(
        makeValidator.getErrorMessage(vehicle.make),
        modelValidator.getErrorMessage(vehicle.model),
        yearValidator.getErrorMessage(vehicle.year),
        plateValidator.getErrorMessage(vehicle.plate),
        if (stateRequired) stateValidator.getErrorMessage(vehicle.state) else null,
        if (registrationRequired) registrationValidator.getErrorMessage(vehicle.registration) else null,
    )
}
