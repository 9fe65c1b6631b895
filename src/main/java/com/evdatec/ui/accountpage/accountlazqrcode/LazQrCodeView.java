/*
 * Extends Presenter with calls to hide the QR code, show or hide loading, and show errors.
 */
package com.evdatec.ui.accountpage.accountlazqrcode;

import com.elvibex.simplemvp.Presenter;
public interface LazQrCodeView extends Presenter {
    void hideQrCode();

    void setLoadingVisible(boolean visible);

    void showErrorRes(int errorResId);

    void showErrorText(String error);
}
