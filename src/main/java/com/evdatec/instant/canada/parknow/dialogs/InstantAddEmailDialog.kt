/*
 * Shows a dialog with a single email field and keeps the field's latest text in emailAddress
 * through a text watcher. On confirm it runs EmailValidator on that text. A positive result is
 * read as a string resource and shown as the field's error. Otherwise the error is cleared, the
 * callback receives the address and the dialog closes. The inflated binding supplies the layout
 * and both buttons to AbstractConfirmDialog.
 */
package com.evdatec.instant.canada.parknow.dialogs

import com.evdatec.R
import validation.EmailValidator
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import app.databinding.AddEmailDialogBinding
import app.ui.dialog.AbstractConfirmDialog
import com.evdatec.designsystem.view.edittext.SignUpInputTextField

class InstantAddEmailDialog(
    context: Context,
    private val email: String?,
    private val onAddButtonClicked: (email: String) -> Unit
) : AbstractConfirmDialog(context) {

    private var binding: AddEmailDialogBinding? = AddEmailDialogBinding.inflate(layoutInflater, null, false)
    private val emailValidator = EmailValidator(
        emptyResId = R.string.validation_email_empty,
        invalidResId = R.string.validation_email_invalid
    )
    /**
     * Starts empty and changes only through onValuesChanged, so confirm checks the text the
     * watcher last reported rather than reading the field at click time.
     */
    private var emailAddress = ""

    override fun getLayoutView() = binding?.root

    override fun getConfirmButton() = binding?.firstButton

    override fun getCancelButton() = binding?.secondButton

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindView()
    }

    /**
     * Validation runs only here; on a failed check the dialog stays open with the error on the
     * field and the callback is not called.
     */
    override fun onConfirmButtonClicked() {
        binding?.let {
            val errorResource = emailValidator.validate(emailAddress)
            if (errorResource > 0) {
                val errorMessage = context.getString(errorResource)
                it.sitfAddEmail.showError(errorMessage)
            } else {
                it.sitfAddEmail.clearError()
                onAddButtonClicked.invoke(emailAddress)
                dismiss()
            }
        }
    }

    /**
     * The new value is stored only while the binding is non-null.
     */
    fun onValuesChanged(email: String) {
        binding?.let {
            emailAddress = email
        }
    }

    private fun bindView() {
        binding?.let {
            // Attached before setText below, so if setting the prefilled email notifies listeners,
            // emailAddress holds it without any typing.
            it.sitfAddEmail.addTextChangedListener(
                InputFieldWatcher(it.sitfAddEmail)
            )
            it.sitfAddEmail.setText(email)
        }
    }

    private inner class InputFieldWatcher(private val inputField: SignUpInputTextField) : TextWatcher {

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        /**
         * Each edit drops any error already shown and forwards the whole current text, not just
         * the changed range.
         */
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            inputField.clearError()
            onValuesChanged(s.toString())
        }

        override fun afterTextChanged(s: Editable) {}
    }
}
