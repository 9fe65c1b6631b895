package com.evdatec.ui.subscriptioncarpark;

import android.graphics.Bitmap;

import com.elvibex.simplemvp.d_2;
import com.evdatec.domain.model.carparkdata.CarParkDetails;

/**
 * Each method hands over finished data: details, a rendered bitmap, or nothing when the car park
 * is unavailable.
 */
public interface SubscriptionCarParkInfoView extends d_2 {
    void showCarParkDetails(CarParkDetails details);
    void showCarParkUnavailable();
    void showMapSnapshot(Bitmap snapshot);
}
