/*
 * Abstract presenter for the reservations screen. It loads or refreshes the list, opens one
 * reservation, and runs cancel, amend, update, remove and auto-renew actions on it.
 */
package com.evdatec.ui.activities.page.reservations;

import com.elvibex.simplemvp.MapCameraCallback;
import com.evdatec.data.dto.api.reservation.response.CancelAmendPolicyResponse;
import com.evdatec.domain.model.reservation.UserReservationDomainModel;
import com.evdatec.domain.model.reservation.VehicleDomainModel;

import java.util.List;

public abstract class ReservationsPresenter extends MapCameraCallback {
    public abstract void openReservation(UserReservationDomainModel reservation);

    public abstract void loadReservations();

    public abstract void refreshReservations();

    public abstract void removeReservation(UserReservationDomainModel reservation);

    public abstract void loadAutoRenew();

    /**
     * Returns VehicleDomainModel items, not the UserReservationDomainModel objects that the other
     * methods take.
     */
    public abstract List<VehicleDomainModel> getReservations();

    /**
     * Takes a cancel or amend policy response. This is separate from cancelReservation, which
     * takes the reservation itself.
     */
    public abstract void handleCancelPolicy(CancelAmendPolicyResponse response);

    public abstract void cancelReservation(UserReservationDomainModel reservation);

    public abstract void updateReservation(UserReservationDomainModel reservation,
            List<VehicleDomainModel> airports);

    public abstract void amendReservation(UserReservationDomainModel reservation);
}
