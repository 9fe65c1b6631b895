package com.evdatec.ui.subscriptionmap;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.elvibex.simplemvp.MvpView;
import com.evdatec.domain.model.reservation.ParkingTime;
import com.evdatec.model.subscription.SubscriptionCarPark;

import java.util.List;

import com.google.maps.android.clustering.ClusterItem;

public interface SubscriptionMapView extends MvpView {

    void showCarParkMarkers(List<SubscriptionCarPark> carParks);

    void showCarParkCount(int count);

    void showLocationMarker(LatLng latLng);

    void selectMarker(int position);

    void highlightCarPark(int position);

    /**
     * Both bounds methods take a LatLngBounds. A bounds with no points cannot be built, so callers
     * need at least one location.
     */
    void zoomToBounds(LatLngBounds boundsWithcarParks);

    void moveCameraTo(LatLng latLng);

    void moveCameraToBounds(LatLngBounds boundsWithcarParks);

    /**
     * Booking needs both the chosen parking time and the car park.
     */
    void showCarParkBooking(ParkingTime parkingTime, SubscriptionCarPark carPark);


    void navigateToCarPark(SubscriptionCarPark carPark);

    void refreshCarParks();

    void showCarParks(List<SubscriptionCarPark> carParks);

    void hideLoading();

    void showSearchError(String message);

    void showRecentSearches(List<SubscriptionCarPark> recentSearches);

    void showAutocompletePredictions(List<SubscriptionCarPark> predictions);

    void hideAutocompleteResults();

    void showSearchSheet();

    void showLoading();

    /**
     * Passing the cluster item lets the geocoded result be matched to its marker.
     */
    void reverseGeocode(LatLng location, ClusterItem clusterItem);

    /**
     * The hint is a CharSequence, so styled text can be passed as well as a plain String.
     */
    void setSearchHint(CharSequence catParkAddress);

    void clearSearch();

    void clearMarkers();

    void hideSearchResults();

    void hideKeyboard();

    void setZoomLevel(int zoomLevel);

    void close();

    void showSelectedCarPark(SubscriptionCarPark carPark);

    void enableMyLocation();

    void showNoLocationPermission();

    void enableLocationRequest();

    void showProxyFlowViews();

    void showMyLocationButton();

    void hideCarParkList();

    void hideFilterSheet();

    void showLocationPermissionRationale();

    void refreshLocationLayer();

    void showNoResults();
}
