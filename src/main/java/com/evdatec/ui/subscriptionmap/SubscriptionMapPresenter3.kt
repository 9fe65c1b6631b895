/*
 * Presents a map of subscription car parks by turning device-location, search-text and map events
 * into calls on the model and on the view. Location drives the first load: the tracker's listener
 * feeds onLocationResult, which centers the camera once and then loads nearby parks a single time.
 * Typed queries wait in a replaceable Timer before searching. Booking starts with
 * showCarParkPreview, which remembers the chosen park, and ends with updateParkingTime. Results
 * from the model are posted to the main thread before they reach the view.
 */
package com.evdatec.ui.subscriptionmap

import android.app.Activity
import android.location.Location
import android.os.Handler
import android.os.Looper
import com.google.maps.android.clustering.Cluster as ClusterCollection
import com.google.maps.android.clustering.ClusterItem
import collection.MarkerMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.libraries.places.api.model.AutocompletePrediction
import com.google.android.libraries.places.api.model.Place
import com.evdatec.R
import com.evdatec.domain.model.featureflag.FeatureFlag
import com.evdatec.domain.model.reservation.ParkingTime
import com.evdatec.manager.DeviceLocationTracker
import com.evdatec.model.subscription.SubscriptionCarPark
import com.evdatec.ui.map.MapUtils
import app.region.SubscriptionConfig
import featureflag.FeatureFlagController
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.google.android.gms.maps.model.Marker as ClusterMarker
import section.SectionType

/**
 * Extends the shared base presenter with the location tracker, a feature-flag check and the Places
 * callbacks; getView() may return null, so every view call is null-safe.
 */
class SubscriptionMapPresenter3(
    view: SubscriptionMapView,
    model: SubscriptionMapPresenter,
    private val gpsLocationManager: DeviceLocationTracker,
    private val appConfig: SubscriptionConfig,
    private val featureFlagController: FeatureFlagController
) : SubscriptionMapPresenterBase(view, model), SubscriptionMapPlacesView {

    /**
     * Filled by the two-argument showCarParkDetails, only when both the marker and the item are
     * non-null.
     */
    private val markersByKey = MarkerMap()
    private var pendingQuery: CharSequence? = null
    private var pendingQueryDelayed: Boolean = false
    private var autocompleteSelected: Boolean = false
    /**
     * Set from the padded bounds passed to loadCarParksInBounds.
     */
    private var mapBounds: LatLngBounds? = null
    /**
     * One-shot guard for ensureLocationLoaded; only showMapError clears it.
     */
    private var initialLocationRequested: Boolean = false
    /**
     * Replaced on every scheduleSearch, because a cancelled Timer cannot schedule new tasks.
     */
    private var searchTimer: Timer = Timer()
    private var selectedPark: SubscriptionCarPark? = null
    /**
     * Ignores what the tracker delivers and re-reads its last location and enabled flag on each
     * callback.
     */
    private val locationListener: DeviceLocationTracker.LocationListener = DeviceLocationTracker.LocationListener {
        onLocationResult(gpsLocationManager.getLastLocation(), gpsLocationManager.isEnabled)
    }

    init {
        // Starts disabled so the first onLocationResult centers the camera; centerOnLocation flips
        // the flag to true.
        gpsLocationManager.setEnabled(false)
    }

    fun onLocationResult(location: Location?, locationEnabled: Boolean) {
        // Through the listener, this is false until centerOnLocation has run once, so the camera
        // follows only the first fix.
        if (!locationEnabled) {
            location?.apply(::centerOnLocation)
        }
        getView()?.apply {
            showMapError()
            refreshLocationLayer()
        }
        ensureLocationLoaded()
    }

    private fun ensureLocationLoaded() {
        // The flag is set even when loadNearbyCarParks finds no last location, so a missing fix
        // blocks later loads until showMapError clears it.
        if (!initialLocationRequested) {
            initialLocationRequested = true
            loadNearbyCarParks()
        }
    }

    private fun scheduleLocationError(requestLocation: Boolean) {
        if (requestLocation) {
            getView()?.enableLocationRequest()
        }
        // After 1400 ms on the main thread, shows the autolocate title if location was requested,
        // otherwise the search title, but only if the tracker is still not enabled.
        Handler(Looper.getMainLooper()).postDelayed({
            if (!gpsLocationManager.isEnabled) {
                if (requestLocation) {
                    getView()?.highlightCarPark(R.string.subscription_map_autolocate_failed_title)
                } else {
                    getView()?.highlightCarPark(R.string.subscription_map_search_failed_title)
                }
            }
        }, LOCATION_ERROR_DELAY)
    }

    private fun centerOnLocation(location: Location) {
        gpsLocationManager.isEnabled = true
        getView()?.moveCameraTo(MapUtils.toLatLng(location))
    }

    /**
     * Runs on every resume, so the proxy-flow views reappear whenever the flag is on.
     */
    private fun refreshSubscriptionFlow() {
        if (featureFlagController.isEnabled(FeatureFlag.SUBSCRIPTION_FLOW_SALESFORCE_PROXY)) {
            getView()?.showProxyFlowViews()
            getView()?.showNoLocationPermission()
        }
    }

    private fun resetSearch() {
        getView()?.clearSearch()
        getView()?.setZoomLevel(8)
    }

    private fun requestCarParks(bounds: LatLngBounds) {
        ensureLocationLoaded()
        getModel().onMapBoundsChanged(bounds)
    }

    /**
     * Returns null when limitByPosition is false or there is no last location, and the search then
     * runs without a bounds limit.
     */
    private fun boundsAroundUser(limitByPosition: Boolean): LatLngBounds? {
        return if (limitByPosition) {
            gpsLocationManager.getLastLocation()?.let {
                MapUtils.boundsAround(
                    it,
                    USER_BOUNDS_RADIUS
                )
            }
        } else {
            null
        }
    }

    private fun loadNearbyCarParks() {
        // Does nothing without a last location; otherwise asks the model for up to 25 nearby
        // parks.
        gpsLocationManager.getLastLocation()?.apply {
            getView()?.hideSearchResults()
            getModel().onLocationReceived(this, NEARBY_CAR_PARKS_LIMIT)
        }
    }

    private fun showPendingQuery() {
        getView()?.hideFilterSheet()
        // apply returns the query itself, so the elvis branch runs only when the query is null or
        // blank (for example "  "), and that resets the search.
        pendingQuery?.takeIf {
            !it.isBlank()
        }?.apply {
            scheduleSearch(this, pendingQueryDelayed)
        } ?: resetSearch()
    }

    private fun hasRecentLocation(): Boolean {
        return null != gpsLocationManager.getLastLocation() && gpsLocationManager.isLocationFresh(LOCATION_MAX_AGE)
    }

    /**
     * When the proxy flag is on, the model also receives the raw query; the bounded search is
     * always requested.
     */
    private fun searchByText(text: CharSequence, aroundUser: Boolean) {
        if (featureFlagController.isEnabled(FeatureFlag.SUBSCRIPTION_FLOW_SALESFORCE_PROXY)) {
            getView()?.showNoResults()
            getModel().onSearchQueryChanged(text.toString())
        }
        getView()?.showMyLocationButton()
        getView()?.showSearchSheet()
        getModel().onSearchInBounds(text.toString(), boundsAroundUser(aroundUser))
    }

    override fun showCarParkDetails(park: SubscriptionCarPark) {
        getView()?.showSelectedCarPark(park)
    }

    // Debounces typing: only the last query within the delay is searched, on the UI thread.
    private fun scheduleSearch(text: CharSequence, aroundUser: Boolean) {
        getView()?.hideAutocompleteResults()
        getView()?.setZoomLevel(0)
        // Drops any query still waiting, so typing "a" then "ab" within 1000 ms searches only
        // "ab".
        searchTimer.cancel()
        val timer = Timer()
        timer.schedule(object: TimerTask() {
            override fun run() {
                // TimerTask runs on the timer's own thread, so the search moves to the UI thread,
                // and it is skipped when the view is not an Activity.
                getView()?.let { view ->
                    (view as? Activity)?.runOnUiThread {
                        searchByText(text, aroundUser)
                    }
                }
            }
        }, SEARCH_DELAY)
        searchTimer = timer
    }

    private fun showGenericError() {
        getView()?.selectMarker(R.string.subscription_parks_empty_location)
    }

    override fun showCarParkFilter(clusterItem: ClusterItem?) {
        // Passes the item along with its position so the view can match the geocode result to it.
        clusterItem?.apply {
            getView()?.reverseGeocode(getPosition(), this)
        }
    }

    override fun showCarParkDetails(marker: ClusterMarker?, clusterItem: ClusterItem?) {
        if (marker != null && clusterItem != null) {
            markersByKey[marker] = clusterItem
        }
    }

    override fun showLocationPermissionRequest() {
        showGenericError()
    }

    override fun showSearchResults() {
        getView()?.showLocationPermissionRationale()
    }

    override fun showPlaceError(externalSubscriptionUrl: String) {
        getView()?.showSearchError(externalSubscriptionUrl)
    }

    /**
     * Only a non-null prediction updates the hint and goes to the model.
     */
    override fun onPredictionSelected(prediction: AutocompletePrediction?) {
        if (prediction == null) {
            return
        }
        getView()?.setSearchHint(prediction.getFullText(null))
        getModel().onPredictionSelected(prediction)
        autocompleteSelected = true
    }

    override fun hideSearchResults() {
        getView()?.enableMyLocation()
    }

    override fun showFilterSheet(clusterItem: ClusterItem) {
        (clusterItem as? SubscriptionCarPark)?.apply {
            getView()?.navigateToCarPark(this)
        }
    }

    override fun showParkSelectionError(park: SubscriptionCarPark?) {
        park?.apply {
            getView()?.navigateToCarPark(this)
        }
    }

    override fun showEmptyState() {
        gpsLocationManager.refreshLocation()
    }

    override fun hideEmptyState() {
        getView()?.clearSearch()
        getView()?.hideKeyboard()
    }

    /**
     * Registers the listener first. With a fresh fix and no centering yet, it centers at once.
     * With show and enabled both true, it asks for location. Otherwise it schedules the delayed
     * error: for example, show=false and enabled=true requests location, then shows the autolocate
     * title after 1400 ms if still not enabled.
     */
    override fun updateMapControls(show: Boolean, enabled: Boolean) {
        gpsLocationManager.setListener(locationListener)
        if (hasRecentLocation() && !gpsLocationManager.isEnabled) {
            gpsLocationManager.getLastLocation()?.let(::centerOnLocation)
        } else if (show && enabled) {
            getView()?.enableLocationRequest()
        } else {
            scheduleLocationError(enabled)
        }
    }

    override fun onParkInfoClicked(subscriptionCarPark: SubscriptionCarPark) {
        onCarParkSelected(subscriptionCarPark)
    }

    override fun showResultsCount(count: Int) {
        getView()?.showCarParkCount(count)
    }

    override fun onParkBookClicked(subscriptionCarPark: SubscriptionCarPark) {
        onCarParkSelected(subscriptionCarPark)
    }

    override fun showLoading() {
        getView()?.refreshCarParks()
    }

    override fun applyFilter(clusterItem: ClusterItem) {
        (clusterItem as? SubscriptionCarPark)?.apply {
            showCarParkDetails(this)
        }
    }

    override fun onCarParkSelected(subscriptionCarPark: SubscriptionCarPark) {
        getModel().onCarParkSelected(subscriptionCarPark)
    }

    override fun onParkSelectedFromSection(park: SubscriptionCarPark?, sectionType: SectionType) {
        park?.apply {
            onCarParkSelected(this)
            getModel().onAutocompleteRequested(sectionType)
        }
    }

    override fun updateParkingTime(time: ParkingTime?, valid: Boolean) {
        // A booking is shown only for a valid, non-null time and a park remembered by
        // showCarParkPreview; in any other case the remembered park is cleared, and loading is
        // hidden either way.
        if (valid && null != time && null != selectedPark) {
            getView()?.showCarParkBooking(time, selectedPark!!)
        } else {
            selectedPark = null
        }
        getView()?.hideLoading()
    }

    override fun hideLoading() {
        getView()?.hideAutocompleteResults()
    }

    /**
     * Stores the text and the delay flag before showPendingQuery reads them; the delay flag
     * becomes the around-user argument of scheduleSearch.
     */
    override fun showMessage(text: CharSequence?, delayed: Boolean) {
        autocompleteSelected = false
        pendingQuery = text
        pendingQueryDelayed = delayed
        showPendingQuery()
    }

    /**
     * Clearing the guard lets ensureLocationLoaded run loadNearbyCarParks again.
     */
    override fun showMapError() {
        initialLocationRequested = false
        ensureLocationLoaded()
    }

    override fun showCarParkPreview(subscriptionCarPark: SubscriptionCarPark) {
        // selectedPark is assigned only after requestParkingTime returns, so updateParkingTime
        // finds it only if the time arrives later.
        getModel().requestParkingTime()
        selectedPark = subscriptionCarPark
        getView()?.showLoading()
    }

    override fun showPredictions(carParks: List<SubscriptionCarPark>) {
        // Each result callback launches on Dispatchers.Main, so the model may report from any
        // thread.
        CoroutineScope(Dispatchers.Main).launch {
            getView()?.showCarParkMarkers(carParks)
        }
    }

    override fun clearPredictions() {
        CoroutineScope(Dispatchers.Main).launch {
            getView()?.showCarParkMarkers(emptyList())
        }
    }

    override fun showSearchResults(carParks: List<SubscriptionCarPark>) {
        CoroutineScope(Dispatchers.Main).launch {
            getView()?.showCarParks(carParks)
        }
    }

    override fun showRecentPlaces(carParks: List<SubscriptionCarPark>) {
        CoroutineScope(Dispatchers.Main).launch {
            getView()?.showRecentSearches(carParks)
        }
    }

    override fun onApiRequestFailed() {
        getView()?.hideLoading()
        showGenericError()
    }

    override fun onPause() {
        super.onPause()
        // Tracking restarts in onResume, which also registers the listener again and reloads
        // nearby parks.
        gpsLocationManager.stopTracking()
    }

    override fun onResume() {
        super.onResume()
        gpsLocationManager.setListener(locationListener)
        loadNearbyCarParks()
        refreshSubscriptionFlow()
    }

    override fun showFavouriteCarParks(googleSearchResults: List<SubscriptionCarPark>) {
        getView()?.showAutocompletePredictions(googleSearchResults)
    }

    override fun showPlaceDetails(place: Place) {
        // The camera moves only when the place has both a viewport and a position, but the search
        // is cleared in every case.
        place.getViewport()?.let { viewport ->
            place.getLatLng()?.let { latLng: LatLng ->
                val bounds = MapUtils.boundsFor(viewport, latLng, MapUtils.padding())
                getView()?.moveCameraToBounds(bounds)
                getView()?.hideFilterSheet()
                getView()?.showLocationMarker(latLng)
            }
        }
        getView()?.clearSearch()
    }

    override fun loadCarParksInBounds(mapBoundsWithPadding: LatLngBounds) {
        mapBounds = mapBoundsWithPadding
        requestCarParks(mapBoundsWithPadding)
    }

    override fun onMapReady() {
        getView()?.refreshCarParks()
    }

    override fun onLocationPermissionGranted() {
        getView()?.close()
    }

    override fun onLocationPermissionDenied() {
        getView()?.hideCarParkList()
    }

    override fun onCameraMoved(clusterCollection: ClusterCollection<ClusterItem>?) {
        clusterCollection?.apply {
            // Builds the smallest bounds containing every item; LatLngBounds.Builder needs at
            // least one included point to build.
            val bounds = LatLngBounds.builder().apply {
                for (item: ClusterItem in clusterCollection.getItems()) {
                    include(item.getPosition())
                }
            }.build()
            getView()?.zoomToBounds(bounds)
        }
    }

    companion object {
        /**
         * Milliseconds for Handler.postDelayed in scheduleLocationError.
         */
        private const val LOCATION_ERROR_DELAY = 1400L
        private const val NEARBY_CAR_PARKS_LIMIT = 25
        /**
         * Milliseconds for Timer.schedule, the debounce window in scheduleSearch.
         */
        private const val SEARCH_DELAY = 1000L
        private const val USER_BOUNDS_RADIUS = 2000.0
        private const val LOCATION_MAX_AGE = 600000L
    }
}
