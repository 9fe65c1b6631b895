/*
 * Connects the model and the page view for the preferences screen, and also serves as the
 * PreferencesView the model reports into. User actions arrive from the activity and turn into
 * model calls or biometric requests. The answers come back through the PreferencesView methods,
 * which translate them into page view calls. Loading is shown before a notification update or
 * biometric operation and hidden on each completion callback.
 */
package com.evdatec.ui.accountpage.accountpreferences

import biometric.BiometricAuthentication
import callback.BiometricCallback
import com.evdatec.R

class AccountPreferencesPresenterImpl(
    view: PreferencesPageView,
    model: AccountPreferencesModel,
    private val biometricAuthentication: BiometricAuthentication
) : AccountPreferencesPresenter(view, model), PreferencesView {

    /**
     * The checked cast yields null when the view is not a PreferencesPageView, and every pageView
     * call then does nothing.
     */
    private val pageView: PreferencesPageView?
        get() = view as? PreferencesPageView

    override fun onBiometricAuthRequested() {
        authenticateBiometric()
    }

    override fun setEmailOptIn(optIn: Boolean) {
        pageView?.setAutoRenew(optIn)
    }

    override fun showLanguage(optIn: String) {
        // The string is the user's email from loadEmail, and it starts registration.
        registerBiometricWithEmail(optIn)
    }

    override fun setPushOptIn(optIn: Boolean) {
        // optIn carries the LAZ_QR_CODE_FLOW flag value.
        if (optIn)
            pageView?.showSaveSuccess()
        else
            pageView?.showRetry()
    }

    override fun setSmsOptIn(optIn: Boolean) {
        pageView?.setDarkModeEnabled(optIn)
    }

    override fun showCurrency(errorMessage: String) {
        // Hides loading, shows the server text, then reverts the notification switch.
        pageView?.hideLoading()
        pageView?.showError(errorMessage)
        pageView?.showSaveButton()
    }

    override fun setTrackingEnabled(enabled: Boolean) {
        // enabled is the device's biometric availability.
        if (enabled)
            pageView?.navigateBack()
        else
            pageView?.hideSaveButton()
    }

    override fun showErrorRes(res: Int) {
        pageView?.hideLoading()
        pageView?.showTitleRes(res)
        pageView?.showSaveButton()
    }

    override fun setLocationEnabled(enabled: Boolean) {
        pageView?.setNotifyEnabled(enabled)
    }

    override fun showPreferencesLoaded() {
        pageView?.hideLoading()
    }

    override fun onLoad() {
        // Runs in this order: notification switch and listener, biometric row visibility,
        // biometric switch, home-page switch, then home-page row visibility.
        model.loadNotificationSetting()
        model.loadBiometricAvailability()
        model.loadBiometricStatus()
        model.loadHomePageSetting()
        model.loadLazQrCodeFlow()
    }

    override fun onBackPressed() {
        pageView?.handleOnBackPressed()
    }

    override fun onHomePageToggled(newState: Boolean) {
        model.setHomePagePreference(newState)
    }

    override fun onNotificationToggled(newState: Boolean) {
        // Loading is hidden in updateNotificationState or in an error path.
        pageView?.showLoading()
        model.updateNotification(newState)
    }

    override fun onEmailLoadRequested() {
        model.loadEmail()
    }

    private fun authenticateBiometric() {
        // Success turns the biometric switch on and shows a message. Failure turns it off
        // silently.
        biometricAuthentication.authenticate(object : BiometricCallback {
            override fun onStart() {
                pageView?.showLoading()
            }

            override fun onSuccess() {
                pageView?.hideLoading()
                pageView?.setNotifyEnabled(true)
                pageView?.showMessageRes(R.string.no_biometric_setup_popup_message)
            }

            override fun onFailure() {
                pageView?.hideLoading()
                pageView?.setNotifyEnabled(false)
            }
        })
    }

    private fun registerBiometricWithEmail(email: String) {
        // Success turns the biometric switch on. Failure turns it off and shows the no-biometric
        // text.
        biometricAuthentication.registerWithEmail(email, object : BiometricCallback {
            override fun onStart() {
                pageView?.showLoading()
            }

            override fun onSuccess() {
                pageView?.hideLoading()
                pageView?.setNotifyEnabled(true)
            }

            override fun onFailure() {
                pageView?.hideLoading()
                pageView?.setNotifyEnabled(false)
                pageView?.showMessageRes(R.string.user_profile_no_biometric_text)
            }
        })
    }

}
