package com.evdatec.domain.model.carparkdata

/** A car park the user keeps as a favourite, by its id. */
data class BaseCarPark(val carParkId: String)
