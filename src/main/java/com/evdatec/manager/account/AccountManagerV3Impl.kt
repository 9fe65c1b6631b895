package com.evdatec.manager.account

import account.AccountManager
import com.evdatec.Indigo
import com.evdatec.domain.model.account.AccountModel
import com.evdatec.domain.model.account.UserInfo
import com.evdatec.localstorage.sharedpreference.AppPreferences
import com.evdatec.localstorage.sharedpreference.SharedPreferenceStorage

/**
 * The account as the app keeps it: in memory while the app runs, and in its preferences.
 */
class AccountManagerV3Impl(private val preferences: AppPreferences) : AccountManager {

    private var account: AccountModel? = null
    private var authenticated = false
    private var sessionActive = false

    override fun getToken(): String? = preferences.deviceToken

    override fun getUserInfo(): UserInfo = getAccount().userInfo

    override fun getIsoLangCode(): String = preferences.language

    override fun getLanguage(): String = preferences.language

    override fun setAuthenticated(authenticated: Boolean) {
        this.authenticated = authenticated
    }

    override fun isLoggedIn(): Boolean = preferences.deviceToken != null

    override fun setSessionActive(active: Boolean) {
        sessionActive = active
    }

    override fun getAccount(): AccountModel = account ?: preferences.account ?: AccountModel()

    override fun setAccount(account: AccountModel?) {
        this.account = account
    }

    override fun getAccountId(): String = getAccount().idV3

    override fun storeAccount(account: AccountModel, preferences: AppPreferences) {
        this.account = account
        preferences.saveAccount(account)
    }

    fun updatePromotions(promotions: List<*>, preferences: AppPreferences) {
        storeAccount(getAccount().copy(promotions = promotions.toList()), preferences)
    }

    fun setOnboardingComplete(complete: Boolean) {
        preferences.isOnboardingComplete = complete
    }

    companion object {
        @JvmStatic
        val instance: AccountManagerV3Impl by lazy { AccountManagerV3Impl(SharedPreferenceStorage(Indigo.getInstance())) }
    }
}
