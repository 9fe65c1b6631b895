/*
 * Callback contract for loading events: it receives the event list, an error message, or a rate
 * paired with its event, and reports two kinds of request failure.
 */
package com.evdatec.ui.reservation.eventchooser;

import com.elvibex.simplemvp.Presenter;
import com.evdatec.domain.model.event.Event;
import com.evdatec.domain.model.reservation.DisplayRateDomainModel;

import java.util.List;

public interface EventChooserView extends Presenter {
  void setEvents(List<Event> events);

  void showEvents();

  void showEventError(String message);

  void showEventRate(DisplayRateDomainModel rate, Event event);

  void onApiRequestFailed();

  void onApiRequestNetworkFailed();
}
