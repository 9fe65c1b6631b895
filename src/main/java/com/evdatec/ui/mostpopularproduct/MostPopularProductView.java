/*
 * Declares callbacks for delivering a product list, an empty result, an error with a message, or a
 * generic error.
 */
package com.evdatec.ui.mostpopularproduct;

import java.util.List;

public interface MostPopularProductView extends com.elvibex.simplemvp.Presenter {
    void showProducts(List products);

    void showEmptyState();

    void showError(String message);

    void showGenericError();
}
