/*
 * Declares callbacks for showing a Pix QR code and the remaining time, which is given as
 * milliseconds until it finishes.
 */
package com.evdatec.ui.mypurchase.pix;

import com.evdatec.domain.model.payment.PixPurchaseQrCodeDomainModel;

public interface PixPurchaseView extends com.elvibex.simplemvp.Presenter {
    public void showRemainingTime(long millisUntilFinished);

    public void showPixQrCode(PixPurchaseQrCodeDomainModel pixPurchaseQrCodeDomainModel);
}
