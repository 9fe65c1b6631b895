package com.evdatec.ui.accountpage.accountaddvehicle

import androidx.annotation.StringRes

/**
 * The vehicle form's field errors, as string resources; null where the field is valid.
 */
data class AccountAddVehicleCallback(
    @StringRes val makeError: Int?,
    @StringRes val modelError: Int?,
    @StringRes val colourError: Int?,
    @StringRes val licencePlateError: Int?,
    @StringRes val stateError: Int?,
    @StringRes val countryError: Int?,
) {
    // The sign-up's vehicle step reads these under its own names.
    val colorError get() = colourError
    val licenceError get() = licencePlateError
}
