package com.evdatec.manager.account

import account.AccountManager
import com.evdatec.Indigo
import com.evdatec.domain.model.account.AccountModel
import com.evdatec.domain.model.account.UserInfo
import com.evdatec.localstorage.sharedpreference.AppPreferences
import com.evdatec.localstorage.sharedpreference.SharedPreferenceStorage

/**
 * The account as the app stores it in its preferences.
 */
class AccountManagerV3Impl(private val preferences: AppPreferences) : AccountManager {

    private var authenticated = false

    override val token: String?
        get() = preferences.deviceToken

    override val userInfo: UserInfo
        get() = preferences.account?.userInfo ?: UserInfo()

    override val isoLangCode: String
        get() = preferences.language

    override fun setAuthenticated(authenticated: Boolean) {
        this.authenticated = authenticated
    }

    override fun getAccount(): AccountModel = preferences.account ?: AccountModel()

    companion object {
        @JvmStatic
        val instance: AccountManagerV3Impl by lazy { AccountManagerV3Impl(SharedPreferenceStorage(Indigo.getInstance())) }
    }
}
