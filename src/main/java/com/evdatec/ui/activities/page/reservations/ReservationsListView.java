/*
 * View contract for a reservations list screen. It shows the list or an empty state, errors as a
 * snackbar or a dialog, and the details and actions for one reservation. It also opens the dialogs
 * for cancelling, renewing, amending and policy terms.
 */
package com.evdatec.ui.activities.page.reservations;

import reservationstate.ReservationActions;

import com.elvibex.simplemvp.MvpView;
import com.evdatec.data.dto.api.reservation.response.CancelAmendPolicyResponse;
import com.evdatec.domain.model.reservation.UserReservationDomainModel;
import com.evdatec.domain.model.reservation.VehicleDomainModel;

import java.util.List;

public interface ReservationsListView extends MvpView {
    void showReservationList(List<UserReservationDomainModel> reservations);

    void showNoReservations();

    void showSnackbarResId(int resId);

    /**
     * The two overloads let the caller pass either a resource id or a message that is already
     * resolved.
     */
    void showErrorDialog(int resId);

    void showErrorDialog(String errorMessage);

    void setRefreshEnabled(boolean refreshEnabled);

    void showCancelDialog();

    /**
     * The two VehicleDomainModel lists use wildcards, so lists of any subtype can be passed.
     * actionCount is passed alongside them.
     */
    void showReservationDetails(UserReservationDomainModel reservation,
                                List<? extends VehicleDomainModel> labels,
                                List<? extends VehicleDomainModel> carParks,
                                int actionCount);

    void setAutoRenewEnabled(boolean autoRenew);

    void showRenewDialog();

    /**
     * The policy dialog receives the raw policy response together with display values the caller
     * has already prepared, such as a formatted price string.
     */
    void showPolicyDialog(CancelAmendPolicyResponse response,
                          int passengerCount,
                          String airportName,
                          String bookingPrice);

    void showAmendDialog();

    void showAmendError(String errorMsg);

    void showContactDetails(String phone,
                            String email,
                            String ardet,
                            String ebrdet,
                            String ebpdet);

    void showRenewSuccess();

    void showReservationActions(UserReservationDomainModel reservation,
                                ReservationActions reservationActions);
}
