/*
 * Holds a duration field's visibility, enablement, optional parking time and order, all defaulted.
 */
package com.evdatec.instant.canada.parknow.preview.viewstate

import com.evdatec.domain.model.reservation.ParkingTime

data class DurationFieldState(
    val isVisible: Boolean = true,
    val isEnabled: Boolean = true,
    val parkingTime: ParkingTime? = null,
    val order: Int = 0
)
