/*
 * Declares callbacks for loading subscription rates: rates with a promo code, no rates, and
 * failures. The no-argument onApiRequestFailed passes a null message on.
 */
package com.evdatec.ui.subscriptionproducts;

import com.elvibex.simplemvp.Presenter;
import com.evdatec.domain.model.subscription.SubscriptionRateDomainModel;
import java.util.List;

public interface SubscriptionProductsErrorView extends Presenter {
    void onRatesLoaded(
            List<SubscriptionRateDomainModel> rates,
            String promoCode
    );

    void onNoRatesAvailable();

    void onApiRequestFailed(String errorMessage);

    default void onApiRequestFailed() {
        onApiRequestFailed(null);
    }

    void onApiRequestNetworkFailed();
}
