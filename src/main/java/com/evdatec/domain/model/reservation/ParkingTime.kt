package com.evdatec.domain.model.reservation

import time.DateTime
import java.io.Serializable

/** The period chosen for a parking. */
data class ParkingTime(
    val chosenFromDateTime: DateTime? = null,
    val chosenToDateTime: DateTime? = null,
) : Serializable
