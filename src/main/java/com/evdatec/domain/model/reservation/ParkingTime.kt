package com.evdatec.domain.model.reservation

import org.threeten.bp.ZonedDateTime
import time.DateTime
import java.io.Serializable

/** The period chosen for a parking. */
data class ParkingTime(
    val chosenFromDateTime: DateTime? = null,
    val chosenToDateTime: DateTime? = null,
) : Serializable {
    /** A product's own period, as its rate gives it. */
    constructor(from: ZonedDateTime?, to: ZonedDateTime?) : this(from?.let(::DateTime), to?.let(::DateTime))
}
