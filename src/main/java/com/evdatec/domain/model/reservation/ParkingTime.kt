package com.evdatec.domain.model.reservation

import time.DateTime

/** The period chosen for a parking. */
data class ParkingTime(
    val chosenFromDateTime: DateTime? = null,
    val chosenToDateTime: DateTime? = null,
)
