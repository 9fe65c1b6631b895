/*
 * Supplies the preferences screen with its stored values and sends notification changes to the
 * server. Each load reads one source (account manager, device biometrics, shared preferences or
 * feature flags) and passes the result at once to the presenter, cast to PreferencesView.
 * updateNotification picks one of two requests. It uses the account service call when the API
 * client has V3 enabled and the API is an AccountService, and a ToggleNotificationRequest
 * otherwise. Both end either in updateNotificationState, which stores the value and hides loading,
 * or in a presenter error call that also reverts the switch.
 */
package com.evdatec.ui.accountpage.accountpreferences

import api.AccountApi
import account.AccountManager
import biometric.DeviceBiometrics
import app.account.service.AccountService
import com.google.gson.JsonObject
import com.evdatec.R
import com.evdatec.data.dto.api.account.request.ToggleNotificationRequest
import com.evdatec.data.dto.api.apierror.ApiException
import com.evdatec.domain.model.featureflag.FeatureFlag
import com.evdatec.localstorage.sharedpreference.AppPreferences
import com.evdatec.manager.ManagerProvider
import com.evdatec.model.mapper.VehicleDataMapper
import network.ApiResultListener
import errors.ApiErrorMapper
import featureflag.FeatureFlagController

/**
 * Every result is delivered to getPresenter() cast to PreferencesView, which
 * AccountPreferencesPresenterImpl implements. configManager supplies the API client for the V3
 * check and the tenant id.
 */
class AccountPreferencesModelImpl(private val accountApi: AccountApi,
                                  private val accountManager: AccountManager,
                                  private val configManager: ManagerProvider,
                                  private val deviceBiometrics: DeviceBiometrics,
                                  private val featureFlagController: FeatureFlagController,
                                  private val sharedPreferenceProvider: AppPreferences) : AccountPreferencesModel() {

    override fun loadNotificationSetting() {
        with (getPresenter() as PreferencesView) {
            setEmailOptIn(accountManager.isNotificationEnabled())
        }
    }

    override fun loadBiometricAvailability() {
        with (getPresenter() as PreferencesView) {
            // True leads to the biometric row being shown with its listener, and false hides it.
            setTrackingEnabled(deviceBiometrics.isBiometricAvailable())
        }
    }

    override fun loadBiometricStatus() {
        with (getPresenter() as PreferencesView) {
            // The status is looked up per user, keyed by the current email read fresh through
            // userEmail.
            setLocationEnabled(deviceBiometrics.isBiometricEnabled(userEmail))
        }
    }

    override fun loadHomePageSetting() {
        with(getPresenter() as PreferencesView) {
            // The home-page toggle is stored as the onboarding-complete preference, read here and
            // written by setHomePagePreference.
            setSmsOptIn(sharedPreferenceProvider.isOnboardingComplete())
        }
    }

    override fun loadEmail() {
        with (getPresenter() as PreferencesView) {
            // The email goes to showLanguage, which starts biometric registration with it.
            showLanguage(accountManager.getUserInfo().email)
        }
    }

    private fun isNotificationAllowed(): Boolean {
        // Decides the request path in updateNotification.
        return configManager.getApiClient().isV3Enabled
    }

    override fun loadLazQrCodeFlow() {
        with (getPresenter() as PreferencesView) {
            // The flag value decides whether the home-page row is shown.
            setPushOptIn(featureFlagController.isEnabled(FeatureFlag.LAZ_QR_CODE_FLOW))
        }
    }

    override fun setHomePagePreference(newValue: Boolean) {
        sharedPreferenceProvider.setOnboardingComplete(newValue)
    }

    override fun updateNotification(newValue: Boolean) {
        // Both conditions are needed. If V3 is on but accountApi is not an AccountService, the
        // toggle request is used.
        if (isNotificationAllowed() && accountApi is AccountService) {
          (accountApi as AccountService).updateNotificationsSetting(
                  accountManager.getUserInfo().idV3, accountManager.getUserInfo().firstName, accountManager.getUserInfo().lastName,
                  accountManager.getUserInfo().email, VehicleDataMapper.mapVehicleListToVehicles(accountManager.getVehicles().toTypedArray()),
                  newValue, configManager.getApiClient().getTenantId(), object : ApiResultListener {
              override fun onSuccess(response: JsonObject) {
                  // The stored value changes only on success, so any failure leaves accountManager
                  // as it was.
                  updateNotificationState(newValue)
              }

              override fun onFailure() {
                  (getPresenter() as PreferencesView).showErrorRes(R.string.user_profile_server_error)
              }

              override fun onError(exception: ApiException) {
                  val errorResponse = exception.error
                  // Server-supplied displayError text is shown as is. A missing error or
                  // displayError falls back to onFailure's generic server error.
                  val displayError = errorResponse?.displayError
                  if (displayError != null) {
                      (getPresenter() as PreferencesView).showCurrency(displayError)
                  } else {
                      onFailure()
                  }
              }

              // Network errors get the no-internet message, and like every error path this reverts
              // the switch through the presenter.
              override fun onNetworkError() {
                  (getPresenter() as PreferencesView).showErrorRes(R.string.user_profile_no_internet)
              }
          })
            }
        else {
            // This request carries only the user id and the new value.
            val request = ToggleNotificationRequest(accountManager.getUserId(), newValue)
            accountApi.toggleNotification(request, object : ApiResultListener {
                override fun onSuccess(response: JsonObject) {
                    // The reply reports acceptance as a boolean under "d". False is treated as a
                    // failure, so {"d": false} shows the server error and flips the switch back.
                    val status = response.get("d").asBoolean
                    if (status) {
                        updateNotificationState(newValue)
                    } else {
                        (getPresenter() as PreferencesView).showErrorRes(R.string.user_profile_server_error)
                    }
                }

                override fun onFailure() {
                    (getPresenter() as PreferencesView).showErrorRes(R.string.user_profile_server_error)
                }

                override fun onError(exception: ApiException) {
                    // A non-blank mapped message is shown. A blank or whitespace-only one falls
                    // back to the server error resource.
                    val errorMessage = ApiErrorMapper.getErrorMessage(exception)
                    if (errorMessage.isBlank()) {
                        (getPresenter() as PreferencesView).showErrorRes(R.string.user_profile_server_error)
                    } else {
                        (getPresenter() as PreferencesView).showCurrency(errorMessage)
                    }

                }

                // A network error shows the no-internet message.
                override fun onNetworkError() {
                    (getPresenter() as PreferencesView).showErrorRes(R.string.user_profile_no_internet)

                }

            })
        }
    }
    /**
     * Storing the value lets the next loadNotificationSetting read it. showPreferencesLoaded only
     * hides the loading indicator.
     */
    private fun updateNotificationState(newValue: Boolean) {
        accountManager.setNotificationEnabled(newValue)
        (getPresenter() as PreferencesView).showPreferencesLoaded()
    }

    /**
     * Read from accountManager on every access, with no caching.
     */
    val userEmail: String
        get() = accountManager.getUserInfo().email

}
