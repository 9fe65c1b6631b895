/*
 * Declares a homepage contract that extends Presenter. It receives car parks, the account's
 * reservations, an NPS survey, and API response objects for booking, location and park-again data.
 */
package com.evdatec.ui.homepage;

import com.elvibex.simplemvp.Presenter;
import com.evdatec.data.dto.api.reservation.response.LocationDataBindResponse;
import com.evdatec.data.dto.api.reservation.response.ParkAgainResponse;
import com.evdatec.domain.model.carparkdata.CarPark;
import com.evdatec.domain.model.reservation.UserReservationDomainModel;
import com.evdatec.domain.model.salesforce.NpsSurvey;

import java.util.List;

public interface HomepageView2 extends Presenter {
    void hideReservations();

    /**
     * Takes the same LocationDataBindResponse type as showLocationData, so one response object can
     * feed either call.
     */
    void showBookingData(LocationDataBindResponse bookingData);

    void showCarPark(CarPark carPark);

    void showLocationData(LocationDataBindResponse locationData);

    void showNoReservations();

    void showNpsSurvey(NpsSurvey npsSurvey);

    void showParkAgain(ParkAgainResponse parkAgainResponse);

    /**
     * Recent parking arrives as the account's reservations; nearby car parks as CarPark lists.
     */
    void showRecentParking(List<UserReservationDomainModel> reservations);

    void showReservations(List<CarPark> reservations);
}
