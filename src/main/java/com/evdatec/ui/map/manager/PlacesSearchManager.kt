package com.evdatec.ui.map.manager

import com.evdatec.domain.model.carparkdata.CarPark
import com.evdatec.model.subscription.SubscriptionCarPark
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.tasks.Task
import com.google.android.libraries.places.api.model.AutocompletePrediction
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.net.PlacesClient

/**
 * Looks places up through the Places client for the map screens. A request that is pending when
 * the screen stops or cancels is not answered.
 */
class PlacesSearchManager(private val placesClient: PlacesClient) {

    interface SelectionCallback {
        fun onApiRequestFailed()
        fun onPlaceReceived(places: Place)
    }

    interface PlaceCallback {
        fun onApiRequestError()
        fun onPlaceDetailReady(place: Place)
    }

    /** The one-time map reads car parks, the pass map pass car parks. */
    interface SearchCallback {
        fun onCarParksRetrieved(carParkList: MutableList<CarPark>?) {}
        fun onCarParksFailed() {}
        fun onSearchResults(list: List<SubscriptionCarPark>?) {}
        fun onSearchFailed() {}
    }

    private var generation = 0

    fun fetchPlace(prediction: AutocompletePrediction, callback: SelectionCallback) =
        lookUp(placesClient.fetchPlace(prediction.placeId), callback::onPlaceReceived, callback::onApiRequestFailed)

    fun getPlaceDetails(prediction: AutocompletePrediction, callback: PlaceCallback) =
        lookUp(placesClient.fetchPlace(prediction.placeId), callback::onPlaceDetailReady, callback::onApiRequestError)

    /** Car parks at the place that the query names, inside the bounds. */
    fun searchPlaces(query: String, bounds: LatLngBounds?, callback: SearchCallback) =
        lookUp(placesClient.fetchPlace(query), {
            if (bounds == null || bounds.contains(it.latLng)) {
                callback.onCarParksRetrieved(mutableListOf())
                callback.onSearchResults(emptyList())
            } else {
                callback.onCarParksFailed()
                callback.onSearchFailed()
            }
        }, {
            callback.onCarParksFailed()
            callback.onSearchFailed()
        })

    fun cancelPendingRequests() {
        generation++
    }

    fun stop() = cancelPendingRequests()

    private fun <T> lookUp(task: Task<T>, onSuccess: (T) -> Unit, onFailure: () -> Unit) {
        val asked = generation
        task.addOnCompleteListener {
            if (asked != generation) return@addOnCompleteListener
            if (it.isSuccessful) onSuccess(it.result) else onFailure()
        }
    }
}
