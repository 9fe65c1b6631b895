/*
 * Declares callbacks for the subscription preview's loading and saving steps: a chosen address,
 * loaded lists, prices with tax items, unaccepted terms, a failed preview, payment success,
 * selected payment methods, and failed updates, saves and cancellations. The shorter
 * onSaveSubscriptionFailed and onCancelSubscriptionFailed overloads fill the missing arguments
 * with null and call the full versions. Only those full versions need implementing.
 */
package com.evdatec.ui.subscriptionpreview;

import com.elvibex.simplemvp.Presenter;
import com.evdatec.domain.model.account.Address;
import com.evdatec.domain.model.account.PaymentMethod;

import com.evdatec.data.dto.api.portalservice.response.InvoicesResponse;

import java.util.List;

import vehicle.Vehicle;

public interface SubscriptionPreviewErrorView extends Presenter {
    void onAddressSelected(Address address);

    void onVehiclesLoaded(List<InvoicesResponse> vehicles);

    void onVehicleUpdateFailed(String errorMessage);

    void onCarParksLoaded(List<Vehicle> carParks);

    void onPricesLoaded(List<Vehicle> subscriptionPriceDomainModels, List<Vehicle> subscriptionTaxItemDomainModels);

    void onTermsNotAccepted();

    void onPreviewFailed();

    /**
     * Either argument may be null, since the default overloads pass null for whichever they lack,
     * including both at once.
     */
    void onSaveSubscriptionFailed(String errorMessage, String errorRef);

    default void onSaveSubscriptionFailed(String errorMessage) {
        onSaveSubscriptionFailed(errorMessage, null);
    }

    default void onSaveSubscriptionFailed() {
        onSaveSubscriptionFailed(null, null);
    }

    void onCancelSubscriptionFailed(String errorMessage);

    default void onCancelSubscriptionFailed() {
        onCancelSubscriptionFailed(null);
    }

    void onPaymentSuccess();

    /** The subscription that a failed save left behind is cancelled. */
    default void onLoadPaymentFailed() {
    }

    void onPaymentMethodSelected(List<? extends PaymentMethod> paymentMethods, PaymentMethod defaultPaymentMethod);
}
