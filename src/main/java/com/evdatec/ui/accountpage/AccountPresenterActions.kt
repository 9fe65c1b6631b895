/*
 * Declares one callback for each row, button or event of the Account tab. The tab's presenter
 * implements them, and none of them returns a value.
 */
package com.evdatec.ui.accountpage

/**
 * What the Account tab's rows and buttons ask of its presenter.
 */
internal interface AccountPresenterActions {
    fun onAttachedToWindow()
    fun onProfileClicked()
    fun onActivitiesClicked()
    fun onVehiclesClicked()
    fun onQrCodeClicked()
    fun onCreditCardsClicked()
    fun onPromotionsClicked()
    fun onPreferencesClicked()
    fun onFaqClicked()
    fun onContactUsClicked()
    fun onTermsClicked()
    fun onPrivacyPolicyClicked()
    fun onNotificationSettingsClicked()
    fun onMarketingClicked()
    fun onNotificationClick()
    fun onSignInClicked()
    fun onSignOutConfirmed()
    fun onActivityNotFound()
}
