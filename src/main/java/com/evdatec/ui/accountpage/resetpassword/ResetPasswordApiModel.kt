/*
 * Supplies the email prefill and the reset request for the form presenter, and reports each
 * outcome back through ResetPasswordView callbacks on that presenter. On resume it shows either
 * the logged-in user's info or an empty form. resetPassword sends the email together with the
 * account language. It maps the response to navigateBack, a dialog with the mapped error text, or
 * the generic failure.
 */
package com.evdatec.ui.accountpage.resetpassword

import com.google.gson.JsonObject
import com.evdatec.data.dto.api.apierror.ApiException
import account.AccountManager
import com.evdatec.model.mapper.ResponseJsonMapper
import api.AccountApi
import errors.ApiErrorMapper
import network.ApiResultListener
import utils.NetworkUtils

class ResetPasswordApiModel(
    private val accountApi: AccountApi,
    private val accountManager: AccountManager
) : ResetPasswordPresenter() {

    override fun onResume() {
        super.onResume()
        prefillEmail()
    }

    private fun prefillEmail() {
        if (accountManager.isLoggedIn()) {
            (presenter as ResetPasswordView).showUserInfo(accountManager.userInfo)
        } else {
            (presenter as ResetPasswordView).showResetForm()
        }
    }

    override fun resetPassword(email: String) {
        accountApi.sendPasswordReset(email, accountManager.language, object : ApiResultListener {
            private fun parseResponse(response: JsonObject): Boolean {
                return ResponseJsonMapper.responseToObject(response, Boolean::class.java)
            }

            // A true boolean response closes the screen with RESULT_OK; false shows the generic
            // failure message.
            override fun onSuccess(response: JsonObject) {
                if (parseResponse(response)) {
                    (presenter as ResetPasswordView).navigateBack()
                } else {
                    (presenter as ResetPasswordView).showPasswordResetDone()
                }
            }

            // An error that maps to no message falls back to onFailure; otherwise the mapped text
            // is shown in a dialog.
            override fun onError(apiException: ApiException) {
                val errorMessage = ApiErrorMapper.map(apiException)
                if (NetworkUtils.isNullOrEmpty(errorMessage)) {
                    onFailure()
                } else {
                    (presenter as ResetPasswordView).showEmailSent(errorMessage)
                }
            }

            override fun onFailure() {
                (presenter as ResetPasswordView).showPasswordResetDone()
            }

            override fun onNetworkError() {
                (presenter as ResetPasswordView).showPasswordResetDone()
            }
        })
    }
}
