package com.evdatec.ui.reservation.calendar;

import com.elvibex.simplemvp.b_2;

public abstract class CalendarPresenter extends b_2 {
  public abstract void loadAvailableDates();

  /**
   * Carries no date, so the selected value does not travel through this call.
   */
  public abstract void onDateSelected();
}
