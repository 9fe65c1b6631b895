/*
 * Supplies the QR token for the account page. A token already cached on the account is shown at
 * once; otherwise one is requested from the portal with the account's idV3, stored back on the
 * account and then shown. Tokens go to the presenter cast as QrCodeMessageView through
 * showMessage, and failures go there as string resource ids through showMessageRes.
 */
package com.evdatec.ui.accountpage.accountqrcode

import account.AccountManager
import com.evdatec.R
import com.evdatec.data.dto.api.apierror.ErrorResponseV3
import com.evdatec.data.dto.api.portalservice.response.HashTokenResponse
import com.evdatec.data.services.old.base.ApiResponseCallback
import com.evdatec.data.services.old.portal.PortalService

class AccountQrCodeModelImpl(
    private val portalApi: PortalService,
    private val accountManager: AccountManager
) : QrCodePresenter() {

    /**
     * Error and failure responses both report portal_errors_parker_details, and only a network
     * error reports the not-available variant.
     */
    private val hashTokenCallback = object : ApiResponseCallback<Any> {

        override fun onResponse(response: Any?) {
            handleHashToken(response as HashTokenResponse)
        }

        override fun onError(error: ErrorResponseV3) {
            reportError(R.string.portal_errors_parker_details)
        }

        override fun onFailure() {
            reportError(R.string.portal_errors_parker_details)
        }

        override fun onNetworkError() {
            reportError(R.string.portal_errors_parker_details_not_available)
        }
    }

    private fun handleHashToken(hashToken: HashTokenResponse) {
        val token = hashToken.token
        // A response without a token is reported as an error and nothing is cached, so the next
        // load asks the portal again.
        if (token == null) {
            reportError(R.string.portal_errors_parker_details)
        } else {
            accountManager.getAccount().qrCode = token
            presentToken(token)
        }
    }

    private fun reportError(messageRes: Int) {
        showError(messageRes)
    }

    private fun showError(errorRes: Int) {
        (presenter as QrCodeMessageView).showMessageRes(errorRes)
    }

    private fun presentToken(qrCodeScanData: String) {
        showQrCode(qrCodeScanData)
    }

    private fun showQrCode(qrCodeScanData: String) {
        (presenter as QrCodeMessageView).showMessage(qrCodeScanData)
    }

    private fun requestHashToken() {
        portalApi.requestParkerDetails(accountManager.getAccount().idV3, hashTokenCallback)
    }

    override fun loadQrCode() {
        val qrCodeScanData = accountManager.getAccount().qrCode
        // An empty cached code triggers the portal request, and any non-empty value is shown
        // without contacting the portal.
        if (qrCodeScanData.isNotEmpty()) {
            showQrCode(qrCodeScanData)
        } else {
            requestHashToken()
        }
    }

    override fun getCreditCards() = accountManager.getCreditCards()
}
