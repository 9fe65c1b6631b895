/*
 * Declares a dialog view that can be shown, given a message, or closed.
 */
package com.evdatec.ui.subscriptionproducts;

import com.elvibex.simplemvp.MvpView;
public interface SubscriptionProductsDialogView extends MvpView {
    void showDialog();

    void close();

    void showDialogMessage(String message);
}
