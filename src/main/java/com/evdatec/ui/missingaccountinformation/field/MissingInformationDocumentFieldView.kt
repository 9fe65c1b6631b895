/*
 * A compound view that lets the user pick one of two document kinds with a radio group and shows
 * only the matching input, switching the title to suit. The constructor inflates the layout into
 * this view, wires the group listener and then clicks the default option, so one input is visible
 * from the start. getFieldData and setDocumentFieldInvalid both read the checked radio id to
 * choose the input they act on. When neither option is checked, getFieldData returns null and an
 * error is ignored.
 */
package com.evdatec.ui.missingaccountinformation.field

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RadioGroup
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.evdatec.R
import databinding.MissingInformationDocumentFieldBinding

class MissingInformationDocumentFieldView : ConstraintLayout {
    companion object {
        const val CPF_TYPE = "cpf"
        const val CNPJ_TYPE = "cnpj"
    }

    /**
     * Binds to the children already inflated into this view instead of inflating again, so it must
     * first be read after the constructor's inflate call.
     */
    private val bindingLazy: MissingInformationDocumentFieldBinding by lazy {
        MissingInformationDocumentFieldBinding.bind(this)
    }

    @JvmOverloads
    constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attributeSet, defStyleAttr) {
        MissingInformationDocumentFieldBinding.inflate(LayoutInflater.from(context), this)
        with(binding) {
            documentTypeGroup.setOnCheckedChangeListener { group, checkedId -> onDocumentTypeChecked(group, checkedId) }
        }
        // The listener is set before this click so that the click runs it and applies the default
        // option's title and visibility.
        binding.defaultOption.performClick()
    }

    private val binding: MissingInformationDocumentFieldBinding
        get() = bindingLazy

    private fun onDocumentTypeChecked(group: RadioGroup, checkedId: Int) {
        // Any other id leaves the title and both inputs unchanged.
        when (checkedId) {
            R.id.cnpjOption -> showCnpjField()
            R.id.cpfOption -> showCpfField()
        }
    }

    private fun showCpfField() {
        with(binding) {
            titleText.text = context.getText(R.string.missing_information_screen_field_cpf_title)
            cpfField.visibility = View.VISIBLE
            cnpjField.visibility = View.GONE
        }
    }

    private fun showCnpjField() {
        with(binding) {
            titleText.text = context.getText(R.string.missing_information_screen_field_cnpj_title)
            cpfField.visibility = View.GONE
            cnpjField.visibility = View.VISIBLE
        }
    }

    /** Each document number is typed through its own input: CNPJ masked, CPF as plain input. */
    fun setupDocument() {
        with(binding) {
            cnpjField.setupMask()
            cpfField.setupInput()
        }
    }

    fun clearFields() {
        with(binding) {
            cpfField.clear()
            cnpjField.clear()
        }
    }

    fun getFieldData(): FieldData? {
        with(binding) {
            // The type constant is paired with the visible input's text, for example CPF_TYPE with
            // cpfField.text. An unchecked group reports -1, which falls to null.
            return when (documentTypeGroup.checkedRadioButtonId) {
                R.id.cnpjOption -> FieldData(CNPJ_TYPE, cnpjField.text)
                R.id.cpfOption -> FieldData(CPF_TYPE, cpfField.text)
                else -> null
            }
        }
    }

    /**
     * Only the input of the checked option gets the error. With no option checked, nothing is
     * marked.
     */
    fun setDocumentFieldInvalid(@StringRes errorMessage: Int) {
        with(binding) {
            when (documentTypeGroup.checkedRadioButtonId) {
                R.id.cnpjOption -> cnpjField.setError(errorMessage)
                R.id.cpfOption -> cpfField.setError(errorMessage)
            }
        }
    }
}
