/*
 * Declares what a product-list screen can be told to do: show or hide content and loading, show an
 * empty result or a retry button, set a button state and replace the list.
 */
package com.evdatec.ui.mostpopularproduct;

import com.evdatec.designsystem.view.button.ButtonState;

import java.util.List;

public interface MostPopularProductBaseView extends com.elvibex.simplemvp.MvpView {
    void setButtonState(ButtonState buttonState);

    void hideContent();

    void showContent();

    void hideLoading();

    void showNoProducts();

    void showRetryButton();

    void showLoading();

    /**
     * Takes a raw List, so element types are not checked when compiling.
     */
    void updateProductList(List products);
}
