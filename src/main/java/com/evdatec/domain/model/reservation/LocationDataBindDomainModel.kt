package com.evdatec.domain.model.reservation

/** What the reservation system tells of a location: its name, its payment merchant and its time zone. */
data class LocationDataBindDomainModel(
    val merchantId: String? = null,
    val name: String? = null,
    val timeZoneIdentifier: String? = null,
)
