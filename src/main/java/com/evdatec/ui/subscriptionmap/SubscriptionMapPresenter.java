/*
 * Abstract presenter for the subscription map, driven by the view's events. These cover car park
 * selection, changed search text, searches within given bounds, autocomplete requests and picked
 * predictions, a received location with its zoom level, and changes of the map bounds. Subclasses
 * implement every handler.
 */
package com.evdatec.ui.subscriptionmap;

import android.location.Location;

import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.elvibex.simplemvp.MapCameraCallback;
import com.evdatec.model.subscription.SubscriptionCarPark;

import section.SectionType;

public abstract class SubscriptionMapPresenter extends MapCameraCallback {

    public abstract void requestParkingTime();

    public abstract void onCarParkSelected(SubscriptionCarPark it);

    public abstract void onSearchInBounds(String query, LatLngBounds latLngBounds);

    public abstract void onSearchQueryChanged(String query);

    public abstract void onAutocompleteRequested(SectionType sectionType);

    public abstract void onLocationReceived(Location location, int zoomLevel);

    public abstract void onPredictionSelected(AutocompletePrediction autocompletePrediction);

    public abstract void onMapBoundsChanged(LatLngBounds latLngBound);
}
