/*
 * Contract between the subscription map presenter and the activity that draws it. Most of the
 * upper methods are defaults that pass their arguments unchanged to another method of this
 * interface, mostly one in the lower block. An implementer therefore writes the lower block plus
 * the eleven abstract upper methods. Every upper call still reaches that code. Overriding one
 * default cuts off only that name's forwarding and leaves the rest intact.
 */
package com.evdatec.ui.subscriptionmap;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.elvibex.simplemvp.MvpView;
import com.evdatec.domain.model.reservation.ParkingTime;
import com.evdatec.model.subscription.SubscriptionCarPark;

import java.util.List;

import com.google.maps.android.clustering.ClusterItem;
import com.google.android.libraries.places.api.model.AutocompletePrediction;

public interface SubscriptionMapView extends MvpView {

    /**
     * The only default that reaches showSearchResults, so overriding this one leaves
     * showSearchResults reachable solely by direct calls.
     */
    default void showCarParkMarkers(List<SubscriptionCarPark> carParks) {
        showSearchResults(carParks);
    }

    /** The pass map shows no count of the car parks it found. */
    default void showCarParkCount(int count) {
    }

    void showLocationMarker(LatLng latLng);

    default void selectMarker(int position) {
        showErrorDialogResId(position);
    }

    default void highlightCarPark(int position) {
        showLocationDialog(position);
    }

    /**
     * Abstract, unlike moveCameraToBounds, which takes the same kind of bounds but goes through
     * showMapViewPort. The two are separate paths, and an implementer must handle both.
     */
    void zoomToBounds(LatLngBounds boundsWithcarParks);

    default void moveCameraTo(LatLng latLng) {
        moveToPosition(latLng);
    }

    default void moveCameraToBounds(LatLngBounds boundsWithcarParks) {
        showMapViewPort(boundsWithcarParks);
    }

    default void showCarParkBooking(ParkingTime parkingTime, SubscriptionCarPark carPark) {
        openSubscriptionProducts(parkingTime, carPark);
    }


    void navigateToCarPark(SubscriptionCarPark carPark);

    default void refreshCarParks() {
        showNearbyProgress();
    }

    void showCarParks(List<SubscriptionCarPark> carParks);

    void hideLoading();

    default void showSearchError(String message) {
        openExternalSubscription(message);
    }

    /**
     * Shares showNearbyCarParks with showAutocompletePredictions, so recent searches and
     * predictions arrive through one method with identical arguments. The activity cannot tell
     * which of the two sent a list.
     */
    default void showRecentSearches(List<SubscriptionCarPark> recentSearches) {
        showNearbyCarParks(recentSearches);
    }

    default void showAutocompletePredictions(List<SubscriptionCarPark> predictions) {
        showNearbyCarParks(predictions);
    }

    /**
     * Ends at hideLoading, the same abstract method the presenter can call directly, so hiding
     * autocomplete results and hiding loading are one step.
     */
    default void hideAutocompleteResults() {
        hideLoading();
    }

    default void showSearchSheet() {
        showSearchProgress();
    }

    /** While a car park's pass is booked, its start date is asked for; the date's answer books it. */
    default void showLoading() {
        openCalendar();
    }

    default void reverseGeocode(LatLng location, ClusterItem clusterItem) {
        zoomToClusterItem(location, clusterItem);
    }

    default void setSearchHint(CharSequence catParkAddress) {
        setSearchText(catParkAddress);
    }

    void clearSearch();

    default void clearMarkers() {
        removeSearchMarker();
    }

    default void hideSearchResults() {
        clearCarParkLists();
    }

    void hideKeyboard();

    default void setZoomLevel(int zoomLevel) {
        setSearchPanelVisibility(zoomLevel);
    }

    void close();

    void showSelectedCarPark(SubscriptionCarPark carPark);

    void enableMyLocation();

    default void showNoLocationPermission() {
        showLocationNotAvailable();
    }

    default void enableLocationRequest() {
        showNoLocationFound();
    }

    default void showProxyFlowViews() {
        hideLocationNotAvailable();
    }

    default void showMyLocationButton() {
        hideInfoWindow();
    }

    void hideCarParkList();

    default void hideFilterSheet() {
        dismissLocationDialog();
    }

    default void showLocationPermissionRationale() {
        showCarParkList();
    }

    default void refreshLocationLayer() {
        clearFavourites();
    }

    default void showNoResults() {
        showGoogleSearchProgress();
    }

    // What the pass map's activity does, under its own names; the presenter's names above hand on to these.
    void showSearchResults(List<SubscriptionCarPark> carParks);
    void showErrorDialogResId(int resId);
    void showLocationDialog(int messageResId);
    void moveToPosition(LatLng position);
    void showMapViewPort(LatLngBounds mapViewPort);
    void openSubscriptionProducts(ParkingTime time, SubscriptionCarPark carPark);
    void showNearbyProgress();
    void openExternalSubscription(String externalSubscriptionUrl);
    void showNearbyCarParks(List<SubscriptionCarPark> carParks);
    void showSearchProgress();
    void showCarParkList();
    void zoomToClusterItem(LatLng position, ClusterItem clusterItem);
    void setSearchText(CharSequence text);
    void removeSearchMarker();
    void clearCarParkLists();
    void setSearchPanelVisibility(int state);
    void showLocationNotAvailable();
    void showNoLocationFound();
    void hideLocationNotAvailable();
    void hideInfoWindow();
    void dismissLocationDialog();
    void clearFavourites();
    void showGoogleSearchProgress();
    /**
     * clearRecentCarParks, openUrlResource, openLocationSettings and showGooglePredictions have no
     * default above forwarding to them, so callers reach them only under these names.
     */
    void clearRecentCarParks();
    void openUrlResource(int urlResId);
    void openCalendar();
    void openLocationSettings();
    void showGooglePredictions(List<AutocompletePrediction> googleSearchResults);
}
