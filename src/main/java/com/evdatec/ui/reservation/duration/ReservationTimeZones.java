/*
 * Resolves the time zone id for a reservation by walking from the reservation to its parking
 * location.
 */
package com.evdatec.ui.reservation.duration;

import utils.DateUtils;

import com.evdatec.model.reservation.ParkingLocation;
import com.evdatec.model.reservation.Reservation;

public final class ReservationTimeZones {

    public static final ReservationTimeZones INSTANCE = new ReservationTimeZones();

    private ReservationTimeZones() {
    }

    // Falls back to the default time zone when the reservation's location has none.
    public static String resolveTimeZoneId(Reservation reservation) {
        // A null reservation gives a null location and a null location gives a null id, so both
        // cases reach the default-id fallback.
        ParkingLocation parkingLocation = reservation == null ? null : reservation.getParkingLocation();
        String timeZoneId = parkingLocation == null ? null : parkingLocation.getTimeZoneId();
        return timeZoneId == null ? DateUtils.getDefaultTimeZoneId() : timeZoneId;
    }
}
