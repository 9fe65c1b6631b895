/*
 * A builder that records one error resource per address field and returns the result as an
 * immutable state.
 */
package com.evdatec.ui.signup.address

/** Gathers an address form's field errors into its [AddressSignupUiState]. */
class AddressErrors {
    class Builder {
        /**
         * Starts with every error null, so any field never set stays valid.
         */
        private var state = AddressSignupUiState()

        /**
         * Each setter replaces one field through copy and returns the builder for chaining.
         * Calling a setter twice keeps the last value, and passing null clears it.
         */
        fun addressLine(error: Int?) = apply { state = state.copy(addressLine1Error = error) }
        fun city(error: Int?) = apply { state = state.copy(cityError = error) }
        fun postalCode(error: Int?) = apply { state = state.copy(postalCodeError = error) }
        fun country(error: Int?) = apply { state = state.copy(countryError = error) }
        fun state(error: Int?) = apply { state = state.copy(stateError = error) }
        fun district(error: Int?) = apply { state = state.copy(districtError = error) }
        fun streetNumber(error: Int?) = apply { state = state.copy(streetNrError = error) }

        /**
         * Later setter calls make new copies, so they never change a state that has already been
         * returned.
         */
        fun build() = state
    }
}
