/*
 * Callback contract that shows or hides the calendar and reports API failures as an ApiException.
 */
package com.evdatec.ui.reservation.calendar;

import com.elvibex.simplemvp.Presenter;
import com.evdatec.data.dto.api.apierror.ApiException;

public interface CalendarView extends Presenter {
  void hideCalendar();

  void showApiError(ApiException exception);

  void showCalendar();
}
