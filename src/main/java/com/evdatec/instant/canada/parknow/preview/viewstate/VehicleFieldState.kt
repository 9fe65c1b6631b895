package com.evdatec.instant.canada.parknow.preview.viewstate

/**
 * ViewState for vehicle field visibility and enabled state.
 */
data class VehicleFieldState(
    val isVisible: Boolean = true,
    val isEnabled: Boolean = true,
    val isLocked: Boolean = false,
    val vehicleName: String? = null,
)
