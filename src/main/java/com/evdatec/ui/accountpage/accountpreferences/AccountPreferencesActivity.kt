/*
 * Hosts the account preferences screen and implements PreferencesPageView, so the presenter drives
 * every row through calls on this activity. onCreate inflates the binding, sets up the toolbar and
 * asks the presenter to load, and the presenter answers through the view methods below. Each
 * switch listener is attached only after its row receives a value or is shown. Until that happens,
 * clicks on that row do not reach the presenter. Error reports show a dialog and flip the
 * notification switch back, while short messages appear as snackbars on snackbarHost.
 */
package com.evdatec.ui.accountpage.accountpreferences

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import databinding.ActivityAccountPreferencesBinding
import biometric.BiometricAuthenticationFactory
import biometric.DeviceBiometrics
import com.google.android.material.snackbar.Snackbar
import com.evdatec.Indigo
import com.evdatec.R
import com.evdatec.core.extensions.hide
import com.evdatec.core.extensions.show
import com.evdatec.ui.base.BaseActivity

class AccountPreferencesActivity: BaseActivity(), PreferencesPageView {
    /**
     * Callers start the screen with AccountPreferencesActivity.createIntent(context), and the
     * intent it builds carries no extras.
     */
    companion object Launcher {
        private val TAG = AccountPreferencesActivity::class.java.simpleName
        fun createIntent(context: Context): Intent {
            return Intent(context, AccountPreferencesActivity::class.java)
        }
    }

    /**
     * The binding is inflated on first access, which is the setContentView call in onCreate. NONE
     * leaves this lazy unsynchronised.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) { ActivityAccountPreferencesBinding.inflate(layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setupToolbar()
        // The presenter runs each model load in turn, and each result comes back through the view
        // methods below, placing values on the switches and attaching their listeners.
        presenter.onLoad()
    }

    private fun setupToolbar() {
        with(binding.toolbar) {
            setToolbarTitle(getString(R.string.user_profile_preference_button_text))
            setBackButtonVisibility(true)
            // Back goes through the presenter, which calls handleOnBackPressed on this view.
            setOnBackButtonClickListener { presenter.onBackPressed() }
        }
    }

    private fun setNotificationSwitchListener() {
        binding.preferenceNotification.setSwitchListener {
            presenter.onNotificationToggled(it)
        }
    }

    private fun setBiometricSwitchListener() {
        binding.preferenceBiometricAuth.setSwitchListener {
            // The value is the switch state after the click. Turning it on loads the user's email,
            // which leads to biometric registration with that address. Turning it off starts
            // biometric authentication instead.
            if (it)
                presenter.onEmailLoadRequested()
            else
                presenter.onBiometricAuthRequested()
        }
    }

    private fun setHomePageSwitchListener() {
        binding.preferenceMyAccountPassAsHomePage.setSwitchListener {
            presenter.onHomePageToggled(it)
        }
    }

    /**
     * Used both for server-supplied text and, through showTitleRes, for string resources. The OK
     * button only dismisses the dialog.
     */
    override fun showError(errorMessage: String) {
        AlertDialog.Builder(this)
            .setMessage(errorMessage)
            .setPositiveButton(R.string.ok) { dialog, _ ->
                dialog.dismiss()
            }
            .create().show()
    }

    override fun showLoading() {
        binding.progressBar.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        binding.progressBar.visibility = View.GONE
    }

    override fun setAutoRenew(autoRenew: Boolean) {
        binding.preferenceNotification.setSwitch(autoRenew)
        // The listener is attached after the stored value is set, so the initial setSwitch never
        // reaches the presenter.
        setNotificationSwitchListener()
    }

    override fun showTitleRes(res: Int) {
        showError(getString(res))
    }

    override fun showRetry() {
        // Hides the home-page row and its shadow. The presenter calls this when the
        // LAZ_QR_CODE_FLOW feature flag is off.
        binding.preferenceMyAccountPassAsHomePage.hide()
        binding.preferenceMyAccountPassAsHomePageShadow.hide()
    }

    override fun hideSaveButton() {
        // Hides the biometric row and its shadow when the device reports no biometric
        // availability.
        binding.preferenceBiometricAuthShadow.hide()
        binding.preferenceBiometricAuth.hide()
    }

    // Reverts the notification switch to its previous state
    override fun showSaveButton() {
        // Flips whatever the switch currently shows. For example, after a failed toggle from off
        // to on the switch reads on, so this sets it back to off. A second call would flip it
        // again.
        binding.preferenceNotification.setSwitch(!binding.preferenceNotification.isSwitchChecked())
    }

    override fun showSaveSuccess() {
        // Shows the home-page row and its shadow when the LAZ_QR_CODE_FLOW flag is on, and only
        // then attaches its listener.
        binding.preferenceMyAccountPassAsHomePage.show()
        binding.preferenceMyAccountPassAsHomePageShadow.show()
        setHomePageSwitchListener()
    }

    override fun setDarkModeEnabled(enabled: Boolean) {
        // Sets the home-page switch from the onboarding-complete shared preference.
        binding.preferenceMyAccountPassAsHomePage.setSwitch(enabled)
    }

    override fun showMessageRes(res: Int) {
        Snackbar.make(binding.snackbarHost, res, Snackbar.LENGTH_LONG).show()
    }

    override fun setNotifyEnabled(notifyEnabled: Boolean) {
        // Sets the biometric switch, both from the stored status on load and after authentication
        // or registration ends.
        binding.preferenceBiometricAuth.setSwitch(notifyEnabled)
    }

    override fun navigateBack() {
        // Shows the biometric row and its shadow when biometrics are available, then attaches the
        // switch listener.
        binding.preferenceBiometricAuthShadow.show()
        binding.preferenceBiometricAuth.show()
        setBiometricSwitchListener()
    }

    /**
     * Narrows the base presenter so onLoad and the toggle handlers can be called on it.
     */
    override fun getPresenter() = super.getPresenter() as AccountPreferencesPresenter

    override fun initialisePresenter(): AccountPreferencesPresenter {
        // Builds the model from the app service locator, giving DeviceBiometrics this activity and
        // the biometric storage.
        val serviceLocator = Indigo.appServices
        val deviceBiometrics = DeviceBiometrics(this, serviceLocator.biometricStorage())
        val model = AccountPreferencesModelImpl(serviceLocator.accountApi(), serviceLocator.accountManager(), serviceLocator.configManager(),
            deviceBiometrics, serviceLocator.featureFlagController(), serviceLocator.sharedPreferenceProvider())
        return AccountPreferencesPresenterImpl(this, model,
            BiometricAuthenticationFactory.create(
                this
            )
        )
    }

    override fun callSetupPresenter() {
        // Pairs this activity's TAG with the presenter's tag from
        // AccountPreferencesPresenter.getTag.
        setupPresenter(this, TAG, AccountPreferencesPresenter.getTag())
    }

}
