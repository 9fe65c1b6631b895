/*
 * Callback contract that answers the duration wheel's requests. Products and time increments
 * arrive as raw lists, failures come with or without an ApiException, and saves, time adjustments
 * and increases are reported.
 */
package com.evdatec.ui.reservation.duration.wheel;

import com.elvibex.simplemvp.Presenter;
import com.evdatec.data.dto.api.apierror.ApiException;
import com.evdatec.data.dto.api.reservation.response.TimeIncrementResponse;
import com.evdatec.domain.model.reservation.ReservationType;

import java.util.ArrayList;
import java.util.List;

public interface DurationWheelView extends Presenter {
    void onFailedToGetRates();

    void onFailedToGetRates(ApiException apiException);

    void onReceivedParkingProducts(List list);

    void onReceivedParkingTimeIncrements(ArrayList timeIncrements, TimeIncrementResponse timeIncrementResponse);

    /**
     * This saved-duration callback carries a ReservationType; the product variant carries none.
     */
    void onSavedDuration(ReservationType reservationType);

    void onSavedProductDuration();

    void onTimeAdjusted(String adjustedTime);

    void onTimeIncreased();

    void onTimeIncrementsLoadingFailed();

    void onTimeIncrementsLoadingFailed(ApiException apiException);
}
