/*
 * Loading and scanner-control calls for the ticket scan page; showError and showTicketMessage both
 * take display text.
 */
package com.evdatec.ui.scanticketpage;

import com.evdatec.designsystem.view.button.ButtonState;

public interface ScanTicketLoadingView {
    void showLoading();
    void hideLoading();
    void onBackNavigated();
    void openLoginPage();
    void setLoginButtonState(ButtonState value);
    void showScanner();
    void onScanSuccess();
    void showError(final String text);
    void startScanning();
    void resetScanner();
    void hideScanner();
    void showTicketMessage(final String text);
}
