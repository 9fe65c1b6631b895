/*
 * Loads the display name for a car park id from the reservations API and turns a user's ticket
 * number into the data for a ticket page. The car park id stored by updateCarParkId drives both
 * steps. fetchLocationData sends it as the only requested id, picks the matching record from the
 * JSON array reply, stores its name and passes the record's merchant id as a promo code to the
 * reservation manager. setUserTicketNumber combines the stored name and id, and the name is set
 * only by a successful fetch. Each result goes back by casting the presenter to ModelActions.
 */
package com.evdatec.instant.canada.scanticket.scan

import api.ReservationsApi
import com.google.gson.JsonObject
import com.evdatec.core.extensions.combine
import com.evdatec.data.dto.api.apierror.ApiException
import com.evdatec.data.dto.api.reservation.request.LocationDataBindRequest
import com.evdatec.data.dto.api.reservation.response.LocationDataBindResponse
import com.evdatec.instant.canada.helper.ReservationHelper
import com.evdatec.manager.ManagerProvider
import com.evdatec.model.mapper.ResponseJsonMapper
import network.ApiResultListener
import com.google.gson.reflect.TypeToken

class InstantScanTicketModel(
    private val reservationsApi: ReservationsApi,
    private val appConfigManager: ManagerProvider,
) : InstantScanTicketContract.ModelOperations() {
    /**
     * Set only by applyLocationData, so it stays null until a fetch succeeds.
     */
    private var locationName: String? = null
    private var carParkId: String? = null
    private var userEnteredTicketNumber: String? = null
    /**
     * Changed only through setManualEntryState; the presenter reads it to choose which loading
     * indicator to clear.
     */
    private var isManualEntryEnabled: Boolean = false

    /**
     * Resolved once, on first access, from the carParkId at that moment. A later updateCarParkId
     * does not change it, and a null id at first access leaves it null.
     */
    private val reservationManager by lazy {
        carParkId?.let { carParkId ->
            ReservationHelper.getReservationManager(carParkId)
        }
    }

    /**
     * Location data specific method
     */

    private fun getLocationData(
        grsId: String,
        listener: ApiResultListener,
    ) {
        // Requests a single location by wrapping the id in a one-element array.
        val data = LocationDataBindRequest(grsIds = arrayOf(grsId))
        reservationsApi.bindLocationData(data, listener)
    }

    private fun parseLocationDataResponseJson(jsonElement: JsonObject): List<LocationDataBindResponse> {
        // Maps the JSON reply to a list of LocationDataBindResponse, using a TypeToken for
        // ArrayList to keep the element type.
        val mappedResponse =
            ResponseJsonMapper.responseToObject(
                response = jsonElement,
                type = object : TypeToken<ArrayList<LocationDataBindResponse>>() {}.type,
            ) as List<LocationDataBindResponse>
        return mappedResponse
    }

    private fun getLocationDataBindResponse(
        locationId: String,
        responseTe: JsonObject,
    ): LocationDataBindResponse? {
        return try {
            // The id string is compared as a Long. first throws NoSuchElementException when the
            // list is empty or nothing matches, and that becomes null. For example, id "1234"
            // against ids [1200, 1234] picks the second entry.
            parseLocationDataResponseJson(responseTe).first { locationDataBindResponse ->
                locationDataBindResponse.id == locationId.toLong()
            }
        } catch (e: NoSuchElementException) {
            null
        }
    }

    private fun onFetchLocationSuccess(locationId: String, response: JsonObject) {
        val locationDataBindResponse = getLocationDataBindResponse(locationId = locationId, responseTe = response)
        // Runs before the null check; setMerchantId itself skips a null record or a null merchant
        // id.
        setMerchantId(locationDataBindResponse)
        // A missing matching record counts as a fetch failure.
        locationDataBindResponse?.let {
            applyLocationData(it)
        } ?: onFetchLocationFailure()
    }

    private fun setMerchantId(locationDataBindResponse: LocationDataBindResponse?) {
        locationDataBindResponse?.merchantId?.let {
            // Does nothing when reservationManager is null.
            reservationManager?.setPromoCode(it)
        }
    }

    private fun onFetchLocationFailure() {
        (presenter as InstantScanTicketContract.ModelActions).onFetchLocationFailure()
    }

    private fun applyLocationData(locationDataBindResponse: LocationDataBindResponse) {
        // A record without a name is reported as a failure, so a toolbar title is set only from a
        // named record.
        locationDataBindResponse.name
            ?.let { locName ->
                locationName = locName
                (presenter as InstantScanTicketContract.ModelActions).onFetchLocationSuccess(locationName = locName)
            }
            ?: run {
                (presenter as InstantScanTicketContract.ModelActions).onFetchLocationFailure()
            }
    }

    /**
     * ModelOperations overrides
     */

    override fun fetchLocationData() {
        // Without a car park id no request is sent and failure is reported at once.
        carParkId?.let { locationId ->
            getLocationData(
                grsId = locationId,
                object : ApiResultListener {
                    // All three error callbacks share one failure path, so the presenter cannot
                    // tell API errors, failures and network errors apart.
                    override fun onError(apiException: ApiException) {
                        onFetchLocationFailure()
                    }

                    override fun onFailure() {
                        onFetchLocationFailure()
                    }

                    override fun onNetworkError() {
                        onFetchLocationFailure()
                    }

                    override fun onSuccess(response: JsonObject) {
                        // Uses the id captured when the request was made, so matching is done
                        // against the id that was sent.
                        onFetchLocationSuccess(locationId, response)
                    }
                },
            )
        } ?: run {
            onFetchLocationFailure()
        }
    }

    override fun updateCarParkId(carParkId: String?) {
        this.carParkId = carParkId
    }

    override fun setUserTicketNumber(ticketNumber: String) {
        userEnteredTicketNumber = ticketNumber
        // The presenter gets the ticket page data only when combine hands the lambda both stored
        // values. Otherwise it is told that the location fetch failed.
        combine(locationName, carParkId) { locName, carParkId ->
            (presenter as InstantScanTicketContract.ModelActions).onUserTicketNumberSet(
                ticketNumber = ticketNumber,
                locationName = locName,
                locationId = carParkId,
            )
        } ?: run {
            (presenter as InstantScanTicketContract.ModelActions).onFetchLocationFailure()
        }
    }

    override fun getAppPackageName(): String {
        // The presenter uses this package name for both the store page and the instant app default
        // page.
        return appConfigManager.apiClient.packageName
    }

    override fun getManualEntryState(): Boolean {
        return isManualEntryEnabled
    }

    override fun setManualEntryState(state: Boolean) {
        isManualEntryEnabled = state
    }
}
