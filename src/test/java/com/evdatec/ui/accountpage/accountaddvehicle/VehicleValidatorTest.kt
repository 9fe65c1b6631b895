/*
 * Unit tests VehicleValidator without an Android runtime. isValid gives the overall verdict, while
 * getValidationErrors gives a string resource for each failing field and null for fields that
 * pass. The stateRequired flag decides whether the state is checked and reported at all.
 */
package com.evdatec.ui.accountpage.accountaddvehicle

import com.evdatec.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import vehicle.Vehicle

/** The add-vehicle form's rules: required fields, the plate's length, and the optional state. */
class VehicleValidatorTest {

    /**
     * Every field is filled here, and each failing case is a copy of this vehicle with a single
     * field changed.
     */
    private val filled = Vehicle("Honda", "Civic", "Blue", "ABC1234", "ON", "CA")

    @Test
    fun aFilledFormIsValidAndAPlateLongerThanTenCharactersIsNot() {
        val validator = VehicleValidator(stateRequired = true, registrationRequired = true)

        assertTrue(validator.isValid(filled))
        // An eleven-character plate fails, and its error is reported as R.string.vehicle.
        assertFalse(validator.isValid(filled.copy(licensePlate = "ABCDEFGHIJK")))
        assertEquals(R.string.vehicle, validator.getValidationErrors(filled.copy(licensePlate = "ABCDEFGHIJK")).licencePlateError)
    }

    @Test
    fun theStateIsCheckedAndReportedOnlyWhenRequired() {
        // A single space counts as a missing state, so blank text is rejected when the state is
        // required, not only empty text.
        val noState = filled.copy(state = " ")

        assertTrue(VehicleValidator(stateRequired = false, registrationRequired = false).isValid(noState))
        assertFalse(VehicleValidator(stateRequired = true, registrationRequired = false).isValid(noState))
        assertNull(VehicleValidator(stateRequired = false, registrationRequired = false).getValidationErrors(noState).stateError)
        val errors = VehicleValidator(stateRequired = true, registrationRequired = false).getValidationErrors(noState)
        assertEquals(R.string.state, errors.stateError)
        assertNull(errors.makeError)
    }
}
