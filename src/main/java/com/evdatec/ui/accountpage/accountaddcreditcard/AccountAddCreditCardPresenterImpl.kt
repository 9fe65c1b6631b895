/*
 * Carries out the add-card flow: a card accepted by the form is mapped to a save request and sent
 * with the account's idV3, and AccountFetchCallback then handles the outcome. On success the
 * stored account is refreshed in one of two ways. It comes from the save response itself, or, when
 * the API client's add-another setting is on, from a second lookup by email handled by
 * SaveCreditCardCallback. The same setting is read again when the snackbar is dismissed, to decide
 * whether to finish at once or wait for the confirmation dialog. Errors become messages whose
 * dismissal closes the screen.
 */
package com.evdatec.ui.accountpage.accountaddcreditcard

import errors.ApiErrorMapper
import app.parking.mapper.AccountMapperProvider
import mapper.CardRequestMapperProvider
import account.AccountManager
import api.AccountApi
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.elvibex.simplemvp.Presenter
import com.evdatec.R
import com.evdatec.data.dto.api.account.request.SaveCCRequest
import com.evdatec.data.dto.api.account.response.AccountApiCallResponse
import com.evdatec.data.dto.api.account.v3.response.AccountDataV3Response
import com.evdatec.data.dto.api.apierror.ApiException
import com.evdatec.domain.model.account.AccountModel
import com.evdatec.domain.model.payment.LazAccountCardModel
import com.evdatec.localstorage.sharedpreference.AppPreferences
import com.evdatec.manager.ManagerProvider
import com.evdatec.model.mapper.ResponseJsonMapper
import network.ApiResultListener

class AccountAddCreditCardPresenterImpl(
    view: AddCreditCardView,
    model: AddCreditCardPresenter,
    private val accountManager: AccountManager,
    private val configManager: ManagerProvider,
    private val accountApi: AccountApi,
    private val preferenceStorage: AppPreferences
) : AccountAddCreditCardPresenter(view, model), Presenter {

    /**
     * These accessors let the nested callbacks reach the presenter's members through the presenter
     * instance they hold.
     */
    companion object {
        private fun accountApiOf(presenter: AccountAddCreditCardPresenterImpl) =
            presenter.accountApi
        private fun accountManagerOf(presenter: AccountAddCreditCardPresenterImpl) =
            presenter.accountManager
        private fun preferenceStorageOf(presenter: AccountAddCreditCardPresenterImpl) =
            presenter.preferenceStorage

        private fun viewOf(presenter: AccountAddCreditCardPresenterImpl) =
            presenter.view

        private fun isAddAnotherEnabled(presenter: AccountAddCreditCardPresenterImpl): Boolean =
            presenter.readAddAnotherFlag()
    }

    override fun onCreditCardFormFailed(errorCode: Int) {
        view?.showErrorMessage(errorCode)
    }

    override fun onCreditCardFormSuccess(creditCard: LazAccountCardModel) {
        submitCreditCard(creditCard)
    }

    /**
     * Every error path ends here once its dialog closes, so the screen is left without an OK
     * result.
     */
    override fun onErrorDialogDismissed() {
        view?.navigateBack()
    }

    override fun onSnackbarDismissed() {
        // When add-another is on, finishing is left to the confirmation dialog shown by
        // refreshCardForm, through onDialogConfirmed.
        if (!readAddAnotherFlag()) {
            setResultAndNavigateBack()
        }
    }

    override fun onDialogConfirmed() {
        setResultAndNavigateBack()
    }

    private fun readAddAnotherFlag(): Boolean {
        // Read fresh on each call, so the setting's value at snackbar dismissal decides the path,
        // not its value at save time.
        return configManager.apiClient.isAddAnother()
    }

    private fun saveCreditCard(model: LazAccountCardModel) {
        // The card model is converted by the shared card request mapper and sent together with the
        // current account's idV3; the reply arrives in a new AccountFetchCallback.
        accountApi.addCreditCard(SaveCCRequest(
            CardRequestMapperProvider.cardRequestMapper().map(model)
        ), accountManager.getAccount().idV3,
            AccountFetchCallback(this)
        )
    }

    private fun submitCreditCard(model: LazAccountCardModel) {
        saveCreditCard(model)
    }

    private fun setResultAndNavigateBack() {
        // The result is set before finishing so the launching screen sees RESULT_OK.
        view?.setResultOk()
        view?.navigateBack()
    }

    class AccountFetchCallback(private val presenter: AccountAddCreditCardPresenterImpl) : ApiResultListener {
        override fun onSuccess(response: JsonObject) {
            // With add-another on, the save response is not mapped; the account is fetched again
            // by email and the chain continues in SaveCreditCardCallback.
            if (isAddAnotherEnabled(presenter)) {
                accountApiOf(presenter)
                    .lookupAccountByEmail(
                        accountManagerOf(presenter).getAccount().email,
                        SaveCreditCardCallback(
                            this,
                            presenter
                        )
                    )
            } else {
                // Otherwise the save response itself is parsed as an AccountApiCallResponse and
                // mapped to the domain account.
                val accountResponse = ResponseJsonMapper.responseToObject(
                    response,
                    AccountApiCallResponse::class.java
                )
                val accountModel = AccountMapperProvider.instance()
                    .map(accountResponse)
                handleAccountModel(accountModel)
            }
        }

        private fun handleAccountModel(accountModel: AccountModel) {
            // The stored account is updated before any UI work, so it stays current even when the
            // view is gone and the run block is skipped.
            accountManagerOf(presenter).updateAccount(accountModel, preferenceStorageOf(presenter))
            viewOf(presenter)?.run {
                showCreditCardAdded()
                // isAddAnotherEnabled is read again here, so the dialog appears only if the
                // setting is still on at this point.
                if (isAddAnotherEnabled(presenter)) refreshCardForm()
            }
        }

        override fun onError(apiException: ApiException) {
            val displayMessage = ApiErrorMapper.map(apiException)
            // A blank mapped message falls back to the generic unknown-error text instead of
            // showing an empty dialog.
            if (!displayMessage.isBlank()) {
                viewOf(presenter)?.showErrorMessage(displayMessage)
            } else {
                onFailure()
            }
        }

        override fun onFailure() {
            viewOf(presenter)?.showErrorMessage(R.string.unknownErrorTitle)
        }

        override fun onNetworkError() {
            viewOf(presenter)?.showErrorMessage(R.string.error_network)
        }

        class SaveCreditCardCallback(
            private val callback: AccountFetchCallback,
            private val presenter: AccountAddCreditCardPresenterImpl
        ) :
            ApiResultListener {
            override fun onSuccess(response: JsonObject) {

                // The lookup response is parsed straight into AccountDataV3Response and wrapped,
                // so the same account mapper can be reused; the !! makes a null parse result
                // throw.
                val accountModel =
                    AccountMapperProvider.instance().map(
                        AccountApiCallResponse(
                            Gson()
                                .fromJson(response, AccountDataV3Response::class.java)!!
                        )
                    )


                // Reuses the outer callback's handling, so both success paths update the account
                // and show the same messages.
                callback.handleAccountModel(accountModel)
            }

            override fun onError(apiException: ApiException) {
                val displayMessage = apiException.error?.displayError
                // Unlike AccountFetchCallback, only a missing displayError falls back to the
                // generic message; an empty but non-null one is shown as it is.
                if(displayMessage != null) {
                    viewOf(presenter)?.showErrorMessage(displayMessage)
                } else {
                    onFailure()
                }
            }


            override fun onFailure() {
                viewOf(presenter)?.showErrorMessage(R.string.unknownErrorTitle)
            }

            override fun onNetworkError() {
                viewOf(presenter)?.showErrorMessage(R.string.error_network)
            }
        }

    }

}
