/*
 * Handles loading account data after the post-sign-up login. On success it parses the JSON, stores
 * the mapped account, records the account key, registers the FCM token and asks for the phone
 * step. Every failure outcome calls onSaveSucceeded instead.
 */
package com.evdatec.ui.signup.userinfo

import app.parking.mapper.AccountMapperProvider
import network.ApiResultListener
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.evdatec.data.dto.api.account.response.AccountApiCallResponse
import com.evdatec.data.dto.api.account.v3.response.AccountDataV3Response
import com.evdatec.data.dto.api.apierror.ApiException

internal class LoginAccountDataCallback(private val owner: SignUpUserInfoPresenter) : ApiResultListener {
    override fun onSuccess(response: JsonObject) {
        val accountDataResponse: AccountDataV3Response? = Gson().fromJson(
            response,
            AccountDataV3Response::class.java
        )

        // The !! throws if Gson returned null. The account is saved before registerFcmToken, which
        // checks isAccountActive and reads the account token from accountManager.
        val accountApiCallResponse = AccountApiCallResponse(accountDataResponse!!)
        val accountModel = AccountMapperProvider.instance().map(accountApiCallResponse)
        owner.accountManager.saveAccount(accountModel, owner.preferenceManager)
        owner.saveAccountKey(accountApiCallResponse)
        owner.registerFcmToken()
        owner.presenter.onPhoneRequired()
    }

    override fun onFailure() = owner.presenter.onSaveSucceeded()

    override fun onNetworkError() = owner.presenter.onSaveSucceeded()

    override fun onError(apiException: ApiException) = owner.presenter.onSaveSucceeded()
}
