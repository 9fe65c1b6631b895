/*
 * Callback contract for loading rates: it receives a list of DisplayRateDomainModel, a request to
 * show them, or the ApiException on failure.
 */
package com.evdatec.ui.reservation.duration;

import com.elvibex.simplemvp.Presenter;
import com.evdatec.data.dto.api.apierror.ApiException;

import com.evdatec.domain.model.reservation.DisplayRateDomainModel;
import java.util.List;

public interface DurationView extends Presenter {
  void onFailedToGetRates(ApiException exception);

  void showRates();

  void setRates(List<DisplayRateDomainModel> rates);
}
