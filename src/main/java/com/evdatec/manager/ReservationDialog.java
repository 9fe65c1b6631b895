/*
 * Declares what a reservation screen exposes to the code that drives it. Setters take location
 * data, a date range, a promo code, a payment card, a reservation type and step state. Queries
 * return the current reservation, the selected location and whether the reservation is valid. The
 * show methods display rates, locations, time slots, car parks, payment choices, filters, a
 * confirmation, errors or no availability.
 */
package com.evdatec.manager;

import time.DateTime;
import vehicle.Vehicle;

import com.evdatec.data.dto.api.reservation.response.RedeemPromoCodeResponse;
import com.evdatec.domain.model.account.CreditCard;
import com.evdatec.domain.model.carparkdata.CarPark;
import com.evdatec.domain.model.reservation.DisplayRateDomainModel;
import com.evdatec.domain.model.reservation.LocationDataBindDomainModel;
import com.evdatec.domain.model.reservation.ReservationType;
import com.evdatec.model.reservation.ParkingLocation;
import com.evdatec.model.reservation.Reservation;

import java.util.List;

public interface ReservationDialog {
    void bindLocationData(LocationDataBindDomainModel locationDataBindDomainModel);

    void clearSelection();

    Reservation getReservation();

    String getSelectedLocationId();

    boolean isReservationValid();

    /**
     * Receives both the promo code that was entered and the redemption response for it.
     */
    void onRedeemPromoCodeValid(String promoCode, RedeemPromoCodeResponse redeemPromoCodeResponse);

    void resetReservation();

    void setCreditCard(CreditCard creditCard);

    void setDateRange(DateTime start, DateTime end);

    void setPromoCode(String promoCode);

    void setReservationType(ReservationType reservationType);

    /**
     * Enables or disables one step, identified by an int index.
     */
    void setStepEnabled(boolean enabled, int step);

    void showConfirmation();

    void showCreditCards(List<Vehicle> creditCards);

    void showError(String message);

    void showFilter(Vehicle vehicle);

    void showNoAvailability();

    void showParkingLocation(ParkingLocation parkingLocation);

    void showParkingLocations(List<CreditCard> parkingLocations);

    void showRates(DisplayRateDomainModel displayRateDomainModel);

    void showTimeSlot(String timeSlot);

    void showCarPark(CarPark carPark);
}
