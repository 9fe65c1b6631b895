/*
 * Model whose getActivationCode returns the email from the account manager's current session user
 * info.
 */
package com.evdatec.ui.signup.activation

import account.AccountManager

class ActivationModelImpl(
    private val accountManager: AccountManager
) : ActivationPresenter() {
    override fun getActivationCode(): String {
        return accountManager.getSession().userInfo.email
    }
}
