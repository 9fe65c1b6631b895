package com.evdatec.ui.activities.page.reservations;

import com.elvibex.simplemvp.MapCameraCallback;
import com.evdatec.data.dto.api.reservation.response.CancelAmendPolicyResponse;
import com.evdatec.domain.model.reservation.UserReservationDomainModel;

import java.util.List;

public abstract class ReservationsPresenter extends MapCameraCallback {
    public abstract void openReservation(UserReservationDomainModel reservation);

    public abstract void loadReservations();

    public abstract void refreshReservations();

    public abstract void removeReservation(UserReservationDomainModel reservation);

    public abstract void loadAutoRenew();

    /**
     * Raw List: element types are not checked at compile time, so callers cast elements
     * themselves.
     */
    public abstract List getReservations();

    public abstract void handleCancelPolicy(CancelAmendPolicyResponse response);

    public abstract void cancelReservation(UserReservationDomainModel reservation);

    /**
     * airports is a raw List, so its element type is unchecked.
     */
    public abstract void updateReservation(UserReservationDomainModel reservation,
            List airports);

    public abstract void amendReservation(UserReservationDomainModel reservation);
}
