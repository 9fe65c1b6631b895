/*
 * Declares the result callbacks for a purchase flow's asynchronous steps: fee-item lookup,
 * location-field fetch, payment outcomes (3DS required, auth error, timeout, generic error,
 * success), Pix session creation and promo-code redemption. Several steps have overloads that
 * differ only in how much error detail they pass: none, a message string or an ApiException.
 */
package com.evdatec.ui.mypurchase;

import com.elvibex.simplemvp.Presenter;
import com.evdatec.data.dto.api.apierror.ApiException;
import com.evdatec.data.dto.api.reservation.response.RedeemPromoCodeResponse;
import com.evdatec.domain.model.payment.PixPurchaseQrCodeDomainModel;

import java.util.ArrayList;

public interface PurchaseResultView extends Presenter {
    void onFailedToGetFeeItems();

    void onFailedToGetFeeItems(String message);

    void onFailedToGetFeeItems(ApiException exception);

    void onFetchLocationFieldsError(String message);

    void onFetchLocationFieldsFailure();

    void onFetchLocationFieldsSuccessful(String result);

    void onPayment3DRequired(String url);

    /**
     * Adds a data string beside the URL, matching the two-argument
     * PurchaseScreenView.show3DsDialog.
     */
    void onPayment3DRequired(String url, String data);

    void onPaymentAuthError();

    void onPaymentError(String message);

    void onPaymentGenericError();

    void onPaymentSuccessful();

    void onPaymentTimeoutError();

    void onPixPurchaseSessionCreated(PixPurchaseQrCodeDomainModel pixQrCode);

    /**
     * Receives a raw ArrayList, so the fee item type is not checked when compiling.
     */
    void onReceivedFeeItems(ArrayList feeItems);

    void onRedeemPromoCodeError(String message);

    void onRedeemPromoCodeGenericError();

    void onRedeemPromoCodeValid(String promoCode, RedeemPromoCodeResponse response);
}
