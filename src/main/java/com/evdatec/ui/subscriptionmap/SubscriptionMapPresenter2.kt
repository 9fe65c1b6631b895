/*
 * Presents the subscription car park map by turning view events into data-source and places-search
 * calls and sending the results back to the view through a SubscriptionMapPlacesView cast. Map
 * parks arrive through a flow that is collected while the screen is resumed, and each park id is
 * passed to the view at most once for the presenter's life. Bounds loads and the flow collection
 * run in two IO scopes that onPause cancels and onResume restarts. Nearby and query searches run
 * in their own main-thread scopes. Selecting a park either opens a season-ticket link or shows a
 * preview, depending on a feature flag and the park's booking type.
 */
package com.evdatec.ui.subscriptionmap

import account.AccountManager
import analytics.Analytics
import android.location.Location
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.libraries.places.api.model.AutocompletePrediction
import com.google.android.libraries.places.api.model.Place
import com.evdatec.domain.model.featureflag.FeatureFlag
import com.evdatec.domain.model.location.Country
import com.evdatec.manager.ReservationDialog
import com.evdatec.manager.TicketReservationView
import com.evdatec.model.reservation.Reservation
import com.evdatec.model.subscription.SubscriptionCarPark
import com.evdatec.ui.map.CarParkOrder
import com.evdatec.ui.map.manager.PlacesSearchManager
import com.evdatec.ui.subscriptionmap.manager.SubscriptionMapManager
import app.region.AppConfig
import featureflag.FeatureFlagController
import section.SectionType
import storage.RealmStorage
import strings.StringResolver
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SubscriptionMapPresenter2(
    private val accountManager: AccountManager,
    private val reservationManager: ReservationDialog,
    private val cardParksDataSource: SubscriptionMapDataSource,
    private val realmStorage: RealmStorage,
    private val analytics: Analytics,
    private val googlePlacesSearch: PlacesSearchManager,
    private val ticketManager: TicketReservationView,
    private val featureFlagController: FeatureFlagController,
    private val stringProvider: StringResolver,
    private val indigoAppConfig: AppConfig,
) : SubscriptionMapPresenter() {

    /**
     * The manager is built from the same data source that the presenter also queries directly for
     * nearby parks and text searches.
     */
    private val subscriptionMapManager = SubscriptionMapManager(cardParksDataSource)
    /**
     * Ids of parks already passed to showSearchResults. A park is sent to the view at most once, and
     * this class never clears the set.
     */
    private var shownParkIds: MutableSet<Any?> = HashSet()
    private var pendingParkIds: MutableSet<Any?> = HashSet()
    private var boundsJob: Job? = null
    private var searchJob: Job? = null
    /**
     * Both scopes run on IO and are never cancelled as a whole, only their children, so they stay
     * usable after onPause.
     */
    private val mapScope = CoroutineScope(Dispatchers.IO)
    private val searchScope = CoroutineScope(Dispatchers.IO)

    /**
     * The getter is renamed on the JVM so it does not collide with getPresenter, and the cast
     * throws if the attached view is not a SubscriptionMapPlacesView.
     */
    private val presenter: SubscriptionMapPlacesView
        @JvmName("placesPresenter") get() = getPresenter() as SubscriptionMapPlacesView

    private fun getReservation(): Reservation {
        return reservationManager.getReservation()
    }

    // Keeps only the parks that were not shown yet and remembers their ids.
    private fun removeShownParks(list: List<SubscriptionCarPark>?): List<SubscriptionCarPark> {
        if (list == null) return ArrayList()
        // A null list yields an empty result. Filtering finishes before any id is recorded, so
        // duplicates inside one list both pass: with shown ids {1, 2} and parks 2, 3, 3, both
        // parks with id 3 are returned and only 3 is added to the set.
        val listToShow = list.filter { !shownParkIds.contains(it.id) }

        listToShow.forEach {
            shownParkIds.add(it.id)
        }
        return listToShow
    }

    private fun isExternalBooking(park: SubscriptionCarPark): Boolean {
        // isExternalBooking is nullable, so null counts as not external.
        return park.isExternalBooking == true
    }

    private fun isSalesforceExternalBooking(park: SubscriptionCarPark): Boolean {
        return isSalesforceProxyEnabled() && isExternalBooking(park)
    }

    private fun isSelectable(park: SubscriptionCarPark): Boolean {
        // A park is selectable when it can be billed or has a wait list, and onCarParkSelected
        // ignores any other park.
        return park.isBillable || park.waitListAvailable
    }

    private fun isSalesforceProxyEnabled(): Boolean {
        return featureFlagController.isEnabled(FeatureFlag.SUBSCRIPTION_FLOW_SALESFORCE_PROXY)
    }

    private fun trackSelection(source: String) {
        analytics.logMoveToCarParkFromSearchEventFor(source, accountManager.getAnalyticsUserData())
    }

    private fun observeCarParks() {
        searchScope.launch {
            subscriptionMapManager.carParksFlow()
                .catch {
                    withContext(Dispatchers.Main) {
                        presenter.showSearchResults(emptyList())
                    }
                }.collect { subscriptionCarParks ->
                    withContext(Dispatchers.Main) {
                        val listToShow = removeShownParks(subscriptionCarParks)
                        presenter.showSearchResults(listToShow)
                    }
                }
        }
    }

    // The external season ticket page depends on the configured country.
    private fun openSeasonTicketPage(park: SubscriptionCarPark) {
        when (indigoAppConfig.country) {
            // For the United States the park's own URL is used, or an empty string when it has
            // none. Other countries format the configured string resource with the park id.
            Country.UNITED_STATES -> presenter.showPlaceError(park.externalSeasonTicketUrl ?: "")
            Country.CANADA -> {
                val url =
                    stringProvider.getString(indigoAppConfig.seasonTicketConfig.urlResId).format(park.id)
                presenter.showPlaceError(url)
            }

            else -> presenter.showPlaceError(
                stringProvider.getString(indigoAppConfig.seasonTicketConfig.urlResId).format(park.id)
            )
        }
    }

    override fun onMapBoundsChanged(mapBoundsWithPadding: LatLngBounds) {
        // Every bounds change launches another load, and earlier loads keep running until onPause
        // cancels mapScope's children.
        mapScope.launch {
            subscriptionMapManager.loadCarParks(mapBoundsWithPadding)
        }
    }

    override fun onPredictionSelected(selectedLocation: AutocompletePrediction) {
        googlePlacesSearch.fetchPlace(
            selectedLocation,
            object : PlacesSearchManager.SelectionCallback {
                override fun onApiRequestFailed() {
                    presenter.onApiRequestFailed()
                }

                override fun onPlaceReceived(places: Place) {
                    presenter.showPlaceDetails(places)
                }
            },
        )
    }

    override fun onLocationReceived(location: Location, distance: Int) {
        // This scope is created per call and is not one of the two that onPause cancels, so the
        // fetch can still finish after the screen is paused. Any failure shows an empty list.
        boundsJob = CoroutineScope(Dispatchers.Main).launch {
            try {
                val list = cardParksDataSource.fetchNearbyCarParks(
                    location.latitude,
                    location.longitude,
                    distance
                )
                presenter.showRecentPlaces(list)
            } catch (e: Exception) {
                presenter.showRecentPlaces(emptyList())
            }
        }
    }

    override fun onAutocompleteRequested(sectionType: SectionType) {
        // The when is used as an expression, so a new SectionType value will not compile until it
        // gets an event name here.
        val event = when (sectionType) {
            SectionType.SEARCH -> "carpark_selected_from_search"
            SectionType.FAVOURITE -> "carpark_selected_from_favourites"
            SectionType.RECENT -> "carpark_selected_from_recents"
            SectionType.NEARBY -> "carpark_selected_from_nearby"
        }
        trackSelection(event)
    }

    override fun onSearchQueryChanged(query: String) {
        // Each query change starts its own fetch and cancels the previous one. Results are sorted
        // with the comparator for the configured country, and any failure clears the predictions.
        searchJob?.cancel()
        searchJob = CoroutineScope(Dispatchers.Main).launch {
            try {
                val list = cardParksDataSource.searchCarParks(query)
                presenter.showPredictions(list.sortedWith(CarParkOrder.comparatorFor(indigoAppConfig.country)))
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                presenter.clearPredictions()
            }
        }
    }

    override fun onSearchInBounds(searchString: String, bounds: LatLngBounds?) {
        // A failed search and a null result both give the view an empty list.
        googlePlacesSearch.searchPlaces(
            searchString,
            bounds,
            object : PlacesSearchManager.SearchCallback {
                override fun onSearchFailed() {
                    presenter.showFavouriteCarParks(ArrayList())
                }

                override fun onSearchResults(list: List<SubscriptionCarPark>?) {
                    val finalList = list ?: ArrayList()
                    presenter.showFavouriteCarParks(finalList)
                }
            })
    }

    override fun onCarParkSelected(subscriptionCarPark: SubscriptionCarPark) {
        if (isSelectable(subscriptionCarPark)) {
            when {
                // The season-ticket page opens only when the Salesforce proxy flag is on and the
                // park is an external booking. Every other selectable park gets a preview.
                isSalesforceExternalBooking(subscriptionCarPark) -> {
                    openSeasonTicketPage(subscriptionCarPark)
                }

                else -> {
                    presenter.showCarParkPreview(subscriptionCarPark)
                }
            }
        }
    }

    override fun requestParkingTime() {
        // The selection is cleared first, and then the account's vehicles are set on the
        // reservation that the dialog manager returns.
        reservationManager.clearSelection()
        getReservation().parkingVehicleList = accountManager.getVehicles()
    }

    override fun onPause() {
        super.onPause()
        // Pending place lookups are cancelled along with the work running in both coroutine scopes.
        googlePlacesSearch.cancelPendingRequests()
        // cancelChildren stops the running jobs but leaves each scope active, so onResume can
        // launch into searchScope again.
        mapScope.coroutineContext.cancelChildren()
        searchScope.coroutineContext.cancelChildren()
    }

    override fun onResume() {
        super.onResume()
        // Each resume starts a new collection. Because shownParkIds survives pauses, parks sent
        // before a pause are not sent again.
        observeCarParks()
    }

}
