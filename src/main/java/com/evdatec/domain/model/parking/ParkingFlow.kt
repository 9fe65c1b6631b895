package com.evdatec.domain.model.parking

/** How the home page offers parking: one time, or as a monthly pass. */
enum class ParkingFlow { ONE_TIME, SUBSCRIPTION }
