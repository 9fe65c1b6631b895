/*
 * Abstract presenter, built on MapCameraCallback, whose two operations each take a payment URL and
 * a payload string.
 */
package com.evdatec.ui.psp.moneris;

import com.elvibex.simplemvp.MapCameraCallback;
public abstract class MonerisPresenter extends MapCameraCallback {
    public abstract void startPayment(String paymentUrl, String payload);
    public abstract void submitPaymentForm(String paymentUrl, String payload);
}
