package app.storage

import com.evdatec.localstorage.sharedpreference.AppPreferences

/** The app's local storage, on its preferences. */
class LocalStorage(private val appPreferences: AppPreferences)
