package com.evdatec.ui.subscriptionproducts;

import com.elvibex.simplemvp.e_2;

public interface SubscriptionProductsDialogView extends e_2 {
    void showDialog();

    void close();

    /**
     * This shows caller-supplied text, unlike showDialog, which takes none.
     */
    void showDialogMessage(String message);
}
