package com.evdatec.domain.model.payment

/**
 * What a payment reports back to its screen.
 */
interface TransactionListener {
    fun onSuccessfulPayment()
    fun onApiError(reason: String)
    fun onFailure()
    fun onNetworkError()
    fun on3DRequired(url: String, token: String?)
    fun on3DRequired(url: String)
    fun on3DAuthError()
    fun onPaymentStatusUnknown()
    fun onPixPurchaseSessionCreated(pixQrCodeDomainModel: PixPurchaseQrCodeDomainModel)
}
