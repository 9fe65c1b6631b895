/*
 * Drives the map search screen by turning lifecycle, search, location, map-bounds and selection
 * callbacks into service calls, then pushing the results to the MapSearchView it gets by casting
 * getPresenter(). Car park searches run in IO coroutine scopes and switch to Main, where results
 * pass through the online-booking filter held in selectedFilters before they are shown. Bounds
 * results arrive through a repository flow and are checked against removedCarParkIds so that no id
 * is shown twice. Event searches and bookings use ReservationsApi listeners: event JSON is
 * flattened into Event objects, and picking an event chains a contact lookup, a location bind,
 * time zone and date setup on the shared reservation, and a rate request. searchScope, nearbyScope
 * and eventScope are cancelled in onPause and replaced in onResume, so coroutines launched on them
 * in between never run.
 */
package com.evdatec.ui.map

import account.AccountManager
import analytics.Analytics
import android.location.Location
import api.ReservationsApi
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.libraries.places.api.model.AutocompletePrediction
import com.google.android.libraries.places.api.model.Place
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.evdatec.core.extensions.combine
import com.evdatec.core.extensions.currency
import com.evdatec.data.dto.api.apierror.ApiException
import com.evdatec.data.dto.api.reservation.request.LocationDataBindRequest
import com.evdatec.data.dto.api.reservation.request.RateCriteriaRequest
import com.evdatec.data.dto.api.reservation.response.DisplayRateResponse
import com.evdatec.data.dto.api.reservation.response.LocationDataBindResponse
import com.evdatec.data.dto.api.reservation.response.ParkingEventsResponse
import com.evdatec.data.services.salesforce.SalesforceResult
import com.evdatec.data.services.salesforce.SalesforceService
import com.evdatec.domain.model.carparkdata.CarPark
import com.evdatec.domain.model.carparkdata.LatitudeLongitude
import com.evdatec.domain.model.event.Event
import com.evdatec.domain.model.reservation.DisplayRateDomainModel
import com.evdatec.domain.model.reservation.ParkingTime
import com.evdatec.manager.ReservationDialog
import com.evdatec.manager.TicketReservationView
import com.evdatec.model.mapper.EventDataMapper
import com.evdatec.model.mapper.LocationDataMapper
import com.evdatec.model.mapper.ResponseJsonMapper
import com.evdatec.model.reservation.ParkingLocation
import com.evdatec.model.reservation.Reservation
import com.evdatec.ui.filter.FilterOption
import com.evdatec.ui.filter.FilterProvider
import com.evdatec.ui.map.manager.PlacesSearchManager
import com.evdatec.ui.map.search.LocationSearchService
import com.evdatec.ui.map.search.SearchRepository
import app.region.AppConfig
import errors.ApiErrorMapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger
import app.parking.mapper.DisplayRateMapper
import network.ApiResultListener
import section.SectionType
import storage.DataCallback
import storage.RealmStorage
import time.DateTime
import utils.DateUtils

class MapPresenter2(private val accountManager: AccountManager,
                    private val reservationManager: ReservationDialog,
                    private val reservationServiceApi: ReservationsApi,
                    private val salesforceProxy: SalesforceService,
                    private val realmStorage: RealmStorage,
                    private val analytics: Analytics,
                    private val googlePlacesSearch: PlacesSearchManager,
                    private val appConfig: AppConfig,
                    private val ticketManager: TicketReservationView,
                    private val filterProvider: FilterProvider,
                    private var selectedFilters: MutableList<FilterOption>): MapPresenter() {
    /**
     * The reservation is fetched from reservationManager on every read rather than held here, so
     * each access sees whatever reservation the manager holds at that moment.
     */
    private val reservation: Reservation
        get() = reservationManager.getReservation()

    /**
     * Used for the text search in search and the nearby search in onLocationChanged.
     */
    private val locationSearch = LocationSearchService(appConfig.locationSearchCountriesParameter, salesforceProxy)
    /**
     * Built with the same countries parameter and service as locationSearch, but serves the
     * map-bounds search, whose results come back through the flow collected in
     * observeSearchResults.
     */
    private val searchRepository = SearchRepository(appConfig.locationSearchCountriesParameter, salesforceProxy)
    /**
     * Holds the ids already delivered by showSearchResults, so later batches skip them. It only
     * grows, until onRefresh clears it.
     */
    private val removedCarParkIds = HashSet<String>()
    /**
     * Used by onEventSelected, onBoundsChanged and onLocationChanged; it is replaced by a fresh
     * scope in onResume after onPause cancels it.
     */
    private var searchScope = CoroutineScope(Dispatchers.IO)
    private var nearbyScope = CoroutineScope(Dispatchers.IO)
    /**
     * Hosts the long-running collector started in observeSearchResults, which ends when onPause
     * cancels this scope.
     */
    private var eventScope = CoroutineScope(Dispatchers.IO)

    /**
     * Apply the event's parking dates to the reservation, read in the
     * time zone of the selected parking location
     */
    private fun applyParkingTimes(fromDate: String, toDate: String?) {
        // applyParkingTimes is called only after applyTimeZoneAndSave in fetchAndSelectCarPark, so
        // the zone read here is the one just applied for the bound car park.
        val timeZone = reservation.parkingLocation?.timeZoneId

        // Each date is parsed as the date text followed by the zone in brackets; for a date D and
        // zone Europe/Paris, DateTime.parse receives "D[Europe/Paris]".
        val fromDateTime = DateTime.parse(concatWithTimeZone(fromDate, timeZone))
        val endDateTime = DateTime.parse(concatWithTimeZone(toDate, timeZone))
        reservation.setParkingTimes(fromDateTime, endDateTime)
    }


    /**
     * Although named as a job, this is a whole scope that search replaces on every call, so only
     * the latest text search can deliver. onResume does not recreate it; search does.
     */
    private var textSearchJob = CoroutineScope(Dispatchers.IO)

    /**
     * Only records which list the car park was picked from; section types other than these four
     * log nothing.
     */
    override fun addListener(sectionType: SectionType) {
        when (sectionType) {
            SectionType.SEARCH -> trackSelectionSource("carpark_selected_from_search")
            SectionType.FAVOURITE -> trackSelectionSource("carpark_selected_from_favourites")
            SectionType.RECENT -> trackSelectionSource("carpark_selected_from_recents")
            SectionType.NEARBY -> trackSelectionSource("carpark_selected_from_nearby")
            else -> {}
        }
    }

    /**
     * Cancelling these scopes stops any running coroutine at its next suspension point, and a
     * scope stays cancelled until it is replaced.
     */
    override fun onPause() {
        super.onPause()
        googlePlacesSearch.stop()
        searchScope.cancel()
        nearbyScope.cancel()
        eventScope.cancel()
        textSearchJob.cancel()
    }

    override fun onResume() {
        super.onResume()
        // The scopes cancelled in onPause are replaced so new coroutines can start.
        searchScope = CoroutineScope(Dispatchers.IO)
        nearbyScope = CoroutineScope(Dispatchers.IO)
        eventScope = CoroutineScope(Dispatchers.IO)
        // Three separate loads start on every resume: the stored nearby car parks, the stored
        // searched car parks, and a new collector on the fresh eventScope for bounds results.
        observeSavedCarParks()
        loadSavedCarParks()
        observeSearchResults()
    }

    /**
     * Shows the stored nearby car parks as soon as the storage callback returns.
     */
    private fun observeSavedCarParks() {
        val callback = object : DataCallback<Any?> {
            override fun onSuccess(entity: Any?) {
                // The callback's entity is cast straight to a list, so storage must deliver a list
                // of stored car parks here.
                val parks = CarPark.fromRealmCarParks(entity as MutableList<Any>)
                // Sorting compares the ids as strings, so "10" comes before "9".
                parks.sortWith { first, second -> first.id.compareTo(second.id) }
                (getPresenter() as MapSearchView).showNearbyPlaces(parks)
            }

            // Storage errors are ignored, so the view keeps whatever it last showed.
            override fun onError(error: String) { }
        }

        realmStorage.loadNearbyCarParks(callback)
    }

    /**
     * Search events at the given car parks within the chosen parking time
     */
    override fun filterByTime(carParkList: MutableList<CarPark>, parkingTime: ParkingTime?) {
        // LocationId carries all the given car park ids joined by commas, and the date keys are
        // added only from parkingTime.
        val queryMap = this.buildLocationParams(carParkList, parkingTime)

        // Failures and network errors reset the view with a retry button, API errors also show a
        // message, and a success shows the flattened events.
        val apiResultListener = object: ApiResultListener {
            override fun onFailure() {
                this@MapPresenter2.resetAfterFailure()
            }

            override fun onNetworkError() {
                this@MapPresenter2.resetAfterNetworkFailure()
            }

            override fun onError(apiException: ApiException) {
                this@MapPresenter2.handleApiErrorAndResetView(apiException)
            }

            override fun onSuccess(result: JsonElement) {
                val locationEvents = this@MapPresenter2.parseLocationList(result)
                val predictionsList = this@MapPresenter2.mapParkingEvents(locationEvents)
                (getPresenter() as MapSearchView).showEvents(predictionsList)
            }
        }

        // Unlike searchWithTime, this call does not cancel earlier pending requests first.
        reservationServiceApi.searchParkingEvents(queryMap, apiResultListener)
    }

    /**
     * Flatten the parking events into one event per location and rate
     */
    private fun mapParkingEvents(locations: MutableList<ParkingEventsResponse>) : MutableList<Event> {
        // Each rate of each location event of each response becomes its own Event. For example,
        // two responses with one location event of three rates each give six events, and a
        // location event with no rates gives none.
        val predictionsList: MutableList<Event> = ArrayList()
        locations.forEach{ response ->
            response.parkingLocationEvents.forEach { locationEvent ->
                locationEvent.rateViewModel.forEach{ rate ->
                    val event = EventDataMapper.fromResponseToEvent(response, locationEvent, rate)
                    predictionsList.add(event)
                }
            }
        }
        return predictionsList
    }

    /**
     * The stored searched car parks are shown in storage order, without sorting.
     */
    private fun loadSavedCarParks() {
        val callback = object : DataCallback<Any?> {
            override fun onSuccess(entity: Any?) {
                // As in observeSavedCarParks, the entity is cast straight to a list.
                val parks = CarPark.fromRealmCarParks(entity as MutableList<Any>)
                (getPresenter() as MapSearchView).showSearchedCarParks(parks)
            }

            override fun onError(error: String) { }
        }
        realmStorage.loadSearchedCarParks(callback)
    }

    private fun parseLocationList(result : JsonElement) : MutableList<ParkingEventsResponse> {
        // The TypeToken keeps the generic element type that erasure would drop, so the mapper can
        // build ParkingEventsResponse items and not untyped maps.
        val listType = object : TypeToken<MutableList<ParkingEventsResponse>>() {}.type
        return ResponseJsonMapper.responseToObject(result, listType)
    }

    /**
     * Shows the error message first, then offers a retry.
     */
    private fun handleApiErrorAndResetView(apiException: ApiException) {
        this.showApiErrorMessage(apiException)
        (getPresenter() as MapSearchView).showRetryButton()
    }

    private fun buildLocationParams(carParkList: MutableList<CarPark>, parkingTime: ParkingTime?) : HashMap<String, String> {
        // For car parks with ids "a" and "b", LocationId is "a,b". An empty list gives an empty
        // LocationId.
        val queryMap = hashMapOf("LocationId" to joinLocationIds(carParkList),
                "ISOLangCode" to searchQuery)
        return this.addDateParams(queryMap, parkingTime)
    }

    override fun searchWithTime(searchString: String, parkingTime: ParkingTime?) {
        // Pending API requests are cancelled before the new query goes out, so this search does
        // not compete with an older one.
        reservationServiceApi.cancelPendingRequests()

        val apiResultListener = object: ApiResultListener {
            override fun onFailure() {
                this@MapPresenter2.resetAfterFailure()
            }

            override fun onNetworkError() {
                this@MapPresenter2.resetAfterNetworkFailure()
            }

            override fun onError(apiException: ApiException) {
                this@MapPresenter2.handleApiErrorAndResetView(apiException)
            }

            // Shares parsing and flattening with filterByTime, but sends the events to showPlaces
            // rather than showEvents.
            override fun onSuccess(result: JsonElement) {
                val locationEvents = this@MapPresenter2.parseLocationList(result)
                val placesList = this@MapPresenter2.mapParkingEvents(locationEvents)
                (getPresenter() as MapSearchView).showPlaces(placesList)
            }
        }

        val queryMap = buildEventParams(searchString, parkingTime)
        reservationServiceApi.searchParkingEvents(queryMap, apiResultListener)
    }

    /**
     * Set the request query map
     */
    private fun buildEventParams(searchString: String, parkingTime: ParkingTime?) : HashMap<String, String> {
        // The search text is sent as the event name exactly as typed.
        val queryMap = hashMapOf("EventName" to searchString, "ISOLangCode" to searchQuery)
        return this.addDateParams(queryMap, parkingTime)
    }

    /**
     * The map passed in is changed in place and then returned, so the caller's map gains the
     * Startdate and Enddate keys too.
     */
    private fun addDateParams(queryMap: HashMap<String, String>, parkingTime: ParkingTime?): HashMap<String, String> {
        combine(parkingTime?.chosenFromDateTime, parkingTime?.chosenToDateTime) { fromDateTime, toDateTime ->
            queryMap["Startdate"] = DateUtils.formatStartDate(fromDateTime)
            queryMap["Enddate"] = DateUtils.formatEndDate(toDateTime)
        }
        return queryMap
    }

    override fun search(searchString: String) {
        // Cancelling the previous scope first means a slower earlier search cannot overwrite the
        // results of this one.
        this.textSearchJob.cancel()
        this.textSearchJob = CoroutineScope(Dispatchers.IO)

        this.textSearchJob.launch {
            // The filters are read when the coroutine runs, so a filter change made during the
            // search only affects the later online-booking filtering.
            val carParkList = locationSearch.searchByText(searchString, accountManager.language, this@MapPresenter2.selectedFilters)
            withContext(Dispatchers.Main){
                // An empty result only hides the loading state and leaves the previous list on
                // screen.
                if (carParkList.isEmpty()) {
                    (getPresenter() as MapSearchView).hideSearchLoading()
                } else {
                    // Results are filtered before sorting, and the sort order is chosen by the
                    // configured country.
                    val list = filterCarParks(carParkList).sortedWith(CarParkOrder.comparatorFor(appConfig.country))
                    (getPresenter() as MapSearchView).showRecentPlaces(list)
                }
            }
        }
    }

    override fun requestDirections() {
        // Only logs an analytics event.
        analytics.logEvent("search_filter_applied", accountManager.analyticsParameters)
    }

    override fun onCarParkSelected(carPark: CarPark) {
        // The live status fields are cleared on the passed object itself before it is saved, so
        // the stored copy has no site status or free-space count.
        this.clearCarParkStatus(carPark)
        realmStorage.saveCarPark(carPark, 5)
    }

    override fun onCarParksLoaded(selectedFilters: MutableList<FilterOption>) {
        // Replaces the filter list that later searches and filterCarParks read.
        this.selectedFilters = selectedFilters
        (getPresenter() as MapSearchView).showSuggestedCarParks(selectedFilters)
    }

    private fun showApiErrorMessage(apiException: ApiException) {
        val error = ApiErrorMapper.getErrorMessage(apiException)

        // A blank mapped message falls back to the generic failure display.
        if (error.isNotBlank()) {
            (getPresenter() as MapSearchView).showSearchHint(error)
        } else {
            (getPresenter() as MapSearchView).onApiRequestFailed()
        }
    }

    private fun resetAfterFailure() {
        (getPresenter() as MapSearchView).onApiRequestFailed()
        (getPresenter() as MapSearchView).showRetryButton()
    }

    private fun resetAfterNetworkFailure() {
        (getPresenter() as MapSearchView).onApiRequestNetworkFailed()
        (getPresenter() as MapSearchView).showRetryButton()
    }

    private fun showSearchResults(searchData: List<CarPark>) {
        // Duplicates are removed before filtering, so a car park hidden by the online-booking
        // filter still has its id recorded and stays hidden in later batches until onRefresh.
        val list = this.filterCarParks(this.removeDuplicateCarParks(searchData))
        (getPresenter() as MapSearchView).showSearchResultList(list)
    }

    private fun setMerchantId(locationDataBind: LocationDataBindResponse?) {
        // A merchant id, when present, is passed to reservationManager as the promo code;
        // otherwise nothing changes.
        locationDataBind?.merchantId?.let { merchantId ->
            reservationManager.setPromoCode(merchantId)
        }
    }

    private fun filterCarParks(carParkList: List<CarPark>): MutableList<CarPark> {
        // The filter is checked once per call, and the input order is kept.
        val onlyOnline = containsOnlineBookingFilter(selectedFilters)
        val filteredList = mutableListOf<CarPark>()

        for (favPark in carParkList) {
            if (onlyOnline && !isOnlineBookable(favPark)) continue;
            filteredList.add(favPark)
        }
        return filteredList
    }

    /**
     * Keep only car parks not delivered before and remember their ids
     */
    private fun removeDuplicateCarParks(searchData: List<CarPark>?): MutableList<CarPark> {
        // A null list yields an empty list and records nothing.
        if (searchData == null) return mutableListOf()
        val filteredSearchData = mutableListOf<CarPark>()

        // Ids are recorded only after the check pass, so duplicates within one batch are all kept.
        // For example, batch [A, A, B] with nothing seen keeps all three; the next batch [A, C]
        // keeps only C.
        for (carPark in searchData) {
            if (!this.removedCarParkIds.contains(carPark.id)) {
                filteredSearchData.add(carPark)
            }
        }

        for (carPark in filteredSearchData) {
            this.removedCarParkIds.add(carPark.id)
        }
        return filteredSearchData
    }

    /**
     * Load the car park of the event's location and start the booking for it
     */
    override fun onEventSelected(event: Event) {
        // The contact lookup runs in searchScope, so it is dropped if onPause cancels the scope
        // first.
        searchScope.launch {
            val id = event.locationId
            val salesforceResponse = salesforceProxy.updateContact(id, accountManager.language)
            if (salesforceResponse is SalesforceResult.Success) {
                // A successful result's data is cast to CarPark, so the service must return a car
                // park for this call.
                val carPark = salesforceResponse.data as CarPark
                this@MapPresenter2.fetchAndSelectCarPark(carPark, event)
            } else {
                // Only the failure path switches to Main here; the success path goes on to start
                // the location bind request.
                withContext(Dispatchers.Main) {
                    (getPresenter() as MapSearchView).onApiRequestFailed()
                }
            }
        }
    }

    override fun onBackPressed() {
        // Only logs an analytics event.
        analytics.logEvent("search_tab_event", accountManager.analyticsParameters)
    }

    override fun onRefresh() {
        // Forgetting the delivered ids lets the next bounds results show every car park again.
        this.removedCarParkIds.clear()
        (getPresenter() as MapSearchView).hideSuggestions()
    }

    override fun onErrorRetry() {
        // Only logs an analytics event.
        analytics.logEvent("search_tab_locations", accountManager.analyticsParameters)
    }

    override fun onLocationPermissionGranted() {
        // Stops outstanding ReservationsApi requests without starting new ones.
        reservationServiceApi.cancelPendingRequests()
    }

    override fun onMapReady() {
        // A text search still running is dropped, and the next call to search creates a new scope.
        this.textSearchJob.cancel()
    }

    override fun onBoundsChanged(mapBoundsWithPadding: LatLngBounds) {
        searchScope.launch {
            // Nothing is shown from this call here; the view is updated when the repository's
            // results flow emits to the collector in observeSearchResults.
            searchRepository.searchInBounds(mapBoundsWithPadding, accountManager.language, selectedFilters)
        }
    }

    override fun onPredictionSelected(selectedLocation: AutocompletePrediction) {
        // A failed detail lookup reports the failure and clears the search results; a success
        // shows the place.
        googlePlacesSearch.getPlaceDetails(selectedLocation, object: PlacesSearchManager.PlaceCallback {
            override fun onApiRequestError() {
                (getPresenter() as MapSearchView).onApiRequestFailed()
                (getPresenter() as MapSearchView).clearSearchResults()
            }
            override fun onPlaceDetailReady(place: Place) {
                (getPresenter() as MapSearchView).showPlaceDetails(place)
            }
        })
    }

    private fun observeSearchResults() {
        eventScope.launch {
            // The collection runs on IO, but each emission is handled on Main, so
            // showSearchResults and removedCarParkIds are only touched from Main.
            searchRepository.getSearchResults().collect { locations ->
                withContext(Dispatchers.Main) {
                    this@MapPresenter2.showSearchResults(locations)
                }
            }
        }
    }

    override fun loadCarParks() {
        // Only logs an analytics event.
        analytics.logEvent("carpark_selected_from_map", accountManager.analyticsParameters)
    }

    override fun refreshCarParks() {
        // Only logs an analytics event.
        analytics.logEvent("carpark_selected_from_event", accountManager.analyticsParameters)
    }

    override fun onInfoWindowClicked() {
        // Only logs an analytics event.
        analytics.logEvent("search_filter_opened", accountManager.analyticsParameters)
    }

    override fun onPermissionDenied() {
        // Only logs an analytics event.
        analytics.logEvent("search_filter_removed", accountManager.analyticsParameters)
    }

    override fun onCarParkDetailsRequested(carPark: CarPark) {
        // Only passes the car park to ticketManager.
        this.ticketManager.setCarPark(carPark)
    }

    override fun onCarParkClicked(carPark: CarPark) {
        val extUrl: String? = carPark.externalSeasonTicketUrl
        // The external link is used only when the feature is enabled, reservations are enabled for
        // the car park and it has a URL; in every other case the normal suggestion is shown.
        if (appConfig.isExternalSeasonTicketEnabled && carPark.reservationsEnabled && extUrl != null) {
            (getPresenter() as MapSearchView).showSearchError(extUrl);
        } else {
            (getPresenter() as MapSearchView).showCarParkSuggestion(carPark)
        }
    }

    override fun bookCarPark(carPark: CarPark) {
        // Booking starts with the location bind request; the reservation is set up only when that
        // request succeeds.
        fetchLocationForCarPark(carPark)
    }

    private fun containsOnlineBookingFilter(selectedFilters: MutableList<FilterOption>): Boolean {
        // True when the online-booking option is among the given filters.
        return selectedFilters.contains(FilterOption.ONLINE_BOOKING)
    }

    /**
     * Fetches the display rate for the event and stores it on the reservation as its parking
     * product.
     */
    private fun requestRate(event: Event) {
        val criteriaRequest = buildRateCriteria(event)

        val apiResultListener = object: ApiResultListener {
            override fun onFailure() {
                (getPresenter() as MapSearchView).onApiRequestFailed()
            }

            override fun onNetworkError() {
                (getPresenter() as MapSearchView).onApiRequestNetworkFailed()
            }

            override fun onError(apiException: ApiException) {
                this@MapPresenter2.showApiErrorMessage(apiException)
            }

            override fun onSuccess(result: JsonElement) {
                val response = ResponseJsonMapper.responseToObject(result, DisplayRateResponse::class.java)
                // The event fields are copied into the response before mapping, so the domain
                // model carries the event id, name and currency.
                this@MapPresenter2.applyEventDetails(event, response)
                this@MapPresenter2.reservation.parkingProduct = DisplayRateMapper.create().map(response) as DisplayRateDomainModel
                (getPresenter() as MapSearchView).showSearchLoading()
            }
        }

        reservationServiceApi.getDisplayRate(criteriaRequest, apiResultListener)
    }

    /**
     * A null response is left alone, and the event id is stored as text.
     */
    private fun applyEventDetails(event: Event, response: DisplayRateResponse?) {
        response?.let { rate ->
            rate.eventId = event.eventId.toString()
            rate.eventName = event.eventName
            rate.currency = event.currency

        }
    }

    override fun onMapResumed() {
        // Cancels nearbyScope; only onResume creates a new one.
        this.nearbyScope.cancel()
    }

    /**
     * Bind the event's car park, then apply the event's dates and load its rate
     */
    private fun fetchAndSelectCarPark(carPark: CarPark, event: Event) {
        // The bind request carries the one car park's grsId.
        val request = LocationDataBindRequest(grsIds = arrayOf(carPark.grsId))

        val listener = object: ApiResultListener {
            private fun parseLocations(result : JsonElement) : MutableList<LocationDataBindResponse> {
                val listType = object : TypeToken<MutableList<LocationDataBindResponse>>() {}.type
                return ResponseJsonMapper.responseToObject(result, listType)
            }

            private fun findMatchingLocation(locations: List<LocationDataBindResponse>): LocationDataBindResponse? {
                // The response id is compared with the car park's grsId converted to Long; toLong
                // throws NumberFormatException if the grsId text is not numeric.
                return locations.find { it.id == carPark.grsId?.toLong() }
            }

            override fun onFailure() {
                (getPresenter() as MapSearchView).onApiRequestFailed()
            }

            override fun onNetworkError() {
                (getPresenter() as MapSearchView).onApiRequestNetworkFailed()
            }

            // API errors clear the search results without showing a message.
            override fun onError(apiException: ApiException) {
                (getPresenter() as MapSearchView).clearSearchResults()
            }

            // Even without a matching location the chain goes on, and the car park's own time zone
            // is kept. applyParkingTimes reads the zone from reservation.parkingLocation, so it
            // runs after applyTimeZoneAndSave, and the rate is requested last, once the dates are
            // set.
            override fun onSuccess(result: JsonElement) {
                val locations = this.parseLocations(result)
                val locationDataBind = this.findMatchingLocation(locations)
                this@MapPresenter2.applyTimeZoneAndSave(carPark, locationDataBind)
                this@MapPresenter2.reservationManager.showCarPark(carPark)
                this@MapPresenter2.setMerchantId(locationDataBind)
                this@MapPresenter2.applyParkingTimes(event.fromDate, event.toDate)
                this@MapPresenter2.requestRate(event)
            }
        }

        reservationServiceApi.getLocationDataBind(request, listener)
    }

    /**
     * Binds a car park chosen directly, without an event, so no dates or rate are applied.
     */
    private fun fetchLocationForCarPark(carPark: CarPark) {
        val request = LocationDataBindRequest(grsIds = arrayOf(carPark.grsId))

        val listener = object: ApiResultListener {
            private fun parseLocations(result : JsonElement) : MutableList<LocationDataBindResponse> {
                val listType = object : TypeToken<MutableList<LocationDataBindResponse>>() {}.type
                return ResponseJsonMapper.responseToObject(result, listType)
            }

            private fun findMatchingLocation(locations: List<LocationDataBindResponse>): LocationDataBindResponse? {
                return locations.find { it.id == carPark.grsId?.toLong() }
            }

            // On every failure path here, the search results are cleared as well as the failure
            // being reported.
            override fun onFailure() {
                (getPresenter() as MapSearchView).clearSearchResults()
                (getPresenter() as MapSearchView).onApiRequestFailed()
            }

            override fun onNetworkError() {
                (getPresenter() as MapSearchView).clearSearchResults()
                (getPresenter() as MapSearchView).onApiRequestNetworkFailed()
            }

            override fun onError(apiException: ApiException) {
                this@MapPresenter2.showApiErrorMessage(apiException)
                (getPresenter() as MapSearchView).clearSearchResults()
            }

            override fun onSuccess(result: JsonElement) {
                val locations = this.parseLocations(result)
                val locationDataBind = this.findMatchingLocation(locations)
                // The car park is bound before the merchant id is set.
                this@MapPresenter2.handleCarParkBound(carPark, locationDataBind)
                this@MapPresenter2.setMerchantId(locationDataBind)
            }
        }

        reservationServiceApi.getLocationDataBind(request, listener)
    }

    private fun handleCarParkBound(carPark: CarPark, locationDataBind: LocationDataBindResponse?) {
        // The previous selection is cleared first, so a bind that fails below leaves nothing
        // selected.
        reservationManager.clearSelection()
        if (locationDataBind != null) {
            reservationManager.showTimeSlot(locationDataBind.defaultCustomerFlow)
            this.reservation.isMostPopularRateExist = locationDataBind.popularRatesExist
            // This check reads the reservation after showTimeSlot has been given the customer
            // flow. With no allowed reservation types, it stops before the location is saved or
            // the car park shown.
            if (reservation.allowedReservationTypes.isEmpty()) {
                showBindFailure()
                return
            }
            applyTimeZoneAndSave(carPark, locationDataBind)
            reservationManager.showCarPark(carPark)
            reservationManager.setStepEnabled(locationDataBind.isLatePay, locationDataBind.latePayDays)
            (getPresenter() as MapSearchView).showEmptyPredictions()
        } else {
            // A missing matching location is handled like an empty set of reservation types.
            showBindFailure()
        }
    }

    private fun showBindFailure() {
        (getPresenter() as MapSearchView).onApiRequestFailed()
        (getPresenter() as MapSearchView).clearSearchResults()
    }

    /**
     * Builds the reservation's parking location from the car park and passes it to
     * reservationManager.
     */
    private fun applyTimeZoneAndSave(carPark: CarPark, locationDataBind: LocationDataBindResponse?) {
        val timeZoneIdentifier = locationDataBind?.timeZoneIdentifier
        val parkingLocation = ParkingLocation.getFromCarPark(carPark)
        Logger.debug("Setting timezone %s", timeZoneIdentifier)

        // A null or blank zone from the bind response keeps whatever zone getFromCarPark set.
        if (!timeZoneIdentifier.isNullOrBlank()) {
            parkingLocation.timeZoneId = timeZoneIdentifier
        }
        reservationManager.showParkingLocation(parkingLocation)
    }

    /**
     * Returns the live filter list itself, not a copy.
     */
    override fun getCarParks(): MutableList<FilterOption> = selectedFilters

    /**
     * Returns the account language.
     */
    override fun getSearchQuery(): String = accountManager.language

    private fun joinLocationIds(carParkList: MutableList<CarPark>) : String {
        // Ids are joined with commas and no spaces.
        return carParkList.joinToString(",", transform = { it.id })
    }

    override fun isLocationEnabled(): Boolean = appConfig.isLocationSearchEnabled

    /**
     * True when filterProvider has any filters, whatever selectedFilters holds.
     */
    override fun isSearchActive(): Boolean = !filterProvider.filters.isEmpty()

    override fun applyFilter(filter: FilterOption) {
        // Builds a new list without every occurrence of the given filter, so a list returned
        // earlier by getCarParks keeps its old contents.
        this.selectedFilters = this.selectedFilters.filter { it != filter }.toMutableList()
        (getPresenter() as MapSearchView).showFilterBadge(filter)
    }

    /**
     * Search car parks around the given location
     */
    override fun onLocationChanged(location: Location) {
        // This launches in searchScope, so the scope cancel in onPause stops it.
        searchScope.launch {
            val latitudeLongitude = LocationDataMapper.fromLocationToLatitudeLongitude.map(location) as LatitudeLongitude

            // Only the first ten results are filtered, so fewer than ten may show. For example,
            // with the online-booking filter on and three of the first ten not bookable, seven are
            // shown.
            val items = locationSearch.searchNearby(null, latitudeLongitude, 2.0, accountManager.language, this@MapPresenter2.selectedFilters)
            withContext(Dispatchers.Main) {
                (getPresenter() as MapSearchView).showCarParksList(filterCarParks(limitToTenCarParks(items)))
            }
        }
    }

    private fun limitToTenCarParks(carParks: List<CarPark>): List<CarPark> {
        // Returns a view of the first items, at most ten; a list of three comes back whole.
        return carParks.subList(0, Math.min(10, carParks.size))
    }

    private fun isOnlineBookable(carPark: CarPark): Boolean {
        // Bookability is decided entirely by CarParkPinRules with the app config.
        return CarParkPinRules.canBook(carPark, appConfig)
    }

    private fun buildRateCriteria(event: Event): RateCriteriaRequest {
        // The criteria come from the event itself, with the account language sent as acl.
        return RateCriteriaRequest(
                fromDate = event.fromDate, toDate = event.toDate, locationId = event.locationId,
            acl = accountManager.language, rateId = event.rateId)
    }

    /**
     * Changes and returns the same object rather than a copy.
     */
    private fun clearCarParkStatus(carPark: CarPark): CarPark {
        carPark.siteStatus = null
        carPark.freeSpaces = null
        return carPark
    }

    override fun searchInBounds(searchString: String, bounds: LatLngBounds?) {
        googlePlacesSearch.searchPlaces(searchString, bounds, object : PlacesSearchManager.SearchCallback {
            // A null list is shown as empty, the same as a failed search.
            override fun onCarParksRetrieved(carParkList: MutableList<CarPark>?) {
                (getPresenter() as MapSearchView).showSearchHistory(carParkList ?: mutableListOf())

            }

            override fun onCarParksFailed() {
                (getPresenter() as MapSearchView).showSearchHistory(mutableListOf())
            }
        })
    }

    private fun concatWithTimeZone(date: String?, timeZone: String?): String {
        // Only the names are substituted here, not an index, so date D and zone Z give "D[Z]". A
        // null value prints as "null".
        return "$date[$timeZone]"
    }

    private fun trackSelectionSource(eventName: String) {
        // Every analytics event here carries the account's analytics parameters.
        analytics.logEvent(eventName, accountManager.analyticsParameters)
    }
}
