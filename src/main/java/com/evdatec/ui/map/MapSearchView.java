/*
 * Declares the map search sheet contract and extends Presenter. Results are shown as car park
 * lists, events, places, nearby and recent car parks, suggestions and history, with loading,
 * empty, error and retry states. API failures are reported through two callbacks, one general and
 * one for network failures.
 */
package com.evdatec.ui.map;

import com.google.android.libraries.places.api.model.Place;
import com.elvibex.simplemvp.Presenter;
import com.evdatec.domain.model.carparkdata.CarPark;
import com.evdatec.domain.model.event.Event;
import com.evdatec.ui.filter.FilterOption;

import java.util.List;

/**
 * Sheet-level contract that extends Presenter, like the details sheet and filter list.
 */
public interface MapSearchView extends Presenter {
    void clearSearchResults();

    void hideSearchLoading();

    void hideSuggestions();

    void onApiRequestFailed();

    void onApiRequestNetworkFailed();

    void showSearchedCarParks(List<CarPark> carParks);

    void showEvents(List<Event> events);

    /**
     * Takes a list of Event values, the same type that showEvents receives.
     */
    void showPlaces(List<Event> events);

    void showFilterBadge(FilterOption filter);

    void showCarParksList(List<CarPark> carParks);

    void showNearbyPlaces(List<CarPark> carParks);

    void showEmptyPredictions();

    /**
     * Receives a single Google Places Place object for the view to show.
     */
    void showPlaceDetails(Place place);

    void showRecentPlaces(List<CarPark> carParks);

    void showSearchError(String error);

    void showSearchHint(String hint);

    void showSearchHistory(List<CarPark> carParks);

    void showSearchLoading();

    void showSearchResultList(List<CarPark> carParks);

    void showSuggestedCarParks(List<FilterOption> filters);

    void showCarParkSuggestion(CarPark carPark);

    void showRetryButton();
}
