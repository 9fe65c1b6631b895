/*
 * Drives the account-created screen from the current account and app config. When the view is
 * ready it shows the account email and offers biometric setup only if the device supports it.
 * Continue either returns to the caller in the purchase flow or opens the main screen. Enabling
 * biometrics starts authentication; failure and cancel become snackbar messages, while success and
 * skip do nothing.
 */
package com.evdatec.ui.signup.createaccount

import biometric.BiometricAuthentication
import biometric.DeviceBiometrics
import account.AccountManager
import callback.BiometricCallback
import com.elvibex.simplemvp.Presenter
import com.evdatec.R
import com.evdatec.manager.ManagerProvider

class AccountCreatedPresenter(
    view: CreateAccountView,
    model: CreateAccountPresenter,
    private val accountManager: AccountManager,
    private val configManager: ManagerProvider,
    private val deviceBiometrics: DeviceBiometrics,
    private val biometricAuthentication: BiometricAuthentication,
    private val isPurchaseFlow: Boolean
) : AccountCreatedBasePresenter(view, model), Presenter {

    /**
     * If the view is not a CreateAccountView, this yields null and every view call is skipped.
     */
    private fun viewOf() = view as? CreateAccountView

    private fun isBiometricLoginEnabled(): Boolean {
        return configManager.getConfig().isAppBiometricLoginEnabled()
    }

    private fun startBiometricSetup() {
        val email = accountManager.getCurrentAccount().email
        val id = accountManager.getCurrentAccount().id
        // Runs only when biometric login is enabled, and only for an account with an email and a valid id
        if (isBiometricLoginEnabled() && !email.isNullOrBlank() && id >= 0) {
            biometricAuthentication.authenticate(email, object : BiometricCallback {
                // A successful authentication changes nothing on screen.
                override fun onSuccess() {
                }

                override fun onFailure() {
                    viewOf()?.showPasswordStrength(R.string.authentication_error)
                }

                override fun onCancel() {
                    viewOf()?.showPasswordStrength(R.string.biometric_login_canceled)
                }
            })
        }
    }

    override fun onViewReady() {
        viewOf()?.showNameError(accountManager.getCurrentAccount().email)

        if (deviceBiometrics.isAvailable()) {
            viewOf()?.hideValidationErrors()
        }
    }

    override fun onAccountCreatedContinue() {
        // isPurchaseFlow is fixed when the presenter is built, taken from the launching intent.
        if (isPurchaseFlow) {
            viewOf()?.showEmailError()
        } else {
            viewOf()?.onCreateAccountClicked()
        }
    }

    override fun onBiometricsEnabled() {
        startBiometricSetup()
    }

    override fun onBiometricsSkipped() {
    }
}
