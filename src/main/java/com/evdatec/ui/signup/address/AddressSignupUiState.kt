package com.evdatec.ui.signup.address

import androidx.annotation.StringRes

/** The errors of one address form, one string resource per field; null where it is valid. */
data class AddressSignupUiState(
    @StringRes val addressLine1Error: Int? = null,
    @StringRes val cityError: Int? = null,
    @StringRes val postalCodeError: Int? = null,
    @StringRes val countryError: Int? = null,
    @StringRes val stateError: Int? = null,
    @StringRes val districtError: Int? = null,
    @StringRes val streetNrError: Int? = null,
)
