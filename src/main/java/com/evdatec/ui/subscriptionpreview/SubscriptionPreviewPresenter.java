/*
 * Abstract presenter for the subscription preview and purchase. It refreshes or submits the
 * preview, saves or cancels a subscription, and applies a promo code. It also loads payment
 * methods, confirms the purchase, keeps the selected vehicles and products, and updates the
 * delivery address. fetchSubscriptionPreview is its only concrete method.
 */
package com.evdatec.ui.subscriptionpreview;

import time.DateTime;

import com.elvibex.simplemvp.MapCameraCallback;
import com.evdatec.data.dto.api.subscriptions.request.SaveSubscriptionRequest;
import com.evdatec.data.dto.api.subscriptions.request.SubscriptionPreviewRequest;

import java.util.List;

import vehicle.Vehicle;

public abstract class SubscriptionPreviewPresenter extends MapCameraCallback {

    public abstract void refreshPreview();

    public abstract void saveSubscription(SaveSubscriptionRequest request, String salesRepId, Integer passTypeId);

    public abstract void applyPromoCode(String promoCode);

    public abstract void loadPaymentMethods();

    public abstract List<Vehicle> getSelectedProducts();

    public abstract void confirmPurchase();

    public abstract void cancelSubscription();

    public abstract void setSelectedVehicles(List<Vehicle> vehicles);

    public abstract void updateDeliveryAddress(String phoneNumber, String streetName, String houseNumber);

    public abstract void submitPreview(SubscriptionPreviewRequest previewRequest, DateTime endTime);

    /** The preview for a pass starting at start. */
    public void fetchSubscriptionPreview(SubscriptionPreviewRequest previewRequest, DateTime start) {
        // Forwards both arguments unchanged, so subclasses implement the preview request in
        // submitPreview alone. The date given here arrives there as its second parameter.
        submitPreview(previewRequest, start);
    }
}
