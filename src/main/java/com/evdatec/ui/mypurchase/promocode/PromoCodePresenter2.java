/*
 * Adds abstract hooks to MapCameraCallback for redeeming a typed promo code and for the promo code
 * field being cleared.
 */
package com.evdatec.ui.mypurchase.promocode;

public abstract class PromoCodePresenter2 extends com.elvibex.simplemvp.MapCameraCallback {
    public abstract void redeemPromoCode(String promoCode);

    public abstract void onPromoCodeFieldCleared();
}
