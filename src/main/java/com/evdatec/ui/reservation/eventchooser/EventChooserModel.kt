/*
 * Loads events and their display rates from the reservations API and reports each outcome to the
 * presenter, which every callback casts to EventChooserView. loadEvents turns the car park and an
 * optional date range into query parameters, then flattens the JSON reply into one Event per rate.
 * selectEvent requests the rate of one chosen event. Before mapping the reply to a domain model,
 * it copies the event's id, name and currency onto it. Errors, failures and network errors each
 * map to separate view callbacks; for the event list they are also followed by showEvents.
 */
package com.evdatec.ui.reservation.eventchooser

import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.evdatec.core.extensions.combineDates
import com.evdatec.core.extensions.resolveCurrency
import com.evdatec.data.dto.api.apierror.ApiException
import com.evdatec.data.dto.api.reservation.request.RateCriteriaRequest
import com.evdatec.data.dto.api.reservation.response.DisplayRateResponse
import com.evdatec.data.dto.api.reservation.response.ParkingEventsResponse
import com.evdatec.data.dto.api.reservation.response.ParkingLocationEventResponse
import com.evdatec.data.dto.api.reservation.response.RateViewModelResponse
import com.evdatec.domain.model.event.Event
import com.evdatec.domain.model.reservation.DisplayRateDomainModel
import com.evdatec.domain.model.reservation.ParkingTime
import com.evdatec.model.mapper.EventDataMapper
import com.evdatec.model.mapper.ResponseJsonMapper
import errors.ApiErrorMapper
import analytics.Analytics
import account.AccountManager
import utils.DateUtils
import app.parking.mapper.DisplayRateMapper
import api.ReservationsApi
import network.ApiResultListener

class EventChooserModel(
    private val reservationServiceApi: ReservationsApi,
    private val accountManager: AccountManager,
    private val analytics: Analytics
) : EventChooserPresenter() {

    /**
     * time may be null, in which case the request carries only the location and language.
     */
    override fun loadEvents(carParkId: String, time: ParkingTime?) {

        val queryMap = hashMapOf<String, String>().apply {
            this["LocationId"] = carParkId
            this["ISOLangCode"] = accountManager.languageCode
        }

        // The map is changed in place, so the returned reference is not needed here.
        queryMap.addDateRange(time)

        reservationServiceApi.getEvents(queryMap, object : ApiResultListener {
            override fun onError(apiException: ApiException) {
                handleErrorShowingDialog(apiException)
            }

            override fun onFailure() {
                handleFailure()
            }

            override fun onNetworkError() {
                handleNetworkFailure()
            }

            override fun onSuccess(response: JsonObject) {
                val parkingLocationEvents = parseEvents(response)
                val events = mapToEvents(parkingLocationEvents)

                (presenter as EventChooserView).setEvents(events)
            }
        })
    }


    override fun selectEvent(event: Event) {
        // The request copies the event's dates, location and rate id and adds the account's
        // language code.
        val rateCriteriaRequest = buildRateRequest(event)

        reservationServiceApi.getDisplayRate(rateCriteriaRequest, object : ApiResultListener {
            override fun onError(apiException: ApiException) {
                handleError(apiException)
            }

            // Unlike the loadEvents failure handlers, these do not call showEvents afterwards.
            override fun onFailure() {
                (presenter as EventChooserView).onApiRequestFailed()
            }

            override fun onNetworkError() {
                (presenter as EventChooserView).onApiRequestNetworkFailed()
            }

            override fun onSuccess(response: JsonObject) {
                val displayRateResponse: DisplayRateResponse? =
                    ResponseJsonMapper.responseToObject(response, DisplayRateResponse::class.java)
                // Must run before the mapping below, so the domain model gets the event's id, name
                // and currency instead of the values in the response; a null response skips this
                // step and null is still passed on.
                applyEventDetails(event, displayRateResponse)
                val displayRate1: DisplayRateDomainModel? =
                    DisplayRateMapper.getInstance().map(displayRateResponse) as DisplayRateDomainModel?
                (presenter as EventChooserView).showEventRate(displayRate1, event)
            }
        })
    }

    override fun loadEventRates() {
        // Only logs an analytics event with the account's selected product; no rates are requested
        // here.
        analytics.logEvent("event_selected_specific_product", accountManager.selectedProduct)
    }

    private fun applyEventDetails(event: Event, displayRateResponse1: DisplayRateResponse?) {
        displayRateResponse1?.run {
            eventId = event.eventId.toString()
            eventName = event.eventName
            currency = event.resolveCurrency()
        }
    }

    private fun buildRateRequest(event: Event): RateCriteriaRequest = RateCriteriaRequest(
        fromDate = event.fromDate,
        toDate = event.toDate,
        locationId = event.locationId,
        rateId = event.rateId,
        language = accountManager.languageCode
    )

    private fun handleError(apiException: ApiException) {
        val message = ApiErrorMapper.toMessage(apiException)
        // A null or blank mapped message falls back to the generic failure callback instead of
        // showing an empty error.
        if (message.isNullOrBlank()) {
            (presenter as EventChooserView).onApiRequestFailed()
        } else {
            (presenter as EventChooserView).showEventError(message)
        }
    }

    /**
     * One Event is produced per rate of every event of every location entry, so an event with no
     * rates is dropped; for example, an entry with two events having three rates and one rate
     * yields four Events.
     */
    private fun mapToEvents(parkingLocationEvents: List<ParkingEventsResponse>): MutableList<Event> {
        val events = mutableListOf<Event>()
        for (parkingLocationEventResponse in parkingLocationEvents) {
            for (parkingEventReponse in parkingLocationEventResponse.parkingLocationEvents) {
                for (rateViewModelResponse in parkingEventReponse.rateViewModel) {
                    events.add(
                        EventDataMapper.fromResponseToEvent(
                            parkingLocationEventResponse, parkingEventReponse, rateViewModelResponse
                        )
                    )
                }
            }
        }
        return events
    }

    // Adds the start and end dates only when both are chosen
    private fun HashMap<String, String>.addDateRange(time: ParkingTime?): HashMap<String, String> {
       combineDates(time?.chosenFromDateTime, time?.chosenToDateTime) { fromTime, toTime ->
           this["Startdate"] = DateUtils.formatStart(fromTime)
           this["Enddate"] = DateUtils.formatEnd(toTime)
        }

        // Returns the same map to allow chaining; loadEvents ignores the result.
        return this
    }

    /**
     * Same message rule as handleError, but a shown error is followed by showEvents, while the
     * blank-message path skips showEvents.
     */
    private fun handleErrorShowingDialog(apiException: ApiException) {
        val message = ApiErrorMapper.toMessage(apiException)
        if (message.isNullOrBlank()) {
            (presenter as EventChooserView).onApiRequestFailed()
        } else {
            (presenter as EventChooserView).showEventError(message)
            (presenter as EventChooserView).showEvents()
        }
    }

    /**
     * Each failure path for the event list reports the problem and then calls showEvents.
     */
    private fun handleFailure() {
        (presenter as EventChooserView).onApiRequestFailed()
        (presenter as EventChooserView).showEvents()
    }

    private fun handleNetworkFailure() {
        (presenter as EventChooserView).onApiRequestNetworkFailed()
        (presenter as EventChooserView).showEvents()
    }

    private fun parseEvents(response: JsonObject): List<ParkingEventsResponse> {
        // The anonymous TypeToken subclass keeps the List element type at runtime, which a plain
        // class literal would lose to erasure.
        val type = object : TypeToken<List<ParkingEventsResponse>>() {}.type
        return ResponseJsonMapper.responseToObject(response, type!!)
    }
}
