package app.region

import time.DateTime

/** Adjusts the start time of a booking for the region. */
interface Step {
    val isAdjustmentEnabled: Boolean
    fun adjustStart(start: DateTime): DateTime
}
