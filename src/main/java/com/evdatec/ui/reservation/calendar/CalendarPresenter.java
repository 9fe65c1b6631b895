/*
 * Abstract calendar presenter with no-argument hooks for loading dates and handling a selection.
 */
package com.evdatec.ui.reservation.calendar;

import com.elvibex.simplemvp.MapCameraCallback;
public abstract class CalendarPresenter extends MapCameraCallback {
  public abstract void loadAvailableDates();

  public abstract void onDateSelected();
}
