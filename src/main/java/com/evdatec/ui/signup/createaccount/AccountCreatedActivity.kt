/*
 * Confirmation screen shown after an account is created; it only renders what
 * AccountCreatedPresenter asks for and forwards taps back to it. onCreate builds the layout and
 * toolbar, then calls onViewReady. The presenter then calls showNameError to show the account
 * email and wire the continue button, and may call hideValidationErrors to pop a dialog offering
 * biometric login. Continue ends in either showEmailError, which returns RESULT_OK to the caller,
 * or onCreateAccountClicked, which opens MainActivity in a fresh task. showPasswordStrength shows
 * the presenter's messages as snackbars.
 */
package com.evdatec.ui.signup.createaccount

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import app.databinding.ToolbarContentBinding
import com.google.android.material.snackbar.Snackbar
import com.evdatec.Indigo
import com.evdatec.R
import com.evdatec.ui.base.BaseActivity
import com.evdatec.ui.mainpage.MainActivity
import biometric.BiometricAuthenticationFactory
import biometric.DeviceBiometrics

class AccountCreatedActivity : BaseActivity(), CreateAccountView {

    companion object {
        private val logTag = AccountCreatedActivity::class.java.simpleName

        fun createIntent(context: Context): Intent {
            return Intent(context, AccountCreatedActivity::class.java)
        }

        /**
         * This casts the presenter set up by BaseActivity to the type returned by
         * initialisePresenter.
         */
        private fun presenterOf(activoty: AccountCreatedActivity) = activoty.presenter as AccountCreatedBasePresenter

        /**
         * The dialog and button index are ignored; only the button choice matters.
         */
        private fun onEnableBiometricsClicked(activity: AccountCreatedActivity, di: DialogInterface, i: Int) {
            presenterOf(activity).onBiometricsEnabled()
        }

        private fun onSkipBiometricsClicked(activity: AccountCreatedActivity, di: DialogInterface, i: Int) {
            presenterOf(activity).onBiometricsSkipped()
        }
    }

    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        ToolbarContentBinding.inflate(layoutInflater)
    }

    /**
     * createIntent sets no such extra, so intents built by it take the non-purchase path.
     */
    private fun isPurchaseFlow(): Boolean {
        return intent.getBooleanExtra("extra_is_purchase_flow", false)
    }

    /**
     * The presenter gets the app-wide account and config services plus biometric helpers built for
     * this activity.
     */
    override fun initialisePresenter(): AccountCreatedBasePresenter {
        val deviceBiometrics = DeviceBiometrics(this, Indigo.appServices.appManager)
        val biometricAuthentication = BiometricAuthenticationFactory.create(this)
        return AccountCreatedPresenter(
            view = this,
            model = AccountCreatedModelImpl(),
            accountManager = Indigo.appServices.accountManager,
            configManager = Indigo.appServices.managerProvider,
            deviceBiometrics = deviceBiometrics,
            biometricAuthentication = biometricAuthentication,
            isPurchaseFlow = isPurchaseFlow()
        )
    }

    override fun callSetupPresenter() {
        setupPresenter(this, logTag, AccountCreatedBasePresenter.tag)
    }

    /**
     * The layout and toolbar must exist before onViewReady, because the presenter immediately
     * writes into binding views through the view callbacks.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setupToolbar()
        (presenter as AccountCreatedBasePresenter).onViewReady()
    }

    private fun setupToolbar() {
        binding.toolbar.setToolbarTitle(getString(R.string.toolbar_title_account_created))
    }

    /**
     * The email fills the message string resource, and the action button is wired to the
     * presenter's continue handler.
     */
    override fun showNameError(email: String) {
        binding.titleText.text = getString(R.string.message_account_created, email)
        binding.actionButton.setOnButtonClickListener {
            presenterOf(this).onAccountCreatedContinue()
        }
    }

    /**
     * These flags clear the existing task, so back from MainActivity does not return to the
     * sign-up screens; finish also ends this activity.
     */
    override fun onCreateAccountClicked() {
        Intent(this, MainActivity::class.java).run {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    or Intent.FLAG_ACTIVITY_NEW_TASK
                    or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(this)
        }
        finish()
    }

    /**
     * Shows the biometric offer dialog, whose two buttons map to the presenter's enable and skip
     * callbacks.
     */
    override fun hideValidationErrors() {
        AlertDialog.Builder(this)
            .setTitle(R.string.biometric_login_dialog_title)
            .setMessage(R.string.biometric_login_dialog_message)
            .setPositiveButton(R.string.biometric_login_dialog_button_enable) { di, i ->
                Companion.onEnableBiometricsClicked(
                    this,
                    di,
                    i
                )
            }
            .setNegativeButton(R.string.biometric_login_dialog_button_skip) { di, i ->
                Companion.onSkipBiometricsClicked(
                    this,
                    di,
                    i
                )
            }
            .create()
            .show()
    }

    /**
     * The parameter is a string resource id, which Snackbar.make shows for a long duration.
     */
    override fun showPasswordStrength(error: Int) {
        Snackbar.make(binding.contentLayout, error, Snackbar.LENGTH_LONG).show()
    }

    /**
     * Returns RESULT_OK to the activity that launched this one, used when the purchase flow
     * continues elsewhere.
     */
    override fun showEmailError() {
        setResult(Activity.RESULT_OK)
        finish()
    }

}
