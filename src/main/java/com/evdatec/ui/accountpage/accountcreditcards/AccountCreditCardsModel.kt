/*
 * Model behind the credit-card screen: it reads cards from the account manager and sends delete
 * and set-default requests. On a successful call, if the API client has email verification on, it
 * fetches the account again by email and maps the V3 response. Otherwise it maps the call's own
 * response. Both paths save the account, then tell the presenter, which redraws the list from
 * getCreditCards. An ApiException becomes a mapped message, and when that message is blank the
 * listener's onFailure gives a fixed error resource instead.
 */
package com.evdatec.ui.accountpage.accountcreditcards

import account.AccountManager
import api.AccountApi
import network.ApiResultListener
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.evdatec.R
import com.evdatec.data.dto.api.account.request.LazAccountCardRequest
import com.evdatec.data.dto.api.account.request.SaveCCRequest
import com.evdatec.data.dto.api.account.request.SaveDefaultCardRequest
import com.evdatec.data.dto.api.account.response.AccountApiCallResponse
import com.evdatec.data.dto.api.account.v3.response.AccountDataV3Response
import com.evdatec.data.dto.api.apierror.ApiException
import com.evdatec.domain.model.account.AccountModel
import com.evdatec.domain.model.account.CreditCard
import com.evdatec.localstorage.sharedpreference.AppPreferences
import com.evdatec.manager.ManagerProvider
import com.evdatec.manager.ReservationDialog
import com.evdatec.model.mapper.ResponseJsonMapper
import errors.ApiErrorMapper
import app.parking.mapper.AccountMapperProvider

class AccountCreditCardsModel(
    private val accountApi: AccountApi,
    private val accountManager: AccountManager,
    private val reservationManager: ReservationDialog,
    private val configManager: ManagerProvider,
    private val preferenceStorage: AppPreferences,
) : CreditCardsPresenter() {

    override fun getCreditCards(): List<CreditCard> = accountManager.getCreditCards()

    override fun deleteCreditCard(creditCard: CreditCard) {
        val request = LazAccountCardRequest().apply {
            id = creditCard.cardId
            idV3 = creditCard.cardIdV3
            // A card is deleted by saving it again with active set to false.
            active = false
            ISOLangCode = accountManager.getLanguage()
        }

        val saveRequest = SaveCCRequest(request)
        val callback = object : ApiResultListener {
            override fun onSuccess(response: JsonObject) {
                // The flag is read when the success arrives, not when the request is sent.
                if (isEmailVerificationRequired) {
                    val fetchAccountCallback = object : ApiResultListener {
                        override fun onSuccess(response: JsonObject) {
                            val accountDataV3Response = Gson().fromJson(response, AccountDataV3Response::class.java)
                            // The double-bang throws if Gson produces null for the response.
                            val responseMapped = AccountApiCallResponse(accountDataV3Response!!)
                            val model = AccountMapperProvider.instance().map(responseMapped) as AccountModel
                            accountManager.saveAccount(model, preferenceStorage)
                            // Only the delete path passes the updated card list to
                            // reservationManager.
                            reservationManager.showParkingLocations(accountManager.getCreditCards())
                            creditCardsPresenter.onCardSaved()
                        }

                        // If the follow-up account fetch fails, the same save-card error is
                        // reported.
                        override fun onFailure() = showSaveCardError()

                        override fun onNetworkError() = showSaveCardError()

                        override fun onError(apiException: ApiException) {
                            // this is the inner fetch listener, so a blank message falls back to
                            // its onFailure and the save-card error.
                            notifyError(this, apiException)
                        }
                    }

                    accountApi.fetchAccountV3(accountManager.getAccount().email, fetchAccountCallback)
                } else {
                    val responseMapped = ResponseJsonMapper.responseToObject(response, AccountApiCallResponse::class.java)
                    val model = AccountMapperProvider.instance().map(responseMapped) as AccountModel
                    accountManager.saveAccount(model, preferenceStorage)
                    reservationManager.showParkingLocations(accountManager.getCreditCards())
                    creditCardsPresenter.onCardSaved()
                }
            }

            override fun onFailure() = showSaveCardError()

            override fun onNetworkError() = showSaveCardError()

            override fun onError(apiException: ApiException) {
                notifyError(this, apiException)
            }
        }

        // The request is addressed by the account's idV3.
        accountApi.saveCreditCard(saveRequest, accountManager.getAccount().idV3, callback)
    }

    override fun selectCreditCard(creditCard: CreditCard) {
        val request = SaveDefaultCardRequest(
            accountManager.getAccessToken(),
            creditCard.cardId,
            creditCard.cardIdV3,
            creditCard.isActive,
            accountManager.getLanguage(),
        )

        val callback = object : ApiResultListener {
            override fun onSuccess(response: JsonObject) {
                if (isEmailVerificationRequired) {
                    val fetchAccountCallback = object : ApiResultListener {
                        override fun onSuccess(response: JsonObject) {
                            val accountDataV3Response = Gson().fromJson(response, AccountDataV3Response::class.java)
                            val responseMapped = AccountApiCallResponse(accountDataV3Response!!)
                            val model = AccountMapperProvider.instance().map(responseMapped) as AccountModel
                            accountManager.saveAccount(model, preferenceStorage)
                            creditCardsPresenter.onDefaultCardSaved()
                        }

                        // In the set-default flow, onFailure shows the save-card message while
                        // onNetworkError shows the set-default message.
                        override fun onFailure() = showSaveCardError()

                        override fun onNetworkError() = showSetDefaultError()

                        override fun onError(apiException: ApiException) {
                            notifyError(this, apiException)
                        }
                    }

                    accountApi.fetchAccountV3(accountManager.getAccount().email, fetchAccountCallback)
                } else {
                    val responseMapped = ResponseJsonMapper.responseToObject(response, AccountApiCallResponse::class.java)
                    val model = AccountMapperProvider.instance().map(responseMapped) as AccountModel
                    accountManager.saveAccount(model, preferenceStorage)
                    creditCardsPresenter.onDefaultCardSaved()
                }
            }

            override fun onFailure() = showSaveCardError()

            override fun onNetworkError() = showSetDefaultError()

            override fun onError(apiException: ApiException) {
                notifyError(this, apiException)
            }
        }

        accountApi.setDefaultCard(request, accountManager.getAccount().idV3, callback)
    }

    /**
     * Re-read from the API client config on each access.
     */
    private val isEmailVerificationRequired: Boolean
        get() = configManager.getApiClient().isEmailVerificationEnabled

    /**
     * For example, mapError giving "Card expired" shows that text; a blank or empty result calls
     * listener.onFailure, which shows a resource message.
     */
    private fun notifyError(listener: ApiResultListener, e: ApiException) {
        ApiErrorMapper.mapError(e).let {
            if (it.isNotBlank()) {
                creditCardsPresenter.onErrorMessage(it)
            } else {
                listener.onFailure()
            }
        }
    }

    private fun showSetDefaultError() = creditCardsPresenter.onErrorMessageRes(R.string.account_save_default_card_error)

    private fun showSaveCardError() = creditCardsPresenter.onErrorMessageRes(R.string.account_save_card_error)

    /**
     * Looked up and cast on every use, so it reflects whatever presenter the base currently holds.
     */
    private val creditCardsPresenter: AccountCreditCardsPresenter
        get() = getPresenter() as AccountCreditCardsPresenter
}
