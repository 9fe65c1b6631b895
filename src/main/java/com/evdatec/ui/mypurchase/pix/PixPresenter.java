/*
 * Adds abstract hooks to MapCameraCallback for a Pix QR code's lifecycle: receiving the code,
 * reading it back, handling its expiry and handling confirmation of the payment.
 */
package com.evdatec.ui.mypurchase.pix;

import com.elvibex.simplemvp.MapCameraCallback;
import com.evdatec.domain.model.payment.PixPurchaseQrCodeDomainModel;

public abstract class PixPresenter extends MapCameraCallback {
    public abstract void onPixQrCodeReceived(PixPurchaseQrCodeDomainModel pixQrCode);

    /**
     * Returns a PixPurchaseQrCodeDomainModel of the type onPixQrCodeReceived accepts; what is
     * returned is decided by the subclass.
     */
    public abstract PixPurchaseQrCodeDomainModel getPixQrCode();

    public abstract void onPixExpired();

    public abstract void onPixPaymentConfirmed();
}
