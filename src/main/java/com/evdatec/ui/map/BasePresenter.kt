/*
 * An abstract presenter for the map screen that binds MapView to MapPresenter as its model. It
 * extends the simplemvp BasePresenter, whose simple name it shares, which is why the supertype is
 * written fully qualified. It only declares what a subclass must handle: camera and bounds
 * changes, cluster and marker events, search and place predictions, filters, time selection and
 * location updates. Parameters typed as nullable must accept null in every implementation.
 */
package com.evdatec.ui.map

import com.evdatec.domain.model.carparkdata.CarPark
import com.evdatec.domain.model.event.Event
import com.evdatec.domain.model.reservation.ParkingTime
import com.evdatec.ui.filter.FilterOption
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker as ClusterMarker
import com.google.android.libraries.places.api.model.AutocompletePrediction
import com.google.maps.android.clustering.Cluster as ClusterCollection
import com.google.maps.android.clustering.ClusterItem
import section.SectionType

/** What the map screen asks of its presenter. */
abstract class BasePresenter(view: MapView, model: MapPresenter) :
    com.elvibex.simplemvp.BasePresenter<MapView, MapPresenter>(view, model) {

    companion object {
        private val TAG: String = BasePresenter::class.java.name

        /**
         * Returns the fully qualified class name, unlike LoginPresenter2.getTag, which uses the
         * simple name.
         */
        fun createPresenter(): String = TAG
    }

    abstract fun onBoundsChanged(mapBoundsWithPadding: LatLngBounds)
    abstract fun onCameraMoveStarted()
    abstract fun onCarParkBooked(carPark: CarPark)
    abstract fun onCarParkClicked(carPark: CarPark?)
    abstract fun onCloseSearch()
    abstract fun onClusterItemClicked(clusterItem: ClusterItem)
    /**
     * ClusterMarker is an import alias for the Maps Marker. The signature matches the lambda
     * through which ClusterRenderer reports each pin it draws.
     */
    abstract fun onClusterItemRendered(clusterMarker: ClusterMarker?, clusterItem: ClusterItem?)
    abstract fun onClusterItemSelected(clusterItem: ClusterItem)
    abstract fun onDetailsDismissed()
    abstract fun onEventSelected(event: Event)
    abstract fun onFilterChanged(filter: FilterOption)
    abstract fun onGenericError()
    abstract fun onNoCarParksFound()
    abstract fun onPredictionSelected(prediction: AutocompletePrediction?)
    abstract fun onRefresh()
    abstract fun onResetRequested()
    abstract fun onRetrySearch()
    abstract fun onSearchQueryChanged(charSequence: CharSequence?, useLocation: Boolean)
    abstract fun onSearchStarted()
    abstract fun onSeasonTicketClicked(carPark: CarPark)
    abstract fun onSectionSelected(carPark: CarPark?, sectionType: SectionType)
    abstract fun onShareClicked(searchCommand: String?)
    abstract fun onTimeSelected(time: ParkingTime?, searchText: CharSequence?)
    abstract fun refreshSearch()
    abstract fun requestLocation(showPrompt: Boolean, isConfigurationChange: Boolean)
    abstract fun retryCarParkSearch()
    abstract fun saveCarPark(carPark: CarPark)
    /**
     * The parameter is a MutableList, so an implementation can change the caller's list.
     */
    abstract fun saveFilters(filters: MutableList<FilterOption>)
    abstract fun setSearchMode(locationMode: Boolean)
    abstract fun showCarParkMarker(carPark: CarPark?)
    /**
     * ClusterCollection is the clustering library's Cluster under an import alias.
     */
    abstract fun showClusterBounds(clusterCollection: ClusterCollection<ClusterItem>?)
    abstract fun showLoadingFinished()
    abstract fun showMarkerInfo(clusterItem: ClusterItem?)
    abstract fun stopLocationUpdates()
}
