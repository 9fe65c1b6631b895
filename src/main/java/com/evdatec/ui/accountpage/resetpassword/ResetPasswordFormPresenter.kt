/*
 * Validates the reset form and drives its submit button and messages. Text changes and submit
 * clicks both go through validateEmail, which yields an error string resource or -1. A valid
 * submit puts the button into a loading state and asks the model to send the request. An invalid
 * one disables submit and shows the field error. Results from the model come back through the
 * ResetPasswordView methods, which reset the button and then show a dialog or close the screen.
 */
package com.evdatec.ui.accountpage.resetpassword

import androidx.annotation.StringRes
import com.evdatec.R
import com.evdatec.designsystem.view.button.ButtonState
import com.evdatec.domain.model.account.UserInfo
import validation.EmailValidator
import validation.Validator
import utils.NetworkUtils

class ResetPasswordFormPresenter(
    view: ResetPasswordFormView,
    model: ResetPasswordPresenter,
    emailValidator: EmailValidator
) : ResetPasswordPresenter2(view, model), ResetPasswordView {
    private val emailValidator: Validator = emailValidator

    override fun showPasswordResetDone() {
        (view as ResetPasswordFormView?)?.setSubmitButton(buildButtonState(false))
        (view as ResetPasswordFormView?)?.showErrorMessage(R.string.account_reset_password_error_failure)
    }

    override fun showEmailSent(errorMessage: String) {
        (view as ResetPasswordFormView?)?.setSubmitButton(buildButtonState(false))
        (view as ResetPasswordFormView?)?.showErrorMessage(errorMessage)
    }

    /**
     * A logged-in user's email is prefilled and submit is enabled without running validation on
     * that address.
     */
    override fun showUserInfo(userInfo: UserInfo) {
        (view as ResetPasswordFormView?)?.let {
            it.showEmailHint(userInfo.email)
            setSubmitEnabled(true)
        }
    }

    /**
     * Logged-out users start with submit disabled until onEmailChanged sees a valid address.
     */
    override fun showResetForm() {
        setSubmitEnabled(false)
    }

    override fun onBackClicked() {
        (view as ResetPasswordFormView?)?.clearForm()
    }

    /**
     * Order matters here: RESULT_OK is set before clearForm finishes the activity.
     */
    override fun navigateBack() {
        (view as ResetPasswordFormView?)?.setSubmitButton(buildButtonState(false))
        (view as ResetPasswordFormView?)?.showPasswordSentScreen()
        (view as ResetPasswordFormView?)?.clearForm()
    }
    override fun onEmailChanged(emailAddress: String) {
        setSubmitEnabled(isValidEmail(emailAddress))
    }
    /**
     * For example, an empty string gives account_reset_password_error_empty, so submit is disabled
     * and that message appears under the field.
     */
    override fun onSubmitClicked(email: String) {
        if (isValidEmail(email)){
            sendResetRequest(email)
        }else{
            setSubmitEnabled(false)
            showEmailValidationError(email)
        }
    }
    private fun isValidEmail(email: String): Boolean {
        return validateEmail(email) == -1
    }

    private fun sendResetRequest(email: String) {
        (view as ResetPasswordFormView?)?.let {
            it.setSubmitButton(buildButtonState(true))
            (model as ResetPasswordPresenter).resetPassword(email)
        }
    }

    private fun setSubmitEnabled(isEnabled: Boolean) {
        (view as ResetPasswordFormView?)?.let {
            it.setSubmitButton(ButtonState.ButtonStateBuilder().setEnabled(isEnabled).build())
        }
    }

    private fun showEmailValidationError(email: String) {
        (view as ResetPasswordFormView?)?.let {
            it.showHintResId(validateEmail(email))
        }
    }

    /**
     * When loading, the button text is hidden and progress is shown; when not, the text is
     * restored, and the enabled flag is not set either way.
     */
    private fun buildButtonState(isLoading: Boolean): ButtonState {
        return ButtonState.ButtonStateBuilder()
            .setTextVisible(!isLoading)
            .setLoading(isLoading)
            .build()
    }

    // Returns the error message resource, or -1 when the email is valid.
    @StringRes
    private fun validateEmail(email: String): Int {
        // Emptiness is checked before format, so blank input gets the empty message rather than
        // the wrong-format one.
        return if (NetworkUtils.isNullOrEmpty(email)) {
            R.string.account_reset_password_error_empty
        } else {
            if (!emailValidator.isValid(email)) {
                R.string.account_reset_password_error_wrong
            } else {
                -1
            }
        }
    }
}
