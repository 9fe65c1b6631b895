package com.evdatec.ui.mostpopularproduct;

/**
 * Abstract presenter; loadProducts is the one hook every subclass must supply.
 */
public abstract class MostPopularProductPresenter extends com.elvibex.simplemvp.b_2 {
    public abstract void loadProducts();
}
