/*
 * Drives the account page. It registers with the model when created, fills the page from API
 * client config and login state when attached, and turns clicks into view actions. Most click
 * handlers return early while model.isLoading() is true, so no new action starts during sign-out.
 * Sign-out disables the button and calls model.logOut(). The model then answers through
 * showEmptyState, showInfoMessage or showErrorResId, and each of these sets the button's final
 * state.
 */
package com.evdatec.ui.accountpage

import com.evdatec.R
import com.evdatec.designsystem.view.button.ButtonState
import com.evdatec.manager.ManagerProvider
import featureflag.FeatureFlagController

internal class AccountPresenter(
    private val view: AccountPageView,
    private val model: AccountModelBase,
    private val appConfigManager: ManagerProvider,
    private val featureFlagController: FeatureFlagController
) : AccountPageMessageView, AccountPresenterActions {

    /**
     * Runs at construction, before any handler below can reach the model.
     */
    init {
        model.setPresenter(this)
    }

    private fun setupProfile() {
        view.hideProfileSection()
        updateLoginButton()
    }

    private fun updateNotifications() {
        view.setNotificationsEnabled(appConfigManager.apiClient.isNotificationsEnabled)
    }

    /**
     * A marketing title resource id of -1 disables the marketing entry. Any other id enables it,
     * and onMarketingClicked shows that same id.
     */
    private fun updateMarketing() {
        view.setMarketingEnabled(appConfigManager.apiClient.getMarketingTitleResId() != -1)
    }

    private fun hasCreditCards() = appConfigManager.apiClient.isCreditCardsEnabled()

    private fun creditCardsEnabled() = hasCreditCards()

    /**
     * A non-empty string goes to view.showUserName. An empty one shows the connection error
     * instead.
     */
    private fun showUrlOrError(url: String) {
        if (url.isNotEmpty()) {
            view.showUserName(url)
        } else {
            view.showErrorMessage(R.string.an_error_happened_while_trying_to_connect_with_pindigo)
        }
    }

    /**
     * When credit cards are enabled, that section is shown. When they are off, the preferences
     * section is hidden.
     */
    private fun updateCreditCardsSection() {
        if (creditCardsEnabled()) {
            view.showCreditCardsSection()
        } else {
            view.hidePreferencesSection()
        }
    }

    /**
     * Does nothing when logged out. When logged in, each element is shown only if its own model
     * check passes, and nothing is hidden here.
     */
    private fun updateLoginAndQrButtons() {
        if (model.isLoggedIn()) {
            if(model.shouldShowLoginButton()){
                view.showLoginButton()
            }
            if (model.isQrCodeEnabled()) {
                view.showQrCodeSection()
            }
        }
    }

    private fun updateVehiclesSection() {
        if (!appConfigManager.apiClient.isVehiclesEnabled()) {
            view.hideVehiclesSection()
        }
    }

    private fun setSignOutButtonState(enabled: Boolean) {
        view.setSignOutButtonState(
            ButtonState.ButtonStateBuilder()
                .enabled(enabled)
                .build()
        )
    }

    /**
     * Biometrics are offered only while logged out. showEmptyState calls this again so the setting
     * follows the model after sign-out.
     */
    private fun updateLoginButton() {
        if (model.isLoggedIn()) {
            view.setBiometricEnabled(false)
        } else {
            view.setBiometricEnabled(true)
        }
    }

    override fun onTermsClicked() {
        view.showTitleRes(model.getTitleResId())
    }

    /**
     * Reads config and login state on every attach, so a reattach shows current values. The
     * version text is a fixed literal.
     */
    override fun onAttachedToWindow() {
        setupProfile()
        updateNotifications()
        updateMarketing()
        updateCreditCardsSection()
        updateVehiclesSection()
        updateLoginAndQrButtons()
        view.setAppVersionText("4.8.2611")
    }

    override fun onActivitiesClicked() {
        // Logged-in users get the profile section and others go to login. The handlers below
        // repeat this guard and this login fallback.
        if (model.isLoading()) { return }
        if (model.isLoggedIn()) {
            view.showProfileSection()
        } else {
            view.openLoginPage()
        }
    }

    override fun onVehiclesClicked() {
        if (model.isLoading()) { return }
        if (model.isLoggedIn()) {
            view.showCreditCardsSection()
        } else {
            view.openLoginPage()
        }
    }

    override fun onCreditCardsClicked() {
        if (model.isLoading()) { return }
        if (model.isLoggedIn()) {
            view.openCreditCardsPage()
        } else {
            view.openLoginPage()
        }
    }

    override fun onProfileClicked() {
        if (model.isLoading()) { return }
        if (model.isLoggedIn()) {
            view.showVehiclesSection()
        } else {
            view.openLoginPage()
        }
    }

    override fun onFaqClicked() {
        if (model.isLoading()) { return }
        showUrlOrError(model.getFaqUrl())
    }

    override fun onContactUsClicked() {
        if (model.isLoading()) { return }
        showUrlOrError(model.getContactUsUrl())
    }

    override fun onNotificationClick() {
        if (model.isLoading()) { return }
        showUrlOrError(model.getPayAFineUrl())
    }

    override fun onQrCodeClicked() {
        if (model.isLoading()) { return }
        if (model.isLoggedIn()) {
            view.hideLoginButton()
        } else {
            view.openLoginPage()
        }
    }

    override fun onPreferencesClicked() {
        if (model.isLoading()) { return }
        if (model.isLoggedIn()) {
            view.hideSignOutButton()
        } else {
            view.openLoginPage()
        }
    }

    /**
     * This handler has no isLoading guard. The same holds for the promotions, sign-in, terms,
     * marketing and privacy handlers, so they also run during sign-out.
     */
    override fun onActivityNotFound() {
        view.showErrorMessage(R.string.an_error_happened_while_trying_to_connect_with_pindigo)
    }

    override fun onPromotionsClicked() {
        view.navigateToHome()
    }

    override fun onNotificationSettingsClicked() {
        if (model.isLoading()) { return }
        showUrlOrError(model.getBaseUrl())
    }

    override fun onSignInClicked() {
        view.openLoginPage()
    }

    /**
     * The button is disabled here. The error callbacks from the model (info message, error) enable
     * it again; the empty state keeps it disabled.
     */
    override fun onSignOutConfirmed() {
        setSignOutButtonState(false)
        model.logOut()
    }

    /**
     * Called after local data is cleared. The sign-out button stays disabled, biometric state is
     * recomputed, and the promotions and QR sections are hidden.
     */
    override fun showEmptyState() {
        setSignOutButtonState(false)
        updateLoginButton()
        view.hidePromotionsSection()
        view.hideQrCodeSection()
    }

    override fun onMarketingClicked() {
        view.showTitleRes(appConfigManager.apiClient.getMarketingTitleResId())
    }

    override fun onPrivacyPolicyClicked() {
        view.showTitleRes(appConfigManager.apiClient.getDefaultTitleResId())
    }

    /**
     * Error paths enable the sign-out button again so that sign-out can be retried.
     */
    override fun showInfoMessage(errorMessage: String) {
        view.showErrorMessage(errorMessage)
        setSignOutButtonState(true)
    }

    /**
     * Same as showInfoMessage, but takes a string resource id.
     */
    override fun showErrorResId(resId: Int) {
        view.showErrorMessage(resId)
        setSignOutButtonState(true)
    }
}
