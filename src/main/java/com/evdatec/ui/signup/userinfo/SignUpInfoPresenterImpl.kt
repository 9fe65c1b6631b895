/*
 * Validates the sign-up user info form and drives its view. Each SignUpUserInfo is checked with
 * validators built from string resource ids and config limits, and the result enables or disables
 * the confirm button. On continue, a valid form goes to the model only in INDIVIDUAL account mode,
 * with the button held in a loading state until a model callback clears it. The fields accountType
 * and confirmEnabled are shared between onModeChanged and the validation path. onViewReady applies
 * config-driven view settings before asking the model for its initial data.
 */
package com.evdatec.ui.signup.userinfo

import errors.ApiErrorMapper
import com.evdatec.R
import com.evdatec.data.dto.api.apierror.ApiException
import com.evdatec.designsystem.view.button.ButtonState
import com.evdatec.domain.model.account.SignUpUserInfo
import com.evdatec.domain.model.account.UserInfoErrorState
import app.region.AccountSettings
import validation.CompanyValidator
import validation.CpfMask
import validation.EmailValidator
import validation.PasswordValidator
import validation.PhoneMask
import validation.TermsValidator

class SignUpInfoPresenterImpl(
    view: UserInfoFormView,
    private val config: AccountSettings,
    model: SignUpInfoModel
) : SignUpInfoPresenter(view, model), UserInfoView {

    /**
     * Starts as INDIVIDUAL and changes only in onModeChanged; onContinueClicked submits only while
     * this is INDIVIDUAL.
     */
    private var accountType: AccountType = AccountType.INDIVIDUAL
    /**
     * Holds the last validity-driven enabled flag, so leaving business mode can restore it after
     * business mode forced the button on.
     */
    private var confirmEnabled: Boolean = false

    private val firstNameValidator = PhoneMask(R.string.sign_up_validation_field_empty_first_name)
    private val lastNameValidator = PhoneMask(R.string.sign_up_validation_field_empty_last_name)
    /**
     * The password length bounds are read from config once, when the presenter is constructed.
     */
    private val passwordValidator = PasswordValidator(
        R.string.sign_up_validation_field_empty_password,
        config.getPasswordMinLength(),
        config.getPasswordMaxLength()
    )
    private val termsValidator = TermsValidator(R.string.sign_up_validation_terms)
    private val emailValidator = EmailValidator(
        R.string.sign_up_validation_field_empty_email,
        R.string.sign_up_validation_field_bad_format_email
    )
    private val companyValidator = CompanyValidator(R.string.sign_up_validation_field_empty_company)
    private val cpfValidator = CpfMask(
        R.string.sign_up_validation_field_empty_cpf,
        R.string.sign_up_validation_field_bad_format_cpf
    )
    private val phoneValidator = PhoneMask(R.string.sign_up_validation_field_bad_format_phone)

    /**
     * True only when first name, last name, email and password are all empty. Phone, CPF, company
     * and terms are not considered.
     */
    private fun isEmptyForm(info: SignUpUserInfo): Boolean {
        return info.firstName.isEmpty() && info.lastName.isEmpty() && info.email.isEmpty() && info.password.isEmpty()
    }

     /**
      * When config says CPF is not required, this is true whatever the phone and CPF hold.
      * Otherwise both must pass; for example, a valid phone with an invalid CPF gives false.
      */
     private fun isPhoneAndCpfValid(info: SignUpUserInfo): Boolean {
        return (phoneValidator.isValid(info.phoneNumber) && cpfValidator.isValid(info.cpfNumber)) || !config.isCpfRequired()
    }

      /**
       * Because the checks are joined with &&, validation stops at the first one that fails. The
       * company check counts only when the model says a company is required. Terms must always
       * pass.
       */
      private fun isFormValid(info: SignUpUserInfo): Boolean {
        val commonIsValid = firstNameValidator.isValid(info.firstName)
                && lastNameValidator.isValid(info.lastName)
                && passwordValidator.isValid(info.password)
                && emailValidator.isValid(info.email)
                && isPhoneAndCpfValid(info)

        return commonIsValid
                && (companyValidator.isValid(info) || !model.isCompanyRequired())
                && termsValidator.isValid(info.acceptsTermsAndConditions)
    }

    /**
     * Despite its name, this only writes the config default last name into the view.
     */
    private fun showAccountTypeError() {
        view?.setLastName(config.getDefaultLastName())
    }

    private fun submitIfValid(info: SignUpUserInfo) {
        if (isFormValid(info)) {
            setConfirmLoading(true)
            model.submit(info)
        } else {
            showFieldErrors(info)
        }
    }

    /**
     * A non-empty form may always continue; an empty one may continue only if the model allows
     * skipping.
     */
    private fun canContinue(info: SignUpUserInfo): Boolean {
        return !isEmptyForm(info) || model.canSkipEmpty()
    }

     private fun showContinueError() {
        view?.showBirthdateField()
    }

    /**
     * The flag is stored before it is pushed to the view, so onModeChanged can replay it later.
     */
    private fun setConfirmEnabled(enabled: Boolean) {
        confirmEnabled = enabled
        view?.showConfirmButtonState(
            ButtonState.ButtonStateBuilder().enabled(enabled).build()
        )
    }

    /**
     * Clickable is the inverse of loading. Enabled is not set here, so this builder call does not
     * restore a disabled state.
     */
    private fun setConfirmLoading(loading: Boolean) {
        view?.showConfirmButtonState(
            ButtonState.ButtonStateBuilder()
                .clickable(!loading)
                .loading(loading)
                .build()
        )
    }

    private fun showCountryError() {
        view?.setEmailValid(config.isContactRequired())
    }

    private fun showStateError() {
        view?.setNewsletterChecked(config.isCpfRequired())
    }

    private fun showNameErrors() {
        view?.setPasswordVisible(config.isPasswordVisibleDefault())
    }

    private fun showTermsError() {
        view?.setMarketingOptIn(config.isCpfRequired())
    }

    private fun showPasswordError() {
        view?.setPhoneValid(config.isContactRequired())
    }

    /**
     * Messages are collected for all eight fields whatever the config says. The company validator
     * receives the whole info object, not a single string.
     */
    private fun showFieldErrors(info: SignUpUserInfo) {
        UserInfoErrorState(
            firstNameValidator.findMessage(info.firstName),
            lastNameValidator.findMessage(info.lastName),
            emailValidator.findMessage(info.email),
            companyValidator.findMessage(info),
            phoneValidator.findMessage(info.phoneNumber),
            cpfValidator.findMessage(info.cpfNumber),
            passwordValidator.findMessage(info.password),
            termsValidator.findMessage(info.acceptsTermsAndConditions)
        ).let { view?.showFieldErrors(it) }
    }

    /**
     * A BUSINESS account never reaches validation here and only gets the default last name.
     */
    override fun onContinueClicked(signUpUserInput: SignUpUserInfo) {
        if (accountType == AccountType.INDIVIDUAL) {
            submitIfValid(signUpUserInput)
        } else {
            showAccountTypeError()
        }
    }

    /**
     * Both conditions are needed: a focus change alone, or company-required alone, shows nothing.
     */
    override fun onEmailFocusChanged(clickedEdittext: Boolean) {
        if (clickedEdittext && model.isCompanyRequired()) {
            view?.showFormLoading()
        }
    }

    override fun onTermsLinkClicked() {
        model.openTermsLink()
    }

     override fun onPrivacyLinkClicked() {
        model.openPrivacyLink()
    }

    /**
     * Every edit re-runs the full validation, so the button state always matches the latest input.
     */
    override fun onFormChanged(signUpUserInput: SignUpUserInfo) {
        if (isFormValid(signUpUserInput)) {
            setConfirmEnabled(enabled = true)
        } else {
            setConfirmEnabled(enabled = false)
        }
    }

    /**
     * The five config-driven view settings are applied before loadInitialData, so data the model
     * loads arrives in an already configured view.
     */
    override fun onViewReady() {
        showNameErrors()
        showPasswordError()
        showCountryError()
        showTermsError()
        showStateError()
        model.loadInitialData()
    }

    override fun onFirstNameRequired() {
        view?.showNameFields()
    }

    /**
     * Clears the loading state first so the button becomes clickable again, then shows the generic
     * error.
     */
    override fun onLastNameRequired() {
        setConfirmLoading(false)
        view?.showErrorMessage(R.string.error_generic_body)
    }

    /**
     * A mapped message that is empty or only whitespace falls back to the generic error resource.
     */
    override fun onSaveFailed(apiException: ApiException) {
        setConfirmLoading(false)
        val message = ApiErrorMapper.map(apiException)
        if (!message.isBlank()) {
            view?.showErrorMessage(message)
        } else {
            view?.showErrorMessage(R.string.error_generic_body)
        }
    }

    override fun onSaveSucceeded() {
        setConfirmLoading(false)
        view?.showEmailFields()
    }

    override fun showFieldError(errorResId: Int) {
        view?.showErrorMessage(errorResId)
    }

    /**
     * Only the email slot of the error state is set, so the view shows just the duplicate-email
     * message.
     */
    override fun onEmailRequired() {
        setConfirmLoading(false)
        UserInfoErrorState(errorEmail = R.string.error_duplicate_email)
            .let { view?.showFieldErrors(it) }
    }

    override fun onPhoneRequired() {
        setConfirmLoading(false)
        view?.resetForm()
    }

    override fun onBirthdateRequired() {
        model.requestBirthdate()
    }

    override fun showEmailAddress(url: String) {
        view?.setEmail(url)
    }

    override fun showBirthdate(errorMessage: String) {
        view?.showErrorMessage(errorMessage)
    }

    override fun onSubmitClicked() {
        view?.disableSubmitButton()
    }

    override fun onCancelClicked() {
        view?.hideNameFields()
    }

    /**
     * Empty strings are skipped, so the field keeps its current text instead of being blanked.
     */
    override fun showDuplicateName(subscribeToOffersText: String, subscribeToNewsText: String) {
        if (subscribeToOffersText.isNotEmpty()) {
            view?.setPhoneNumber(subscribeToOffersText)
        }
        if (subscribeToNewsText.isNotEmpty()) {
            view?.setFirstName(subscribeToNewsText)
        }
    }

    override fun hideKeyboard() {
        view?.showSummary()
    }

    /**
     * Business mode forces the button on without touching confirmEnabled. Switching back restores
     * the stored flag and clears the password.
     */
    override fun onModeChanged(businessMode: Boolean) {
        if (businessMode) {
            view?.showPasswordFields()
            view?.showConfirmButtonState(
                ButtonState.ButtonStateBuilder().enabled(true).build()
            )

            accountType = AccountType.BUSINESS
        } else {
            view?.showConfirmButtonState(
                ButtonState.ButtonStateBuilder().enabled(confirmEnabled).build()
            )
            view?.clearPassword()

            accountType = AccountType.INDIVIDUAL
        }
    }

    override fun onActivityNotFound() {
        view?.showErrorMessage(R.string.error_generic_body)
    }

     override fun onMoreInfoClicked() {
        view?.showPhoneFields()
    }

     /**
      * Declining calls the model only when config does not require contact. Otherwise loading is
      * cleared and the form is reset.
      */
     override fun setTermsAccepted(accepted: Boolean) {
        if (accepted) {
            model.acceptTerms()
        } else {
            if (!config.isContactRequired()) {
                model.declineTerms()
            } else {
                setConfirmLoading(false)
                view?.resetForm()
            }
        }
    }

       /**
        * Continuing is allowed for a non-empty form or when the model permits skipping. Otherwise
        * the same path as onLeaveConfirmed runs.
        */
       override fun onExitRequested(signUpUserInput: SignUpUserInfo) {
        if (canContinue(signUpUserInput)) {
            view?.showAddressFields()
        } else {
            showContinueError()
        }
    }

     override fun onLeaveConfirmed() {
        showContinueError()
    }

    /**
     * Private to the presenter; it only gates onContinueClicked.
     */
    private enum class AccountType {
        INDIVIDUAL, BUSINESS
    }
}
