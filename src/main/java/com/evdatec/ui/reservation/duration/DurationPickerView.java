/*
 * Display contract for picking a reservation duration. The implementer shows a duration wheel or
 * time picker, the product name and price, loading and error states. It can also show a summary of
 * reservation type, location, start time and end time.
 */
package com.evdatec.ui.reservation.duration;

import time.DateTime;

import com.elvibex.simplemvp.MvpView;
import com.evdatec.designsystem.view.button.ButtonState;
import com.evdatec.domain.model.reservation.ReservationType;

public interface DurationPickerView extends MvpView {
    void closeView();

    void getDurationPickerTimes();

    void hideDurationWheel();

    void hidePickerLoading();

    void hideProductPrice();

    void setDoneButtonState(ButtonState buttonState);

    void setDoneButtonToNext();

    void setDoneButtonToSelect();

    /**
     * Takes four DateTime values in a fixed order; the implementation decides how each one is
     * used.
     */
    void setMinimumDurationPickerValues(DateTime firstTime, DateTime secondTime, DateTime thirdTime, DateTime fourthTime);

    void setProductName(String productName);

    void setProductPrice(String productPrice);

    void setResultCanceled();

    void setResultOk();

    /**
     * The picker is set up with a time zone id, a time in milliseconds, and an int minimum and
     * maximum; ReservationTimeZones.resolveTimeZoneId returns a String id that can be passed here.
     */
    void setupTimePicker(String timeZoneId, long timeInMillis, int minValue, int maxValue);

    void showDurationAdjustedToCloseTime(String closeTime);

    void showDurationIncreased();

    void showDurationWheel();

    void showErrorMessage(int messageRes);

    void showErrorMessage(String message);

    void showNextScreen();

    void showPickerLoading();

    void showReservationSummary(ReservationType reservationType, String locationName, String startTime, String endTime);
}
