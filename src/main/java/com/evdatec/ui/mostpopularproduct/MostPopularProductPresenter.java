/*
 * Adds a single abstract operation, loadProducts, to MapCameraCallback, which subclasses must
 * implement.
 */
package com.evdatec.ui.mostpopularproduct;

public abstract class MostPopularProductPresenter extends com.elvibex.simplemvp.MapCameraCallback {
    public abstract void loadProducts();
}
