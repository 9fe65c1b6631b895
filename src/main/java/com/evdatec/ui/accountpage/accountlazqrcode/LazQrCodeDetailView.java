/*
 * Drives the LazQrCode detail screen: the title, the credit card section and its state, the
 * add-card control and page, the QR code screen, and messages.
 */
package com.evdatec.ui.accountpage.accountlazqrcode;

import com.elvibex.simplemvp.MvpView;
public interface LazQrCodeDetailView extends MvpView {
    void hideCreditCardSection();

    void openAddCreditCardPage();

    void setAddCardEnabled(boolean enabled);

    void setCreditCardAdded(boolean added);

    void showAddCreditCardInfoMessage();

    void showCreditCardState(boolean hasCreditCard);

    void showLazVisible(boolean visible);

    void showMessageRes(int messageResId);

    void showQrCodeScreen();

    void showTitle(String title);
}
