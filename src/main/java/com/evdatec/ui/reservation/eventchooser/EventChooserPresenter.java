/*
 * Abstract presenter that loads events for a location id and parking time, records a chosen Event,
 * and loads event rates.
 */
package com.evdatec.ui.reservation.eventchooser;

import com.elvibex.simplemvp.MapCameraCallback;
import com.evdatec.domain.model.event.Event;
import com.evdatec.domain.model.reservation.ParkingTime;

public abstract class EventChooserPresenter extends MapCameraCallback {
  public abstract void loadEvents(String locationId, ParkingTime parkingTime);

  public abstract void selectEvent(Event event);

  public abstract void loadEventRates();
}
