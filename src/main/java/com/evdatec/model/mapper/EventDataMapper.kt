/*
 * Builds an Event from one search-result location, one of its events and one of that event's
 * rates; the location supplies its id, name and currency. Missing names and a missing end date
 * become empty strings. Ids, the start date, the amount and the currency pass through unchanged.
 */
package com.evdatec.model.mapper

import com.evdatec.data.dto.api.reservation.response.ParkingEventsResponse
import com.evdatec.data.dto.api.reservation.response.ParkingLocationEventResponse
import com.evdatec.data.dto.api.reservation.response.RateViewModelResponse
import com.evdatec.domain.model.event.Event

/** Events from the event search, one for each rate of an event at a car park. */
object EventDataMapper {
    @JvmStatic
    fun fromResponseToEvent(
        location: ParkingEventsResponse,
        event: ParkingLocationEventResponse,
        rate: RateViewModelResponse,
    ) = Event(
        eventId = event.eventId,
        eventName = event.eventName.orEmpty(),
        locationId = location.locationId.orEmpty(),
        locationName = location.locationName.orEmpty(),
        fromDate = event.fromDate,
        toDate = event.toDate.orEmpty(),
        rateId = rate.rateId,
        rateName = rate.rateName.orEmpty(),
        amount = rate.amount,
        currencyCode = location.currencyCode,
    )
}
