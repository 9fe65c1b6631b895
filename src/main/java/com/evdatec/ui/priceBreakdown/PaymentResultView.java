/*
 * Callback contract that reports payment outcomes: success, several kinds of error, a 3D-required
 * step carrying a URL with or without a payload, or a created Pix purchase session.
 */
package com.evdatec.ui.priceBreakdown;

import com.elvibex.simplemvp.Presenter;
import com.evdatec.domain.model.payment.PixPurchaseQrCodeDomainModel;

public interface PaymentResultView extends Presenter {
    void onPaymentAuthError();
    void onPaymentError(String message);
    void onPayment3DRequired(String url);
    /**
     * Overload of the URL-only variant that also passes a payload string.
     */
    void onPayment3DRequired(String url, String payload);
    void onPaymentGenericError();
    void onPaymentSuccessful();
    void onPixPurchaseSessionCreated(PixPurchaseQrCodeDomainModel pixPurchaseQrCodeDomainModel);

    void onPaymentTimeoutError();
}
