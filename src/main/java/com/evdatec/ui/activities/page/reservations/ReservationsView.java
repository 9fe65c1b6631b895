/*
 * Callbacks for the reservations screen, extending Presenter. They show the list with a rebind
 * flag, toggle the empty state, and report cancel, amend-policy and auto-renew results.
 */
package com.evdatec.ui.activities.page.reservations;

import com.elvibex.simplemvp.Presenter;
import com.evdatec.data.dto.api.reservation.response.AutoRenewResponse;
import com.evdatec.data.dto.api.reservation.response.CancelAmendPolicyResponse;
import com.evdatec.domain.model.reservation.UserReservationDomainModel;

import java.util.List;

public interface ReservationsView extends Presenter {
    /**
     * needToRebind is passed along with the list so the implementation can decide whether to bind
     * the rows again.
     */
    void showReservations(List<UserReservationDomainModel> reservations, boolean needToRebind);

    void showEmptyState();

    void hideEmptyState();

    void showCancelPolicy(UserReservationDomainModel reservationDomainModel, CancelAmendPolicyResponse policy);

    void showCancelSuccess();

    void showCancelMessage(String errorMsg);

    void showReservationsLoaded();

    void showAutoRenewResult(AutoRenewResponse response);

    void showAmendPolicy(CancelAmendPolicyResponse response);
}
