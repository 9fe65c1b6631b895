package com.evdatec.ui.onboarding

import account.AccountManager
import analytics.Analytics
import com.evdatec.localstorage.sharedpreference.AppPreferences
import com.evdatec.manager.ManagerProvider

/**
 * Reads the region's onboarding pages and records in the preferences that onboarding is done, so
 * the splash goes on to the main page from now on.
 */
class OnboardingModelImpl(
    private val notificationSettingsRepository: AppPreferences,
    private val facilitiesRepository: ManagerProvider,
    private val createProfilePreferences: AccountManager,
    private val transparentButtonPreferences: Analytics,
) : OnboardingModel() {

    override fun loadPages(onboardingType: String?) {
        val config = facilitiesRepository.getApiClient()
        val pages = if (onboardingType == PROMO) config.updatePages else config.onboardingPages
        presenter.showPages(pages, 0)
    }

    override fun completeOnboarding() {
        notificationSettingsRepository.setOnboardingComplete(true)
        transparentButtonPreferences.logEvent("onboarding_complete", createProfilePreferences.isLoggedIn)
    }

    private companion object {
        const val PROMO = "ONBOARDING_PROMO"
    }
}
