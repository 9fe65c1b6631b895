/*
 * Shows a dialog with one license plate field and hands a Vehicle back on confirm. A text watcher
 * copies each edit into plateNumber. Confirming runs EditTextFieldValidator on that value and
 * shows a positive result as a string resource error on the field. Otherwise it clears the error,
 * passes a newly built Vehicle to the callback and dismisses. The binding supplies the layout and
 * both buttons to AbstractConfirmDialog.
 */
package com.evdatec.instant.canada.parknow.dialogs

import com.evdatec.R
import vehicle.Vehicle
import validator.EditTextFieldValidator
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import app.databinding.SignUpBinding
import app.ui.dialog.AbstractConfirmDialog
import com.evdatec.designsystem.view.edittext.SignUpInputTextField

class InstantAddVehicleDialog (
    context: Context,
    private val vehicle: Vehicle?,
    private val onAddButtonClicked: (vehicle: Vehicle) -> Unit
) : AbstractConfirmDialog(context) {

    companion object {
        /**
         * Handed to the validator as its maxLength for plate text.
         */
        private const val PLATE_NUMBER_MAX_LENGTH = 10
    }

    private var binding: SignUpBinding? = SignUpBinding.inflate(layoutInflater, null, false)
    private val editTextFieldValidator = EditTextFieldValidator(
        emptyStringFieldErrorResource = R.string.validation_license_plate_empty,
        maxLength = PLATE_NUMBER_MAX_LENGTH
    )
    /**
     * Updated only by onValuesChanged; this is the value validated on confirm.
     */
    private var plateNumber = ""

    override fun getLayoutView() = binding?.root

    override fun getConfirmButton() = binding?.firstButton

    override fun getCancelButton() = binding?.secondButton

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindView()
    }

    /**
     * The Vehicle is built only after validation passes; on failure the dialog stays open showing
     * the error.
     */
    override fun onConfirmButtonClicked() {
        binding?.let {
            val errorResource = editTextFieldValidator.validate(plateNumber)
            if (errorResource > 0) {
                val errorMessage = context.getString(errorResource)
                it.sitfAddVehiclePlateNumber.showError(errorMessage)
            } else {
                it.sitfAddVehiclePlateNumber.clearError()
                onAddButtonClicked.invoke(getVehicleWithCurrentInput())
                dismiss()
            }
        }
    }

    /**
     * The plate is stored only while the binding is non-null.
     */
    fun onValuesChanged(licensePlate: String) {
        binding?.let {
            plateNumber = licensePlate
        }
    }

    /**
     * Reads the plate from the field itself at click time, or an empty string if it is missing.
     * Every other constructor argument is an empty string, so the vehicle passed into the dialog
     * is not reused.
     */
    private fun getVehicleWithCurrentInput() = Vehicle(
        "",
        "",
        "",
        binding?.sitfAddVehiclePlateNumber?.text.orEmpty(),
        "",
        ""
    )

    private fun bindView() {
        binding?.let {
            it.sitfAddVehiclePlateNumber.addTextChangedListener(
                InputFieldWatcher(it.sitfAddVehiclePlateNumber)
            )
            // Prefills the given vehicle's plate, passing null when there is no vehicle. The
            // watcher is added first, so a change notification from setText would also update
            // plateNumber.
            it.sitfAddVehiclePlateNumber.setText(vehicle?.licensePlate)
        }
    }

    private inner class InputFieldWatcher(private val inputField: SignUpInputTextField) : TextWatcher {

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        /**
         * Every edit clears any shown error and stores the full current text as the plate.
         */
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            inputField.clearError()
            onValuesChanged(s.toString())
        }

        override fun afterTextChanged(s: Editable) {}
    }
}
