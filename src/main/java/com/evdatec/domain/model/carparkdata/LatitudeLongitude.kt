package com.evdatec.domain.model.carparkdata

/** A point on the map. */
data class LatitudeLongitude(val latitude: Double, val longitude: Double)
