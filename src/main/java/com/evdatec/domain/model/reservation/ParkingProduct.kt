package com.evdatec.domain.model.reservation

/** A product of a car park that can be bought. */
data class ParkingProduct(
    val amount: Double? = null,
)
