package com.evdatec.domain.model.event

import java.math.BigDecimal

/** One rate of an event at a car park, as the event search lists it. */
data class Event(
    val eventId: Long = 0,
    val eventName: String = "",
    val locationId: String = "",
    val locationName: String = "",
    val fromDate: String = "",
    val toDate: String = "",
    val rateId: String? = null,
    val rateName: String = "",
    val amount: BigDecimal? = null,
    val currencyCode: String? = null,
)
