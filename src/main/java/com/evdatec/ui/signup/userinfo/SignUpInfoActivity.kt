/*
 * Runs the sign-up user-info form screen as the view side of an MVP pair. UI events go to a
 * SignUpInfoPresenter, and the presenter calls back through UserInfoFormView methods that toggle
 * views, set errors or start the next activity. Text edits, the terms checkbox, the confirm button
 * and back presses each rebuild a SignUpUserInfo snapshot from the bound fields and pass it along.
 * The presenter is built from app-wide singletons and a signup config, which also supplies the
 * password length bounds shown in the form. onCreate wires every view before onViewReady, and
 * onPause cancels the leave-confirmation dialog.
 */
package com.evdatec.ui.signup.userinfo

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat

import com.evdatec.Indigo
import com.evdatec.R
import com.evdatec.designsystem.view.IndigoSwitch
import com.evdatec.designsystem.view.button.ButtonState
import com.evdatec.designsystem.view.edittext.SignUpInputTextField
import com.evdatec.domain.model.account.SignUpUserInfo
import com.evdatec.domain.model.account.UserInfoErrorState
import com.evdatec.ui.base.BaseActivity
import com.evdatec.ui.login.LoginActivity
import com.evdatec.ui.signup.accountverification.AccountVerificationActivity
import com.evdatec.ui.signup.address.SignUpAddressActivity
import com.evdatec.ui.signup.createaccount.AccountCreatedActivity
import com.evdatec.ui.signup.termsandconditions.PageType
import com.evdatec.ui.signup.termsandconditions.PolicyActivity
import com.evdatec.ui.signup.vehicle.SignUpVehicleActivity
import com.evdatec.core.extensions.hide
import com.evdatec.core.extensions.setVisible
import com.evdatec.core.extensions.show

import app.databinding.SignUpInfoBinding
import utils.NetworkUtils.KeyboardUtils

class SignUpInfoActivity : BaseActivity(), UserInfoFormView {

    /**
     * Not synchronized, so it must only be read on the main thread; the first read is
     * setContentView in onCreate, which inflates the layout.
     */
    private val binding: SignUpInfoBinding by lazy(LazyThreadSafetyMode.NONE) {
        SignUpInfoBinding.inflate(layoutInflater)
    }
    /**
     * Each span is created once and attached by linkifyTerms; a click forwards straight to the
     * presenter.
     */
    private val termsSpan = TermsSpan()
    private val privacyPolicySpan = PrivacyPolicySpan()

    /**
     * Holds the last leave-confirmation dialog built by showAddressFields, so onPause and
     * onLeaveConfirmed can close it; each new call replaces it.
     */
    private var dialog: AlertDialog? = null

    private inner class TermsSpan : ClickableSpan() {
        override fun onClick(widget: View) {
            presenter.onTermsLinkClicked()
        }

        /**
         * Keeps the colour and other defaults from the superclass but removes the underline, so
         * the link is marked only by the colour span from applyLinkSpan.
         */
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.isUnderlineText = false
        }
    }

    private inner class PrivacyPolicySpan : ClickableSpan() {
        override fun onClick(widget: View) {
            presenter.onPrivacyLinkClicked()
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.isUnderlineText = false
        }
    }

    /**
     * The setup steps come first so that any callback the presenter makes from onViewReady finds
     * listeners, link spans and the password hint already in place.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        setupToolbar()
        setupListeners()
        setupTermsText()
        setupButtonListeners()
        applyPasswordExplanation()

        binding.signUpConfirmEmailField.setupAsConfirmationField()
        binding.signUpCpfNumberField.setupAsCpfField()

        presenter.onViewReady()
    }

    /**
     * A dialog still showing when the activity leaves the foreground is cancelled here, before the
     * superclass runs, so it does not outlive the screen.
     */
    override fun onPause() {
        dialog?.let {
            if (it.isShowing) {
                it.cancel()
            }
        }

        super.onPause()
    }

    /**
     * The cast assumes the base class holds the presenter returned by initialisePresenter.
     */
    override fun getPresenter() = super.getPresenter() as SignUpInfoPresenter

    override fun callSetupPresenter() {
        setupPresenter(this, TAG, SignUpInfoPresenter.TAG)
    }

    /**
     * The user-info presenter handles account work with shared singletons, and the outer presenter
     * wraps it together with the signup config and this view.
     */
    override fun initialisePresenter(): SignUpInfoPresenter {
        val userInfoPresenter = SignUpUserInfoPresenter(
            Indigo.getInstance().accountManager,
            Indigo.getInstance().accountApi,
            Indigo.getInstance().managerProvider,
            Indigo.getInstance().appPreferences,
            Indigo.getInstance().analytics,
            Indigo.getInstance().tokenHolder
        )
        return SignUpInfoPresenterImpl(
            this,
            Indigo.getInstance().managerProvider.apiClient.signupConfig,
            userInfoPresenter
        )
    }

    /**
     * Does not call super: the screen only closes if the presenter answers with a view call that
     * finishes, such as showBirthdateField.
     */
    override fun onBackPressed() {
        presenter.onExitRequested(buildUserInfo())
    }

    /**
     * Puts the text on the newsletter checkbox and makes it visible.
     */
    override fun setFirstName(name: String) {
        binding.signUpNewsletterCheckbox.apply {
            setText(name)
            show()
        }
    }

    /**
     * Both this and setLastName write to the receive-news checkbox, so whichever runs last sets
     * its text.
     */
    override fun setPhoneNumber(phoneNumber: String) = setLastName(phoneNumber)

    override fun setLastName(name: String) {
        binding.signUpReceiveNewsInfoCheckbox.apply {
            setText(name)
            show()
        }
    }

    /**
     * Opens the account-created screen and finishes this one. In the purchase flow the flag is
     * copied and FLAG_ACTIVITY_FORWARD_RESULT passes this activity's pending result target on.
     * Otherwise the task is cleared, so the new screen becomes its root and back cannot return
     * into sign-up.
     */
    override fun disableSubmitButton() {
        val intent = AccountCreatedActivity.createIntent(this)
        if (isPurchaseFlow()) {
            intent.putExtra("extra_is_purchase_flow", isPurchaseFlow())
            intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        }
        startActivity(intent)
        finish()
    }

    override fun showFormLoading() {
        binding.signUpConfirmEmailField.show()
    }

    /**
     * Clears the whole task and starts account verification as its only activity.
     */
    override fun hideNameFields() {
        val intent = AccountVerificationActivity.createIntent(this)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
        finish()
    }

    override fun showNameFields() {
        startActivity(PolicyActivity.createIntent(this, PageType.TERMS_AND_CONDITIONS))
    }

    override fun setNewsletterChecked(checked: Boolean) {
        binding.signUpPhoneNumberField.setVisible(checked)
    }

    /**
     * Together with showPasswordFields this switches between two layouts: here the top layout and
     * more-info button show, and the confirm button reads the confirm-date text.
     */
    override fun clearPassword() {
        binding.businessLayout.hide()
        binding.topLayout.show()
        binding.signUpConfirmButton.setText(getString(R.string.confirm_date_cta))
        binding.signUpMoreInfoButton.show()
    }

    override fun setEmailValid(valid: Boolean) {
        binding.signUpMoreInfoButton.setVisible(valid)
    }

    override fun setPasswordVisible(visible: Boolean) {
        binding.signUpMode.setVisible(visible)
    }

    /**
     * Every button state change goes to the confirm button, including the loading and enabled
     * states the presenter chooses.
     */
    override fun showConfirmButtonState(buttonState: ButtonState) {
        binding.signUpConfirmButton.setButtonState(buttonState)
    }

    override fun setPhoneValid(valid: Boolean) {
        binding.signUpStateBar.setVisible(valid)
    }

    override fun setMarketingOptIn(checked: Boolean) {
        binding.signUpCpfNumberField.setVisible(checked)
    }

    override fun showErrorMessage(message: String) {
        showErrorDialog(message)
    }

    override fun showErrorMessage(message: Int) {
        showErrorDialog(message)
    }

    /**
     * Most fields take their error value directly. The password error goes through
     * applyFieldError, where a null value becomes 0 and so clears the error.
     */
    override fun showFieldErrors(userInfoErrorState: UserInfoErrorState) {
        with(binding) {
            signUpFirstNameField.setError(userInfoErrorState.errorFirstName)
            signUpLastNameField.setError(userInfoErrorState.errorLastName)
            applyFieldError(signUpPasswordField, userInfoErrorState.errorPassword ?: 0)
            signUpCpfNumberField.setError(userInfoErrorState.errorCpfNumber)
            signUpPhoneNumberField.setError(userInfoErrorState.errorPhoneNumber)
            signUpEmailField.setError(userInfoErrorState.errorEmail)
            signUpConfirmEmailField.setError(userInfoErrorState.errorConfirmEmail)
            signUpTermsCheckbox.setError(userInfoErrorState.errorTermsAndConditions)
        }
    }

    /**
     * Starts the vehicle step. This screen is finished only in the purchase flow or when
     * verification is enabled; otherwise it stays on the back stack.
     */
    override fun resetForm() {
        val intent = SignUpVehicleActivity.createIntent(this)

        if (isPurchaseFlow()) {
            intent.putExtra("extra_is_purchase_flow", isPurchaseFlow())
            intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
        }

        startActivity(intent)

        if (isPurchaseFlow() || isVerificationEnabled()) {
            finish()
        }
    }

    override fun showPhoneFields() {
        startActivity(SignUpAddressActivity.createIntent(this))
    }

    /**
     * Reverse of clearPassword: the business layout shows, the top layout and more-info button
     * hide, and the button reads continue.
     */
    override fun showPasswordFields() {
        binding.businessLayout.show()
        binding.signUpConfirmButton.setText(getString(R.string.button_continue))
        binding.signUpMoreInfoButton.hide()
        binding.topLayout.hide()
    }

    override fun showBirthdateField() {
        finish()
    }

    /**
     * Passes the address to the same opener as openWebsite. If no installed app can handle it, the
     * presenter is told instead of the app crashing.
     */
    override fun setEmail(mailAddress: String) {
        try {
            KeyboardUtils.openUrl(this, mailAddress)
        } catch (ignore: ActivityNotFoundException) {
            presenter.onActivityNotFound()
        }
    }

    override fun openWebsite(webAddress: String) {
        try {
            KeyboardUtils.openUrl(this, webAddress)
        } catch (ignore: ActivityNotFoundException) {
            presenter.onActivityNotFound()
        }
    }

    override fun showEmailFields() {
        // The login screen opens with its email field hidden, magic link shown only outside the
        // purchase flow, and redirect-to-purchase set from the same flag; this screen stays open.
        startActivity(LoginActivity.createIntent(this, etEmailVisible = false, magicLinkVisible = !isPurchaseFlow(), redirectToPurchase = isPurchaseFlow()))
    }

    override fun showSummary() {
        startActivity(PolicyActivity.createIntent(this, PageType.PRIVACY_POLICY))
    }

    /**
     * Yes leads to onLeaveConfirmed. Cancel has a null listener, so it only closes the dialog.
     */
    override fun showAddressFields() {
        dialog = AlertDialog.Builder(this).apply {
            setTitle(getString(R.string.dialog_sign_up_title))
            setMessage(getString(R.string.dialog_sign_up_paragraph))
        }.create().also { alertDialog ->
            alertDialog?.setButton(AlertDialog.BUTTON_POSITIVE, getString(android.R.string.yes)) { _, _ ->
                onLeaveConfirmed()
            }
            alertDialog?.setButton(AlertDialog.BUTTON_NEGATIVE, getString(android.R.string.cancel), null as DialogInterface.OnClickListener?)
        }
        dialog?.show()
    }

    /**
     * Dismisses the dialog and tells the presenter before finishing, so the presenter is notified
     * while the activity is still alive.
     */
    private fun onLeaveConfirmed() {
        dialog?.dismiss()
        presenter.onLeaveConfirmed()
        showBirthdateField()
    }

    private fun setupToolbar() {
        binding.signUpToolbar.apply {
            setCloseButtonVisibility(true)
            // Closing from the toolbar goes through the same presenter path as the system back
            // button.
            setOnCloseButtonClickListener { onBackPressed() }
            setToolbarTitle(getString(R.string.sign_up_title))
        }
    }

    private fun setupButtonListeners() {
        with(binding) {
            signUpConfirmButton.setOnButtonClickListener {
                presenter.onContinueClicked(buildUserInfo())
            }
            signUpMoreInfoButton.setOnButtonClickListener {
                presenter.onMoreInfoClicked()
            }
        }
    }

    /**
     * Read from the launch intent each time, and false when the extra is missing; the same key is
     * passed on to the next screens.
     */
    private fun isPurchaseFlow(): Boolean = intent.getBooleanExtra("extra_is_purchase_flow", false)

    private fun setupTermsText() {
        // The two link labels are put into the sentence, then looked up again by linkifyTerms so
        // the spans cover exactly the inserted words.
        val termsPrivacy = resources.getString(R.string.sign_up_terms_condition_text, this.getString(R.string.link_terms), this.getString(R.string.link_privacy))
        val terms = this.getString(R.string.link_terms)
        val privacy = this.getString(R.string.link_privacy)

        with(linkifyTerms(termsPrivacy, terms, privacy)) {
            binding.signUpTermsCheckbox.setText(this)
            // Without LinkMovementMethod, touches on the ClickableSpans would not reach their
            // onClick.
            binding.signUpTermsCheckbox.setMovementMethod(LinkMovementMethod.getInstance())
        }
    }

    private fun linkifyTerms(termsPrivacy: String, terms: String, privacy: String): SpannableString {
        return SpannableString(termsPrivacy).apply {
            termsPrivacy.indexOf(terms).run {
                applyLinkSpan(spannableString = this@apply, linkSpan = termsSpan, startIndex = this, endIndex = this + terms.length)
            }
            termsPrivacy.indexOf(privacy).run {
                applyLinkSpan(spannableString = this@apply, linkSpan = privacyPolicySpan, startIndex = this, endIndex = this + privacy.length)
            }
        }
    }

    /**
     * The click span and the colour span share the same range; the flags only affect text inserted
     * at the span edges.
     */
    private fun applyLinkSpan(spannableString: SpannableString, linkSpan: ClickableSpan, startIndex: Int, endIndex: Int) {
        spannableString.setSpan(linkSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorIndigo)), startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    }

    /**
     * The seven text fields each get their own watcher, so the error that is cleared belongs to
     * the field being edited.
     */
    private fun setupListeners() {
        with(binding) {
            signUpFirstNameField.addTextChangedListener(InputFieldWatcher(signUpFirstNameField))
            signUpLastNameField.addTextChangedListener(InputFieldWatcher(signUpLastNameField))
            signUpEmailField.addTextChangedListener(InputFieldWatcher(signUpEmailField))
            signUpConfirmEmailField.addTextChangedListener(InputFieldWatcher(signUpConfirmEmailField))
            signUpPasswordField.addTextChangedListener(InputFieldWatcher(signUpPasswordField))
            signUpPhoneNumberField.addTextChangedListener(InputFieldWatcher(signUpPhoneNumberField))
            signUpCpfNumberField.addTextChangedListener(InputFieldWatcher(signUpCpfNumberField))
            // Tapping empty form space moves focus to the container and hides the keyboard.
            signUpContentLayout.setOnClickListener {
                signUpContentLayout.requestFocus()
                KeyboardUtils.hideKeyboard(this@SignUpInfoActivity)
            }
            // The terms checkbox clears its error and sends a fresh snapshot, just like a text
            // edit.
            signUpTermsCheckbox.setOnCheckChangedListener { _, _ ->
                signUpTermsCheckbox.clearError()
                presenter.onFormChanged(buildUserInfo())
            }
            signUpEmailField.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus -> presenter.onEmailFocusChanged(hasFocus) }
        }
        // The value is inverted: a checked switch reports passwordMode false, and an unchecked
        // switch reports true.
        binding.signUpMode.setListener(object : IndigoSwitch.OnCheckedChangeListener {
            override fun onCheckedChanged(checked: Boolean) {
                presenter.onModeChanged(!checked)
            }
        })
    }

    /**
     * Read from the shared API client on each call, not cached.
     */
    private fun isVerificationEnabled(): Boolean = Indigo.getInstance().managerProvider.apiClient.isVerificationEnabled

    /**
     * Formats the password hint with the configured bounds; with a minimum of 8 and a maximum of
     * 32, both numbers go into the explanation string.
     */
    private fun applyPasswordExplanation() {
        Indigo.getInstance().managerProvider.apiClient.signupConfig.run {
            Pair(minPasswordLength, maxPasswordLength)
        }.run {
            binding.signUpPasswordField.setExplanation(baseContext.getString(R.string.sign_up_password_explanation, first, second))
        }
    }

    /**
     * Only the sign_up_error_password id shows an error, formatted with the min and max lengths.
     * Any other value, including 0 from a null, hides the error.
     */
    private fun applyFieldError(inputField: SignUpInputTextField, textResId: Int) {
        if (textResId == R.string.sign_up_error_password) {
            Indigo.getInstance().managerProvider.apiClient.signupConfig.run {
                Pair(minPasswordLength, maxPasswordLength)
            }.run {
                inputField.showError(baseContext.getString(textResId, first, second))
            }
        } else {
            inputField.hideError()
        }
    }

    private inner class InputFieldWatcher(private val inputField: SignUpInputTextField) : TextWatcher {
        override fun afterTextChanged(s: Editable) {}

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        /**
         * Runs for every text change, including text set in code, and sends a full form snapshot
         * each time.
         */
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            inputField.hideError()
            presenter.onFormChanged(buildUserInfo())
        }
    }

    /**
     * Reads every field and checkbox fresh on each call; nothing is cached between calls.
     */
    private fun buildUserInfo(): SignUpUserInfo =
        SignUpUserInfo(
            firstName = binding.signUpFirstNameField.text,
            lastName = binding.signUpLastNameField.text,
            email = binding.signUpEmailField.text,
            emailConfirmation = binding.signUpConfirmEmailField.text,
            cpf = binding.signUpCpfNumberField.text,
            phone = binding.signUpPhoneNumberField.text,
            password = binding.signUpPasswordField.text,
            termsAndConditionAccepted = binding.signUpTermsCheckbox.isChecked(),
            receiveNewsInfoActive = binding.signUpReceiveNewsInfoCheckbox.isChecked(),
            newsletterActive = binding.signUpNewsletterCheckbox.isChecked()
        )

    companion object {
        // Registered with setupPresenter together with the presenter's own TAG.
        private val TAG = SignUpInfoActivity::class.java.simpleName

        fun createIntent(context: Context): Intent {
            return Intent(context, SignUpInfoActivity::class.java)
        }
    }
}
