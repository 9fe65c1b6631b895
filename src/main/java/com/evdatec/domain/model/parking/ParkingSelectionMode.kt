package com.evdatec.domain.model.parking

/** How a park-now end is chosen: a step of the car park's durations, or an end time. */
enum class ParkingSelectionMode {
    BY_DURATION,
    PARK_UNTIL,
}
