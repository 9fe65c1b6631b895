/*
 * Coordinates a map screen: it turns search, map, cluster and location callbacks into calls on a
 * model and on a nullable view. Typed queries are stored, debounced by a one-second Timer and run
 * on the UI thread, either as a location search or as an event search with a parking time,
 * depending on the current search mode. Map bounds changes load car parks through the model, and
 * the first load also triggers a load near the device's last location. Location tracking is wired
 * up in onResume and requestLocation and stopped in onPause, which also cancels any pending
 * search. Shared state covers the query, the mode, the parking time, the last bounds and several
 * one-shot flags that later calls read back.
 */
package com.evdatec.ui.map

import android.app.Activity
import android.location.Location
import android.os.Handler
import android.view.View
import com.evdatec.R
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.libraries.places.api.model.AutocompletePrediction
import com.google.android.libraries.places.api.model.Place
import com.evdatec.domain.model.carparkdata.CarPark
import com.evdatec.domain.model.event.Event
import com.evdatec.domain.model.reservation.ParkingTime
import com.evdatec.manager.DeviceLocationTracker
import com.evdatec.model.carparkdata.CarParkClusterItem
import com.evdatec.model.mapper.CarParkDataMapper
import com.evdatec.ui.filter.FilterOption
import com.google.android.gms.maps.model.Marker as ClusterMarker
import collection.MarkerMap
import com.google.maps.android.clustering.Cluster as ClusterCollection
import com.google.maps.android.clustering.ClusterItem
import section.SectionType
import sharelink.ShareLinkBuilder
import java.util.Timer
import java.util.TimerTask

/**
 * Implements MapSearchView. Every view call uses view?, so a detached view makes those calls
 * no-ops, while the model calls still run.
 */
class CarParkMapPresenter(view: MapView, model: MapPresenter, private val gpsLocationManager: DeviceLocationTracker,
                          private val mapMode: MapMode): BasePresenter(view, model), MapSearchView {
    /**
     * Selects which path runSearch takes and how performSearch resets an empty query.
     */
    enum class SearchMode {
        MODE_SEARCH_LOCATIONS, MODE_SEARCH_EVENTS
    }

    companion object

    /**
     * Starts in location mode; only setSearchMode switches it.
     */
    private var searchMode = SearchMode.MODE_SEARCH_LOCATIONS
    /**
     * Filled by onClusterItemRendered, and only when both the marker and the item are non-null.
     */
    private val markers = MarkerMap()
    /**
     * Replaced by showCarParksList; time filtering and retryCarParkSearch read it, and an empty
     * list makes a retry hide the search bar.
     */
    private var carParks: MutableList<CarPark> = mutableListOf()
    /**
     * A cancelled java.util.Timer cannot take new tasks, so scheduleSearch replaces it before
     * scheduling. onPause and an empty query cancel it.
     */
    private var timer = Timer()

    init {
        // Starts false and is set true by moveToLocation. requestLocation and onLocationChanged
        // re-centre the map only while it is false, so a later fix does not move the camera again.
        gpsLocationManager.isEnabled = false
    }

    /**
     * Set by onTimeSelected, possibly to null, and passed on to both event searches and time
     * filtering.
     */
    private var parkingTime: ParkingTime? = null

    /**
     * One-shot guard for ensureInitialLoad; refreshSearch clears it so the next bounds load
     * repeats the near-location load.
     */
    private var locationRequested: Boolean = false

    /**
     * Set true only by a non-empty showEvents and cleared by searchEvents. onTimeSelected uses it
     * to choose between filtering and searching.
     */
    private var hasEvents = false

    /**
     * Null until the first onBoundsChanged. refreshSearch reloads these bounds.
     */
    private var lastBounds: LatLngBounds? = null

    /**
     * The query, its location flag and predictionSelected are kept so performSearch, onRetrySearch
     * and refreshSearch can rerun the last input without new typing.
     */
    private var searchQuery: CharSequence? = null
    private var searchUseLocation = false
    private var predictionSelected = false

    //region View implementation

    override fun showSearchError(externalSeasonTicketUrl: String) {
        view?.showSearchText(externalSeasonTicketUrl)
    }

    override fun showSearchHistory(googleSearchResults: MutableList<CarPark>) {
        view?.showSuggestions(googleSearchResults)
    }

    /**
     * Both branches mark the car park as selected first. Bookable mode then books it and stays
     * open; any other mode returns an OK result and closes the view.
     */
    override fun showCarParkSuggestion(carPark: CarPark) {
        if (mapMode == MapMode.BOOKABLE_MODE) {
            model.onCarParkSelected(carPark)
            model.bookCarPark(carPark)
            view?.showRetry()
        } else {
            model.onCarParkSelected(carPark)
            view?.setResultOk()
            view?.close()
        }
    }

    override fun showPlaceDetails(place: Place) {
        // Zooms only when the place has both a viewport and a position; the preview is hidden in
        // every case.
        place.viewport?.let { viewport ->
            place.latLng?.let {
                val bounds = MapUtils.boundsFor(
                    viewport, it, MapUtils.padding()
                )
                view?.zoomToBounds(bounds)
                view?.showUserLocation(it)
            }
        }
        view?.hideCarParkPreview()
    }

    override fun showRetryButton() {
        view?.showRouteLoading()
    }

    override fun showPlaces(events: List<Event>) {
        if (events.isEmpty()) {
            view?.showRouteLoading()
        } else {
            view?.showCarParks(events)
        }
    }

    override fun saveFilters(filters: MutableList<FilterOption>) {
        model.onCarParksLoaded(filters)
    }

    /**
     * true selects location search, and false selects event search.
     */
    override fun setSearchMode(locationMode: Boolean) {
        if (locationMode) {
            searchMode = SearchMode.MODE_SEARCH_LOCATIONS

            view?.hideRecentSearches()

            if (model.isSearchActive) {
                view?.hideRecenterButton()
            }

            model.onErrorRetry()
        } else {
            searchMode = SearchMode.MODE_SEARCH_EVENTS
            view?.showEmptySearch()
            view?.showLocationOff()
            model.onBackPressed()
        }
    }

    //endregion

    override fun showRecentPlaces(carParks: MutableList<CarPark>) {
        view?.showFilteredCarParks(carParks)
    }

    override fun showFilterBadge(filter: FilterOption) {
        view?.showActiveFilter(filter)
    }

    override fun hideSearchLoading() {
        view?.showMapErrorMessage()
    }

    override fun showSearchResultList(carParks: MutableList<CarPark>) {
        view?.showHistory(carParks)
    }

    override fun hideSuggestions() {
        view?.hideSearchSuggestions()
        view?.hideBottomSheet()
    }

    override fun showCarParksList(carParks: MutableList<CarPark>) {
        this.carParks = carParks
        view?.showRecentSearches(carParks)
    }

    override fun showNearbyPlaces(carParks: MutableList<CarPark>) {
        view?.showNearbyCarParks(carParks)
    }

    override fun onApiRequestFailed() {
        view?.hideClearButton()
        showGenericError()
    }

    override fun onApiRequestNetworkFailed() {
        view?.hideClearButton()
        view?.setZoomLevel(R.string.request_not_completed)
    }

    override fun onPause() {
        super.onPause()
        gpsLocationManager.stopTracking()
        timer.cancel()
    }

    override fun onResume() {
        super.onResume()
        gpsLocationManager.setListener(locationListener)
        loadCarParksNearLocation()
    }

    override fun onStart() {
        super.onStart()

        if (model.isLocationEnabled()) {
            view?.showMapOverlay()
        }

        // On return to a location search that is still active, the model's results are shown again
        // and the count is refreshed.
        if (searchMode == SearchMode.MODE_SEARCH_LOCATIONS && model.isSearchActive) {
            view?.hideRecenterButton()
            val carParks = model.getCarParks()
            updateFilterCount(carParks.size)
            view?.showSearchResults(carParks)
        }
    }

    /**
     * useLocation only matters in location mode; event mode uses the stored parkingTime instead.
     */
    private fun runSearch(searchSequence: CharSequence?, useLocation: Boolean = false) {
        if (searchMode == SearchMode.MODE_SEARCH_LOCATIONS) {
            searchLocations(searchSequence, useLocation)
        } else {
            searchEvents(searchSequence, parkingTime)
        }
    }

    //region CarPark search

    private fun searchLocations(searchSequence: CharSequence?, useLocation: Boolean = false) {
        view?.showSearchBar()

        model.search(searchSequence.toString())
        // The same text goes to both model calls. The bounds passed here are null unless
        // useLocation is set and a last fix exists.
        model.searchInBounds(searchSequence.toString(), getSearchBounds(useLocation))
    }

    private fun searchCarParksByTime(parkingTime: ParkingTime?) {
        view?.showLocationButton()
        model.filterByTime(carParks, parkingTime)
    }

    /**
     * For example, 3 calls showCarParkCount(3), while 0 or a negative value hides the info window.
     */
    private fun updateFilterCount(count: Int) {
        if (count > 0) {
            view?.showCarParkCount(count)
        } else {
            view?.hideInfoWindow()
        }
    }

    //endregion

    //region Map callbacks

    override fun showLoadingFinished() {
        view?.showRecenterButton()
    }

    override fun onNoCarParksFound() {
        view?.showFavorites(model.getCarParks())
        model.onInfoWindowClicked()
    }

    override fun onClusterItemSelected(clusterItem: ClusterItem) {
        // Plain CarParks are shown directly and cluster items are mapped back to a CarPark; any
        // other ClusterItem type is ignored.
        if (clusterItem is CarPark) {
            showCarPark(clusterItem)
        } else if (clusterItem is CarParkClusterItem) {
            showCarPark(CarParkClusterItem.mapFromCarParkClusterItem(clusterItem))
        }
    }

    override fun showClusterBounds(clusterCollection: ClusterCollection<ClusterItem>?) {
        clusterCollection?.let {
            // The bounds grow to include the position of each item in the cluster.
            val boundsDone = LatLngBounds.builder()
            clusterCollection.items.forEach { boundsDone.include(it.position) }
            view?.setBounds(boundsDone.build())
        }
    }

    private fun showEmptyEvents() {
        model.onLocationPermissionGranted()
        view?.showRadius(View.GONE)
        view?.showRouteLoading()
    }

    override fun clearSearchResults() {
        view?.hideClearButton()
    }

    override fun showMarkerInfo(clusterItem: ClusterItem?) {
        clusterItem?.let { view?.moveCamera(clusterItem.position, clusterItem) }
    }

    override fun onClusterItemRendered(clusterMarker: ClusterMarker?, clusterItem: ClusterItem?) {
        if (clusterMarker != null && clusterItem != null) {
            markers.put(clusterMarker, clusterItem)
        }
    }

    override fun onShareClicked(searchCommand: String?) {
        val link = ShareLinkBuilder(searchCommand, model.getSearchQuery()).build()
        view?.showSearchText(link)
    }

    override fun onBoundsChanged(mapBoundsWithPadding: LatLngBounds) {
        // The bounds are stored before loading so refreshSearch can reload the same area later.
        lastBounds = mapBoundsWithPadding

        loadCarParksInBounds(mapBoundsWithPadding)
    }

    private fun loadCarParksInBounds(bounds: LatLngBounds) {
        // On the first bounds change, this also loads car parks near the device location before
        // the bounds load.
        ensureInitialLoad()

        model.onBoundsChanged(bounds)
    }

    /**
     * Returns a box around the last fix, built by MapUtils.boundsAround with 2000.0. It returns
     * null when useLocation is false or there is no fix.
     */
    private fun getSearchBounds(useLocation: Boolean): LatLngBounds? {
        if (useLocation) {
            val loc = gpsLocationManager.lastLocation
            if (loc != null) {
                return MapUtils.boundsAround(loc, 2000.0)
            }
        }
        return null
    }

    override fun onCameraMoveStarted() {
        view?.hideBottomSheet()
    }

    //endregion

    //region Search presenter callbacks

    override fun onSearchStarted() {
        view?.clearFilter()
    }

    override fun onSearchQueryChanged(charSequence: CharSequence?, useLocation: Boolean) {
        // Typing clears the prediction flag, so refreshSearch will again rerun the typed query.
        predictionSelected = false
        searchQuery = charSequence
        searchUseLocation = useLocation

        performSearch()
    }

    override fun onEventSelected(event: Event) {
        view?.showRetry()
        model.onEventSelected(event)

        model.refreshCarParks()
    }

    override fun onSeasonTicketClicked(carPark: CarPark) {
        carPark.externalSeasonTicketUrl?.apply {
            view?.showSearchText(this)
        }
    }

    override fun onTimeSelected(time: ParkingTime?, searchText: CharSequence?) {
        // The stored time is overwritten even with null, but only a non-null time is shown.
        parkingTime = time
        parkingTime?.let {
            showParkingTime(it)
        }

        // With empty text and events already found, the loaded car parks are filtered by time.
        // Otherwise an event search runs; for example, the text "abc" always searches events and
        // resets hasEvents.
        if (searchText.isNullOrEmpty() && hasEvents) {
            searchCarParksByTime(parkingTime)
        } else {
            searchEvents(searchText, parkingTime)
        }
    }

    override fun showEvents(events: List<Event>) {
        if (events.isEmpty()) {
            view?.hideSearchBar()
        } else {
            hasEvents = true
            view?.showEventList(events)
        }
    }

    override fun onPredictionSelected(prediction: AutocompletePrediction?) {
        // A null prediction is ignored, so no state changes.
        if (prediction == null) {
            return
        }

        view?.showHint(prediction.getFullText(null))
        model.onPredictionSelected(prediction)
        // The flag is set after the model call and stops refreshSearch from rerunning the typed
        // query.
        predictionSelected = true
    }

    override fun onClusterItemClicked(clusterItem: ClusterItem) {
        // Mirrors onClusterItemSelected, but this path opens the details page instead of a
        // preview.
        if (clusterItem is CarPark) {
            model.onCarParkSelected(clusterItem)
            view?.openCarParkDetailsPage(clusterItem)
        } else if (clusterItem is CarParkClusterItem) {
            val carPark = CarParkClusterItem.mapFromCarParkClusterItem(clusterItem)
            model.onCarParkSelected(carPark)
            view?.openCarParkDetailsPage(carPark)
        }
    }

    override fun onCarParkClicked(carPark: CarPark?) {
        carPark?.apply {
            view?.openCarParkDetailsPage(this)
        }
    }

    override fun onRefresh() {
        model.requestDirections()
    }

    override fun onResetRequested() {
        view?.resetMap()
        model.onInfoWindowClicked()
    }

    @Suppress("MagicNumber")
    override fun requestLocation(showPrompt: Boolean, isConfigurationChange: Boolean) {
        gpsLocationManager.setListener(locationListener)

        // The map moves only if the last fix passes isLocationFresh and the map has not been
        // centred yet. Next, a prompt during a configuration change shows the clear button; any
        // other case starts the delayed GPS check.
        if (isLocationFresh() && !gpsLocationManager.isEnabled) {
            moveToLocation(gpsLocationManager.lastLocation)
        } else if (showPrompt && isConfigurationChange) {
            view?.showClearButton()
        } else {
            scheduleLocationCheck(isConfigurationChange)
        }
    }

    override fun showSuggestedCarParks(filters: MutableList<FilterOption>) {
        // refreshSearch runs before the count is set. The count is the number of filters received.
        refreshSearch()
        updateFilterCount(filters.size)
        view?.showSearchResults(filters)
    }

    override fun showCarParkMarker(carPark: CarPark?) {
        carPark?.apply {
            val closest = CarParkDataMapper.fromCarParkToClusterItem.map(this) as CarParkClusterItem
            view?.let {
                it.hideCarParkPreview()
                it.moveCamera(closest.position, closest)
            }
        }
    }

    /** The chosen car park: kept for the ticket, then booked or handed back as the map's mode says. */
    override fun saveCarPark(carPark: CarPark) {
        model.onCarParkDetailsRequested(carPark)
        model.onCarParkClicked(carPark)
    }

    override fun showSearchedCarParks(carParks: MutableList<CarPark>) {
        view?.showClusters(carParks)
    }

    override fun onSectionSelected(carPark: CarPark?, sectionType: SectionType) {
        // A null car park returns before anything is saved or registered.
        carPark ?: return

        saveCarPark(carPark)
        model.addListener(sectionType)
    }

    override fun onRetrySearch() {
        performSearch()
    }

    private fun performSearch() {
        view?.showBottomSheet()

        // A blank query cancels any pending debounced search, then resets either the location
        // results or the event state, depending on the mode.
        if (searchQuery.isNullOrBlank()) {
            timer.cancel()
            if (searchMode == SearchMode.MODE_SEARCH_LOCATIONS) {
                resetSearchResults()
            } else {
                showEmptyEvents()
            }
        } else {
            // searchQuery is a mutable property and cannot be smart-cast, so it is re-read through
            // let.
            searchQuery?.let { scheduleSearch(it, searchUseLocation) }
        }
    }

    override fun retryCarParkSearch() {
        // Time filtering needs previously loaded car parks; without them the search bar is hidden
        // instead.
        if(carParks.isNotEmpty()) {
            searchCarParksByTime(parkingTime)
        } else {
            view?.hideSearchBar()
        }
    }

    override fun onCarParkBooked(carPark: CarPark) {
        saveCarPark(carPark)
        model.loadCarParks()
    }

    //endregion

    private fun moveToLocation(location: Location?) {
        // A null location does nothing. Otherwise the map is centred, and the tracker is marked
        // enabled, which blocks later automatic re-centring.
        location?.let {
            gpsLocationManager.isEnabled = true

            view?.setCenter(MapUtils.toLatLng(it));
        }
    }

    override fun showEmptyPredictions() {
        view?.showLoading()
        view?.hideClearButton()
    }

    override fun showSearchLoading() {
        view?.hideMapLoading()
        view?.hideClearButton()
    }

    private fun resetSearchResults() {
        model.onMapReady()
        view?.hideCarParkPreview()
        view?.showRadius(View.GONE)
        view?.hideSearchResults()
    }

    override fun onFilterChanged(filter: FilterOption) {
        // The count is read after the filter is applied, so it reflects the filtered list.
        model.applyFilter(filter)
        updateFilterCount(model.getCarParks().size)
        model.onPermissionDenied()
    }

    override fun stopLocationUpdates() {
        gpsLocationManager.refreshLocation()
    }

    override fun onCloseSearch() {
        view?.hideCarParkPreview()
        view?.hideKeyboard()
    }

    override fun showSearchHint(errorMessage: String) {
        view?.hideClearButton()
        view?.showMessage(errorMessage)
    }

    override fun refreshSearch() {
        model.onMapResumed()
        model.onRefresh()

        // This is cleared before loadCarParksInBounds, so the reload below also repeats the
        // near-location load. If lastBounds is null, the flag stays clear until the next bounds
        // change.
        locationRequested = false

        lastBounds?.let { loadCarParksInBounds(it) }

        // For example, after onPredictionSelected the flag is true and the typed text is not
        // searched again. Empty or null text is also skipped.
        if (!predictionSelected && !searchQuery.isNullOrEmpty()) {
            runSearch(searchQuery, searchUseLocation)
        }
    }

    override fun onGenericError() {
        showGenericError()
    }

    private fun showGenericError() {
        view?.setZoomLevel(R.string.generic_error_try_again)
    }

    override fun onDetailsDismissed() {
        view?.showLocationPermissionDialog()
    }

    //region Private helpers

    private fun scheduleLocationCheck(isConfigurationChange: Boolean) {
        // A configuration change shows the clear button immediately. In all cases the GPS message
        // check runs once after 1400 ms.
        if (isConfigurationChange) {
            view?.showClearButton()
        }

        // Handler() binds to the calling thread's Looper. showGpsDisabledError re-checks isEnabled
        // when it runs, so if the map was centred in the meantime, no message appears.
        Handler().postDelayed( { showGpsDisabledError(isConfigurationChange) }, 1400)
    }

    private fun scheduleSearch(searchSequence: CharSequence, useLocation: Boolean) {
        view?.clearFilter()
        view?.showRadius(View.VISIBLE)

        // Cancelling drops the search still pending from earlier typing, so only the last query
        // within the second runs.
        timer.cancel()
        timer = Timer()
        // debounce: the search runs on the UI thread once typing has paused
        timer.schedule(object : TimerTask() {
            override fun run() {
                // TimerTask.run is called on the Timer's own thread. When the view is not an
                // Activity, the scheduled search is dropped.
                if (view is Activity) {
                    (view as Activity).runOnUiThread {
                        runSearch(searchSequence, useLocation)
                    }
                }
            }
        }, 1000)
    }

    private fun showCarPark(carPark: CarPark) {
        view?.showCarParkPreview(carPark)
    }

    private fun showParkingTime(time: ParkingTime) {
        view?.showSelectedParkingTime(time)
    }

    //endregion

    //region Private helpers

    private val locationListener = DeviceLocationTracker.LocationListener { location ->
        onLocationChanged(gpsLocationManager.lastLocation, gpsLocationManager.isEnabled)
    }

    private fun ensureInitialLoad() {
        // Runs at most once until refreshSearch clears locationRequested; a second bounds change
        // skips it.
        if (!locationRequested) {
            locationRequested = true

            loadCarParksNearLocation()
        }
    }

    private fun loadCarParksNearLocation() {
        val loc = gpsLocationManager.lastLocation
        // Without a last fix, the model is not asked, and the view gets an empty list instead.
        if (loc != null) {
            model.onLocationChanged(loc)
        } else {
            view?.showRecentSearches(emptyList())
        }
    }

    private fun showGpsDisabledError(isConfigurationChange: Boolean) {
        // The message is shown only if the map still has not been centred; the string depends on
        // whether this is a configuration change.
        if (!gpsLocationManager.isEnabled) {
            if (isConfigurationChange) {
                view?.showMarkerIcon(R.string.location_still_off_message)
            } else {
                view?.showMarkerIcon(R.string.location_off_message)
            }
        }
    }

    private fun searchEvents(searchText: CharSequence?, parkingTime: ParkingTime?) {
        // Clearing the flag means onTimeSelected keeps searching events until showEvents reports a
        // non-empty result.
        hasEvents = false
        view?.showLocationButton()

        // Null text is sent as an empty string.
        model.searchWithTime(searchText?.toString() ?: "", parkingTime)
    }

    /**
     * Called by locationListener with the tracker's lastLocation and isEnabled, not the callback's
     * own location. It centres only while isEnabled is false, then triggers the one-time initial
     * load.
     */
    fun onLocationChanged(location: Location?, gpsEnabled: Boolean) {
        if (!gpsEnabled && location != null) {
            moveToLocation(location)
        }

        view?.showMapLoading()
        view?.showNoCarParks()

        ensureInitialLoad()
    }

    private fun isLocationFresh(): Boolean {
        // Requires a last fix and passes 10 * 60 * 1000 = 600000L as the limit to the tracker's
        // freshness check.
        return gpsLocationManager.lastLocation != null && gpsLocationManager.isLocationFresh(10 * 60 * 1000L)
    }

    //endregion
}
