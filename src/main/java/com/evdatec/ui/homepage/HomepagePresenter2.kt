/*
 * Drives the home screen: it loads car parks, park-again products, nearby searches and the user's
 * reservations, and passes each result to `presenter` from HomeModel. Reservation and location
 * calls go through ReservationsApi with ApiResultListener callbacks, and their JSON is parsed by
 * ResponseJsonMapper. Salesforce calls run as coroutines on IO scopes. loadReservations and
 * checkNpsSurvey share the cached reservationsInfo, so whichever runs first saves the other a
 * second fetch. The NPS survey is shown only after several gates pass in order: logged in, Canada
 * or Brazil with the feature flag on, then a reservation created within the last day.
 */
package com.evdatec.ui.homepage

import analytics.Analytics
import app.data.ExtendDetails
import vehicle.Vehicle
import account.AccountManager
import domain.CustomerFlowType
import utils.DateUtils
import android.location.Location
import app.parking.mapper.DisplayRateMapper
import app.parking.mapper.NpsSurveyMapper
import app.parking.mapper.ReservationMapper
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import com.evdatec.data.dto.api.apierror.ApiException
import com.evdatec.data.dto.api.reservation.request.GetParkAgainRequest
import com.evdatec.data.dto.api.reservation.request.LocationDataBindRequest
import com.evdatec.data.dto.api.reservation.request.ReservationInfoRequest
import com.evdatec.data.dto.api.reservation.response.LocationDataBindResponse
import com.evdatec.data.dto.api.reservation.response.ParkAgainResponse
import com.evdatec.data.dto.api.reservation.response.ReservationItemResponse
import com.evdatec.data.dto.api.reservation.response.ReservationsInfoResponse
import com.evdatec.data.dto.api.salesforce.response.NpsSurveyResponse
import com.evdatec.data.services.salesforce.SalesforceResult
import com.evdatec.data.services.salesforce.SalesforceService
import com.evdatec.domain.model.carparkdata.CarPark
import com.evdatec.domain.model.featureflag.FeatureFlag
import com.evdatec.domain.model.location.Country
import com.evdatec.domain.model.reservation.ParkingStatus
import com.evdatec.domain.model.reservation.UserReservationDomainModel
import com.evdatec.manager.ManagerProvider
import com.evdatec.manager.ReservationDialog
import com.evdatec.model.mapper.LocationDataMapper
import com.evdatec.model.mapper.ResponseJsonMapper
import com.evdatec.ui.map.search.LocationSearchService
import api.ReservationsApi
import network.ApiResultListener
import featureflag.FeatureFlagController
import storage.RealmStorage
import java.util.Collections
import java.util.Locale
import java.util.NoSuchElementException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class HomepagePresenter2 constructor(
    private val accountManager: AccountManager,
    private val reservationManager: ReservationDialog,
    private val reservationsServiceAPI: ReservationsApi,
    private val salesforceProxyAPI: SalesforceService,
    private val userReservationMapper: ReservationMapper,
    private val analytics: Analytics,
    private val appConfigManager: ManagerProvider,
    private val realmStorage: RealmStorage,
    private val featureFlagController: FeatureFlagController
) : HomeModel() {

    /**
     * Lowercased once in init and reused both as the search country filter and as the `country`
     * argument of every Salesforce survey and rating call.
     */
    private val countrySearchParameter: String
    private val mapSearch: LocationSearchService
    /**
     * Each of the three IO scopes is cancelled through cancelAll, which cancels only their
     * children, so the scopes themselves stay usable for later launches.
     */
    private val ratingScope = CoroutineScope(Dispatchers.IO)
    private val npsScope = CoroutineScope(Dispatchers.IO)
    private val carParkScope = CoroutineScope(Dispatchers.IO)
    /**
     * Holds the last parsed reservations response from loadReservations or checkNpsSurvey, and
     * stays null until one of them succeeds.
     */
    private var reservationsInfo: ReservationsInfoResponse? = null

    init {
        // Locale.ROOT keeps the lowercasing independent of the device locale, which can otherwise
        // change letters such as "I".
        countrySearchParameter = appConfigManager.apiClient.locationSearchCountriesParameter.lowercase(Locale.ROOT)
        mapSearch = LocationSearchService(countrySearchParameter, salesforceProxyAPI)
    }

    companion object {}

    override fun loadCarPark(carParkId: String) {
        carParkScope.launch {
            // Only a SalesforceResult.Success reaches the presenter, and its data is cast to
            // CarPark; any other result is silently dropped.
            val result = salesforceProxyAPI.updateContact(carParkId, accountManager.language)
            if (result is SalesforceResult.Success) {
                presenter.showCarPark(result.data as CarPark)
            }
        }
    }

    override fun selectCarPark(carPark: CarPark) {
        // Sends the same bind request as showCarParkInfo, but delivers the match through
        // showLocationData instead of showBookingData, and all failure callbacks do nothing.
        requestLocationData(carPark, object : ApiResultListener {
            override fun onSuccess(response: JsonElement) {
                val matchingLocation = findMatchingLocation(carPark, response)
                setMerchantId(matchingLocation)
                presenter.showLocationData(matchingLocation)
            }

            override fun onFailure() {
            }

            override fun onNetworkError() {
            }

            override fun onError(apiException: ApiException) {
            }
        })
    }

    override fun showCarParkInfo(carPark: CarPark) {
        reservationsServiceAPI.bindLocationData(
            LocationDataBindRequest(grsIds = arrayOf(carPark.grsId)),
            object : ApiResultListener {
                override fun onSuccess(response: JsonElement) {
                    val matchingLocation = findMatchingLocation(carPark, response)
                    setMerchantId(matchingLocation)
                    // matchingLocation can be null when no returned entry has the car park's id,
                    // so showBookingData may receive null.
                    presenter.showBookingData(matchingLocation)
                }

                override fun onFailure() = Unit

                override fun onNetworkError() = Unit

                override fun onError(apiException: ApiException) = Unit
            }
        )
    }

    override fun searchNearbyCarParks(location: Location, locationSearchCountriesParameter: String) {
        // The radius is in kilometres, so Canada searches 50 m around the location while every
        // other country searches 500 m.
        val radiusKm = if (isCanada()) 0.05 else 0.5
        // This job runs on its own fresh scope rather than one of the fields, so cancelAll does
        // not reach it.
        CoroutineScope(Dispatchers.IO).launch {
            val parks = mapSearch.search(
                targetSfLocationId = null,
                mapCenterPosition = LocationDataMapper.fromLocationToLatitudeLongitude.map(location),
                mapRadiusKm = radiusKm,
                locationLanguage = accountManager.language,
                Collections.emptyList()
            )
            // The search runs on IO, and the results are switched back to the main thread before
            // the presenter sees them.
            withContext(Dispatchers.Main) {
                presenter.showReservations(parks)
            }
        }
    }

    override fun loadParkAgain() {
        if (accountManager.isLoggedIn) {
            reservationsServiceAPI.getParkAgain(
                GetParkAgainRequest(
                    accountManager.userId,
                    accountManager.language,
                    CustomerFlowType.PNW.value()
                ),
                object : ApiResultListener {
                    override fun onSuccess(response: JsonElement) {
                        // Only the first park-again entry counts, and its location id feeds
                        // loadCarPark. If the list is empty or the id is null, nothing happens.
                        val result = parseParkAgain(response).firstOrNull()
                        val locationId = result?.eDataLocationId
                        if (locationId != null) {
                            loadCarPark(locationId)
                        }
                    }

                    override fun onFailure() = Unit

                    override fun onNetworkError() = Unit

                    override fun onError(apiException: ApiException) = Unit
                }
            )
        }
    }

    override fun loadPreviousProducts() {
        if (accountManager.isLoggedIn) {
            reservationsServiceAPI.getParkAgain(
                GetParkAgainRequest(
                    accountManager.userId,
                    accountManager.language,
                    CustomerFlowType.PNW.value()
                ),
                object : ApiResultListener {
                    override fun onSuccess(response: JsonElement) {
                        // If the parsed list is empty, showParkAgain receives null. Otherwise the
                        // first entry gets its currency assigned before it is shown.
                        presenter.showParkAgain(parseParkAgain(response).firstOrNull()?.apply { assignCurrencyToProducts() })
                    }

                    override fun onFailure() {
                        // Failure and API errors show the empty state, while a network error hides
                        // the reservations section instead.
                        presenter.showNoReservations()
                    }

                    override fun onNetworkError() {
                        presenter.hideReservations()
                    }

                    override fun onError(apiException: ApiException) {
                        presenter.showNoReservations()
                    }
                }
            )
        }
    }

    override fun loadReservations() {
        reservationsServiceAPI.getReservationDetails(buildReservationInfoRequest(), object : ApiResultListener {
            override fun onSuccess(response: JsonElement) {
                val reservationsResponse = ResponseJsonMapper.responseToObject(
                    response,
                    ReservationsInfoResponse::class.java
                )
                // Caches the response first, so a later checkNpsSurvey can reuse it without
                // fetching again.
                reservationsInfo = reservationsResponse
                saveReservations(reservationsResponse)
                // A null reservations list becomes an empty list, so the presenter gets an empty
                // list rather than nothing.
                val parkings = (reservationsResponse.reservations ?: emptyList()).map(::toUserReservation)
                presenter.showRecentParking(parkings)
            }

            override fun onFailure() = Unit

            override fun onNetworkError() = Unit

            override fun onError(apiException: ApiException) = Unit
        })
    }

    /**
     * Stores every reservation paired with the account's full vehicle list, while
     * toUserReservation pairs each one with the vehicles on the reservation itself.
     */
    private fun saveReservations(response: ReservationsInfoResponse) {
        val vehicles = accountManager.vehicles
        val reservations = response.reservations ?: emptyList()
        val mapper = DisplayRateMapper.domainMapper()
        val reservationModels = reservations.map { mapper.map(it) }
        val userReservations = reservationModels.map { ExtendDetails(it, vehicles) }
        realmStorage.save(userReservations)
    }

    private fun toUserReservation(it: ReservationItemResponse): UserReservationDomainModel {
        val response = DisplayRateMapper.domainMapper().map(it)
        val extendDetails = ExtendDetails(response, response.vehicles)

        return userReservationMapper.toDomainModel(extendDetails)
    }

    override fun checkNpsSurvey() {
        // Returns before any network call unless the user is logged in, the country is Canada or
        // Brazil, and the NPS flag is enabled.
        if (!accountManager.isLoggedIn || !shouldShowNps()) {
            return
        }

        // Copying the field into a local lets the null check smart-cast, and the response already
        // cached by loadReservations is used when present.
        val info = reservationsInfo
        if (info != null) {
            requestNpsSurvey(info)
        } else {
            reservationsServiceAPI.getReservationDetails(buildReservationInfoRequest(), object : ApiResultListener {
                override fun onSuccess(response: JsonElement) {
                    val reservationsResponse = ResponseJsonMapper.responseToObject(
                        response,
                        ReservationsInfoResponse::class.java
                    )
                    reservationsInfo = reservationsResponse
                    requestNpsSurvey(reservationsResponse)
                }

                override fun onFailure() = Unit

                override fun onNetworkError() = Unit

                override fun onError(apiException: ApiException) = Unit
            })
        }
    }

    /**
     * Requests only reservations whose status is active or in progress, sent as one comma-joined
     * string.
     */
    private fun buildReservationInfoRequest(): ReservationInfoRequest {
        return ReservationInfoRequest(
            accountManager.userId,
            "${ParkingStatus.ACTIVE.status},${ParkingStatus.IN_PROGRESS.status}"
        )
    }

    private fun requestNpsSurvey(reservationsInfo: ReservationsInfoResponse) {
        // No Salesforce call is made unless at least one reservation was created within the past
        // day.
        if (hasRecentReservation(reservationsInfo)) {
            npsScope.launch {
                val result = salesforceProxyAPI.getCaseStatus(
                    country = countrySearchParameter,
                    lang = resolveLanguage(),
                    userId = resolveUserId()
                )
                if (result is SalesforceResult.Success) {
                    val survey = NpsSurveyMapper.map(result.data as NpsSurveyResponse)
                    // The survey is mapped on IO and handed to the presenter on the main thread.
                    withContext(Dispatchers.Main) {
                        presenter.showNpsSurvey(survey)
                    }
                }
            }
        }
    }

    private fun parseParkAgain(data: JsonElement): List<ParkAgainResponse> =
        ResponseJsonMapper.responseToObject(data, object : TypeToken<List<ParkAgainResponse>>() {}.type)

    override fun trackRepeatPurchase() {
        // Every tracked home event carries the current login state as its second argument.
        analytics.trackEvent("home_repeat_purchase", accountManager.isLoggedIn)
    }

    override fun trackParkNow() {
        analytics.trackEvent("home_park_now", accountManager.isLoggedIn)
    }

    override fun trackSearch() {
        analytics.trackEvent("home_search", accountManager.isLoggedIn)
    }

    /**
     * Only the work running in these scopes is cancelled, so later rating, NPS or car park
     * launches on them still run.
     */
    override fun cancelAll() {
        ratingScope.coroutineContext.cancelChildren()
        npsScope.coroutineContext.cancelChildren()
        carParkScope.coroutineContext.cancelChildren()
    }

    override fun submitRating(rating: Int?, ratingText: String?) {
        // Both rating and text may be null and are passed through unchanged. The call's result is
        // not inspected.
        ratingScope.launch {
            salesforceProxyAPI.createCaseComment(
                country = countrySearchParameter,
                lang = resolveLanguage(),
                userId = resolveUserId(),
                npsScore = rating,
                comments = ratingText
            )
        }
    }

    private fun resolveUserId(): String {
        val info = accountManager.userInfo
        // Brazil sends the numeric id as text, and every other country sends idV3.
        return if (isBrazil()) info.id.toString() else info.idV3
    }

    // Only Canada (French) and Brazil (Portuguese) get a localized survey, otherwise English
    private fun resolveLanguage(): String {
        val language = accountManager.language
        return when {
            // For example, a Canadian user with "pt" gets "en", because each country accepts only
            // its own second language.
            isCanada() && language == "fr" -> "fr"
            isBrazil() && language == "pt" -> "pt"
            else -> "en"
        }
    }

    private fun requestLocationData(carPark: CarPark, listener: ApiResultListener) {
        reservationsServiceAPI.bindLocationData(
            LocationDataBindRequest(grsIds = arrayOf(carPark.grsId)),
            listener
        )
    }

    /**
     * first throws NoSuchElementException when no entry's id equals the car park's grsId as a
     * Long, and that case is turned into null. A null grsId compares against null.
     */
    private fun findMatchingLocation(carPark: CarPark, data: JsonElement): LocationDataBindResponse? {
        return try {
            parseLocationDataResponseJson(data).first { it.id == carPark.grsId?.toLong() }
        } catch (e: NoSuchElementException) {
            null
        }
    }

    private fun parseLocationDataResponseJson(data: JsonElement): List<LocationDataBindResponse> =
        ResponseJsonMapper.responseToObject(data, object : TypeToken<List<LocationDataBindResponse>>() {}.type)

    private fun setMerchantId(matchingLocation: LocationDataBindResponse?) {
        // Nothing is set when there is no match or the match has no merchantId, so any earlier
        // promo code is left in place.
        matchingLocation?.merchantId?.let { reservationManager.setPromoCode(it) }
    }

    // True when any reservation was created within the last day
    private fun hasRecentReservation(reservationsInfo: ReservationsInfoResponse): Boolean {
        return (reservationsInfo.reservations ?: emptyList()).any {
            // With now at noon, a reservation created 20 hours earlier counts and one created 30
            // hours earlier does not. A null creation date never counts.
            it.createdDateISO?.let { DateUtils.parse(it).isAfter(DateUtils.now().minusDays(1)) } ?: false
        }
    }

    private fun isBrazil(): Boolean = appConfigManager.apiClient.country == Country.BRAZIL

    private fun isCanada(): Boolean = appConfigManager.apiClient.country == Country.CANADA

    private fun shouldShowNps(): Boolean =
        (isCanada() || isBrazil()) && featureFlagController.isEnabled(FeatureFlag.NET_PROMOTER_SCORE)
}
