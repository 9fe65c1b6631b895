/*
 * Declares the contract for a car park screen and extends MvpView. Its calls cover map markers and
 * the camera, a bottom sheet, directions, loading, empty, closed and error states, and the car
 * park's details, prices, opening hours and contact data. Callers pass address, distance, phone
 * and price range in as ready strings.
 */
package com.evdatec.ui.carpark;

import android.graphics.Bitmap;

import com.google.android.gms.maps.model.LatLng;
import com.elvibex.simplemvp.MvpView;
import com.evdatec.domain.model.carparkdata.CarPark;
import com.evdatec.domain.model.carparkdata.CarParkDetails;

import java.util.List;
import java.util.Locale;

public interface CarParkView extends MvpView {
    void clearMarkers();

    void close();

    void hideBottomSheet();

    void hideDirections();

    void hideLoadingSpinner();

    void setFavoriteEnabled(boolean enabled);

    void setMapPadding(int topPadding, int bottomPadding);

    void showAddress(String address);

    /**
     * A Locale comes with the details, so the view is given the locale to show them in and does
     * not pick one itself.
     */
    void showCarParkDetails(CarParkDetails carParkDetails, Locale locale);

    void showCarParkImage(Bitmap bitmap);

    void showCarParkInfo(CarPark carParkDetails);

    /**
     * The zoom level comes with the marker list, so the view can take the current zoom into
     * account when it places the markers.
     */
    void showCarParkMarkers(List<CarPark> list, float zoom);

    void showCarParkName(String name);

    void showClosedState();

    void showCurrentLocation();

    void showDetails();

    void showDirections();

    void showDistance(String distance);

    void showEmptyState();

    void showFilterCriteria(CarParkFilterCriteria filterCriteria);

    void showLoading();

    void showMapError();

    void showMarkerAt(int position, LatLng latLng);

    void showNavigationError();

    void showOpeningHours();

    void showParkingSpaces(int parkingSapcesCalculated);

    void showPhoneNumber(String phoneNumber);

    void showPriceList(List prices);

    void showPriceRange(String min, String max);

    void showTitle(String title);

    void showWarning(String warning);

    void centerMapOn(LatLng latLng);
}
