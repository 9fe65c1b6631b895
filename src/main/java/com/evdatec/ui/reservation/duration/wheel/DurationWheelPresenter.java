/*
 * Abstract presenter for the duration wheel. It fetches parking products, park-until products and
 * time increments. It saves the choice as a product, as a duration from a TimeIncrementResponse,
 * as a park-until DateTime, or as park-now.
 */
package com.evdatec.ui.reservation.duration.wheel;

import time.DateTime;

import com.elvibex.simplemvp.MapCameraCallback;
import com.evdatec.data.dto.api.reservation.response.TimeIncrementResponse;
import com.evdatec.domain.model.parking.ParkingSelectionMode;
import com.evdatec.domain.model.reservation.DisplayRateDomainModel;

public abstract class DurationWheelPresenter extends MapCameraCallback {
    public abstract void getParkUntilProducts();

    public abstract void getParkingProducts();

    public abstract void loadParkingTimeIncrements();

    public abstract void onViewReady();

    /**
     * Two save methods take a ParkingSelectionMode: one saves the initial data and one saves the
     * reservation data.
     */
    public abstract void saveInitialReservationData(ParkingSelectionMode parkingSelectionMode);

    public abstract void saveParkUntil(DateTime dateTime);

    public abstract void saveParkingDuration(TimeIncrementResponse timeIncrementResponse);

    public abstract void saveParkingProduct(DisplayRateDomainModel displayRateDomainModel);

    public abstract void saveReservationAsParkNow();

    public abstract void saveReservationData(ParkingSelectionMode parkingSelectionMode);
}
