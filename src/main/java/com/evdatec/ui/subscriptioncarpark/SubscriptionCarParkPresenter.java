/*
 * Abstract presenter contract for the car park screen: it exposes the subscription car park and
 * its details, and reloads the car park when asked.
 */
package com.evdatec.ui.subscriptioncarpark;

import com.elvibex.simplemvp.MapCameraCallback;
import com.evdatec.domain.model.carparkdata.CarParkDetails;
import com.evdatec.model.subscription.SubscriptionCarPark;

public abstract class SubscriptionCarParkPresenter extends MapCameraCallback {
    public abstract SubscriptionCarPark getSubscriptionCarPark();
    public abstract CarParkDetails getCarParkDetails();
    public abstract void refreshCarPark();
}
