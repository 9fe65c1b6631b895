/*
 * Reacts to tab taps, lifecycle events and deep links by telling MainPageView what to show. Most
 * branches depend on accountManager.isLoggedIn. onNotificationOpened and onShowMyActivity both go
 * through onTabsReset with showMyActivity set to true.
 */
package com.evdatec.ui.mainpage

import account.AccountManager
import analytics.Analytics
import biometric.BiometricAuthStorage
import biometric.BiometricAuthentication
import com.evdatec.localstorage.sharedpreference.AppPreferences
import com.evdatec.manager.DeviceLocationTracker
import com.evdatec.manager.ManagerProvider
import com.evdatec.manager.ReservationDialog
import featureflag.FeatureFlagController

/**
 * Decides what each tab of the main page opens. The tabs that show the user's own data (My
 * activity and My QR) open the sign-in screen while nobody is signed in.
 */
class MainPresenterImpl(
    view: MainPageView,
    model: MainPagePresenter,
    private val accountManager: AccountManager,
    managerProvider: ManagerProvider,
    reservationScreen: ReservationDialog,
    appPreferences: AppPreferences,
    private val gpsLocationManager: DeviceLocationTracker,
    biometricAuthStorage: BiometricAuthStorage,
    biometricAuthentication: BiometricAuthentication,
    analytics: Analytics,
    featureFlagController: FeatureFlagController,
) : MainPresenter(view, model) {

    /**
     * When location permission is granted, nothing is shown.
     */
    override fun onViewCreated() {
        if (!gpsLocationManager.hasLocationPermission()) {
            view?.showRateUs()
        }
    }

    override fun onResume() {
        super.onResume()
        // This is read on every resume, so signing in or out on another screen updates the bottom
        // bar when the user returns.
        view?.setBottomBarVisible(accountManager.isLoggedIn)
    }

    override fun onNavItemHomeClicked() {
        view?.showPermissionRationale()
    }

    /**
     * When signed in, the first setTabsEnabled argument is the inverse of showMyActivity, so true
     * passes false. When signed out, both flags are ignored and the home tab is shown.
     */
    override fun onTabsReset(isSubscriptionFlow: Boolean, showMyActivity: Boolean) {
        if (accountManager.isLoggedIn) {
            view?.setTabsEnabled(!showMyActivity, isSubscriptionFlow)
        } else {
            view?.showHomeTab()
        }
    }

    override fun onNavItemAccountClicked() {
        view?.showLogoutDialog()
    }

    /**
     * This equals onTabsReset(false, true), which gives setTabsEnabled(false, false) when signed
     * in.
     */
    override fun onNotificationOpened() {
        onTabsReset(isSubscriptionFlow = false, showMyActivity = true)
    }

    override fun onRequestCameraPermission() {
        view?.checkCameraPermission()
    }

    override fun onRequestCameraPermissionForced() {
        view?.hideTabBar()
    }

    override fun onNavItemScanTicketClicked() {
        view?.hideNavigationBar()
    }

    override fun onNavItemMyQrClicked() {
        if (accountManager.isLoggedIn) view?.openMapTab() else view?.showHomeTab()
    }

    /**
     * A false showMyActivity does nothing. For example, (true, true) while signed in leads to
     * setTabsEnabled(false, true).
     */
    override fun onShowMyActivity(showMyActivity: Boolean, isSubscriptionFlow: Boolean) {
        if (showMyActivity) onTabsReset(isSubscriptionFlow, showMyActivity = true)
    }

    override fun onDeepLinkReceived(deepLink: String) {
        view?.showTabTitle(deepLink)
    }
}
