/*
 * Hosts the edit-profile screen: it inflates the layout, forwards every click, back press, text
 * edit and activity result to the presenter, and carries out the presenter's callbacks by filling
 * fields, showing errors, snackbars and dialogs, and opening other activities. The presenter comes
 * from initialisePresenter and is reached through the inherited presenter property, which is cast
 * to ProfilePresenter at each use. Each edit of either name field clears that field's error and
 * rebuilds a ProfileInput from both fields, so the presenter can enable or disable the submit
 * button. ResetPasswordActivity is launched through resultLauncher, so its result code returns to
 * the presenter.
 */
package com.evdatec.ui.accountpage.profile

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.StringRes
import com.google.android.material.snackbar.Snackbar
import com.evdatec.Indigo
import com.evdatec.R
import com.evdatec.designsystem.view.button.ButtonState
import com.evdatec.designsystem.view.edittext.SignUpInputTextField
import com.evdatec.domain.model.account.UserInfo
import com.evdatec.domain.model.account.UserInfoErrorState
import com.evdatec.ui.accountpage.resetpassword.ResetPasswordActivity
import com.evdatec.ui.accountpage.resetpassword.v3.ResetPasswordV3Activity
import com.evdatec.ui.base.BaseActivity
import com.evdatec.ui.signup.address.SignUpAddressActivity
import databinding.ActivityProfileBinding
import utils.NetworkUtils.KeyboardUtils

class ProfileActivity : BaseActivity(), ProfileDetailView {

    /**
     * Inflated on first access, which setContentView in onCreate triggers; NONE means the lazy
     * value is not synchronized across threads.
     */
    private val binding: ActivityProfileBinding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityProfileBinding.inflate(layoutInflater)
    }

    /**
     * Registered in a field initializer, so it exists before the activity starts, as
     * registerForActivityResult requires; the presenter reacts only to RESULT_OK.
     */
    private val resultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            (presenter as ProfilePresenter).onResult(result.resultCode)
        }

    override fun callSetupPresenter() {
        setupPresenter(this, TAG, ProfilePresenter.tag)
    }

    override fun initialisePresenter(): ProfilePresenter {
        // The activity is the view, and the model takes its services from Indigo.appServices;
        // because this returns ProfilePresenterImpl, the ProfilePresenter casts elsewhere in this
        // class hold.
        return ProfilePresenterImpl(
            this,
            ProfileModel(
                accountManager = Indigo.appServices.accountManager,
                accountServiceApi = Indigo.appServices.accountServiceApi,
                Indigo.appServices.managerProvider,
                Indigo.appServices.appPreferences,
            )
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setupToolbar()
        setupSubmitButton()
        setupClickListeners()
        setupTextWatchers()
    }

    private fun setupToolbar() {
        binding.toolbar.apply {
            setToolbarTitle(getString(R.string.account_button_edit_profile))
            setBackButtonVisibility(true)
            setOnBackButtonClickListener {
                (presenter as ProfilePresenter).onBackPressed()
            }
        }
    }

    private fun setupSubmitButton() {
        binding.submitButton.setOnButtonClickListener {
            // Reads both fields at click time, so the presenter validates exactly what is on
            // screen then.
            val profileInput = buildProfileInput()
            (presenter as ProfilePresenter).onSubmit(profileInput)
        }
    }

    private fun setupClickListeners() {
        binding.addressButton.setOnClickListener {
            (presenter as ProfilePresenter).onAddressClick()
        }

        binding.resetPasswordButton.setOnClickListener {
            (presenter as ProfilePresenter).onResetPasswordClick()
        }
    }

    private fun setupTextWatchers() {
        // Each watcher clears only its own field's error but sends both names, so the change check
        // always covers first and last name together.
        binding.sitfFirstNameField.addTextChangedListener(InputTextWatcher(binding.sitfFirstNameField))
        binding.sitfLastNameField.addTextChangedListener(InputTextWatcher(binding.sitfLastNameField))
    }

    /**
     * Names are written while the inputs are disabled, and the inputs are enabled again
     * afterwards; the email is shown but stays disabled, so only the two names can be edited here.
     */
    override fun showUserInfo(userInfo: UserInfo) {
        setInputsEnabled(false)
        setInputsEnabled(false)

        binding.sitfFirstNameField.setText(userInfo.firstName)
        binding.sitfLastNameField.setText(userInfo.lastName)

        setInputsEnabled(true)

        binding.emailField.setText(userInfo.email)
        binding.emailField.isEnabled = false
        setInputsEnabled(true)
    }

    override fun refreshAccountInfo() {
        // The presenter routes failures and blank API error messages here after taking the submit
        // button out of loading.
        showErrorDialog(R.string.alert_unexpected_user_action)
    }

    override fun showNoChanges() {
        // The presenter calls this just before saving, so the keyboard is hidden while the request
        // runs.
        KeyboardUtils.hideKeyboard(this)
    }

    override fun showUnsavedChanges() {
        startActivity(ResetPasswordV3Activity.createIntent(this))
    }

    override fun showProfileLoading() {
        showSnackbar(R.string.account_page_edit_changes_saving_text)
    }

    override fun showEmailError(errorMessage: String) {
        showErrorDialog(errorMessage)
    }

    override fun showProfileSaved() {
        startActivity(Intent(this, SignUpAddressActivity::class.java))
    }

    override fun closeView() {
        finish()
    }

    /**
     * Uses resultLauncher so that ResetPasswordActivity's result code comes back to the
     * presenter's onResult.
     */
    override fun showDeleteConfirm() {
        val intent = Intent(this, ResetPasswordActivity::class.java)
        resultLauncher.launch(intent)
    }

    override fun setSubmitButtonState(buttonState: ButtonState) {
        binding.submitButton.setButtonState(buttonState)
    }

    override fun showErrorState(inputErrors: UserInfoErrorState) {
        binding.sitfFirstNameField.setError(inputErrors.errorFirstName)
        binding.sitfLastNameField.setError(inputErrors.errorLastName)
    }


    private fun setInputsEnabled(isEnabled: Boolean) {
        binding.sitfFirstNameField.setInputEnabled(isEnabled)
        binding.sitfLastNameField.setInputEnabled(isEnabled)
    }

    /**
     * A snapshot of the two name fields only; the model takes the email and all other details from
     * the stored account.
     */
    fun buildProfileInput(): ProfileInput = ProfileInput(
        binding.sitfFirstNameField.text,
        binding.sitfLastNameField.text
    )

    fun showSnackbar(@StringRes resId: Int) {
        Snackbar.make(binding.snackbarAnchor, resId, Snackbar.LENGTH_LONG).show()
    }

    // Clears the field's error and lets the presenter re-check for unsaved changes on every edit.
    private inner class InputTextWatcher(private val inputField: SignUpInputTextField) :
        TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        /**
         * Runs on every text change.
         */
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            inputField.clearError()
            (presenter as ProfilePresenter).onInputChanged(buildProfileInput())
        }

        override fun afterTextChanged(s: Editable) {}
    }

    companion object {
        private val TAG = ProfileActivity::class.java.simpleName
    }

    /**
     * The presenter calls this only when the activity launched through resultLauncher returns
     * RESULT_OK.
     */
    override fun hideProgress() {
        showSnackbar(R.string.account_cancel_deletion_toast)
    }
}
