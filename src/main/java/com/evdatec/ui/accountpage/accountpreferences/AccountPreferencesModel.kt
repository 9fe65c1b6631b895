package com.evdatec.ui.accountpage.accountpreferences

import com.elvibex.simplemvp.MapCameraCallback

/**
 * The preferences screen's data: each load reports its value to the presenter.
 */
abstract class AccountPreferencesModel : MapCameraCallback() {
    abstract fun loadNotificationSetting()
    abstract fun loadBiometricAvailability()
    abstract fun loadBiometricStatus()
    abstract fun loadHomePageSetting()
    abstract fun loadEmail()
    abstract fun loadLazQrCodeFlow()
    abstract fun setHomePagePreference(newValue: Boolean)
    abstract fun updateNotification(newValue: Boolean)
}
