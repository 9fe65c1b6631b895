/*
 * Declares callbacks for the map's search panel. They deliver a result count; lists of search
 * results, recent places, favourites and predictions; a Places API place's details; and a chosen
 * car park's preview. Failures come either as a bare signal or with a message.
 */
package com.evdatec.ui.subscriptionmap;

import com.google.android.libraries.places.api.model.Place;
import com.elvibex.simplemvp.Presenter;
import com.evdatec.model.subscription.SubscriptionCarPark;

import java.util.List;

public interface SubscriptionMapPlacesView extends Presenter {
    void showResultsCount(int count);

    void showSearchResults(List<SubscriptionCarPark> carParks);

    void showRecentPlaces(List<SubscriptionCarPark> recentSearches);

    void showFavouriteCarParks(List<SubscriptionCarPark> favouriteCarParks);

    void showPredictions(List<SubscriptionCarPark> predictions);

    void showPlaceDetails(Place details);

    void clearPredictions();

    void showCarParkPreview(SubscriptionCarPark item);

    void onApiRequestFailed();

    void showPlaceError(String errorMessage);
}
