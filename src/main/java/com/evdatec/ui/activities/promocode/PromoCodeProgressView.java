package com.evdatec.ui.activities.promocode;

import com.elvibex.simplemvp.e_2;

public interface PromoCodeProgressView extends e_2 {

    void showPromoMessage(String message);

    void showError(String errorMessage);

    /**
     * Takes a resource id. showPromoMessage takes text that is already resolved.
     */
    void showPromoResId(int resId);

    void showPromoForm();
    void showPromoSuccess();
    void clearPromoInput();
    void hideErrorState();
    void showProgressBar();
    void hideProgressBar();
}
