package com.evdatec.ui.psp.moneris;

import com.elvibex.simplemvp.e_2;

public interface MonerisView extends e_2 {
    /**
     * Loads the URL only; showing the page is a separate call.
     */
    void loadPaymentUrl(String url);
    void showPaymentPage();
}
