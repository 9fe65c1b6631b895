/*
 * Display contract for the event chooser dialog. The implementer shows or hides the dialog and the
 * progress bar, lists events, and shows details, event time, a confirmation or errors. It also
 * sets the parking time and done button state, and reports a result.
 */
package com.evdatec.ui.reservation.eventchooser;

import com.elvibex.simplemvp.MvpView;
import com.evdatec.designsystem.view.button.ButtonState;
import com.evdatec.domain.model.event.Event;
import com.evdatec.domain.model.reservation.ParkingTime;

import java.util.List;

public interface EventChooserDialogView extends MvpView {
  void setDoneButtonState(ButtonState buttonState);

  void setEventList(List<Event> events);

  void showEventDetails();

  void closeView();

  void showEventDialog();

  void hideProgressBar();

  void hideEventDialog();

  void showConfirmation();

  void setResultOk();

  void setResultCanceled();

  void showErrorMessage(String message);

  void showProgressBar();

  void setParkingTime(ParkingTime parkingTime);

  void showEventTime();
}
