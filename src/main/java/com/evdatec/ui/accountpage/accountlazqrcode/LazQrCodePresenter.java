/*
 * Abstract presenter for the LazQrCode screen. Subclasses report the credit card and visibility
 * flags, load or refresh the QR code, and accept loading and visibility changes from callers.
 */
package com.evdatec.ui.accountpage.accountlazqrcode;

import com.elvibex.simplemvp.MapCameraCallback;
public abstract class LazQrCodePresenter extends MapCameraCallback {
    public abstract boolean hasCreditCard();

    public abstract boolean isCreditCardAdded();

    public abstract boolean isQrCodeVisible();

    public abstract void loadQrCode();

    public abstract void refreshQrCode();

    public abstract void setLoading(boolean loading);

    public abstract void setQrCodeVisible(boolean visible);
}
