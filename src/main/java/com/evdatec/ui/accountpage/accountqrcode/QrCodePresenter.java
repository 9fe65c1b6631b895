/*
 * Abstract QR code presenter. getCreditCards returns a raw List, so callers must cast its
 * elements.
 */
package com.evdatec.ui.accountpage.accountqrcode;

import com.elvibex.simplemvp.MapCameraCallback;
import java.util.List;

public abstract class QrCodePresenter extends MapCameraCallback {
    public abstract List getCreditCards();

    public abstract void loadQrCode();
}
