package com.evdatec.ui.splash

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.account.session.AccountSessionManager
import com.evdatec.data.dto.api.apierror.ApiException
import com.evdatec.localstorage.sharedpreference.AppPreferences
import com.google.gson.JsonObject
import network.ApiResultListener

/**
 * Decides where the app starts: the onboarding on first use, the "what's new" pages after an
 * update, the missing account information when the profile is incomplete, else the main page.
 */
class SplashViewModel(
    private val sessionManager: AccountSessionManager,
    private val preferences: AppPreferences,
) : ViewModel() {

    private val screenState = MutableLiveData<SplashScreenState>(SplashScreenState.Idle)
    private val navigationEvent = MutableLiveData<SplashRoutableScreen>()

    fun getScreenState(): LiveData<SplashScreenState> = screenState

    fun getNavigationEvent(): LiveData<SplashRoutableScreen> = navigationEvent

    fun onResume() {
        screenState.value = SplashScreenState.Loading
    }

    fun onPause() {
        screenState.value = SplashScreenState.Idle
    }

    fun navigateNext(context: Context) {
        sessionManager.restoreAccount()
        // The help and legal pages' links come with the app's configuration; without it the
        // links stored before stay.
        sessionManager.fetchAppConfig(object : ApiResultListener {
            override fun onSuccess(response: JsonObject) = sessionManager.saveWordPressContent(response)
            override fun onFailure() = Unit
            override fun onError(apiException: ApiException) = Unit
            override fun onNetworkError() = Unit
        })
        navigationEvent.value = when {
            !preferences.isOnboardingComplete -> {
                sessionManager.saveCurrentVersion()
                SplashRoutableScreen.OnboardingScreen
            }
            sessionManager.shouldShowOnboardingUpdate() -> {
                sessionManager.saveCurrentVersion()
                SplashRoutableScreen.PromoScreen
            }
            sessionManager.needsProfileCompletion() -> SplashRoutableScreen.MissingAccountInformationScreen
            else -> SplashRoutableScreen.MainScreen
        }
    }
}
