package com.evdatec.domain.model.payment;

/**
 * What a payment reports back to its screen. Java, so that its screens may take the 3-D Secure
 * texts as nullable or not.
 */
public interface TransactionListener {
    void onSuccessfulPayment();

    void onApiError(String reason);

    void onFailure();

    void onNetworkError();

    void on3DRequired(String url, String token);

    void on3DRequired(String url);

    void on3DAuthError();

    void onPaymentStatusUnknown();

    void onPixPurchaseSessionCreated(PixPurchaseQrCodeDomainModel pixQrCodeDomainModel);
}
