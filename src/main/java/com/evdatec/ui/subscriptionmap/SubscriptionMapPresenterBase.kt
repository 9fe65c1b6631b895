/*
 * Declares the abstract presenter for the subscription map on top of BasePresenter, pairing a
 * SubscriptionMapView with a SubscriptionMapPresenter model. A set of concrete one-line functions
 * forwards differently named events to abstract methods that a subclass implements, so callers can
 * use either name and reach the same code. Only onBrowserNotFound talks to the view directly.
 */
package com.evdatec.ui.subscriptionmap

import com.google.maps.android.clustering.Cluster as ClusterCollection
import com.google.maps.android.clustering.ClusterItem
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.libraries.places.api.model.AutocompletePrediction
import com.elvibex.simplemvp.BasePresenter
import com.evdatec.domain.model.reservation.ParkingTime
import com.evdatec.model.subscription.SubscriptionCarPark
import com.google.android.gms.maps.model.Marker as ClusterMarker
import com.evdatec.R
import section.SectionType

abstract class SubscriptionMapPresenterBase(
    view: SubscriptionMapView, model: SubscriptionMapPresenter
) : BasePresenter<SubscriptionMapView, SubscriptionMapPresenter>(view, model) {

    companion object {
        /**
         * The simple class name serves as a tag, and create returns the same string.
         */
        val TAG: String = SubscriptionMapPresenterBase::class.java.simpleName

        fun create() = TAG
    }

    // The pass map's activity reports its events under these names.
    fun onLocationPermissionRequested() = showLocationPermissionRequest()
    fun showLocationPermissionRationale() = showLocationPermissionRequest()
    fun hideCarParkList() = showSearchResults()
    /**
     * Arguments pass through by position, so aroundUser arrives as isError.
     */
    fun onSearchQueryChanged(text: CharSequence?, aroundUser: Boolean) = showMessage(text, aroundUser)
    fun hideFilterSheet() = hideEmptyState()
    fun enableLocationRequest() = showMapError()
    fun onSearchCleared() = showLoading()
    fun onLocationReceived(clusterItem: ClusterItem) = applyFilter(clusterItem)
    /**
     * ClusterCollection and ClusterMarker are import aliases for the clustering library's Cluster
     * and the Maps Marker. The cluster, including null, goes straight to onCameraMoved.
     */
    fun onClusterClicked(cluster: ClusterCollection<ClusterItem>?) = onCameraMoved(cluster)
    fun selectMarker(clusterItem: ClusterItem?) = showCarParkFilter(clusterItem)
    fun onMarkerRendered(marker: ClusterMarker?, clusterItem: ClusterItem?) = showCarParkDetails(marker, clusterItem)
    fun mapMoved() = onLocationPermissionDenied()
    /**
     * The first flag lands in isLocationEnabled and the second in isFilterEnabled:
     * refreshSubscriptionFlow(true, false) calls updateMapControls(true, false), whatever the
     * parameter names here suggest.
     */
    fun refreshSubscriptionFlow(isLocationShown: Boolean, isLocationEnabled: Boolean) = updateMapControls(isLocationShown, isLocationEnabled)
    fun onMapClicked() = hideLoading()

    /** A link that no app on the device can open. */
    fun onBrowserNotFound() {
        // view is nullable, so the call does nothing when no view is attached.
        view?.showErrorDialogResId(R.string.error_generic_body)
    }

    abstract fun onMapReady()
    abstract fun showLoading()
    abstract fun hideLoading()

    abstract fun loadCarParksInBounds(mapBoundsWithPadding: LatLngBounds)

    abstract fun onPredictionSelected(prediction: AutocompletePrediction?)

    abstract fun onParkSelectedFromSection(
        selectedCarPark: SubscriptionCarPark?,
        sectionType: SectionType
    )

    abstract fun showMapError()
    abstract fun showMessage(message: CharSequence?, isError: Boolean)
    abstract fun showEmptyState()
    abstract fun hideEmptyState()
    abstract fun updateParkingTime(parkingTime: ParkingTime?, withLocationUpdate: Boolean)

    abstract fun onLocationPermissionGranted()

    abstract fun onLocationPermissionDenied()

    abstract fun showLocationPermissionRequest()

    abstract fun showCarParkFilter(carParkFilter: ClusterItem?)

    abstract fun onCarParkSelected(subscriptionCarPark: SubscriptionCarPark)

    abstract fun showParkSelectionError(subscriptionCarPark: SubscriptionCarPark?)

    abstract fun showSearchResults()

    abstract fun hideSearchResults()

    abstract fun applyFilter(carParkFilter: ClusterItem)

    abstract fun showFilterSheet(carParkFilter: ClusterItem)

    abstract fun updateMapControls(isLocationEnabled: Boolean, isFilterEnabled: Boolean)

    abstract fun onParkInfoClicked(subscriptionCarPark: SubscriptionCarPark)

    abstract fun onParkBookClicked(subscriptionCarPark: SubscriptionCarPark)

    /**
     * This overload is chosen by its marker and cluster-item parameters. onMarkerRendered always
     * reaches this one, while a SubscriptionCarPark argument selects the version below.
     */
    abstract fun showCarParkDetails(markerItem: ClusterMarker?, carParkFilter: ClusterItem?)

    /** Shows the car park picked in a list on the map's card. */
    abstract fun showCarParkDetails(park: SubscriptionCarPark)

    abstract fun onCameraMoved(clusters: ClusterCollection<ClusterItem>?)

}
