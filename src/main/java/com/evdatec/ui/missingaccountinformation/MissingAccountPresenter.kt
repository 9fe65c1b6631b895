/*
 * Sits between the view and the account model. It validates entered fields with CPF, CNPJ and
 * phone masks before handing them to the model. It also implements the MissingAccountFormView
 * callbacks that the model uses to report results, each hiding loading before showing a message.
 * handleIntent must run first. It records whether the account is verified, which clearErrors later
 * uses to choose between the completion dialog and navigating back, and it loads the missing
 * fields from the model.
 */
package com.evdatec.ui.missingaccountinformation

import com.evdatec.R
import validation.CnpjMask
import validation.CpfMask
import validation.PhoneMask
import com.evdatec.ui.missingaccountinformation.field.FieldData

class MissingAccountPresenter(model: MissingAccountInfoPresenter, view: MissingAccountInfoView) :
    MissingAccountInformationPresenter(view, model), MissingAccountFormView {

    /**
     * Stays false until handleIntent sets it.
     */
    private var accountVerified: Boolean = false
    private var missingFields: List<MissingField> = emptyList()
    private val cpfMask = CpfMask(R.string.login_cpf_mask, R.string.login_cpf_len)
    private val cnpjMask = CnpjMask(R.string.login_cnpj_mask, R.string.login_cnpj_len)
    private val phoneMask = PhoneMask(R.string.valid_mobile_number)

    /**
     * Runs only when validation failed. Each recognised field gets feedback from its own mask, and
     * other keys are skipped.
     */
    private fun showFieldErrors(fields: List<FieldData>) {
        view?.run {
            fields.forEach { field ->
                when (field.getKey()) {
                    "cpf" -> this.showSuccessMessage(cpfMask.messageFor(field.getValue()))
                    "cnpj" -> this.showSuccessMessage(cnpjMask.messageFor(field.getValue()))
                    "phone" -> this.showStepIndex(phoneMask.stepFor(field.getValue()))
                }
            }
        }
    }

    /**
     * Unknown keys count as valid. For example, a valid cpf with an invalid phone gives [true,
     * false], which reduces to false. reduce throws on an empty list, so at least one field is
     * required.
     */
    private fun allFieldsValid(fields: List<FieldData>) = fields.map {
        when (it.getKey()) {
            "cpf" -> cpfMask.isValid(it.getValue())
            "cnpj" -> cnpjMask.isValid(it.getValue())
            "phone" -> phoneMask.isValid(it.getValue())
            else -> true
        }
    }.reduce { acc, valid -> acc && valid }

    private fun showMissingFieldPrompt(field: MissingField) {
        view?.run {
            // With both fields missing, the model returns PHONE_NUMBER then DOCUMENT, so the
            // button ends up hidden.
            when (field) {
                MissingField.PHONE_NUMBER -> this.showSubmitButton()
                MissingField.DOCUMENT -> this.hideSubmitButton()
                else -> {}
            }
        }
    }

    fun showMissingFields(missingFields: List<MissingField>) {
        missingFields.forEach { showMissingFieldPrompt(it) }
        this.missingFields = missingFields
    }

    override fun showForm() {
        view?.showCompletionDialog()
    }

    override fun showFieldError(stringId: Int) {
        view?.run {
            hideLoading()
            showErrorMessage(stringId)
        }
    }

    override fun setEmail(email: String) {
        view?.run {
            hideLoading()
            showErrorMessage(email)
        }
    }

    override fun setPhoneNumber(phone: String) {
        view?.run {
            hideLoading()
            showErrorMessage(phone)
        }
    }

    override fun showFieldHint(stringId: Int) {
        view?.run {
            hideLoading()
            showErrorMessage(stringId)
        }
    }

    /**
     * The order of steps is hide loading, navigate to login, show skip, then ask the model which
     * fields are missing.
     */
    override fun handleIntent(accountVerified: Boolean) {
        this.accountVerified = accountVerified
        view?.run {
            hideLoading()
            navigateToLogin()
            showSkipButton()
        }
        showMissingFields(model.getMissingFields())
    }

    override fun submitFields(fields: List<FieldData>) {
        // The model receives the fields only when every one passes, otherwise the view shows
        // per-field feedback instead.
        if (allFieldsValid(fields)) {
            view?.showLoading()
            model.setMissingFields(fields)
        } else {
            showFieldErrors(fields)
        }
    }

    override fun onContinueClicked() {
        view?.showLoading()
        model.submitForm()
    }

    override fun clearErrors() {
        // Called by the model after local data is cleared. A verified account shows the completion
        // dialog, and any other goes back.
        if (accountVerified) {
            view?.showCompletionDialog()
        } else {
            view?.navigateBack()
        }
    }
}
