/*
 * Hosts the email-based password reset screen and passes user input to a form presenter. The
 * activity builds that presenter with an API-backed model and an email validator. It forwards text
 * changes, submit clicks and back clicks to the presenter. It then shows whatever the presenter
 * asks for: field errors, a prefilled email, submit button states and error dialogs. After a
 * successful reset, RESULT_OK is set before the presenter closes the screen through clearForm.
 */
package com.evdatec.ui.accountpage.resetpassword

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import androidx.appcompat.app.AppCompatActivity
import databinding.ActivityResetPasswordBinding
import com.evdatec.Indigo
import com.evdatec.R
import com.evdatec.designsystem.view.button.ButtonState
import com.evdatec.ui.base.BaseActivity
import validation.EmailValidator

class ResetPasswordActivity : BaseActivity(), ResetPasswordFormView {

    /**
     * Inflated lazily on first use, without synchronisation, since only this activity's own
     * callbacks read it.
     */
    private val binding: ActivityResetPasswordBinding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityResetPasswordBinding.inflate(
            layoutInflater
        )
    }

    companion object {
        private val TAG = ResetPasswordActivity::class.java.simpleName
        fun createIntent(context: Context): Intent {
            return Intent(context, ResetPasswordActivity::class.java)
        }
    }

    override fun callSetupPresenter() {
        setupPresenter(this, TAG, ResetPasswordPresenter2.getTag())
    }

    /**
     * Wires the model and the view together. The error resources given to the validator are the
     * same ones the presenter returns for empty and malformed emails.
     */
    protected override fun initialisePresenter(): ResetPasswordPresenter2 {
        val presenter = ResetPasswordApiModel(Indigo.appServices.accountApi,
                Indigo.appServices.accountManager)
        return ResetPasswordFormPresenter(this, presenter, EmailValidator(
                R.string.account_reset_password_error_empty,
                R.string.account_reset_password_error_wrong))
    }

    override fun showHintResId(stringResId: Int) {
        binding.emailField.setErrorResId(stringResId)
    }

    /**
     * The field's watcher is switched off around setText, so the programmatic prefill is kept
     * apart from the typing path set up in addEmailTextWatcher.
     */
    override fun showEmailHint(email: String) {
        val emailField = binding.emailField
        emailField.setTextWatcherEnabled(false)
        emailField.setText(email)
        emailField.setTextWatcherEnabled(true)
    }

    /**
     * Finishing the activity is how the presenter closes the form, both on back and after a
     * successful reset.
     */
    override fun clearForm() {
        finish()
    }

    override fun setSubmitButton(buttonState: ButtonState) {
        binding.submitButton.setButtonState(buttonState)
    }

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setupToolbar()
        // Sends the raw field text; the presenter validates it again before any request is made.
        binding.submitButton.setOnButtonClickListener {
            val email = binding.emailField.text
            (presenter as ResetPasswordPresenter2).onSubmitClicked(email)
        }
        addEmailTextWatcher()
    }

    private fun addEmailTextWatcher() {
        binding.emailField.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(
                emailAddress: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
                // Each change first clears any error shown under the field, then lets the
                // presenter enable or disable submit based on the new text.
                binding.emailField.clearError()
                (presenter as ResetPasswordPresenter2).onEmailChanged(emailAddress.toString())
            }

            override fun afterTextChanged(s: Editable) {}

        })
    }

    private fun setupToolbar() {
        binding.toolbar.setToolbarTitle(getString(R.string.ds_password_reset))
        binding.toolbar.setBackButtonVisibility(true)
        binding.toolbar.setOnBackButtonClickListener { (presenter as ResetPasswordPresenter2).onBackClicked() }
    }

    override fun showErrorMessage(stringResId: Int) {
        showErrorDialog(stringResId)
    }

    override fun showErrorMessage(message: String) {
        showErrorDialog(message)
    }

    /**
     * Only records the result; the presenter follows this call with clearForm, which finishes the
     * activity.
     */
    override fun showPasswordSentScreen() {
        setResult(AppCompatActivity.RESULT_OK)
    }
}
