/*
 * Callbacks for the QR code screen: show the code as an image or text, show an empty state, a
 * retry button or an error, refresh, and hide progress.
 */
package com.evdatec.ui.accountpage.accountqrcode;

import com.elvibex.simplemvp.MvpView;
public interface QrCodeView extends MvpView {
    void hideProgressBar();

    void refreshScreen();

    void showEmptyState();

    void showErrorMessage(int messageResId);

    void showQrCodeImage();

    void showQrCodeText(String qrCode);

    void showRetryButton();
}
