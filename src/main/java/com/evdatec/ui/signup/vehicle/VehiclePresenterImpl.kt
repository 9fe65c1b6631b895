/*
 * Drives the vehicle signup form by passing user actions from a VehicleFormView to a
 * VehicleSignupModelBase and sending the model's country, state and validation results back to the
 * view. A submitted vehicle is checked by a VehicleValidator. A valid one sets the submit button
 * to disabled and goes to the model's saveVehicle, which later calls back onVehicleSaved or
 * showVehicleTypeError; both of those turn the button back on. Country and state picks are stored
 * in the model and shown in the view, and picking a different country clears the chosen state.
 */
package com.evdatec.ui.signup.vehicle

import androidx.annotation.StringRes
import com.evdatec.designsystem.view.button.ButtonState
import com.evdatec.domain.model.location.Country
import com.evdatec.model.parcel.location.State
import com.evdatec.ui.accountpage.accountaddvehicle.VehicleValidator
import country.CountryNames
import vehicle.Vehicle

class VehiclePresenterImpl(view: VehicleFormView, model: VehicleSignupModelBase) : VehiclePresenter(view, model), VehicleSignupView {

    /**
     * Kotlin runs init blocks and property initialisers in declaration order, so this runs before
     * vehicleFormValidator below exists; applyCountry does not touch the validator.
     */
    init {
        applyCountry(model.getCountry())
    }

    /**
     * Built once from the model's state and country flags at construction, so later changes to
     * those flags do not reach this validator.
     */
    private val vehicleFormValidator: VehicleValidator = VehicleValidator(model.shouldShowState(), model.isCountryInputValid())

    private fun isVehicleValid(vehicle: Vehicle): Boolean = vehicleFormValidator.isValid(vehicle)

    override fun showVehicleTypeError(@StringRes vehicleTypeErrorMessage: Int) {
        // Sets the submit button back to primary and not disabled, and marks registration
        // required, before showing the message, so the form can be submitted again after a failed
        // save.
        showLoading()
        (getView() as? VehicleFormView)?.showYearError(vehicleTypeErrorMessage)
    }

    override fun onCountryClick() {
        (getView() as? VehicleFormView)?.hideVehicleForm()
    }

    override fun onStateClick() {
        (getModel() as VehicleSignupModelBase).apply {
            (getView() as? VehicleFormView)?.showCountry(getCountry())
        }
    }

    override fun onLoad() {
        (getModel() as VehicleSignupModelBase).apply {
            // Each check below is independent, so one load can run several of these view actions.
            if (!shouldShowState()) {
                (getView() as? VehicleFormView)?.openCountryPicker()
            }
            if (!isCountryInputValid()) {
                (getView() as? VehicleFormView)?.showVehicleForm()
            }

            // getVehicle in the model asserts a non-null vehicle, so it is read here only when
            // isVehicleAdded returns true.
            if (isVehicleAdded()) {
                (getView() as? VehicleFormView)?.showVehicleCategory(getVehicle())
            }
        }
    }

    override fun onVehicleSaved() {
        showLoading()
        (getView() as? VehicleFormView)?.clearVehicleForm()
    }

    override fun onSubmitVehicle(vehicle: Vehicle) {
        // A valid vehicle first sets the submit button to disabled through hideLoading while the
        // save runs; the model's callbacks switch it back.
        if (isVehicleValid(vehicle)) {
            hideLoading()
            (getModel() as VehicleSignupModelBase).apply {
                saveVehicle(vehicle)
            }
        } else {
            // An invalid vehicle is not saved; the validator's error list goes to the view
            // instead.
            showVehicleErrors(vehicle)
        }
    }

    private fun showLoading() {
        (getView() as VehicleFormView?)?.setSubmitButtonState(ButtonState.ButtonStateBuilder().setPrimaryButtonState(true).setDisabled(false).build())
        (getView() as VehicleFormView?)?.setRegistrationRequired(true)
    }

    override fun onCancel() {
        (getView() as? VehicleFormView)?.clearVehicleForm()
    }

    override fun onCountrySelected(country: Country?) {
        // Uses reference inequality (!==), so an equal but distinct Country instance still counts
        // as a change. Example: picking null while the model holds a country clears the state and
        // blanks the plate number, but the old country stays because applyCountry runs only for
        // non-null.
        if (country !== (getModel() as VehicleSignupModelBase).getCountry()) {
            (getModel() as VehicleSignupModelBase).apply {
                resetState()
                country?.let { applyCountry(it) }
            }
        }
    }

    /**
     * Clearing the state in the model means the next remote save sends no state code; the plate
     * number field is also blanked.
     */
    private fun resetState() {
        (getModel() as VehicleSignupModelBase).clearState()
        (getView() as? VehicleFormView)?.showPlateNumber("")
    }

    /**
     * When State.fromCode finds no state for this code in the current country, it yields null and
     * nothing is applied.
     */
    override fun onStateSelected(stateCode: String) {
        (getModel() as VehicleSignupModelBase)
            .getCountry()
            .let { State.fromCode(stateCode, it) }
            ?.let { applyState(it) }
    }

    /**
     * Only onFieldChanged calls this, so on each edit the submit button's primary state follows
     * validity: a valid vehicle gives true, an invalid one false.
     */
    private fun showLoadingState(loading: Boolean) {
        (getView() as? VehicleFormView)?.setSubmitButtonState(ButtonState.ButtonStateBuilder().setPrimaryButtonState(loading).build())
    }

    /**
     * Stores the country in the model and passes the country's name resource to the view.
     */
    private fun applyCountry(country: Country) {
        (getModel() as VehicleSignupModelBase).setCountry(country)
        (getView() as? VehicleFormView)?.showColorError(CountryNames.getNameRes(country))
    }

    private fun applyState(state: State) {
        (getModel() as VehicleSignupModelBase).setState(state)
        (getView() as? VehicleFormView)?.showVehicleType(state.stateNameResId)
    }

    private fun showVehicleErrors(vehicle: Vehicle) {
        (getView() as? VehicleFormView)?.setAddVehicleListener(vehicleFormValidator.getValidationErrors(vehicle))
    }

    private fun hideLoading() {
        (getView() as VehicleFormView?)?.apply {
            setSubmitButtonState(ButtonState.ButtonStateBuilder().setPrimaryButtonState(false).setDisabled(true).build())
            setRegistrationRequired(false)
        }
    }

    override fun onFieldChanged(vehicle: Vehicle) {
        showLoadingState(isVehicleValid(vehicle))
    }
}
