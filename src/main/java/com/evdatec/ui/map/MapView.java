/*
 * Declares the map screen contract and extends MvpView. It covers camera control through centre,
 * zoom, bounds and moves, and car park markers, clusters and previews. It also covers the search
 * bar with its suggestions, history and results, active filters, the user's location and
 * permission prompts, and loading, empty and error states.
 */
package com.evdatec.ui.map;

import com.google.maps.android.clustering.ClusterItem;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.elvibex.simplemvp.MvpView;
import com.evdatec.domain.model.carparkdata.CarPark;
import com.evdatec.domain.model.event.Event;
import com.evdatec.domain.model.reservation.ParkingTime;
import com.evdatec.ui.filter.FilterOption;

import java.util.List;

public interface MapView extends MvpView {
    void showRouteLoading();

    void clearFilter();

    void showMapOverlay();

    void close();

    void hideBottomSheet();

    void hideCarParkPreview();

    void hideClearButton();

    void zoomToBounds(LatLngBounds latLngBounds);

    void hideInfoWindow();

    void hideKeyboard();

    void hideMapLoading();

    void hideRecentSearches();

    void hideRecenterButton();

    void hideSearchBar();

    void hideSearchResults();

    /**
     * Takes a ClusterItem from the Google Maps Android clustering utility library together with
     * the LatLng camera target.
     */
    void moveCamera(LatLng latLng, ClusterItem clusterItem);

    void openCarParkDetailsPage(CarPark carPark);

    void hideSearchSuggestions();

    void resetMap();

    void setBounds(LatLngBounds bounds);

    void setCenter(LatLng location);

    void setResultOk();

    /**
     * The zoom is an int, so only whole zoom levels can be asked for here, unlike the float zoom
     * that CarParkView.showCarParkMarkers takes.
     */
    void setZoomLevel(int zoomLevel);

    void showActiveFilter(FilterOption activeFilter);

    void showBottomSheet();

    void showCarParkCount(int totalCount);

    void showCarParkPreview(CarPark carPark);

    void showCarParks(List<Event> events);

    void showClearButton();

    void showClusters(List<CarPark> list);

    void showEmptySearch();

    void showFavorites(List<FilterOption> favorites);

    void showFilteredCarParks(List<CarPark> list);

    /**
     * Accepts a CharSequence, so styled text as well as a plain String can be passed as the hint.
     */
    void showHint(CharSequence hint);

    void showHistory(List<CarPark> carParks);

    void showLoading();

    void showLocationButton();

    void showLocationOff();

    void showLocationPermissionDialog();

    void showMapErrorMessage();

    void showMapLoading();

    /**
     * The icon is given as an int resource id.
     */
    void showMarkerIcon(int res);

    void showEventList(List<Event> events);

    void showMessage(String message);

    void showNearbyCarParks(List<CarPark> list);

    void showNoCarParks();

    void showSelectedParkingTime(ParkingTime parkingTime);

    void showRadius(int radius);

    void showRecentSearches(List<CarPark> list);

    void showRecenterButton();

    void showRetry();

    void showSearchBar();

    /**
     * The applied filters, shown as chips.
     */
    void showSearchResults(List<FilterOption> list);

    void showSearchText(String query);

    void showSuggestions(List<CarPark> list);

    void showUserLocation(LatLng currentLocation);
}
