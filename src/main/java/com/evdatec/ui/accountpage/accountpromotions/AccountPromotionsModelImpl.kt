/*
 * Loads the account from one of two backends, chosen by the configuration's V3 flag, and stores
 * the returned promotions in the account manager. Each callback outcome, success or not, ends in
 * the presenter's navigateToOffers, which reads promotions back from the account manager. On a
 * failed fetch the screen therefore shows whatever was saved earlier. The presenter field comes
 * from the base class and must implement PromotionsNavigator.
 */
package com.evdatec.ui.accountpage.accountpromotions

import account.AccountManager
import com.evdatec.manager.account.AccountManagerV3Impl
import api.AccountApi
import com.google.gson.JsonObject
import com.evdatec.data.dto.api.account.response.AccountApiCallResponse
import com.evdatec.data.dto.api.apierror.ApiException
import com.evdatec.domain.model.account.AccountModel
import com.evdatec.domain.model.account.Promotion
import com.evdatec.localstorage.sharedpreference.AppPreferences
import com.evdatec.manager.ManagerProvider
import com.evdatec.model.mapper.ResponseJsonMapper
import network.ApiResultListener
import app.parking.mapper.AccountMapperProvider
import network.AccountServiceProxy

class AccountPromotionsModelImpl(
    private val accountManager: AccountManager,
    private val configManager: ManagerProvider,
    private val accountApi: AccountApi,
    private val prefsManager: AppPreferences,
    private val accountServiceProxy: AccountServiceProxy
) : PromotionsPresenter() {

    override fun loadPromotions() {
        // V3 uses the proxy's own account fetch; otherwise the API call is keyed by the stored
        // account's email.
        if (isAccountV3Enabled())
            accountServiceProxy.fetchAccount(callback)
        else
            accountApi.fetchAccount(accountManager.getAccount().email, callback)
    }

    override fun getPromotions(): List<Promotion>? {
        return accountManager.getPromotions()
    }

    private val callback = object : ApiResultListener {

        override fun onSuccess(response: JsonObject) {

            // Storing first matters, because navigateToOffers reads the promotions back from the
            // account manager.
            handleResponse(response)
            (presenter as PromotionsNavigator).navigateToOffers()
        }

        override fun onFailure() {
            (presenter as PromotionsNavigator).navigateToOffers()
        }

        override fun onError(apiException: ApiException) {
            (presenter as PromotionsNavigator).navigateToOffers()
        }

        override fun onNetworkError() {
            (presenter as PromotionsNavigator).navigateToOffers()
        }
    }

    private fun handleResponse(response: JsonObject) {
        val mobileResponse = ResponseJsonMapper.responseToObject(response, AccountApiCallResponse::class.java)
        val accountModel: AccountModel = AccountMapperProvider.instance().map(mobileResponse)

        // V3 accounts only refresh the stored promotions
        if (isAccountV3Enabled()) {
            // A null promotions list is stored as empty, replacing old entries; this branch
            // requires accountManager to be an AccountManagerV3Impl.
            val promotions = accountModel.promotions
            (accountManager as AccountManagerV3Impl).updatePromotions(promotions.orEmpty().toMutableList(), prefsManager)
        }
        else {
            // The whole account is saved, but only when shouldUpdateAccount accepts the fetched
            // model.
            if (accountManager.shouldUpdateAccount(accountModel)) {
                accountManager.saveAccount(accountModel, prefsManager)
            }
        }
    }

    private fun isAccountV3Enabled(): Boolean {
        return configManager.getConfiguration().isAccountV3Enabled()
    }
}
