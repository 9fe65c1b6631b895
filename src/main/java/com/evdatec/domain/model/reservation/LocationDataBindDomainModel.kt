package com.evdatec.domain.model.reservation

/** What the reservation system tells of a location: its payment merchant and its time zone. */
data class LocationDataBindDomainModel(
    val merchantId: String? = null,
    val timeZoneIdentifier: String? = null,
)
