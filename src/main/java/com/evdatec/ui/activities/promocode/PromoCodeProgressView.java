/*
 * View callbacks for entering a promo code: show the form and a progress bar, show success,
 * messages or errors, and clear the input or the error state.
 */
package com.evdatec.ui.activities.promocode;

import com.elvibex.simplemvp.MvpView;
public interface PromoCodeProgressView extends MvpView {

    void showPromoMessage(String message);

    void showError(String errorMessage);

    void showPromoResId(int resId);

    void showPromoForm();
    void showPromoSuccess();
    void clearPromoInput();
    void hideErrorState();
    void showProgressBar();
    void hideProgressBar();
}
