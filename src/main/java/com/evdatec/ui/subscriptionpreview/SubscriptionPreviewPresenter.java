package com.evdatec.ui.subscriptionpreview;

import time.DateTime;

import com.elvibex.simplemvp.MapCameraCallback;
import com.evdatec.data.dto.api.subscriptions.request.SaveSubscriptionRequest;
import com.evdatec.data.dto.api.subscriptions.request.SubscriptionPreviewRequest;

import java.util.List;

public abstract class SubscriptionPreviewPresenter extends MapCameraCallback {

    public abstract void refreshPreview();

    /**
     * salesRepId and passTypeId travel outside the request. passTypeId is a boxed Integer, so it
     * may be null.
     */
    public abstract void saveSubscription(SaveSubscriptionRequest request, String salesRepId, Integer passTypeId);

    public abstract void applyPromoCode(String promoCode);

    public abstract void loadPaymentMethods();

    public abstract List getSelectedProducts();

    public abstract void confirmPurchase();

    public abstract void cancelSubscription();

    public abstract void setSelectedVehicles(List vehicles);

    /**
     * Address parts are passed as separate strings, with no combined address object.
     */
    public abstract void updateDeliveryAddress(String phoneNumber, String streetName, String houseNumber);

    /**
     * endTime is passed beside the request rather than inside it.
     */
    public abstract void submitPreview(SubscriptionPreviewRequest previewRequest, DateTime endTime);
}
