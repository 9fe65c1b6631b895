/*
 * Adds abstract hooks to MapCameraCallback for accepting an upsell and for reading the upsell's
 * currency and product id.
 */
package com.evdatec.ui.mypurchase.upsell;

import java.util.Currency;

public abstract class UpsellPresenter extends com.elvibex.simplemvp.MapCameraCallback {
    public abstract void onUpsellAccepted();

    public abstract Currency getUpsellCurrency();

    public abstract String getUpsellProductId();
}
