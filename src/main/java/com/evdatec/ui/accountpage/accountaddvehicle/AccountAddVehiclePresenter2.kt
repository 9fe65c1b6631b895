/*
 * Runs the add-vehicle form: it validates input, saves through the model and reacts to the model's
 * results and to country or state picks. On save, a valid vehicle puts the button into a loading,
 * non-clickable state and goes to model.saveVehicle, while an invalid one shows per-field errors.
 * Each model callback (onApiError, onError, onVehicleSaved) then makes the button clickable and
 * not loading again. Picking a different country clears the state text through model.onSubmit and
 * stores the new country, which a state code is later resolved against.
 */
package com.evdatec.ui.accountpage.accountaddvehicle

import com.evdatec.designsystem.view.button.ButtonState
import com.evdatec.domain.model.location.Country
import com.evdatec.model.parcel.location.State
import country.CountryNames
import vehicle.Vehicle

class AccountAddVehiclePresenter2(
    private val view: AddVehicleScreen,
    private val model: AddVehiclePresenter,
) : AccountAddVehiclePresenter(view, model), AddVehicleModelListener {

    /**
     * Null until onVehicleSaved runs; onDeleteConfirmed hands back whatever value was stored last.
     */
    private var licensePlate: String? = null
    /**
     * Both flags are read once, when the presenter is built, so later changes in the model do not
     * change what the validator checks.
     */
    private val validator = VehicleValidator(
        stateRequired = model.isSubmitEnabled(),
        registrationRequired = model.isPlateValid(),
    )

    init {
        // Initializers run in declaration order, so validator already exists here; this shows the
        // model's current country as the title from the start.
        selectCountry(model.selectedCountry)
    }

    override fun onResume() {
        super.onResume()
        validateCountryField()
        validateStateField()
        view.updateVehicleInput()
    }

    override fun onStateFieldClicked() {
        view.showCountry(model.selectedCountry)
    }

    override fun onErrorDismissed(action: String?) {
        // When the state is required, dismissing the error only closes it and no result is
        // returned.
        if (!model.isStateRequired) {
            returnResult(action)
        }
    }

    private fun validateCountryField() {
        if (!model.isSubmitEnabled()) {
            view.showFormErrors()
        }
    }

    private fun validateStateField() {
        if (!model.isPlateValid()) {
            view.hideProgress()
        }
    }

    override fun onSaveClicked(vehicle: Vehicle) {
        if (validator.isValid(vehicle)) {
            saveVehicle(vehicle)
        } else {
            // Messages are built only for the fields the validator's flags enable, the same fields
            // isValid checks.
            view.showInputErrors(validator.getValidationErrors(vehicle))
        }
    }

    override fun onDeleteConfirmed() {
        returnResult(licensePlate)
    }

    override fun onBackClicked() {
        closeScreen()
    }

    override fun onVehicleInputChanged(vehicle: Vehicle) {
        refreshSaveButton(vehicle)
    }

    override fun onApiError(errorMessage: String) {
        view.showErrorMessage(errorMessage)
        resetButtonState()
    }

    override fun onVehicleSaved(value: String, openDialog: Boolean) {
        licensePlate = value
        resetButtonState()
        view.showPlateText(value)
        // The plate text is always shown; the confirmation dialog only when the caller asks for
        // it.
        if (openDialog) {
            view.showConfirmationDialog()
        }
    }

    override fun onError(error: Int) {
        view.showErrorMessage(error)
        resetButtonState()
    }

    private fun resetButtonState() {
        view.setButtonState(
            ButtonState.ButtonStateBuilder()
                .setClickable(true)
                .setLoading(false)
                .build(),
        )
    }

    override fun onCountrySelected(country: Country?) {
        // Re-picking the current country does nothing. A null pick that differs from the current
        // one clears the state but leaves the old country in the model.
        if (country != model.selectedCountry) {
            clearVehicleSelection()
            if (country != null) {
                selectCountry(country)
            }
        }
    }

    override fun onStateCodeSelected(value: String) {
        val currentCountry = model.selectedCountry
        // A code that does not resolve for the current country returns null, and the selection is
        // left unchanged.
        State.fromCode(value, currentCountry)?.let { state ->
            selectState(state)
        }
    }

    private fun clearVehicleSelection() {
        model.onSubmit()
        view.showStateText("")
    }

    override fun onCountryFieldClicked() {
        view.hideKeyboard()
        view.showCountryPicker()
    }

    /**
     * Runs on every input change, so the button is enabled only while the whole vehicle passes
     * validation.
     */
    fun refreshSaveButton(vehicle: Vehicle) {
        setSaveEnabled(validator.isValid(vehicle))
    }

    private fun saveVehicle(vehicle: Vehicle) {
        view.setButtonState(
            ButtonState.ButtonStateBuilder()
                .setClickable(false)
                .setLoading(true)
                .build(),
        )
        model.saveVehicle(vehicle)
    }

    private fun setSaveEnabled(enabled: Boolean) {
        view.setButtonState(
            ButtonState.ButtonStateBuilder()
                .setEnabled(enabled)
                .build(),
        )
    }

    private fun returnResult(result: String?) {
        view.setResultOk(result)
        view.showSaveButton()
    }

    /**
     * Only asks the view to show the save button; nothing is returned or saved.
     */
    fun closeScreen() {
        view.showSaveButton()
    }

    private fun selectCountry(country: Country) {
        model.selectedCountry = country
        view.showTitleRes(CountryNames.getNameRes(country))
    }

    private fun selectState(state: State) {
        model.setSelectedState(state)
        view.showStringError(state.stateNameResId)
    }
}
