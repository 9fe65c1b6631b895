package com.evdatec.ui.subscriptionpreview;

import com.elvibex.simplemvp.Presenter;
import com.evdatec.domain.model.account.Address;
import com.evdatec.domain.model.account.PaymentMethod;

import java.util.List;

public interface SubscriptionPreviewErrorView extends Presenter {
    void onAddressSelected(Address address);

    void onVehiclesLoaded(List vehicles);

    void onVehicleUpdateFailed(String errorMessage);

    void onCarParksLoaded(List carParks);

    /**
     * Prices and tax items arrive as two separate raw lists.
     */
    void onPricesLoaded(List subscriptionPriceDomainModels, List subscriptionTaxItemDomainModels);

    void onTermsNotAccepted();

    void onPreviewFailed();

    /**
     * errorMessage and errorRef may each be null, because the overloads below pass null for
     * whatever they omit.
     */
    void onSaveSubscriptionFailed(String errorMessage, String errorRef);

    default void onSaveSubscriptionFailed(String errorMessage) {
        onSaveSubscriptionFailed(errorMessage, null);
    }

    default void onSaveSubscriptionFailed() {
        onSaveSubscriptionFailed(null, null);
    }

    /**
     * errorMessage may be null, because the no-argument overload passes null.
     */
    void onCancelSubscriptionFailed(String errorMessage);

    default void onCancelSubscriptionFailed() {
        onCancelSubscriptionFailed(null);
    }

    void onPaymentSuccess();

    void onLoadPaymentFailed();

    /**
     * The default method is passed apart from the list. Implementations should not assume it is in
     * the list.
     */
    void onPaymentMethodSelected(List paymentMethods, PaymentMethod defaultPaymentMethod);
}
