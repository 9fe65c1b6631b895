package com.evdatec.ui.map;

import com.google.android.libraries.places.api.model.Place;
import com.elvibex.simplemvp.Presenter;
import com.evdatec.domain.model.carparkdata.CarPark;
import com.evdatec.ui.filter.FilterOption;

import java.util.List;

/**
 * Sheet-level contract that extends Presenter, like the details sheet and filter list.
 */
public interface MapSearchView extends Presenter {
    void clearSearchResults();

    void hideSearchLoading();

    void hideSuggestions();

    /**
     * Network failures have their own callback below, separate from this one.
     */
    void onApiRequestFailed();

    void onApiRequestNetworkFailed();

    void setCarParks(List<CarPark> carParks);

    /**
     * Raw List, so the element type is unchecked and callers and implementations must agree on it.
     */
    void setPredictions(List predictions);

    void setResults(List<Place> results);

    void showActiveFilter(FilterOption filter);

    void showCarParksList(List<CarPark> carParks);

    void showNearbyPlaces(List<Place> places);

    void showNoResults();

    void showPlaceDetails(Place place);

    void showRecentPlaces(List<Place> places);

    void showSearchError(String error);

    void showSearchHint(String hint);

    void showSearchHistory(List<CarPark> carParks);

    void showSearchLoading();

    /**
     * Raw List, like setPredictions and showSearchSuggestions, so element types are not checked at
     * compile time.
     */
    void showSearchResultList(List results);

    void showSearchSuggestions(List suggestions);

    void showSelectedCarPark(CarPark carPark);

    void showRetryButton();
}
