package com.evdatec.ui.activities.promocode;

import com.elvibex.simplemvp.b_2;

import kotlin.coroutines.Continuation;

public abstract class PromoCodePresenter extends b_2 {

    /**
     * In Kotlin terms this is a suspending call. Java callers supply the Continuation, and the
     * returned Object is either the result or the coroutine-suspended marker.
     */
    public abstract Object applyPromoCode(String promoCode, Continuation continuation);
}
