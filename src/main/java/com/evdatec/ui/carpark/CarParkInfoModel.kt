/*
 * Backs the info sheet for one fixed car park. loadCarParkData fetches contact details from the
 * Salesforce proxy on an IO coroutine and checks the favourites store. Both results reach the UI
 * by casting the presenter to CarParkDetailsSheetView. Loaded details are cached, so
 * getCarParkDetails returns null until a successful response. onPause cancels loads still in
 * flight. Reserve and season-ticket checks delegate to CarParkPinRules and CarParkDataMapper.
 */
package com.evdatec.ui.carpark

import account.AccountManager
import analytics.Analytics
import com.google.gson.Gson
import com.evdatec.data.services.salesforce.SalesforceResult
import com.evdatec.data.services.salesforce.SalesforceService
import com.evdatec.domain.model.carparkdata.BaseCarPark
import com.evdatec.domain.model.carparkdata.CarPark
import com.evdatec.domain.model.carparkdata.CarParkDetails
import com.evdatec.manager.ManagerProvider
import com.evdatec.model.mapper.CarParkDataMapper
import com.evdatec.ui.map.CarParkPinRules
import favourites.FavouriteRequest
import images.ImageLoader
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import storage.DataCallback
import storage.RealmStorage

class CarParkInfoModel(private val accountManager: AccountManager,
                       private val configManager: ManagerProvider,
                       private val realmStorage: RealmStorage,
                       private val salesforceProxyAPI: SalesforceService,
                       private val analytics: Analytics,
                       private val carPark: CarPark,
                       private val gson: Gson) : CarParkModel() {

    /**
     * Loads run on the IO dispatcher and switch to Main for UI updates. Cancelling this scope's jobs
     * in onPause also stops a details request that is still pending.
     */
    private val scope = CoroutineScope(Dispatchers.IO)
    /**
     * Set only when a details response succeeds, and never reset afterwards.
     */
    private var carParkDetails: CarParkDetails? = null

    private fun logAddedToFavourites() {
        analytics.logEvent("carpark_added_to_favourites", accountManager.isLoggedIn())
    }

    override fun getCarPark() = carPark

    override fun getCarParkDetails() = carParkDetails

    override fun logSelectedFromInfo() {
        analytics.logEvent("carpark_selected_from_info", accountManager.isLoggedIn())
    }

    override fun getUserName() = accountManager.getUsername()

    override fun isUserLoggedIn() = accountManager.isLoggedIn()

    override fun canBuySeasonTicket(): Boolean {
        return CarParkPinRules.canBuySeasonTicket(
            carPark,
            configManager.getApiClient()
        )
    }

    override fun isExternalSeasonTicket() =
        CarParkDataMapper.isExternalSeasonTicket(carPark)

    override fun canReserve() = CarParkPinRules.canReserve(carPark)

    /**
     * Both loads are started without either one waiting for the other.
     */
    override fun loadCarParkData() {
        loadCarParkDetails(carPark)
        checkFavourite(carPark)
    }

    override fun onPause() {
        super.onPause()
        // cancelChildren keeps the scope itself alive, so a later loadCarParkData can still launch
        // new jobs.
        scope.coroutineContext.cancelChildren()
    }

    override fun addToFavourites() {
        // The whole car park is serialised to JSON alongside its id. Only adding a favourite is
        // logged to analytics; removing one is not.
        val request = FavouriteRequest(carPark.id, gson.toJson(carPark))
        realmStorage.addFavourite(request)
        logAddedToFavourites()
    }

    override fun removeFromFavourites() {
        realmStorage.removeFavourite(carPark.id)
    }

    private fun loadCarParkDetails(park: CarPark) {
        scope.launch {
            // The username is lower-cased with locale-independent rules before it is used as
            // the contact lookup email.
            val email = accountManager.getUsername().lowercase(Locale.ROOT)
            // Runs on the IO dispatcher. Any result other than Success hides the sheet instead of
            // showing details.
            val response = salesforceProxyAPI.getContactDetails(park.id, email)
            withContext(Dispatchers.Main) {
                if (response is SalesforceResult.Success<*>) {
                    // Success carries an untyped value, and it is cast to CarParkDetails here.
                    val details = response.value as CarParkDetails

                    carParkDetails = details
                    (presenter as CarParkDetailsSheetView).showDetails(details)

                    val brand = details.brand

                    // The brand image loads only when the details name a brand and the API client
                    // enables brand images.
                    brand?.let {
                        if (configManager.getApiClient().isBrandImageEnabled()) {
                            loadBrandImage(it)
                        }
                    }
                } else {
                    (presenter as CarParkDetailsSheetView).hideDetailsSheet()
                }
            }
        }
    }

    private fun loadBrandImage(brand: String) {
        // The bitmap is fetched with the brand and the username, and it is handed to the
        // presenter's showCarParkPhoto.
        ImageLoader.loadBitmap(brand, accountManager.getUsername()) { bitmap ->
            (presenter as CarParkDetailsSheetView).showCarParkPhoto(bitmap)
        }
    }

    private fun checkFavourite(park: CarPark) {
        // The callback keeps a reference to this model so it can reach the current presenter once
        // the favourites arrive.
        realmStorage.getFavourites(FavouriteStatusCallback(park, this))
    }

    override fun logCarParkViewed() {
        analytics.logEvent(getViewedEventName(carPark), accountManager.isLoggedIn())
    }

    private fun getViewedEventName(park: CarPark) =
        if (park.isBookingOnlineEnabled) "bookable_carpark_viewed" else "offline_carpark_viewed"

    override fun openSeasonTicket() {
        val externalTicketUrl = carPark.externalSeasonTicketUrl

        // All three must hold: the feature flag, reservations on this park, and a non-null URL.
        // For example, a park with a URL but reservations off falls back to showDetailsSheet.
        if (configManager.getApiClient().isExternalSeasonTicketEnabled && carPark.reservationsEnabled && externalTicketUrl != null) {
            (presenter as CarParkDetailsSheetView).showCarParkTitle(externalTicketUrl)
        } else {
            (presenter as CarParkDetailsSheetView).showDetailsSheet()
        }
    }

    /**
     * A nested class, not an inner one, so the model is passed in explicitly to reach its
     * presenter.
     */
    class FavouriteStatusCallback(private val park: CarPark, private val model: CarParkInfoModel) :
        DataCallback<Any?> {
        override fun onSuccess(data: Any?) {
            // The store's untyped result is treated as a list of BaseCarPark.
            onFavouritesLoaded(data as List<BaseCarPark>)
        }

        fun onFavouritesLoaded(response: List<BaseCarPark>) {
            // Matching is by id only: the park is a favourite if any entry's carParkId equals
            // park.id. An empty list gives false.
            val isFavourite = containsCarPark(park, response)
            (model.presenter as CarParkDetailsSheetView).setBookButtonEnabled(isFavourite)
        }

        private fun containsCarPark(park: CarPark, parks: List<BaseCarPark>) =
            parks.any { park.id == it.carParkId }

        /**
         * A storage error disables the button, the same as when the park is not a favourite.
         */
        override fun onError(errorMessage: String) {
            (model.presenter as CarParkDetailsSheetView).setBookButtonEnabled(false)
        }
    }
}
