/*
 * Declares the callbacks that hand over a car park's details, the news that it is unavailable, or
 * a map snapshot bitmap.
 */
package com.evdatec.ui.subscriptioncarpark;

import android.graphics.Bitmap;

import com.elvibex.simplemvp.Presenter;
import com.evdatec.domain.model.carparkdata.CarParkDetails;

public interface SubscriptionCarParkInfoView extends Presenter {
    void showCarParkDetails(CarParkDetails details);
    void showCarParkUnavailable();
    void showMapSnapshot(Bitmap snapshot);
}
