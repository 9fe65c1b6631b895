/*
 * Holds at most one card handed over by the presenter. saveCard sends it to the account API under
 * the current account's idV3. On success the response is mapped to an account, stored through the
 * account manager, and the presenter gets onCardSaved. On any error the presenter gets
 * showExpiryError with a generic or network message. setCard must run before saveCard.
 */
package com.evdatec.ui.signup.creditcard

import account.AccountManager
import api.AccountApi
import app.parking.mapper.AccountMapperProvider
import com.evdatec.R
import com.evdatec.data.dto.api.account.request.SaveCCRequest
import com.evdatec.data.dto.api.account.response.AccountApiCallResponse
import com.evdatec.data.dto.api.apierror.ApiException
import com.evdatec.domain.model.payment.LazAccountCardModel
import com.evdatec.localstorage.sharedpreference.AppPreferences
import com.evdatec.model.mapper.ResponseJsonMapper
import com.google.gson.JsonObject
import mapper.CardRequestMapperProvider
import network.ApiResultListener

/**
 * The sign-up's card step: keeps the card that the card form handed over and saves it on the new
 * account, which is then stored with the card.
 */
class SignUpCreditCardModel(
    private val accountManager: AccountManager,
    private val accountApi: AccountApi,
    private val preferences: AppPreferences,
) : CreditCardPresenter() {
    /**
     * Cast on each access, so the attached presenter must implement CreditCardView.
     */
    private val presenter: CreditCardView
        @JvmName("creditCardView") get() = getPresenter() as CreditCardView
    private var card: LazAccountCardModel? = null
    private var expiryMonth = 0

    override fun setCard(data: LazAccountCardModel) {
        card = data
    }

    /**
     * Clears whatever card is held, whichever card is passed in.
     */
    override fun deleteCard(data: LazAccountCardModel) {
        card = null
        presenter.onCardDeleted()
    }

    override fun selectExpiryMonth(pos: Int) {
        expiryMonth = pos
    }

    override fun saveCard() {
        // With no card held, no request is sent and the presenter is told to show the form again.
        val card = card ?: return presenter.showCardForm()
        accountApi.addCreditCard(
            SaveCCRequest(CardRequestMapperProvider.cardRequestMapper().map(card)),
            accountManager.getAccount().idV3,
            object : ApiResultListener {
                override fun onSuccess(response: JsonObject) {
                    // The raw response is parsed into AccountApiCallResponse and then mapped. The
                    // stored account is replaced before the presenter moves on.
                    val account = AccountMapperProvider.instance()
                        .map(ResponseJsonMapper.responseToObject(response, AccountApiCallResponse::class.java))
                    accountManager.updateAccount(account, preferences)
                    presenter.onCardSaved()
                }

                // Errors and failures both show the generic message; only network errors show a
                // different one.
                override fun onError(apiException: ApiException) = presenter.showExpiryError(R.string.unknownErrorTitle)

                override fun onFailure() = presenter.showExpiryError(R.string.unknownErrorTitle)

                override fun onNetworkError() = presenter.showExpiryError(R.string.error_network)
            },
        )
    }
}
