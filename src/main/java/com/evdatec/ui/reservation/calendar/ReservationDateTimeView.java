/*
 * Display contract for choosing a reservation's date and time. The implementer receives start and
 * end DateTime values, date and time ranges, the reservation type and button states. It shows
 * pickers, loading, errors and titles, and reports a result.
 */
package com.evdatec.ui.reservation.calendar;

import time.DateTime;

import com.elvibex.simplemvp.MvpView;
import com.evdatec.designsystem.view.button.ButtonState;
import com.evdatec.domain.model.reservation.ReservationType;

public interface ReservationDateTimeView extends MvpView {
    void closeView();

    void hideLoading();

    void setDateRange(DateTime start, DateTime end);

    void setDoneButtonState(ButtonState buttonState);

    void setEndTime(DateTime dateTime);

    void setNextEnabled(boolean enabled);

    void setReservationType(ReservationType reservationType);

    /**
     * The two result setters report cancellation or success; closing the view is a separate call.
     */
    void setResultCanceled();

    void setResultOk();

    void setStartDate(DateTime dateTime);

    void setStartTime(DateTime dateTime);

    void setTimeRange(DateTime start, DateTime end);

    void showDatePicker();

    void showEndTime();

    void showError(String message);

    void showLoading();

    void showNextScreen();

    void showTimePicker();

    void showTitle(int titleRes);
}
