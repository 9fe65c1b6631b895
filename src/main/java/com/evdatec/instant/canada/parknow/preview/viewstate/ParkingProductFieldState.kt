/*
 * Parking product field state: optional reservation type and rate model, plus rate and event names
 * defaulting to empty strings; enabled by default.
 */
package com.evdatec.instant.canada.parknow.preview.viewstate

import com.evdatec.domain.model.reservation.DisplayRateDomainModel
import com.evdatec.domain.model.reservation.ReservationType

data class ParkingProductFieldState(
    val isEnabled: Boolean = true,
    val reservationType: ReservationType? = null,
    val parkingProduct: DisplayRateDomainModel? = null,
    val rateName: String = "",
    val eventName: String = ""
)
