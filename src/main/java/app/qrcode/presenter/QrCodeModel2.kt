/*
 * Supplies the QR code screen's data to the presenter it inherits. The card list is read from the
 * account manager on every access. The QR token comes from the current account's cached value, or,
 * if that is empty, from a portal request whose outcome reaches the presenter through the shared
 * callback object. A fetched non-null token is stored on the current account, so the next
 * loadQrCode skips the network call. Every success and failure is reported through one of three
 * presenter methods: onTokenReceived, onErrorMessage or onErrorResource.
 */
package app.qrcode.presenter

import com.evdatec.R
import account.AccountManager
import com.evdatec.data.dto.api.apierror.ErrorResponseV3
import com.evdatec.data.dto.api.portalservice.response.HashTokenResponse
import com.evdatec.data.services.old.base.ApiResponseCallback
import com.evdatec.data.services.old.portal.PortalService

class QrCodeModel2(
        private val portalApi: PortalService,
        private val accountManager: AccountManager): QrCodeModel() {

    /**
     * Custom getter with no backing field, so changes to the account's cards show up on the next
     * read.
     */
    override val creditCards get() = accountManager.creditCards

    override fun loadQrCode() {
        val qrCode = accountManager.currentAccount.qrCode

        // An empty cached string counts as no token and leads to a fetch.
        if (qrCode.isNotEmpty())
            notifyQrCode(qrCode)
        else
            fetchQrCode()
    }

    private fun notifyErrorResource(resourceId: Int) = presenter.onErrorResource(resourceId)

    private fun notifyErrorMessage(error: String) = presenter.onErrorMessage(error)

    private fun notifyQrCode(qrCode: String) = presenter.onTokenReceived(qrCode)

    private fun fetchQrCode() {
        val accountId = accountManager.currentAccount.idV3
        // The result arrives later through callback, never as a return value.
        portalApi.requestParkerDetails(accountId, callback)
    }

    /**
     * A single instance serves every fetch; it routes each outcome to one of the notify helpers.
     */
    private val callback = object: ApiResponseCallback<HashTokenResponse> {
        override fun onError(error: ErrorResponseV3) {
            // A null error message is passed on as an empty string.
            notifyErrorMessage(error.message.orEmpty())
        }

        override fun onResponse(response: HashTokenResponse) {
            handleResponse(response)
        }

        override fun onFailure() {
            notifyErrorResource(R.string.error)
        }

        override fun onNetworkError() {
            notifyErrorResource(R.string.no_internet_connection)
        }

        // Caches the received token on the current account before showing it
        private fun handleResponse(hashTokenResponse: HashTokenResponse) {
            val qrCode = hashTokenResponse.token

            // A missing token caches nothing and is reported as the generic error.
            if (qrCode != null) {
                accountManager.currentAccount.qrCode = qrCode
                notifyQrCode(qrCode)
            } else
                notifyErrorResource(R.string.error)
        }

    }
}
