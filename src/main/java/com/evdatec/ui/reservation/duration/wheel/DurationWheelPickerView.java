/*
 * Display contract for the wheel-based duration picker. The implementer fills the wheel with time
 * increments and shows the product name and price. It has separate progress bars for price and for
 * increments, and shows errors, messages and the reservation type before reporting a result.
 */
package com.evdatec.ui.reservation.duration.wheel;

import time.DateTime;

import com.elvibex.simplemvp.MvpView;
import com.evdatec.data.dto.api.reservation.response.TimeIncrementResponse;
import com.evdatec.designsystem.view.button.ButtonState;
import com.evdatec.domain.model.parking.ParkingSelectionMode;
import com.evdatec.domain.model.reservation.ReservationType;

import java.util.ArrayList;

public interface DurationWheelPickerView extends MvpView {
    void closeView();

    void getDurationPickerTimes();

    void hideDuration();

    void hidePriceProgressBar();

    void hideProductPrice();

    void hideTimeIncrementsProgressBar();

    void hideUIError();

    void setDoneButtonToNext();

    void setDoneButtonToSelect();

    void setMinimumDurationPickerValues(DateTime firstTime, DateTime secondTime, DateTime thirdTime, DateTime fourthTime);

    /**
     * Receives the same ParkingSelectionMode type that DurationWheelPresenter takes when it saves
     * reservation data.
     */
    void setMode(ParkingSelectionMode parkingSelectionMode);

    void setProductName(String productName);

    void setProductPrice(String productPrice);

    void setResultCanceled();

    void setResultOk();

    /**
     * The increments list is a raw ArrayList, so its element type is not checked here; the
     * TimeIncrementResponse is passed alongside it.
     */
    void setTimeIncrementsOnWheel(ArrayList timeIncrements, TimeIncrementResponse timeIncrementResponse);

    void setupTimePicker(String timeZoneId, long timeInMillis, int minValue, int maxValue);

    void showDoneButtonState(ButtonState buttonState);

    void showDurationAdjustedToCloseTime(String closeTime);

    void showDurationIncreased();

    void showErrorMessage(int messageRes);

    void showPriceProgressBar();

    void showReservationType(ReservationType reservationType, String message);

    void showTimeIncrementsProgressBar();

    void showTimeMessage(String message);

    /**
     * Shows an error given as an int message value; hideUIError clears it.
     */
    void showUIError(int messageRes);

    void showWheel();

    void showWheelContent();
}
