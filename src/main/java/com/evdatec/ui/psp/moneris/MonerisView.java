/*
 * View contract that loads a URL string and reveals the payment page.
 */
package com.evdatec.ui.psp.moneris;

import com.elvibex.simplemvp.MvpView;
public interface MonerisView extends MvpView {
    void loadPaymentUrl(String url);
    void showPaymentPage();
}
