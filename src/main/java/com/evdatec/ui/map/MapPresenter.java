/*
 * Declares the map screen presenter as an abstract MapCameraCallback subclass, so a concrete class
 * must implement every operation listed here. Map readiness, resume, bounds, location and
 * permission changes are reported into it. Search comes in by text, within map bounds or with a
 * ParkingTime, and car park clicks, selection, detail requests and bookings arrive with the
 * CarPark involved.
 */
package com.evdatec.ui.map;

import android.location.Location;

import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.elvibex.simplemvp.MapCameraCallback;
import com.evdatec.domain.model.carparkdata.CarPark;
import com.evdatec.domain.model.event.Event;
import com.evdatec.domain.model.reservation.ParkingTime;
import com.evdatec.ui.filter.FilterOption;

import java.util.List;

import section.SectionType;

public abstract class MapPresenter extends MapCameraCallback {
    public abstract void addListener(SectionType type);

    public abstract void applyFilter(FilterOption filter);

    public abstract void bookCarPark(CarPark carPark);

    /**
     * The caller hands in the car park list to narrow along with the ParkingTime, so the set being
     * filtered is chosen outside this method.
     */
    public abstract void filterByTime(List<CarPark> carParks, ParkingTime parkingTime);

    public abstract List<FilterOption> getCarParks();

    public abstract String getSearchQuery();

    public abstract boolean isLocationEnabled();

    public abstract boolean isSearchActive();

    public abstract void loadCarParks();

    public abstract void onBackPressed();

    public abstract void onBoundsChanged(LatLngBounds bounds);

    public abstract void onCarParkClicked(CarPark car);

    public abstract void onCarParkDetailsRequested(CarPark carPark);

    public abstract void onCarParkSelected(CarPark car);

    public abstract void onCarParksLoaded(List<FilterOption> filters);

    public abstract void onErrorRetry();

    public abstract void onEventSelected(Event event);

    public abstract void onInfoWindowClicked();

    public abstract void onLocationChanged(Location location);

    public abstract void onLocationPermissionGranted();

    public abstract void onMapReady();

    public abstract void onMapResumed();

    public abstract void onPermissionDenied();

    /**
     * Receives the Google Places AutocompletePrediction that the user picked from the suggestions.
     */
    public abstract void onPredictionSelected(AutocompletePrediction prediction);

    public abstract void onRefresh();

    public abstract void refreshCarParks();

    public abstract void requestDirections();

    public abstract void search(String query);

    /**
     * Like search, but it also passes the visible map LatLngBounds along with the query text.
     */
    public abstract void searchInBounds(String query, LatLngBounds mapBounds);

    public abstract void searchWithTime(String query, ParkingTime parkingTime);
}
