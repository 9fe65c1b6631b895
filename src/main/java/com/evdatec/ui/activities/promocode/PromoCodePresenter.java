/*
 * Abstract presenter whose one operation applies a promo code and delivers the outcome through a
 * kotlin.coroutines Continuation.
 */
package com.evdatec.ui.activities.promocode;

import com.elvibex.simplemvp.MapCameraCallback;
import kotlin.coroutines.Continuation;

public abstract class PromoCodePresenter extends MapCameraCallback {

    public abstract Object applyPromoCode(String promoCode, Continuation continuation);
}
