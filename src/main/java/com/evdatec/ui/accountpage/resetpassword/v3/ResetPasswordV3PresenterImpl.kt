/*
 * Presenter for the web-based reset screen. On each onResume it builds the forgot-credentials URL
 * from the account language and hands it to the view. A back click closes the screen through
 * showCodeSent.
 */
package com.evdatec.ui.accountpage.resetpassword.v3

import account.AccountManager
import com.evdatec.manager.ManagerProvider

class ResetPasswordV3PresenterImpl(
    view: ResetPasswordV3View,
    model: ResetPasswordV3Presenter,
    private val accountManager: AccountManager,
    private val configManager: ManagerProvider
) : ResetPasswordV3Presenter2(view, model) {

    companion object {
        private val TAG = ResetPasswordV3PresenterImpl::class.java.simpleName
        fun getTag(): String {
            return TAG
        }
    }

    override fun onBackClicked() {
        (view as ResetPasswordV3View?)?.showCodeSent()
    }

    override fun onResume() {
        super.onResume()
        loadPageUrl()
    }

    private fun loadPageUrl() {
        // The URL depends on the account language.
        val pageUrl = configManager.apiClient.getForgotCredentialsUrl(accountManager.language)
        (view as ResetPasswordV3View?)?.showResetLink(pageUrl!!)
    }
}
